/*
 * Declares the user-account navigation calls that the activity navigator implements: login,
 * signup, welcome, profile, e-mail and password screens and the main screen.
 */
package navigation;

import net.selrovia.medicamentos.model.usuario.Usuario;

public interface UserNavigator {

    void openAccessInfo();

    void openChangeEmail(String newEmail);

    void openWelcome();

    void openPasswordRecovery(String email);

    void openLogin();

    void openMain();

    void openMainWithFirstLogin(boolean isFirstLogin);

    void openMyData();

    void openChangePassword();

    void openSignupForUser(Usuario usuario);

    void openSignup();
}
