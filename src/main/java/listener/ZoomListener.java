/*
 * Callback handed the new zoom level of a leaflet page.
 */
package listener;

/**
 * Told when the text zoom of a leaflet page changes.
 */
public interface ZoomListener {

    void onZoomChanged(int zoom);
}
