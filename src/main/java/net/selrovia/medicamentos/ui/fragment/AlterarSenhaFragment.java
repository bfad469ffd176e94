/*
 * Runs the change-password screen: three password fields are checked by a FormValidator, and a
 * valid submit hashes the current and new passwords into an AlterarSenha and passes it to
 * ChangePasswordViewModel. The view model's LiveData drives the screen back: loading toggles a
 * progress dialog, an error opens an error dialog whose dismissal clears the error, and an emitted
 * Usuario is saved to the session before a result screen is shown and this screen closes.
 * onCreateView must create the validator and navigator before bindViews and the observers run,
 * because setupValidation and usuarioObserver use them.
 */
package net.selrovia.medicamentos.ui.fragment;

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
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.analytics.EventCategory;
import app.analytics.ScreenName;
import dialog.LoadingDialog;
import repository.ServiceLocator;
import repository.UserRepository;
import app.fragments.BaseFragment;
import helper.DialogHelper;
import security.PasswordHasher;
import app.viewmodel.ChangePasswordViewModel;

import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.ui.FormValidator;
import net.selrovia.medicamentos.model.ui.OnEditorSingleActionListener;
import net.selrovia.medicamentos.model.ui.OnSingleClickListener;
import net.selrovia.medicamentos.model.ui.rule.CompareValueInterface;
import net.selrovia.medicamentos.model.ui.rule.DifferentThanRule;
import net.selrovia.medicamentos.model.ui.rule.EqualThanRule;
import net.selrovia.medicamentos.model.ui.rule.MinLengthRule;
import net.selrovia.medicamentos.model.ui.rule.RequiredRule;
import net.selrovia.medicamentos.model.usuario.AlterarSenha;
import net.selrovia.medicamentos.model.usuario.Usuario;
import net.selrovia.medicamentos.ui.custom.FormEditTextInputLayout;
import net.selrovia.medicamentos.viewmodel.factory.AlterarSenhaViewModelFactory;

import navigation.NavigatorHub;

public class AlterarSenhaFragment extends BaseFragment {

    private ChangePasswordViewModel viewModel;

    private View rootView;

    private Toolbar toolbar;

    private FormEditTextInputLayout senhaInputLayout;

    private EditText senhaEditText;

    private FormEditTextInputLayout novaSenhaInputLayout;

    private EditText novaSenhaEditText;

    private FormEditTextInputLayout confirmarSenhaInputLayout;

    private EditText confirmarSenhaEditText;

    private Button alterarButton;

    private LoadingDialog loadingDialog;

    private NavigatorHub navigator;

    private FormValidator validator;

    /**
     * Supplies the new-password text to the confirmation field's EqualThanRule, read at validation
     * time, so the confirmation is compared with whatever the new field holds at that moment.
     */
    private final CompareValueInterface novaSenhaComparator = new CompareValueInterface() {
        @Override
        public String getValue() {
            return novaSenhaEditText.getText().toString();
        }
    };

    // Revalidates the linked field before handing back the value to compare
    private final CompareValueInterface senhaAtualComparator = new CompareValueInterface() {
        @Override
        public String getValue() {
            // Only revalidates once the new field has text, so an untouched new field is not
            // checked from here.
            if (!novaSenhaEditText.getText().toString().isEmpty()) {
                novaSenhaInputLayout.validate();
            }
            // The current-password field's DifferentThanRule compares its own text against the new
            // password returned here.
            return novaSenhaEditText.getText().toString();
        }
    };

    // Revalidates the confirmation field before handing back the current password
    private final CompareValueInterface novaSenhaDiffComparator = new CompareValueInterface() {
        @Override
        public String getValue() {
            // Validating the new field can run this, and validating the current field can run the
            // new field's validation. The chain current, then new, then confirmation stops there,
            // because novaSenhaComparator validates nothing.
            if (!confirmarSenhaEditText.getText().toString().isEmpty()) {
                confirmarSenhaInputLayout.validate();
            }
            return senhaEditText.getText().toString();
        }
    };

    /**
     * Both passwords are hashed before leaving the screen. The confirmation is not sent, since
     * EqualThanRule has already required it to match the new password.
     */
    private AlterarSenha buildAlterarSenha() {
        AlterarSenha alterarSenha = new AlterarSenha();
        alterarSenha.setSenhaAtual(PasswordHasher.hash(senhaEditText.getText().toString()));
        alterarSenha.setSenhaNova(PasswordHasher.hash(novaSenhaEditText.getText().toString()));
        return alterarSenha;
    }

    /**
     * Each field gets a required check and a six-character minimum, then a cross-field rule. The
     * current and new passwords must differ, and the confirmation must equal the new one. For
     * example, current "abcdef" and new "abcdef" fail the new field's rule with the senha_identica
     * message.
     */
    private void setupValidation() {
        senhaInputLayout.addRule(new RequiredRule(getString(R.string.campo_obrigatorio)));
        senhaInputLayout.addRule(new MinLengthRule(getString(R.string.minimo_6_digitos), 6));
        senhaInputLayout.addRule(new MinLengthRule(getString(R.string.minimo_6_digitos), 6));
        senhaInputLayout.addRule(new DifferentThanRule("", senhaAtualComparator));

        novaSenhaInputLayout.addRule(new RequiredRule(getString(R.string.campo_obrigatorio)));
        novaSenhaInputLayout.addRule(new MinLengthRule(getString(R.string.minimo_6_digitos), 6));
        novaSenhaInputLayout.addRule(new DifferentThanRule(getString(R.string.senha_identica), novaSenhaDiffComparator));

        confirmarSenhaInputLayout.addRule(new RequiredRule(getString(R.string.campo_obrigatorio)));
        confirmarSenhaInputLayout.addRule(new MinLengthRule(getString(R.string.minimo_6_digitos), 6));
        confirmarSenhaInputLayout.addRule(new EqualThanRule(getString(R.string.senhas_nao_correspondem), novaSenhaComparator));

        // Registering the layouts here is what lets validator.validate() in submit cover all three
        // fields.
        validator.add(senhaInputLayout);
        validator.add(novaSenhaInputLayout);
        validator.add(confirmarSenhaInputLayout);
    }

    private void setupListeners() {
        alterarButton.setOnClickListener(singleClickListener);
        confirmarSenhaEditText.setOnEditorActionListener(editorActionListener);
    }

    private void observeViewModel() {
        // Observing with the view lifecycle owner detaches these observers when the fragment's
        // view is destroyed.
        viewModel.getUsuario().observe(getViewLifecycleOwner(), usuarioObserver);
        viewModel.getLoading().observe(getViewLifecycleOwner(), loadingObserver);
        viewModel.getError().observe(getViewLifecycleOwner(), errorObserver);
    }

    private final OnSingleClickListener singleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            submit();
        }
    };

    private final OnEditorSingleActionListener editorActionListener = new OnEditorSingleActionListener() {
        @Override
        public boolean onSingleClick(TextView v, int actionId, KeyEvent event) {
            // Only the Done action submits. Returning false leaves the event unconsumed, so the
            // keyboard's default handling still runs.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submit();
            }
            return false;
        }
    };

    private final Observer<Boolean> loadingObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean isLoading) {
            // Any open dialog is dismissed first, so repeated true values replace the dialog
            // instead of stacking them. A false value only dismisses it.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            if (isLoading) {
                loadingDialog = DialogHelper.showProgressDialog(getContext(),
                        R.string.por_favor_aguarde,
                        R.string.realizando_solicitacao);
            }
        }
    };

    private final Observer<ErrorResponse> errorObserver = new Observer<ErrorResponse>() {
        @Override
        public void onChanged(ErrorResponse error) {
            // A null value shows nothing.
            if (error == null) {
                return;
            }

            // Passing dismissListener ties closing this dialog to clearing the view model's error.
            DialogHelper.showErrorDialog(requireActivity(), error, dismissListener);
        }
    };

    private final Observer<Usuario> usuarioObserver = new Observer<Usuario>() {
        @Override
        public void onChanged(Usuario usuario) {
            // The updated user is stored in the session before navigating away, so later screens
            // read the new state.
            MedicamentosApplication.getSessionManager().saveUsuario(usuario);
            navigator.resultNavigator.showPasswordChangedResult();
            navigator.messageNavigator.close();
        }
    };

    private final DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // Clears the view model's error once the error dialog opened by errorObserver closes.
            viewModel.clearError();
        }
    };

    private void setupToolbar() {
        toolbar.setTitle(R.string.alterar_senha);
        setSupportToolbar(toolbar);
        setHomeButtonEnabled(true);
    }

    private void bindViews() {
        toolbar = rootView.findViewById(R.id.toolbar);

        senhaInputLayout = rootView.findViewById(R.id.senha_text_input_layout);
        senhaEditText = rootView.findViewById(R.id.senha_edit_text);

        novaSenhaInputLayout = rootView.findViewById(R.id.nova_senha_text_input_layout);
        novaSenhaEditText = rootView.findViewById(R.id.nova_senha_edit_text);

        confirmarSenhaInputLayout = rootView.findViewById(R.id.confirmar_senha_text_input_layout);
        confirmarSenhaEditText = rootView.findViewById(R.id.confirmar_senha_edit_text);

        alterarButton = rootView.findViewById(R.id.alterar_button);

        // Toolbar and validation setup need the views found above, so they run only after every
        // findViewById call.
        setupToolbar();
        setupValidation();
    }

    private void setupViewModel(Bundle savedInstanceState) {
        UserRepository userRepository = ServiceLocator.getInstance().getUserRepository();
        AlterarSenhaViewModelFactory factory = new AlterarSenhaViewModelFactory(this, savedInstanceState, userRepository);
        // The provider is scoped to this fragment, so the same view model is returned when the
        // fragment's view is recreated. The factory also receives savedInstanceState.
        viewModel = new ViewModelProvider(this, factory).get(ChangePasswordViewModel.class);

        // Observers are attached only after viewModel has been assigned above.
        observeViewModel();
    }

    private void submit() {
        // Nothing is sent or tracked unless every registered field passes its rules.
        if (validator.validate()) {
            viewModel.changePassword(buildAlterarSenha());
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.ALTERAR_SENHA, EventCategory.CONTA, "Alterar");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_alterar_senha, container, false);

        validator = new FormValidator();
        navigator = new NavigatorHub(this);

        bindViews();
        setupListeners();
        setupViewModel(savedInstanceState);

        MedicamentosApplication.getAnalytics().trackScreen(getActivity(), ScreenName.ALTERAR_SENHA);

        return rootView;
    }
}
