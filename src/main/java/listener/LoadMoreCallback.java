/*
 * The pair of calls EndlessScrollListener uses: canLoadMore gates loadMore.
 */
package listener;

/**
 * Loads the next page of a list when allowed.
 */
public interface LoadMoreCallback {

    boolean canLoadMore();

    void loadMore();
}
