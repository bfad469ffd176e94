/*
 * Callback handed the chosen menu action, typed by the caller.
 */
package listener;

/**
 * Told which action of a menu was chosen.
 */
public interface MenuActionListener<T> {

    void onActionSelected(T action);
}
