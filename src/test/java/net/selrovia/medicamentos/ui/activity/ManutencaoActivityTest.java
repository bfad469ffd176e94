/*
 * Puts the api into maintenance, starts the splash with a stored account and follows the app onto
 * ManutencaoActivity. Back must only send the user to the home screen without ending the wait;
 * once the api answers, the screen must finish within 75 seconds and its timer thread must end;
 * the splash then carries on to MainActivity.
 */
package net.selrovia.medicamentos.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import net.selrovia.medicamentos.AppTest;

/**
 * Maintenance: the API answers 503, the app waits on ManutencaoActivity, which looks again once a
 * minute and closes when the API answers; then the start goes on.
 */
public class ManutencaoActivityTest extends AppTest {

    @Test
    public void waitsUntilTheApiAnswersAgain() {
        api.setMaintenance(true);
        storeUser("ana@exemplo.com", "senha123", "3f2b8c1e-ana");
        // Timer threads alive before the screen opens; after it is destroyed, every timer thread
        // must be one of these.
        Set<Thread> timers = timers();
        ActivityController<SplashActivity> splash = setup(SplashActivity.class, start(null));
        ActivityController<ManutencaoActivity> screen = setup(ManutencaoActivity.class, nextStarted(splash.get()));
        ManutencaoActivity manutencao = screen.get();
        // Pausing and stopping the splash mirrors it lying under the new screen, so it can be
        // restarted afterwards.
        splash.pause().stop(); // under the maintenance screen

        // Back leaves for the device's home screen; the wait goes on.
        manutencao.onBackPressed();
        assertEquals(Intent.CATEGORY_HOME, nextStarted(manutencao).getCategories().iterator().next());
        assertFalse(manutencao.isFinishing());

        api.setMaintenance(false);
        // 75 seconds allows one check at the once-a-minute pace plus some slack.
        waitFor(Duration.ofSeconds(75), manutencao::isFinishing);
        // The finished screen goes away, and the thread that timed its looks with it.
        screen.pause().stop().destroy();
        waitFor(() -> timers.containsAll(timers()));
        // The splash shows again and the start goes on.
        splash.restart().resume();
        assertEquals(MainActivity.class.getName(), next(splash.get()));
    }

    /** The live threads of java.util.Timers. */
    private static Set<Thread> timers() {
        Set<Thread> timers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its threads Timer- followed by a number, so the prefix picks
            // them out.
            if (thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        return timers;
    }
}
