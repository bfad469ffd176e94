/*
 * Subclasses supply canLoadMore and loadMore; onScrolled decides when to call loadMore.
 */
package listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when a scroll down reaches the last row of the list and more may be
 * loaded.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener implements LoadMoreCallback {

    private final LinearLayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // With 20 rows the last index is 19, so the end is reached once row 19 shows; an empty
        // list also counts, as -1 >= -1.
        boolean atEnd = layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1;
        // dy > 0 limits this to downward scrolls; canLoadMore must turn false while a page loads,
        // since every scroll event at the end calls again.
        if (dy > 0 && atEnd && canLoadMore()) {
            loadMore();
        }
    }
}
