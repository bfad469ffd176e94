/*
 * Checks SearchDebouncer against Robolectric's main looper, whose clock only moves when the test
 * idles it: a 500 ms debouncer passes on only the newest query, and each new query restarts the
 * wait.
 */
package search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchDebouncerTest {

    @Test
    public void passesOnTheLastQueryOnceTypingPauses() {
        List<String> queries = new ArrayList<>();
        SearchDebouncer debouncer = new SearchDebouncer(500L);
        debouncer.setDebounceListener(queries::add);

        debouncer.debounce("dip");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        debouncer.debounce("dipi");
        // At this point 799 ms have passed since "dip" but only 499 ms since "dipi". The empty
        // list shows that the second call dropped the first call's pending delivery, and that its
        // own delivery is still 1 ms short.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertTrue(queries.isEmpty());

        // This last millisecond reaches 500 ms after "dipi", so the listener runs once, with
        // "dipi" alone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(Collections.singletonList("dipi"), queries);
    }
}
