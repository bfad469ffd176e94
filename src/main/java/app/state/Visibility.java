/*
 * Contract for objects whose visibility can be read and set.
 */
package app.state;

public interface Visibility {
    boolean isVisible();
    void setVisible(boolean visible);
}
