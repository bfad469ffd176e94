/*
 * Callback for content scroll with position and direction.
 */
package listener;

/**
 * Told when a view's content scrolls, with its new position and whether it moved down.
 */
public interface ScrollListener {

    void onScrolled(int x, int y, boolean scrollingDown);
}
