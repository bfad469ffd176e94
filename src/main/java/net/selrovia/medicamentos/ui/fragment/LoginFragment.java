/*
 * Runs the email and password sign-in screen. onCreateView binds the fields, registers required
 * and email-format rules with a FormValidator, and wires the buttons and the keyboard Done action.
 * setViewModel attaches the LoginFormViewModel and subscribes to its loading, user and error
 * LiveData. A valid form becomes a Usuario with a hashed password that is passed to the view
 * model's login, and results come back through the observers: a progress dialog while loading, an
 * error dialog, or on success a saved session and navigation to either the account block or the
 * main screen.
 */
package net.selrovia.medicamentos.ui.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;

import app.analytics.EventCategory;
import app.analytics.ScreenName;

import app.fragments.BaseFragment;

import app.viewmodel.LoginFormViewModel;

import security.PasswordHasher;

import navigation.NavigatorHub;

import helper.DialogHelper;

import dialog.LoadingDialog;

import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.ui.FormValidator;
import net.selrovia.medicamentos.model.ui.OnEditorSingleActionListener;
import net.selrovia.medicamentos.model.ui.OnSingleClickListener;
import net.selrovia.medicamentos.model.ui.rule.EmailRule;
import net.selrovia.medicamentos.model.ui.rule.RequiredRule;
import net.selrovia.medicamentos.model.usuario.Usuario;
import net.selrovia.medicamentos.ui.custom.FormEditTextInputLayout;

public class LoginFragment extends BaseFragment {

    private View rootView;
    private Button senhaButton;
    private Button entrarButton;
    private EditText emailEditText;
    private EditText senhaEditText;
    private NavigatorHub navigator;
    private Toolbar toolbar;
    private LoadingDialog loadingDialog;
    private FormValidator formValidator;
    private ImageView headerImageView;
    private FormEditTextInputLayout emailInputLayout;
    private FormEditTextInputLayout senhaInputLayout;
    /**
     * Null until setViewModel is called. The paths that call login or clearError rely on it having
     * been set.
     */
    private LoginFormViewModel loginViewModel;

    // Fills in test credentials; not attached to any view.
    private final View.OnClickListener fillCredentialsListener = new View.OnClickListener() {
        @Override
        @SuppressLint("SetTextI18n")
        public void onClick(View v) {
            emailEditText.setText("test.user@mail.example");
            senhaEditText.setText("PASSWORD_PLACEHOLDER");
        }
    };

    private final DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            loginViewModel.clearError();
        }
    };

    private final OnSingleClickListener loginClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            attemptLogin();
        }
    };

    private final OnSingleClickListener forgotPasswordListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.LOGIN, EventCategory.LOGIN, "Esqueceu a senha");
            // Only the typed email is used, and the rest of the built Usuario is discarded.
            String email = buildUsuario().getEmail();
            navigator.accountNavigator.openPasswordRecovery(email);
        }
    };

    private final OnEditorSingleActionListener editorActionListener = new OnEditorSingleActionListener() {
        @Override
        public boolean onSingleClick(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                attemptLogin();
            }

            // Returns false even after handling Done, leaving the event to the default handling.
            return false;
        }
    };

    private final Observer<Boolean> loadingObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean loading) {
            if (loadingDialog != null) {
                // Any open dialog is closed first, so a true value never stacks a second dialog
                // and a false value just closes the current one.
                loadingDialog.dismiss();
            }

            if (loading) {
                loadingDialog = DialogHelper.showProgressDialog(getContext(), R.string.por_favor_aguarde, R.string.realizando_autenticacao);
            }
        }
    };

    private final Observer<Usuario> usuarioObserver = new Observer<Usuario>() {
        @Override
        public void onChanged(Usuario usuario) {
            // The user is saved to the session before either branch, so both the block screen and
            // the main screen follow a saved session.
            MedicamentosApplication.getSessionManager().saveUsuario(usuario);

            if (usuario.needUpdateData()) {
                navigator.accountStateNavigator.openInactiveAccountBlock();
            } else {
                DialogHelper.showWelcome(getContext(), usuario.getNome());
                // Passes true as the first-login flag for the main screen.
                navigator.accountNavigator.openMainWithFirstLogin(true);
            }
        }
    };

    private final Observer<ErrorResponse> errorObserver = this::showError;

    private Usuario buildUsuario() {
        // The email is taken as typed, without trimming. The password is replaced by its
        // PasswordHasher result, so the Usuario does not hold the typed text.
        Usuario usuario = new Usuario();
        usuario.setEmail(emailEditText.getText().toString());
        usuario.setSenha(PasswordHasher.hash(senhaEditText.getText().toString()));
        return usuario;
    }

    private void showError(ErrorResponse errorResponse) {
        // Null values are skipped, so the view model can clear its error without opening a dialog.
        if (errorResponse == null) {
            return;
        }

        // Dismissing this dialog calls clearError through dismissListener.
        DialogHelper.showErrorDialog(requireContext(), errorResponse, dismissListener);
    }

    private void setupValidationRules() {
        // The email must be present and well formed, while the password is only required. Both
        // layouts join the validator, whose validate result decides whether attemptLogin goes
        // ahead.
        String message = getString(R.string.campo_obrigatorio);
        emailInputLayout.addRule(new RequiredRule(message));
        emailInputLayout.addRule(new EmailRule(getString(R.string.email_invalido)));
        senhaInputLayout.addRule(new RequiredRule(message));
        formValidator.add(emailInputLayout);
        formValidator.add(senhaInputLayout);
    }

    private void setupClickListeners() {
        entrarButton.setOnClickListener(loginClickListener);
        senhaButton.setOnClickListener(forgotPasswordListener);
        senhaEditText.setOnEditorActionListener(editorActionListener);
    }

    private void observeViewModel() {
        // With the fragment as lifecycle owner, updates stop when it is destroyed and the latest
        // value is delivered again once it becomes active.
        loginViewModel.getLoading().observe(this, loadingObserver);
        loginViewModel.getUser().observe(this, usuarioObserver);
        loginViewModel.getError().observe(this, errorObserver);
    }

    private void setupToolbar() {
        toolbar.setTitle(R.string.iniciar_sessao);
        setSupportToolbar(toolbar);
        setHomeButtonEnabled(true);
    }

    private void bindViews() {
        toolbar = rootView.findViewById(R.id.toolbar);
        emailInputLayout = rootView.findViewById(R.id.email_text_input_layout);
        emailEditText = rootView.findViewById(R.id.email_edit_text);
        senhaInputLayout = rootView.findViewById(R.id.senha_text_input_layout);
        senhaEditText = rootView.findViewById(R.id.senha_edit_text);
        senhaButton = rootView.findViewById(R.id.senha_button);
        entrarButton = rootView.findViewById(R.id.entrar_button);
        headerImageView = rootView.findViewById(R.id.login_header_image);
        setupToolbar();
        // Needs formValidator, which onCreateView creates before calling bindViews.
        setupValidationRules();
    }

    private void attemptLogin() {
        // Nothing is tracked or sent when validation fails.
        if (formValidator.validate()) {
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.LOGIN, EventCategory.LOGIN, "Login");
            Usuario usuario = buildUsuario();
            loginViewModel.login(usuario);
        }
    }

    public void setViewModel(LoginFormViewModel viewModel) {
        this.loginViewModel = viewModel;
        observeViewModel();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_login, container, false);
        formValidator = new FormValidator();
        navigator = new NavigatorHub(requireContext());
        bindViews();
        setupClickListeners();
        return rootView;
    }
}
