/*
 * Opens a laboratory's detail fragment through the host's router, with the Laboratorio carried in
 * a Bundle.
 */
package navigation;

import android.os.Bundle;

import app.fragments.BaseFragment;
import net.selrovia.medicamentos.model.Laboratorio;
import net.selrovia.medicamentos.model.ui.FragmentItem;
import net.selrovia.medicamentos.model.ui.FragmentReplacementType;
import net.selrovia.medicamentos.model.ui.FragmentType;
import net.selrovia.medicamentos.ui.fragment.LaboratorioFragment;

public class FragmentLaboratoryNavigator extends FragmentNavigatorBase implements LaboratoryNavigator {

    public FragmentLaboratoryNavigator(BaseFragment parentFragment) {
        super(parentFragment);
    }

    @Override
    public void openLaboratory(Laboratorio laboratorio) {
        final Bundle bundle = new Bundle();
        bundle.putSerializable("KeyLaboratorio", laboratorio);
        final FragmentItem<?> fragmentItem =
                new FragmentItem<>(
                        LaboratorioFragment.class,
                        FragmentType.DETAIL,
                        bundle);
        // Passes NONE as the replacement mode, like the empty-state navigator; if the host
        // activity has no router, the request is dropped.
        navigateTo(fragmentItem, FragmentReplacementType.NONE);
    }
}
