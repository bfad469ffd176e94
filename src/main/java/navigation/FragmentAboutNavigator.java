/*
 * Shows the about and licenses screens as fragments. The about values are packed into a Bundle,
 * and both screens are handed to the host's router as detail fragments in the HIERARCHY
 * replacement mode.
 */
package navigation;

import android.os.Bundle;

import app.fragments.BaseFragment;
import net.selrovia.medicamentos.model.ui.FragmentItem;
import net.selrovia.medicamentos.model.ui.FragmentReplacementType;
import net.selrovia.medicamentos.model.ui.FragmentType;
import net.selrovia.medicamentos.ui.fragment.LicencasCodigoAbertoFragment;
import net.selrovia.medicamentos.ui.fragment.SobreFragment;

public class FragmentAboutNavigator extends FragmentNavigatorBase implements AboutNavigator {

    public FragmentAboutNavigator(BaseFragment baseFragment) {
        super(baseFragment);
    }

    @Override
    public void showAbout(
            Integer titleRes,
            String innerTitle,
            String htmlText) {
        final Bundle bundle = new Bundle();
        // putInt unboxes titleRes, so a null title resource throws NullPointerException here,
        // while the activity variant stores it as a Serializable.
        bundle.putInt("KeyTitle", titleRes);
        bundle.putString("KeyMessage", innerTitle);
        bundle.putString("KeyUrl", htmlText);
        final FragmentItem<?> fragmentItem =
                new FragmentItem<>(SobreFragment.class, FragmentType.DETAIL, bundle);
        navigateTo(fragmentItem, FragmentReplacementType.HIERARCHY);
    }

    @Override
    public void openLicenses() {
        final FragmentItem<?> fragmentItem =
                new FragmentItem<>(LicencasCodigoAbertoFragment.class, FragmentType.DETAIL);
        // The licenses fragment gets no bundle; with no router on the host activity, navigateTo
        // drops the request.
        navigateTo(fragmentItem, FragmentReplacementType.HIERARCHY);
    }
}
