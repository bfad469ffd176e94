/*
 * Implements a password-recovery request screen. It checks an email field against a required rule
 * and an email-format rule, and only if both pass does it send the address to a
 * PasswordRecoveryViewModel and log an analytics event. The view model comes from outside through
 * attachViewModel, which subscribes to three streams: loading toggles a progress dialog, an error
 * opens an error dialog whose dismissal clears the error, and success navigates to a result screen
 * and finishes the activity. The field may be prefilled from the fragment's arguments or, if there
 * are none, from the activity's intent.
 */
package net.selrovia.medicamentos.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.analytics.EventCategory;
import app.analytics.ScreenName;
import app.fragments.BaseFragment;
import app.viewmodel.PasswordRecoveryViewModel;

import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.ui.OnEditorSingleActionListener;
import net.selrovia.medicamentos.model.ui.OnSingleClickListener;
import net.selrovia.medicamentos.model.ui.rule.EmailRule;
import net.selrovia.medicamentos.model.ui.rule.RequiredRule;
import net.selrovia.medicamentos.ui.custom.FormEditTextInputLayout;

import helper.DialogHelper;

import navigation.NavigatorHub;

import dialog.LoadingDialog;

public class SolicitarSenhaFragment extends BaseFragment {
    private View rootView;
    private FormEditTextInputLayout emailInputLayout;
    private EditText emailEditText;
    private Button submitButton;

    private PasswordRecoveryViewModel viewModel;
    private NavigatorHub navigator;
    private LoadingDialog loadingDialog;

    /**
     * Closes any open progress dialog before deciding whether to show a new one, so a true value
     * replaces the current dialog instead of stacking a second one, and false only closes it.
     */
    private final Observer<Boolean> loadingObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean loading) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            if (loading){
                loadingDialog = DialogHelper.showProgressDialog(getContext(), R.string.por_favor_aguarde, R.string.realizando_solicitacao);
            }
        }
    };

    private final Observer<ErrorResponse> errorObserver = new Observer<ErrorResponse>() {
        @Override
        public void onChanged(ErrorResponse errorResponse) {
            // Null values are ignored, so only an actual error opens a dialog.
            if (errorResponse == null) return;

            DialogHelper.showErrorDialog(requireContext(), errorResponse, dismissListener);
        }
    };

    /**
     * The emitted value is not inspected: every emission, true or false, opens the recovery result
     * and then finishes the hosting activity if one is attached.
     */
    private final Observer<Boolean> finishObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean finish) {
            navigator.resultNavigator.showPasswordRecoveryResult();
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    };

    /**
     * Clears the view model's error once the user dismisses the error dialog.
     */
    private final DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            viewModel.clearError();
        }
    };

    private final OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            submit();
        }
    };

    private final OnEditorSingleActionListener editorActionListener = new OnEditorSingleActionListener() {
        @Override
        public boolean onSingleClick(TextView v, int actionId, KeyEvent event) {
            // Only the Done IME action submits; returning false leaves the action unconsumed, so
            // the editor's default handling still runs.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submit();
            }
            return false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_solicitar_senha, container, false);
        navigator = new NavigatorHub(this);

        // findViews must run first, because bindListeners sets listeners on the views that it
        // assigns.
        findViews();
        bindListeners();

        return rootView;
    }

    private void findViews() {
        emailInputLayout = rootView.findViewById(R.id.email_text_input_layout);
        emailEditText = rootView.findViewById(R.id.email_edit_text);
        submitButton = rootView.findViewById(R.id.solicitar_button);

        // submit() checks both rules through validate() and sends nothing while the field fails
        // either one.
        emailInputLayout.addRule(new RequiredRule(getString(R.string.campo_obrigatorio)));
        emailInputLayout.addRule(new EmailRule(getString(R.string.email_invalido)));

        fillEmail();
    }

    private void bindListeners() {
        submitButton.setOnClickListener(clickListener);
        emailEditText.setOnEditorActionListener(editorActionListener);
    }

    private void fillEmail() {
        String email;
        Bundle bundle = getArguments();

        // Arguments take precedence: when a bundle exists the intent is never read, even if the
        // bundle lacks the key. Each source's key is removed after reading, so a later call reads
        // null and leaves the field as the user left it.
        if (bundle != null) {
            email = bundle.getString("KeyEmail");
            bundle.remove("KeyEmail");
        } else if (getActivity() != null && getActivity().getIntent() != null) {
            Intent intent = getActivity().getIntent();
            email = intent.getStringExtra("KeyEmail");
            intent.removeExtra("KeyEmail");
        } else {
            return;
        }

        if (email != null) {
            emailEditText.setText(email);
        }
    }

    private void submit() {
        // The text is read and sent only after validation passes, and the analytics event is
        // logged only for a request actually made; viewModel must already be attached.
        if (emailInputLayout.validate()){
            String email = emailEditText.getText().toString();

            viewModel.recoverPassword(email);

            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.ESQUECEU_SENHA, EventCategory.INTERACAO, "Solicitar");
        }
    }

    /**
     * submit() dereferences viewModel, so this must be called first; the observers use the
     * fragment itself as lifecycle owner, not its view.
     */
    public void attachViewModel(PasswordRecoveryViewModel viewModel) {
        this.viewModel = viewModel;

        observeViewModel();
    }

    private void observeViewModel() {
        viewModel.getLoading().observe(this, loadingObserver);
        viewModel.getSuccess().observe(this, finishObserver);
        viewModel.getError().observe(this, errorObserver);
    }
}
