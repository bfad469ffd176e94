/*
 * Shows a Novidade by starting NovidadeActivity with the item as a "KeyNovidade" extra, the
 * activity counterpart of NovidadeFragmentNavigator.
 */
package navigation;

import android.content.Context;
import android.content.Intent;

import net.selrovia.medicamentos.model.Novidade;
import net.selrovia.medicamentos.ui.activity.NovidadeActivity;

public class NovidadeActivityNavigator extends ActivityNavigatorBase implements NovidadeNavigator {

    public NovidadeActivityNavigator(Context context) {
        super(context);
    }

    @Override
    public void showNovidade(Novidade novidade) {
        Intent intent = new Intent(contextRef.get(), NovidadeActivity.class);

        // Same key the fragment navigator uses in its arguments.
        intent.putExtra("KeyNovidade", novidade);

        startActivityWithTransition(intent);
    }

}
