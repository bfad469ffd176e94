/*
 * Shows the empty-state screen as its own activity, sending a freshly built empty state and the
 * caller's title as extras through the shared fade start.
 */
package navigation;

import android.content.Context;
import android.content.Intent;

import helper.EmptyStateFactory;
import net.selrovia.medicamentos.model.ui.EmptyState;
import net.selrovia.medicamentos.ui.activity.EmptyViewActivity;

public class ActivityEmptyNavigator extends ActivityNavigatorBase implements EmptyNavigator {

    public ActivityEmptyNavigator(Context context) {
        super(context);
    }

    @Override
    public void showEmptyState(String title) {
        // A new EmptyState comes from the factory on every call; the title is the only input the
        // caller controls.
        final EmptyState emptyState = EmptyStateFactory.createEmptyState();
        final Intent intent = new Intent(contextRef.get(), EmptyViewActivity.class);
        intent.putExtra("KeyEmptyState", emptyState);
        intent.putExtra("KeyTitle", title);
        startActivityWithTransition(intent);
    }
}
