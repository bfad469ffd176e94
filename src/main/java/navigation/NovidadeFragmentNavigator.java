/*
 * Shows a Novidade inside the current fragment flow. The item is placed in the arguments under
 * "KeyNovidade", and NovidadeFragment is pushed as a DETAIL fragment with HIERARCHY replacement
 * through navigateTo.
 */
package navigation;

import android.os.Bundle;

import net.selrovia.medicamentos.model.Novidade;
import net.selrovia.medicamentos.model.ui.FragmentItem;
import net.selrovia.medicamentos.model.ui.FragmentReplacementType;
import net.selrovia.medicamentos.model.ui.FragmentType;
import net.selrovia.medicamentos.ui.fragment.NovidadeFragment;

import app.fragments.BaseFragment;

public class NovidadeFragmentNavigator extends FragmentNavigatorBase implements NovidadeNavigator {

    public NovidadeFragmentNavigator(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void showNovidade(Novidade novidade) {
        Bundle args = new Bundle();
        // Stored with putSerializable, so Novidade must implement Serializable for this call to
        // compile.
        args.putSerializable("KeyNovidade", novidade);

        FragmentItem<NovidadeFragment> fragment = new FragmentItem<>(
                NovidadeFragment.class,
                FragmentType.DETAIL,
                args
        );

        navigateTo(fragment, FragmentReplacementType.HIERARCHY);
    }

}
