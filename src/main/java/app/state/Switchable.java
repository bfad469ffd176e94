/*
 * Contract for objects whose enabled flag can be set and read.
 */
package app.state;

public interface Switchable {

    void setEnabled(boolean enabled);

    boolean isEnabled();

}
