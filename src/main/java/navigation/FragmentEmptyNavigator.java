/*
 * Shows the empty-state screen inside the fragment host: a freshly built EmptyState and the
 * caller's title go into a Bundle that the host's router displays as a detail fragment.
 */
package navigation;

import android.os.Bundle;

import app.fragments.BaseFragment;
import helper.EmptyStateFactory;
import net.selrovia.medicamentos.model.ui.EmptyState;
import net.selrovia.medicamentos.model.ui.FragmentItem;
import net.selrovia.medicamentos.model.ui.FragmentReplacementType;
import net.selrovia.medicamentos.model.ui.FragmentType;
import net.selrovia.medicamentos.ui.fragment.EmptyViewFragment;

public class FragmentEmptyNavigator extends FragmentNavigatorBase implements EmptyNavigator {

    public FragmentEmptyNavigator(BaseFragment parentFragment) {
        super(parentFragment);
    }

    @Override
    public void showEmptyState(String title) {
        final EmptyState emptyState = EmptyStateFactory.createEmptyState();
        final Bundle fragmentBundle = new Bundle();
        // putSerializable needs EmptyState to be Serializable, which is also what lets the
        // activity variant pass it through putExtra.
        fragmentBundle.putSerializable("KeyEmptyState", emptyState);
        fragmentBundle.putString("KeyTitle", title);
        final FragmentItem<?> fragmentItem =
                new FragmentItem<>(
                        EmptyViewFragment.class,
                        FragmentType.DETAIL,
                        fragmentBundle);
        // NONE is the replacement mode given to the router, where the about navigator uses
        // HIERARCHY; how each mode changes the stack is up to the router.
        navigateTo(fragmentItem, FragmentReplacementType.NONE);
    }
}
