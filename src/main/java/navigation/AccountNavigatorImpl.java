/*
 * Routes account screens from a fragment. Edit-email, personal-data, change-password and signup
 * open as DETAIL fragments through navigateTo with HIERARCHY replacement. Access info, welcome,
 * password recovery, login and main start activities through startActivityWithTransition instead.
 * Every intent is built on the context from contextRef, so that context must still be available
 * when a method runs. Arguments travel under string keys ("KeyEmail", "KeyUsuario",
 * "isFirstLoginKey") that the receiving screens must read with the same names.
 */
package navigation;

import android.content.Intent;
import android.os.Bundle;

import app.fragments.BaseFragment;

import net.selrovia.medicamentos.model.ui.FragmentItem;
import net.selrovia.medicamentos.model.ui.FragmentReplacementType;
import net.selrovia.medicamentos.model.ui.FragmentType;
import net.selrovia.medicamentos.model.usuario.Usuario;
import net.selrovia.medicamentos.ui.activity.BemVindoActivity;
import net.selrovia.medicamentos.ui.activity.LoginActivity;
import net.selrovia.medicamentos.ui.activity.MainActivity;
import net.selrovia.medicamentos.ui.activity.SobreAcessoActivity;
import net.selrovia.medicamentos.ui.activity.SolicitarSenhaActivity;
import net.selrovia.medicamentos.ui.fragment.AlterarEmailFragment;
import net.selrovia.medicamentos.ui.fragment.AlterarSenhaFragment;
import net.selrovia.medicamentos.ui.fragment.CadastroFragment;
import net.selrovia.medicamentos.ui.fragment.MeusDadosFragment;

public class AccountNavigatorImpl extends FragmentNavigatorBase implements UserNavigator {

    public AccountNavigatorImpl(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void openAccessInfo() {
        Intent intent = new Intent(contextRef.get(), SobreAcessoActivity.class);
        startActivityWithTransition(intent);
    }

    @Override
    public void openChangeEmail(String email) {
        Bundle args = new Bundle();
        // Stored as a Serializable under "KeyEmail"; AlterarEmailFragment must read it back from
        // its arguments with that key and type.
        args.putSerializable("KeyEmail", email);

        FragmentItem<AlterarEmailFragment> fragment = new FragmentItem<>(
                AlterarEmailFragment.class,
                FragmentType.DETAIL,
                args
        );

        navigateTo(fragment, FragmentReplacementType.HIERARCHY);
    }

    @Override
    public void openWelcome() {
        Intent intent = new Intent(contextRef.get(), BemVindoActivity.class);

        startActivityWithTransition(intent);
    }

    @Override
    public void openPasswordRecovery(String email) {
        Intent intent = new Intent(contextRef.get(), SolicitarSenhaActivity.class);
        // Uses the same "KeyEmail" key as the change-email screen, but as an intent extra rather
        // than fragment arguments.
        intent.putExtra("KeyEmail",email);

        startActivityWithTransition(intent);
    }

    @Override
    public void openLogin() {
        Intent login = new Intent(contextRef.get(), LoginActivity.class);

        startActivityWithTransition(login);
    }

    @Override
    public void openMain() {
        // Delegates with false, so a plain open never marks a first login.
        openMainWithFirstLogin(false);
    }

    @Override
    public void openMainWithFirstLogin(boolean isFirstLogin) {
        Intent main = new Intent(contextRef.get(), MainActivity.class);

        // Reset task. Menu is first screen
        main.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        main.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

        // NEW_TASK together with CLEAR_TASK finishes the activities already in the task, so
        // MainActivity becomes its root and back does not return to login or welcome.
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // MainActivity reads this flag under "isFirstLoginKey"; openMain always passes false.
        main.putExtra("isFirstLoginKey", isFirstLogin);

        startActivityWithTransition(main);
    }

    @Override
    public void openMyData() {
        FragmentItem<MeusDadosFragment> fragment = new FragmentItem<>(
                MeusDadosFragment.class,
                FragmentType.DETAIL
        );

        navigateTo(fragment, FragmentReplacementType.HIERARCHY);
    }

    @Override
    public void openChangePassword() {
        FragmentItem<AlterarSenhaFragment> fragment = new FragmentItem<>(
                AlterarSenhaFragment.class,
                FragmentType.DETAIL
        );

        navigateTo(fragment, FragmentReplacementType.HIERARCHY);
    }

    @Override
    public void openSignupForUser(Usuario usuario) {
        Bundle args = new Bundle();
        // Prefills the signup form with an existing user; openSignup below opens the same fragment
        // with no arguments.
        args.putSerializable("KeyUsuario", usuario);

        FragmentItem<CadastroFragment> fragment = new FragmentItem<>(
                CadastroFragment.class,
                FragmentType.DETAIL,
                args
        );

        navigateTo(fragment, FragmentReplacementType.HIERARCHY);
    }

    @Override
    public void openSignup() {
        FragmentItem<CadastroFragment> fragment = new FragmentItem<>(
                CadastroFragment.class,
                FragmentType.DETAIL
        );

        navigateTo(fragment, FragmentReplacementType.HIERARCHY);
    }

}
