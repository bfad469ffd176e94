/*
 * Opens one laboratory's detail screen as its own activity, starting it through the shared fade
 * transition.
 */
package navigation;

import android.content.Context;
import android.content.Intent;

import net.selrovia.medicamentos.model.Laboratorio;
import net.selrovia.medicamentos.ui.activity.LaboratorioActivity;

public class ActivityLaboratoryNavigator extends ActivityNavigatorBase implements LaboratoryNavigator {

    public ActivityLaboratoryNavigator(Context context) {
        super(context);
    }

    @Override
    public void openLaboratory(Laboratorio laboratorio) {
        final Intent intent = new Intent(contextRef.get(), LaboratorioActivity.class);
        // The fragment variant puts the Laboratorio into its bundle under this same key.
        intent.putExtra("KeyLaboratorio", laboratorio);
        startActivityWithTransition(intent);
    }
}
