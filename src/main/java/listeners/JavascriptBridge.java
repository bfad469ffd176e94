/*
 * Callbacks the leaflet page script makes into the app: scroll position, tapped tables and a query
 * whether sticky headers are on.
 */
package listeners;

/**
 * What the leaflet page script calls back, under the name AndroidInterface.
 */
public interface JavascriptBridge {

    /**
     * The topic at the top of the view and how far into it the view is, both as numbers in text.
     */
    void elementWithOffset(String elementId, String top);

    /**
     * A table of the leaflet was tapped: the title of its topic and its HTML.
     */
    void showTable(String title, String html);

    boolean isStickyHeadersEnabled();
}
