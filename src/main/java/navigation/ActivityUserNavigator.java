/*
 * Starts the user and account screens as activities: login, signup, welcome, profile data, e-mail
 * and password changes, password recovery and the main screen. Most methods start their activity
 * with only the shared fade transition; the main screen also clears the task, so it becomes the
 * root and back does not return to the screens that led there.
 */
package navigation;

import android.content.Context;
import android.content.Intent;

import net.selrovia.medicamentos.model.usuario.Usuario;
import net.selrovia.medicamentos.ui.activity.AlterarEmailActivity;
import net.selrovia.medicamentos.ui.activity.AlterarSenhaActivity;
import net.selrovia.medicamentos.ui.activity.BemVindoActivity;
import net.selrovia.medicamentos.ui.activity.CadastroActivity;
import net.selrovia.medicamentos.ui.activity.LoginActivity;
import net.selrovia.medicamentos.ui.activity.MainActivity;
import net.selrovia.medicamentos.ui.activity.MeusDadosActivity;
import net.selrovia.medicamentos.ui.activity.SobreAcessoActivity;
import net.selrovia.medicamentos.ui.activity.SolicitarSenhaActivity;

public class ActivityUserNavigator extends ActivityNavigatorBase implements UserNavigator {

    public ActivityUserNavigator(final Context context) {
        super(context);
    }

    @Override
    public void openAccessInfo() {
        // Screens without input are started with a bare intent and the shared fade transition,
        // with no extras or flags.
        startActivityWithTransition(new Intent(contextRef.get(), SobreAcessoActivity.class));
    }

    @Override
    public void openChangeEmail(String newEmail) {
        final Intent intent = new Intent(contextRef.get(), AlterarEmailActivity.class);
        // KeyEmail is also the key openPasswordRecovery uses, for a different activity.
        intent.putExtra("KeyEmail", newEmail);
        startActivityWithTransition(intent);
    }

    @Override
    public void openWelcome() {
        startActivityWithTransition(new Intent(contextRef.get(), BemVindoActivity.class));
    }

    @Override
    public void openPasswordRecovery(String email) {
        final Intent intent = new Intent(contextRef.get(), SolicitarSenhaActivity.class);
        intent.putExtra("KeyEmail", email);
        startActivityWithTransition(intent);
    }

    @Override
    public void openLogin() {
        startActivityWithTransition(new Intent(contextRef.get(), LoginActivity.class));
    }

    @Override
    public void openMain() {
        // openMain is the not-first-login case and sends false.
        openMainWithFirstLogin(false);
    }

    @Override
    public void openMainWithFirstLogin(boolean isFirstLogin) {
        Intent intent = new Intent(contextRef.get(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With NEW_TASK and CLEAR_TASK the task is emptied first, so any existing MainActivity and
        // every earlier screen are destroyed and a fresh instance starts; SINGLE_TOP then has
        // nothing to reuse.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Unlike the other extras this key does not start with Key, so it must be matched exactly
        // wherever it is read.
        intent.putExtra("isFirstLoginKey", isFirstLogin);
        startActivityWithTransition(intent);
    }

    @Override
    public void openMyData() {
        startActivityWithTransition(new Intent(contextRef.get(), MeusDadosActivity.class));
    }

    @Override
    public void openChangePassword() {
        startActivityWithTransition(new Intent(contextRef.get(), AlterarSenhaActivity.class));
    }

    @Override
    public void openSignupForUser(Usuario usuario) {
        Intent intent = new Intent(contextRef.get(), CadastroActivity.class);
        // Only openSignupForUser carries a Usuario; openSignup opens the same CadastroActivity
        // with no KeyUsuario extra.
        intent.putExtra("KeyUsuario", usuario);
        startActivityWithTransition(intent);
    }

    @Override
    public void openSignup() {
        startActivityWithTransition(new Intent(contextRef.get(), CadastroActivity.class));
    }
}
