/*
 * Gives EndlessScrollListener a layout manager with a fixed count of 20 items and a last visible
 * position the test sets, then counts loadMore calls while canLoadMore always allows loading.
 */
package listener;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.LinearLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EndlessScrollListenerTest {

    private int lastVisible;
    private int loads;

    /**
     * The anonymous subclass answers canLoadMore with true and only counts loadMore calls, so
     * loads shows how many times the listener asked for a page.
     */
    private final EndlessScrollListener listener = new EndlessScrollListener(
            new LinearLayoutManager(RuntimeEnvironment.getApplication()) {
                @Override
                public int findLastVisibleItemPosition() {
                    return lastVisible;
                }

                @Override
                public int getItemCount() {
                    return 20;
                }
            }) {
        @Override
        public boolean canLoadMore() {
            return true;
        }

        @Override
        public void loadMore() {
            loads++;
        }
    };

    @Test
    public void asksForTheNextPageOnlyWhenScrollingDownToTheLastRow() {
        // Position 18 is one short of the last row, 19 out of 20, so a downward scroll of 40 asks
        // for nothing.
        lastVisible = 18;
        listener.onScrolled(null, 0, 40);
        assertEquals(0, loads);

        // At the last row, a negative dy, which means scrolling up, still loads nothing.
        lastVisible = 19;
        listener.onScrolled(null, 0, -40);
        assertEquals(0, loads);

        // Only the last row together with a positive dy triggers a load, and it triggers exactly
        // one.
        listener.onScrolled(null, 0, 40);
        assertEquals(1, loads);
    }
}
