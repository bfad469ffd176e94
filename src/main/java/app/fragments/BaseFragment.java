/*
 * Keeps a FragmentType for a fragment across saved state and gives subclasses small helpers for
 * the host activity's action bar and for lifecycle checks. The type is set once through setType,
 * written to the bundle in onSaveInstanceState and read back in onViewStateRestored. getType falls
 * back to DETAIL while no type is stored. Subclasses may override getType and onBeforeRemove.
 */
package app.fragments;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import net.selrovia.medicamentos.model.ui.FragmentType;

public class BaseFragment extends Fragment {

    private FragmentType type;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a set type is saved, under the same "KeyType" key that onViewStateRestored reads back.
        if (type != null) {
            outState.putSerializable("KeyType", type);
        }
    }

    public Context getAppContext() {
        // Returns null while the fragment is detached, because getContext() is then null;
        // otherwise it returns the application context, which outlives this fragment.
        return getContext() == null ? null : getContext().getApplicationContext();
    }

    public FragmentType getType() {
        return type == null ? FragmentType.DETAIL : type;
    }

    public boolean isStarted(){
        // True in STARTED and RESUMED. The list fragments' bindViewModel uses this to decide
        // whether observers can be attached right away.
        return getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    // Hook called right before the fragment is popped from the back stack
    public void onBeforeRemove(){

    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Replaces any type set earlier. A null read here clears the field, so getType falls
            // back to DETAIL and setType can assign a type again.
            type = (FragmentType) savedInstanceState.getSerializable("KeyType");
        }
    }

    public void setHomeButtonEnabled(boolean enabled) {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            if (activity.getSupportActionBar() != null) {
                activity.getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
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
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            activity.setSupportActionBar(toolbar);
        }
    }
}
