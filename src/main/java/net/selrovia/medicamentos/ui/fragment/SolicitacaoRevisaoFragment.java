/*
 * Collects the reason for requesting a review of an existing medicine. The Medicamento is read
 * from the fragment arguments or the host intent and handed to the view model factory, together
 * with the saved state and the request repository. The view model then supplies the medicine name
 * shown in a field, plus loading, success and error values. Submitting checks the required reason,
 * sends it through the view model and logs an analytics event with the medicine. The observers
 * show or dismiss a progress dialog, navigate to the review result and close the screen, or open
 * an error dialog whose dismissal is reported back.
 */
package net.selrovia.medicamentos.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.analytics.EventCategory;
import app.analytics.ScreenName;
import repository.SolicitacaoRepository;
import repository.ServiceLocator;
import helper.DialogHelper;
import dialog.LoadingDialog;
import app.fragments.BaseFragment;
import app.viewmodel.SolicitacaoRevisaoViewModel;

import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.medicamento.Medicamento;
import net.selrovia.medicamentos.model.ui.FormValidator;
import net.selrovia.medicamentos.model.ui.OnSingleClickListener;
import net.selrovia.medicamentos.model.ui.rule.RequiredRule;
import net.selrovia.medicamentos.ui.custom.FormEditTextInputLayout;
import net.selrovia.medicamentos.viewmodel.factory.SolicitacaoRevisaoViewModelFactory;

import navigation.NavigatorHub;

public class SolicitacaoRevisaoFragment extends BaseFragment {

    private EditText motivoEditText;
    private EditText medicamentoEditText;
    private Button submitButton;
    private SolicitacaoRevisaoViewModel viewModel;
    private View rootView;
    private LoadingDialog progressDialog;
    private Toolbar toolbar;
    private FormEditTextInputLayout motivoInputLayout;
    private FormValidator formValidator;
    private NavigatorHub navigation;

    private final OnSingleClickListener submitClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            submit();
        }
    };

    private final DialogInterface.OnDismissListener dismissListener = this::dialogDismissed;
    private final Observer<ErrorResponse> errorObserver = this::showError;
    private final Observer<Boolean> loadingObserver = this::showLoading;
    private final Observer<Boolean> successObserver = this::onSuccess;
    /**
     * The medicine field is filled only through this observer, from the view model's name value.
     */
    private final Observer<String> medicamentoObserver = this::showMedicamentoName;

    /**
     * Arguments take priority: a bundle without the key yields null, and the intent is not
     * checked. Nothing is removed from either source. The cast requires the stored value to be a
     * Medicamento or null.
     */
    private Medicamento readMedicamento() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            return (Medicamento) arguments.getSerializable("KeyMedicamento");
        }

        Activity activity = getActivity();
        if (activity == null) {
            return null;
        }

        Intent intent = activity.getIntent();
        if (intent != null) {
            return (Medicamento) intent.getSerializableExtra("KeyMedicamento");
        }

        return null;
    }

    private void dialogDismissed(DialogInterface dialogInterface) {
        viewModel.onErrorDismissed();
    }

    private void showError(ErrorResponse errorResponse) {
        if (errorResponse == null) {
            return;
        }

        DialogHelper.showErrorDialog(requireActivity(), errorResponse, dismissListener);
    }

    /**
     * Any shown dialog is dismissed first, so true replaces it and false simply hides it. The
     * Boolean is unboxed, so a null value throws.
     */
    private void showLoading(Boolean isLoading) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (isLoading) {
            progressDialog = DialogHelper.showProgressDialog(getActivity(), R.string.por_favor_aguarde, R.string.enviando_solicitacao);
        }
    }

    /**
     * False is ignored. On true the review result screen opens and this screen closes through the
     * message navigator.
     */
    private void onSuccess(Boolean sent) {
        if (sent) {
            navigation.resultNavigator.showReviewRequestResult();
            navigation.messageNavigator.close();
        }
    }

    private void showMedicamentoName(String nome) {
        medicamentoEditText.setText(nome);
    }

    /**
     * Only the reason is required; the medicine field is filled by the view model.
     */
    private void setupValidation() {
        motivoInputLayout.addRule(new RequiredRule(getString(R.string.campo_obrigatorio)));
        formValidator.add(motivoInputLayout);
    }

    private void setupListeners() {
        submitButton.setOnClickListener(submitClickListener);
    }

    private void observeViewModel() {
        viewModel.getMedicamentoNome().observe(getViewLifecycleOwner(), medicamentoObserver);
        viewModel.getError().observe(getViewLifecycleOwner(), errorObserver);
        viewModel.getLoading().observe(getViewLifecycleOwner(), loadingObserver);
        viewModel.getSuccess().observe(getViewLifecycleOwner(), successObserver);
    }

    private void setupToolbar() {
        toolbar.setTitle(R.string.revisao);
        setSupportToolbar(toolbar);
        setHomeButtonEnabled(true);
    }

    /**
     * The toolbar and the validation rule are set up right after the lookups because both use
     * these views, and formValidator must already exist.
     */
    private void bindViews() {
        toolbar = rootView.findViewById(R.id.toolbar);
        motivoInputLayout = rootView.findViewById(R.id.motivo_text_input_layout);
        motivoEditText = rootView.findViewById(R.id.motivo_edit_text);
        medicamentoEditText = rootView.findViewById(R.id.medicamento_edit_text);
        submitButton = rootView.findViewById(R.id.solicitar_button);

        setupToolbar();

        setupValidation();
    }

    /**
     * readMedicamento runs on every call, but the provider returns this fragment's existing view
     * model when there is one. The factory and its Medicamento therefore matter only on first
     * creation.
     */
    private void createViewModel(@Nullable Bundle savedInstanceState) {
        SolicitacaoRepository repository = ServiceLocator.getInstance().getSolicitacaoRepository();
        SolicitacaoRevisaoViewModelFactory viewModelFactory = new SolicitacaoRevisaoViewModelFactory(this, savedInstanceState, readMedicamento(), repository);
        viewModel = new ViewModelProvider(this, viewModelFactory).get(SolicitacaoRevisaoViewModel.class);
        observeViewModel();
    }

    /**
     * The null check covers a submit that arrives before createViewModel has run. The analytics
     * event logs the same reason text that was sent, together with the view model's medicine.
     */
    private void submit() {
        if (formValidator.validate() && viewModel != null) {
            String motivo = motivoEditText.getText().toString();
            viewModel.sendRequest(motivo);

            MedicamentosApplication.getAnalytics().trackEvent(ScreenName.REVISAO_MEDICAMENTO, EventCategory.SOLICITACAO, "Solicitar", motivo, viewModel.getMedicamento());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_solicitacao_revisao, container, false);
        // Must come before bindViews, which adds the reason field to this validator.
        formValidator = new FormValidator();
        navigation = new NavigatorHub(this);

        bindViews();

        setupListeners();

        createViewModel(savedInstanceState);

        MedicamentosApplication.getAnalytics().trackScreen(getActivity(), ScreenName.REVISAO_MEDICAMENTO);

        return rootView;
    }
}
