/*
 * Explains the access options: register, or continue without registering. Register opens signup.
 * Continue clears the session and asks UsuarioViewModel to load a user. When a Usuario arrives it
 * is saved to the session, the main screen is opened and this activity finishes. The message text
 * gets a clickable span over the privacy-policy term that opens a web page. Loading and error
 * LiveData drive a progress dialog and an error dialog. onCreate sets up the navigator and session
 * manager before the click handlers can use them, and creates the view model last.
 */
package net.selrovia.medicamentos.ui.activity;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.analytics.EventCategory;
import app.analytics.ScreenName;

import base.BaseActivity;

import helper.DialogHelper;
import helper.SessionManager;

import navigation.NavigatorHub;

import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.ui.OnSingleClickListener;
import net.selrovia.medicamentos.model.usuario.Usuario;
import net.selrovia.medicamentos.viewmodel.factory.SobreAcessoViewModelFactory;

import repository.ServiceLocator;
import repository.UserRepository;
import repository.UsuarioRepository;

import util.StringUtils;

import app.viewmodel.UsuarioViewModel;

import dialog.LoadingDialog;

public class SobreAcessoActivity extends BaseActivity {
    private LoadingDialog progressDialog;
    private Toolbar toolbar;
    private TextView messageTextView;
    private Button registerButton;
    private Button continueWithoutButton;
    private UsuarioViewModel accessViewModel;
    private NavigatorHub navigator;
    private SessionManager sessionManager;

    /**
     * Finds the first occurrence of the localized privacy-policy term in the message and makes the
     * range from its start to start plus its length clickable. For example, a term starting at 7
     * with length 25 covers 7 to 32. LinkMovementMethod is needed for the TextView to pass taps to
     * the ClickableSpan.
     */
    private void linkPrivacyPolicy() {
        String text = this.messageTextView.getText().toString();
        Resources resources = getResources();
        String term = resources.getString(R.string.politica_de_privacidade);
        int startPosition = text.indexOf(term);
        int endPosition = startPosition + term.length();
        SpannableString spannableString = StringUtils.createClickableSpan(this, this.privacyPolicySpan, text, startPosition, endPosition);
        this.messageTextView.setLinksClickable(true);
        this.messageTextView.setText(spannableString);
        this.messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Records an external-redirect analytics event, then opens the policy page through the message
     * navigator with the localized term as its title.
     */
    private final ClickableSpan privacyPolicySpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.INSTRUCAO, EventCategory.REDIRECIONAMENTO_EXTERNO, "Política de privacidade");
            String subject = getString(R.string.politica_de_privacidade);
            String url = "https://site.example/privacy_mobile?utm_source=aplicativo_medicamentos&utm_medium=link_politica_de_privacidade&utm_content=link_politica_de_privacidade_aplicativo_medicamentos";
            navigator.messageNavigator.openWebPage(subject, url);
        }
    };

    /**
     * Records the tap and opens signup. This activity stays open behind it.
     */
    private final OnSingleClickListener registerClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.INSTRUCAO, EventCategory.INTERACAO, "Cadastrar");
            navigator.accountNavigator.openSignup();
        }
    };

    /**
     * Clears the stored session before loading, so the user delivered to userObserver replaces
     * whatever was there.
     */
    private final OnSingleClickListener continueClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.INSTRUCAO, EventCategory.INTERACAO, "Continuar sem cadastrar");
            sessionManager.clearSession();
            accessViewModel.loadUsuario();
        }
    };

    private void setupClickListeners() {
        this.registerButton.setOnClickListener(this.registerClickListener);
        this.continueWithoutButton.setOnClickListener(this.continueClickListener);
    }

    /**
     * Dismisses any earlier dialog before perhaps showing a new one, so at most one progress
     * dialog is open. A true value opens a fresh dialog; false only dismisses.
     */
    private final Observer<Boolean> loadingObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean loading) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (loading) {
                progressDialog = DialogHelper.showProgressDialog(SobreAcessoActivity.this, R.string.por_favor_aguarde, R.string.conectando_no_servidor);
            }
        }
    };

    /**
     * Once the user closes the error dialog, the error held by the view model is cleared.
     */
    private final DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            accessViewModel.clearErro();
        }
    };

    private final Observer<ErrorResponse> errorObserver = new Observer<ErrorResponse>() {
        @Override
        public void onChanged(ErrorResponse errorResponse) {
            // A null error value shows nothing, so only a non-null error opens a dialog.
            if (errorResponse == null) {
                return;
            }
            DialogHelper.showErrorDialog(SobreAcessoActivity.this, errorResponse, dismissListener);
        }
    };

    /**
     * The user is saved before the main screen opens. Otherwise MainActivity's checkUserLogged
     * would find no user and redirect to the splash screen.
     */
    private final Observer<Usuario> userObserver = new Observer<Usuario>() {
        @Override
        public void onChanged(Usuario usuario) {
            sessionManager.saveUsuario(usuario);
            navigator.accountNavigator.openMain();
            finish();
        }
    };

    private void observeViewModel() {
        this.accessViewModel.getErro().observe(this, errorObserver);
        this.accessViewModel.getUsuario().observe(this, userObserver);
        this.accessViewModel.getCarregando().observe(this, loadingObserver);
    }

    private void setupToolbar() {
        this.toolbar.setTitle(R.string.sobre_o_acesso);
        setSupportActionBar(this.toolbar);
        setHomeButtonEnabled(true);
    }

    /**
     * The continue button's label is an HTML string, so Html.fromHtml renders its markup.
     * linkPrivacyPolicy relies on the message text that the layout has already set.
     */
    private void findViews() {
        this.toolbar = findViewById(R.id.toolbar);
        this.messageTextView = findViewById(R.id.message_acesso_com_cadastro_text_view);
        this.registerButton = findViewById(R.id.cadastrar_button);
        this.continueWithoutButton = findViewById(R.id.continuar_sem_cadastrar_button);
        String text = getString(R.string.continuar_sem_cadastrar);
        Spanned spanned = Html.fromHtml(text);
        this.continueWithoutButton.setText(spanned);
        linkPrivacyPolicy();
        setupToolbar();
    }

    /**
     * Both repositories come from the shared ServiceLocator. The observers are attached right
     * away, using this activity's lifecycle.
     */
    private void createViewModel(Bundle savedInstanceState) {
        ServiceLocator locator = ServiceLocator.getInstance();
        UserRepository userRepository = locator.getUserRepository();
        UsuarioRepository usuarioRepository = locator.getUsuarioRepository();
        SobreAcessoViewModelFactory factory = new SobreAcessoViewModelFactory(this, savedInstanceState, userRepository,
                usuarioRepository);
        this.accessViewModel = new ViewModelProvider(this, factory).get(UsuarioViewModel.class);
        observeViewModel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sobre_acesso);
        this.navigator = new NavigatorHub(this);
        this.sessionManager = MedicamentosApplication.getSessionManager();
        findViews();
        setupClickListeners();
        createViewModel(savedInstanceState);
        MedicamentosApplication.getAnalytics().trackScreen(this, ScreenName.INSTRUCAO);
    }
}
