package navigation;

/**
 * Declares screen messaging and navigation calls: dialogs, toasts, errors, titles, refresh and
 * closing.
 */
public interface MessageNavigator {

    void openHome();

    void openUrl(String url);

    void showMessage(String message);

    void close();

    void showError(String error);

    void showDialog(String title, String message);

    void showToast(String message);

    void showTitle(String title);

    void refresh();
}
