/*
 * Declares how callers reach the about screen and the open-source licenses list.
 */
package navigation;

public interface AboutNavigator {

    void showAbout(Integer titleRes, String innerTitle, String htmlText);

    void openLicenses();
}
