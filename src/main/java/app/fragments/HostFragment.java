/*
 * Stacks child fragments described by FragmentItem objects inside its R.id.container view.
 * showFragment builds the child from the item, sets its arguments and type, then replaces the
 * current child in a back-stack transaction named by the item's tag. removeFragment finds the
 * child by that tag, lets a BaseFragment run onBeforeRemove, and pops back through that entry.
 * setToolbarNavigationListener reaches into a child's view by tag to wire its toolbar's navigation
 * button.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.ui.FragmentItem;

public class HostFragment extends BaseFragment {

    private void addFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // replace plus addToBackStack under the same tag means that popping this tag brings back
        // the child shown before.
        transaction.replace(R.id.container, fragment, tag);
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    private Fragment createFragment(FragmentItem fragmentItem) {
        BaseFragment fragment = fragmentItem.createFragmentInstance();
        fragment.setArguments(fragmentItem.getBundle());
        // setType keeps the first type it receives, so this type stays unless a saved type is
        // restored later.
        fragment.setType(fragmentItem.getType());
        return fragment;
    }

    public void showFragment(FragmentItem fragmentItem) {
        addFragment(createFragment(fragmentItem), fragmentItem.getTag());
    }

    public void removeFragment(FragmentItem fragmentItem) {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(fragmentItem.getTag());
        if (fragment != null){
            if(fragment instanceof BaseFragment){
                ((BaseFragment) fragment).onBeforeRemove();
            }
            // POP_BACK_STACK_INCLUSIVE also pops every entry added after this one.
            getChildFragmentManager().popBackStack(fragment.getTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public void setToolbarNavigationListener(FragmentItem fragmentItem,
                                             View.OnClickListener navigationListener) {

        if (fragmentItem == null) {
            return;
        }

        Fragment fragment = getChildFragmentManager().findFragmentByTag(fragmentItem.getTag());
        if (fragment != null) {
            // The child's view is null before its onCreateView or after it is destroyed; in that
            // case no listener is set.
            View view = fragment.getView();
            if (view != null) {
                Toolbar toolbar = view.findViewById(R.id.toolbar);
                if (toolbar != null) {
                    toolbar.setNavigationOnClickListener(navigationListener);
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                   @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_host, container, false);
    }
}
