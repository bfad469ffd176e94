/*
 * Drives TutorialActivity through its six-page pager. On the first run, tapping the last indicator
 * moves both the pager and the enabled indicator there, and finishing opens BemVindoActivity,
 * records the tutorial as seen and closes. Once seen, the finish button is hidden and skipping
 * just closes without starting anything.
 */
package net.selrovia.medicamentos.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import net.selrovia.medicamentos.AppTest;
import net.selrovia.medicamentos.R;

import preferences.TutorialPreferences;

/**
 * The tutorial, started as TutorialNavigator.openTutorial starts it.
 */
public class TutorialActivityTest extends AppTest {

    @Test
    public void theFirstFinishWelcomesAndMarksItSeen() {
        TutorialActivity tutorial = start();
        ViewPager pager = tutorial.findViewById(R.id.view_pager);
        RecyclerView indicators = tutorial.findViewById(R.id.indicator_recycler_view);
        // One indicator per page, six in all, with the first enabled at start.
        assertEquals(6, indicators.getChildCount());
        assertTrue(indicator(indicators, 0).isEnabled());
        assertTrue(texts(tutorial).contains(tutorial.getString(R.string.bem_vindo)));

        // An indicator takes to its page; the last page offers to finish.
        tap(indicators.getChildAt(5));
        // Idling a second lets the page change run to its end before the position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(5, pager.getCurrentItem());
        assertTrue(indicator(indicators, 5).isEnabled());
        assertFalse(indicator(indicators, 0).isEnabled());
        tap(tutorial.getWindow().getDecorView(), tutorial.getString(R.string.concluir));

        assertEquals(BemVindoActivity.class.getName(), next(tutorial));
        assertTrue(new TutorialPreferences(tutorial).isTutorialViewed());
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void onceSeenSkippingJustCloses() {
        // The seen flag is set before launch because the activity reads it as it opens.
        new TutorialPreferences(RuntimeEnvironment.getApplication()).setTutorialViewed(true);
        TutorialActivity tutorial = start();
        assertEquals(View.INVISIBLE, tutorial.findViewById(R.id.concluir_button).getVisibility());
        tap(tutorial.getWindow().getDecorView(), tutorial.getString(R.string.pular));
        assertTrue(tutorial.isFinishing());
        assertNull(shadowOf(tutorial).getNextStartedActivity());
    }

    private static TutorialActivity start() {
        // The intent names the activity and carries no extras.
        return launch(TutorialActivity.class, new Intent(RuntimeEnvironment.getApplication(), TutorialActivity.class));
    }

    private static View indicator(RecyclerView indicators, int page) {
        // Each indicator item is a group whose first child holds the enabled state; page is its
        // position in the list.
        return ((ViewGroup) indicators.getChildAt(page)).getChildAt(0);
    }
}
