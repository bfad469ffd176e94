/*
 * Checks that BottomNavigationViewModelFactory carries a view model's persisted fields across a
 * killed process. A value set on one activity's model is written into the saved-state bundle when
 * that activity stops. A new activity created from the bundle, with a new factory, then gets a
 * fresh model carrying the value.
 */
package net.selrovia.medicamentos.viewmodel.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.viewmodel.BottomNavigationViewModel;

import net.selrovia.medicamentos.MedicamentosApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = MedicamentosApplication.class)
public class BaseStateViewModelFactoryTest {

    @Test
    public void persistedFieldsSavedOnStopComeBackInTheNextViewModel() {
        ActivityController<ComponentActivity> first = Robolectric.buildActivity(ComponentActivity.class).setup();
        // The factory is given the owner, no saved state and 1; the provider builds the model
        // through it.
        BottomNavigationViewModel before = new ViewModelProvider(first.get(),
                new BottomNavigationViewModelFactory(first.get(), null, 1)).get(BottomNavigationViewModel.class);
        before.setSelectedItemId(7);
        // Idling runs anything the setter posted to the main looper, so the value is in place
        // before the stop.
        shadowOf(Looper.getMainLooper()).idle();

        // The factory saves the fields when its owner stops; the owner's saved state keeps their id.
        Bundle saved = new Bundle();
        // pause and stop run before saveInstanceState so the factory's save on stop has written
        // its entries into the bundle.
        first.pause().stop().saveInstanceState(saved);

        // A new owner (as after the process was killed) with a new factory restores them.
        ActivityController<ComponentActivity> second = Robolectric.buildActivity(ComponentActivity.class).create(saved);
        BottomNavigationViewModel after = new ViewModelProvider(second.get(),
                new BottomNavigationViewModelFactory(second.get(), saved, 1)).get(BottomNavigationViewModel.class);

        // A different instance shows the value came from the bundle and not from a retained model.
        assertNotSame(before, after);
        assertEquals(Integer.valueOf(7), after.getSelectedItemId().getValue());
    }
}
