/*
 * Opens the about and licenses screens as separate activities, passing the about values as intent
 * extras and starting each through the shared fade transition.
 */
package navigation;

import android.content.Context;
import android.content.Intent;

import net.selrovia.medicamentos.ui.activity.LicencasCodigoAbertoActivity;
import net.selrovia.medicamentos.ui.activity.SobreActivity;

public class ActivityAboutNavigator extends ActivityNavigatorBase implements AboutNavigator {

    public ActivityAboutNavigator(Context context) {
        super(context);
    }

    @Override
    public void showAbout(Integer titleRes, String innerTitle, String htmlText) {
        final Intent intent = new Intent(contextRef.get(), SobreActivity.class);
        // An Integer argument matches putExtra's Serializable overload before any unboxing is
        // tried, so the title is stored as a Serializable and a null value is kept.
        intent.putExtra("KeyTitle", titleRes);
        intent.putExtra("KeyMessage", innerTitle);
        intent.putExtra("KeyUrl", htmlText);
        startActivityWithTransition(intent);
    }

    @Override
    public void openLicenses() {
        final Intent intent = new Intent(contextRef.get(), LicencasCodigoAbertoActivity.class);
        startActivityWithTransition(intent);
    }
}
