/*
 * Contract for objects that report whether they are currently active.
 */
package app.state;

public interface Checkable {
    boolean isActive();
}
