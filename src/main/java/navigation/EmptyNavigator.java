/*
 * Declares how callers show an empty-state screen with a given title.
 */
package navigation;

public interface EmptyNavigator {

    void showEmptyState(String title);
}
