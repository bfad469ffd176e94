package app.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.analytics.EventCategory;
import app.analytics.ScreenName;

import app.viewmodel.AccountConfirmViewModel;

import dialog.LoadingDialog;

import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.ConfirmacaoConta;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.usuario.Usuario;

import helper.DialogHelper;

import navigation.NavigatorHub;

/**
 * {@link Fragment} that checks if a user's email is already confirmed.
 *
 */
public class ConfirmacaoEmailFragment extends BaseFragment {

    private View rootView;
    private TextView messageTextView;
    private LoadingDialog progressDialog;
    private Button confirmedButton, resendEmailButton,
            changeEmailButton, finishSessionButton;
    private AccountConfirmViewModel viewModel;
    private Usuario usuario;
    private NavigatorHub navigator;

    private final View.OnClickListener alreadyConfirmedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            viewModel.confirmAccount();
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.BLOQUEIO_POR_EMAIL_NAO_CONFIRMADO, EventCategory.INTERACAO, "Já confirmei");
        }
    };

    private final View.OnClickListener resendEmailListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            viewModel.resendCode();
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.BLOQUEIO_POR_EMAIL_NAO_CONFIRMADO, EventCategory.INTERACAO, "Reenviar e-mail");
        }
    };

    private final View.OnClickListener updateEmailListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            navigator.accountNavigator.openChangeEmail(usuario.getEmail());
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.BLOQUEIO_POR_EMAIL_NAO_CONFIRMADO, EventCategory.INTERACAO, "Atualizar e-mail");
        }
    };

    private final View.OnClickListener finishSessionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MedicamentosApplication.getSessionManager().clearSession();
            navigator.accountNavigator.openLogin();
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.BLOQUEIO_POR_EMAIL_NAO_CONFIRMADO, EventCategory.INTERACAO, "Finalizar sessão");
            closeScreen();
        }
    };

    private final Observer<ConfirmacaoConta> confirmationObserver = new Observer<ConfirmacaoConta>() {
        @Override
        public void onChanged(ConfirmacaoConta accountConfirm) {
            // A null value is ignored rather than treated as an unconfirmed email.
            if (accountConfirm == null) {
                return;
            }

            if (accountConfirm.isEmailConfirmado()) {
                onEmailConfirmed();
            } else {
                // Pressing OK dismisses the dialog. That triggers dismissListener, which calls
                // viewModel.clear().
                DialogHelper.showMessageDialog(getContext(),
                        getString(R.string.endereco_email_nao_confirmado),
                        getString(R.string.email_ainda_nao_confirmado),
                        getString(R.string.ok),
                        dialogOkListener, dismissListener);
            }
        }
    };

    private final Observer<Boolean> unlockObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean unlockAccount) {
            // Only a true value, a resent e-mail, acts. Null and false are ignored. State is reset
            // before the resend result is shown.
            if (unlockAccount == null || !unlockAccount) {
                return;
            }

            viewModel.clear();
            navigator.resultNavigator.showResendEmailResult();
        }
    };

    private final Observer<ErrorResponse> errorObserver = new Observer<ErrorResponse>() {
        @Override
        public void onChanged(ErrorResponse errorResponse) {
            // Null errors are ignored. Dismissing the error dialog also resets the view model
            // state.
            if (errorResponse == null) {
                return;
            }

            DialogHelper.showErrorDialog(
                    requireContext(),
                    errorResponse,
                    dismissListener
            );
        }
    };

    private final Observer<Boolean> loadingObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean loading) {
            // Any previous progress dialog is dismissed first, so at most one is shown at a time.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            // loading must not be null: it is unboxed here.
            if (loading) {
                progressDialog = DialogHelper.showProgressDialog(ConfirmacaoEmailFragment.this.getContext(), R.string.por_favor_aguarde, R.string.realizando_autenticacao);
            }
        }
    };

    private final DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            viewModel.clear();
        }
    };

    /**
     * Dismissing through this listener fires dismissListener, which resets the view model state.
     */
    private final DialogInterface.OnClickListener dialogOkListener = ConfirmacaoEmailFragment::dismissDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_bloqueio_conta_confirmacao_email, container, false);
        navigator = new NavigatorHub(requireContext());

        bindViews();
        setClickListeners();

        MedicamentosApplication.getAnalytics().trackScreen(getActivity(), ScreenName.BLOQUEIO_POR_EMAIL_NAO_CONFIRMADO);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The user is read on every start, as the change-email screen may have stored a new
        // e-mail meanwhile. The email text needs it, and the change-email and confirmation paths
        // need it too. The session must hold a user, or getEmail throws.
        usuario = MedicamentosApplication.getSessionManager().getUsuario();
        messageTextView.setText(
                getString(R.string.email_x_ainda_nao_verificado, usuario.getEmail()));
    }

    /**
     * Marks that the email is now confirmed.
     */
    private void onEmailConfirmed() {
        // The flags are updated and saved before navigating, so the next screen reads the
        // confirmed user.
        usuario.setEmailConfirmado(true);
        usuario.setExpiracaoCadastro(null);

        MedicamentosApplication.getSessionManager().saveUsuario(usuario);
        new NavigatorHub(requireContext()).accountNavigator.openMain();
        closeScreen();
    }

    /**
     * Finishes this Activity.
     */
    private void closeScreen() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Dismisses the given dialog.
     *
     * @param dialogInterface The {@link DialogInterface} that will
     *                        be dismissed.
     * @param i               The identifier of the button.
     */
    private static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /**
     * Sets the {@link View.OnClickListener} to the views.
     */
    private void setClickListeners() {
        confirmedButton.setOnClickListener(alreadyConfirmedListener);
        resendEmailButton.setOnClickListener(resendEmailListener);
        changeEmailButton.setOnClickListener(updateEmailListener);
        finishSessionButton.setOnClickListener(finishSessionListener);
    }

    /**
     * Observes the {@link #viewModel}.
     */
    private void observeViewModel() {
        // The fragment itself is the owner, so these subscriptions outlive view recreation and
        // last until the fragment is destroyed.
        viewModel.getConfirmation().observe(this, confirmationObserver);
        viewModel.getSuccess().observe(this, unlockObserver);
        viewModel.getError().observe(this, errorObserver);
        viewModel.getLoading().observe(this, loadingObserver);
    }

    /**
     * Binds the views from {@link #rootView}.
     */
    private void bindViews() {
        messageTextView = rootView.findViewById(R.id.message_text_view);
        confirmedButton = rootView.findViewById(R.id.concluido_button);
        resendEmailButton = rootView.findViewById(R.id.reenviar_email_button);
        changeEmailButton = rootView.findViewById(R.id.alterar_email_button);
        finishSessionButton = rootView.findViewById(R.id.finalizar_sessao_button);
    }

    /**
     * Setter method for the {@link #viewModel}.
     *
     * @param viewModel The {@link AccountConfirmViewModel} to set.
     */
    public void setViewModel(AccountConfirmViewModel viewModel) {
        this.viewModel = viewModel;
        // Subscribes immediately, even before onCreateView. LiveData only delivers once the
        // fragment is started, which is after usuario and navigator are set.
        observeViewModel();
    }
}
