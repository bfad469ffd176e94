/*
 * Starts the tutorial as its own activity with the shared fade transition; it implements no
 * interface and takes no arguments.
 */
package navigation;

import android.content.Context;
import android.content.Intent;

import net.selrovia.medicamentos.ui.activity.TutorialActivity;

public class TutorialNavigator extends ActivityNavigatorBase {

    public TutorialNavigator(Context context) {
        super(context);
    }

    public void openTutorial() {
        startActivityWithTransition(new Intent(contextRef.get(), TutorialActivity.class));
    }
}
