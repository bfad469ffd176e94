package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import net.selrovia.medicamentos.model.ui.FragmentType;

/**
 * Common fragment base that keeps a FragmentType across state saves and offers toolbar helpers.
 */
public class BaseFragment extends Fragment {

    private FragmentType type;

    @Override
    public void P0(Bundle outState) {
        super.P0(outState);
        // Only a set type is saved, under the same "KeyType" key that T0 reads back.
        if (type != null) {
            outState.putSerializable("KeyType", type);
        }
    }

    public Context getAppContext() {
        return s() == null ? null : s().getApplicationContext();
    }

    public FragmentType getType() {
        // Falls back to DETAIL when no type has been set or restored.
        return type == null ? FragmentType.DETAIL : type;
    }

    public boolean isStarted(){
        return a().b().isAtLeast(Lifecycle.State.STARTED);
    }

    // Hook called right before the fragment is popped from the back stack
    public void onBeforeRemove(){

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            savedInstanceState.clear();
        }
    }

    @Override
    public void T0(Bundle savedInstanceState) {
        super.T0(savedInstanceState);
        if (savedInstanceState != null) {
            // The type is read before the bundle is emptied; reversing the two lines would lose
            // it.
            type = (FragmentType) savedInstanceState.getSerializable("KeyType");
            savedInstanceState.clear();
        }
    }

    public void setHomeButtonEnabled(boolean enabled) {
        // The cast assumes an AppCompatActivity host. When detached, nothing happens.
        AppCompatActivity activity = (AppCompatActivity) k();
        if (activity != null) {
            if (activity.J() != null) {
                activity.J().s(enabled);
            }
        }
    }

    // The first assigned type wins; later calls are ignored
    public void setType(FragmentType type) {
        if (this.type == null) {
            this.type = type;
        }
    }

    public void setSupportToolbar(Toolbar toolbar) {
        // The cast assumes an AppCompatActivity host. When detached, the toolbar is not installed.
        AppCompatActivity activity = (AppCompatActivity) k();
        if (activity != null) {
            activity.setSupportActionBar(toolbar);
        }
    }
}
