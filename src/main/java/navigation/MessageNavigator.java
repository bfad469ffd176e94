package navigation;

/**
 * Declares the calls that leave the app (a page, a call, an e-mail, a share, the updates), the
 * in-app web page and closing.
 */
public interface MessageNavigator {

    void openUrl(String url);

    void close();

    void openWebPage(String title, String url);

    void openPhone(String phone);

    void sendEmail(String email);

    void share(String message);

    void openAppUpdate();

    void openSystemUpdate();
}
