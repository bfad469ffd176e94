/*
 * Callback with no arguments, run when the user triggers one action.
 */
package listener;

/**
 * An action with no arguments, such as the button of an empty state or the clear icon of a field.
 */
public interface ActionCallback {

    void onAction();
}
