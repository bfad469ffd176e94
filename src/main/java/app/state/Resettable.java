/*
 * Contract for objects that can restore themselves to an initial state.
 */
package app.state;

public interface Resettable {
    void reset();
}
