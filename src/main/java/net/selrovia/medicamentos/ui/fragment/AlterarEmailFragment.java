/*
 * Runs a two-field change-email form on top of a view model built by a factory from the saved
 * state, the user repository and an incoming email. onCreateView sets up the validator and
 * navigators, creates the view model and its observers, then binds views, validation rules and
 * listeners in that order. The loading observer keeps at most one progress dialog open, and the
 * error observer shows an error dialog whose dismissal tells the view model to clear the error.
 * The two fields are cross-checked: the new email must differ from the view model's email and the
 * confirmation must equal the typed email.
 */
package net.selrovia.medicamentos.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.Observer;

import app.analytics.EventCategory;
import app.analytics.ScreenName;

import app.fragments.BaseFragment;

import dialog.LoadingDialog;

import helper.DialogHelper;

import navigation.NavigatorHub;

import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.ui.FormValidator;
import net.selrovia.medicamentos.model.ui.OnEditorSingleActionListener;
import net.selrovia.medicamentos.model.ui.OnSingleClickListener;
import net.selrovia.medicamentos.model.ui.rule.CompareValueInterface;
import net.selrovia.medicamentos.model.ui.rule.DifferentThanRule;
import net.selrovia.medicamentos.model.ui.rule.EmailRule;
import net.selrovia.medicamentos.model.ui.rule.EqualThanRule;
import net.selrovia.medicamentos.model.ui.rule.RequiredRule;
import net.selrovia.medicamentos.model.usuario.Usuario;
import net.selrovia.medicamentos.ui.custom.FormEditTextInputLayout;
import net.selrovia.medicamentos.viewmodel.factory.AlterarEmailViewModelFactory;

import repository.ServiceLocator;
import repository.UserRepository;

import app.viewmodel.AlterarEmailViewModel;

/**
 * Change-email form. Both fields must pass validation before the email text goes to
 * viewModel.changeEmail. When a user comes back, it is stored and messageNavigator.close() is called.
 */
public class AlterarEmailFragment extends BaseFragment {

    private AlterarEmailViewModel viewModel;
    private FormValidator validator;
    private View rootView;
    private FormEditTextInputLayout emailLayout;
    private FormEditTextInputLayout confirmEmailLayout;
    private EditText emailEdit;
    private EditText confirmEmailEdit;
    private Button saveButton;
    private Toolbar toolbar;
    private LoadingDialog loadingDialog;
    private NavigatorHub navigators;

    private final Observer<Boolean> loadingObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean isLoading) {
            // Any previous dialog is always closed first, so a true value never stacks a second
            // dialog and a false value only closes it.
            if (loadingDialog != null) loadingDialog.dismiss();
            if (!isLoading) return;
            loadingDialog = DialogHelper.showProgressDialog(getContext(),
                    R.string.por_favor_aguarde, R.string.realizando_solicitacao);
        }
    };

    private final Observer<ErrorResponse> errorObserver = new Observer<ErrorResponse>() {
        @Override
        public void onChanged(ErrorResponse errorResponse) {
            // A null error means there is nothing to show.
            if (errorResponse == null) return;
            DialogHelper.showErrorDialog(requireContext(), errorResponse, dismissListener);
        }
    };

    private final Observer<Usuario> userObserver = new Observer<Usuario>() {
        @Override
        public void onChanged(Usuario usuario) {
            // The returned user is written to the session before the result screen opens and this
            // screen closes.
            MedicamentosApplication.getSessionManager().saveUsuario(usuario);
            navigators.resultNavigator.showEmailChangeResult();
            navigators.messageNavigator.close();
        }
    };

    private final DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            viewModel.clearError();
        }
    };

    private final OnSingleClickListener saveClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            submitEmailChange();
        }
    };

    private final OnEditorSingleActionListener editorActionListener = new OnEditorSingleActionListener() {
        @Override
        public boolean onSingleClick(TextView view, int actionId, KeyEvent event) {
            // Only the keyboard's Done action submits; returning false leaves the event unconsumed
            // so the default Done handling still runs.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitEmailChange();
            }
            return false;
        }
    };

    /**
     * Supplies the currently typed new email to the confirmation field's EqualThanRule, read at
     * validation time.
     */
    private final CompareValueInterface emailCompareValue = new CompareValueInterface() {
        @Override
        public String getValue() {
            return emailEdit.getText().toString();
        }
    };

    /**
     * Despite feeding the email field's DifferentThanRule, this returns the view model's email, so
     * a new email equal to it is rejected. As a side effect it re-validates the confirmation field
     * when that field is not empty: with email "a@x" and confirmation "b@x", validating the email
     * also shows the mismatch on the confirmation.
     */
    private final CompareValueInterface confirmCompareValue = new CompareValueInterface() {
        @Override
        public String getValue() {
            if (!confirmEmailEdit.getText().toString().isEmpty()) {
                confirmEmailLayout.validate();
            }
            return viewModel.getEmail();
        }
    };

    /**
     * Fragment arguments win over the activity intent; a non-null bundle without the key returns
     * null without checking the intent.
     */
    private String getEmailArgument() {
        Bundle bundle = getArguments();
        if (bundle != null) return bundle.getString("KeyEmail");
        Activity activity = getActivity();
        if (activity != null && activity.getIntent() != null) {
            return activity.getIntent().getStringExtra("KeyEmail");
        }
        return null;
    }

    private void setupValidation() {
        // Rules run in the order added: required, then format, then the cross-field comparison.
        emailLayout.addRule(new RequiredRule(getString(R.string.campo_obrigatorio)));
        emailLayout.addRule(new EmailRule(getString(R.string.email_invalido)));
        emailLayout.addRule(new DifferentThanRule(getString(R.string.email_identico), confirmCompareValue));
        confirmEmailLayout.addRule(new RequiredRule(getString(R.string.campo_obrigatorio)));
        confirmEmailLayout.addRule(new EmailRule(getString(R.string.email_invalido)));
        confirmEmailLayout.addRule(new EqualThanRule(getString(R.string.emails_nao_correspondem), emailCompareValue));
        validator.add(emailLayout);
        validator.add(confirmEmailLayout);
    }

    private void setupListeners() {
        saveButton.setOnClickListener(saveClickListener);
        confirmEmailEdit.setOnEditorActionListener(editorActionListener);
    }

    private void observeViewModel() {
        viewModel.getUsuario().observe(getViewLifecycleOwner(), userObserver);
        viewModel.getLoading().observe(getViewLifecycleOwner(), loadingObserver);
        viewModel.getError().observe(getViewLifecycleOwner(), errorObserver);
    }

    private void setupToolbar() {
        toolbar.setTitle(R.string.alterar_email);
        setSupportToolbar(toolbar);
        setHomeButtonEnabled(true);
    }

    private void bindViews() {
        toolbar = rootView.findViewById(R.id.toolbar);
        emailLayout = rootView.findViewById(R.id.email_text_input_layout);
        emailEdit = rootView.findViewById(R.id.email_edit_text);
        confirmEmailLayout = rootView.findViewById(R.id.confirmar_email_text_input_layout);
        confirmEmailEdit = rootView.findViewById(R.id.confirmar_email_edit_text);
        saveButton = rootView.findViewById(R.id.alterar_button);
        setupToolbar();
        setupValidation();
    }

    private void initViewModel(Bundle savedInstanceState) {
        final UserRepository userRepo = ServiceLocator.getInstance().getUserRepository();
        // The saved state lets the factory restore the view model's state, and the provider scoped
        // to this fragment returns the same instance across configuration changes.
        final AlterarEmailViewModelFactory factory = new AlterarEmailViewModelFactory(this,
                savedInstanceState, userRepo, getEmailArgument());
        viewModel = new ViewModelProvider(this, factory).get(AlterarEmailViewModel.class);
        observeViewModel();
    }

    private void submitEmailChange() {
        // Any failing field stops the submit; the analytics event is sent only for a submission
        // that passed validation.
        if (!validator.validate()) return;
        viewModel.changeEmail(emailEdit.getText().toString());
        MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.ALTERAR_EMAIL, EventCategory.CONTA, "Alterar");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes a still-open progress dialog so it does not outlive the view it was shown for.
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_alterar_email, container, false);
        validator = new FormValidator();
        navigators = new NavigatorHub(this);
        getEmailArgument();
        // The view model is created before bindViews because the validation rules set up there
        // read from it.
        initViewModel(savedInstanceState);
        bindViews();
        setupListeners();
        MedicamentosApplication.getAnalytics().trackScreen(getActivity(), ScreenName.ALTERAR_EMAIL);
        return rootView;
    }
}
