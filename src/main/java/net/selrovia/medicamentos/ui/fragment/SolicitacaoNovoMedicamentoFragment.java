/*
 * Collects a request for a new medicine: name, laboratory, presentation, concentration and an
 * optional observation. onCreateView binds the views, which also prefills the name from the
 * arguments or intent, sets up the toolbar and makes the name required. It then attaches the
 * submit triggers and creates the view model, observing its error, loading and success values.
 * Submitting from the button or the keyboard's send action validates the form, builds a
 * SolicitacaoMedicamento and passes it to the view model. The observers then drive a progress
 * dialog, navigation to the result screen and an error dialog whose dismissal is reported back.
 */
package net.selrovia.medicamentos.ui.fragment;

import android.app.Activity;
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
import util.StringUtils;
import app.viewmodel.SolicitacaoNovoMedicamentoViewModel;

import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.SolicitacaoMedicamento;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.ui.FormValidator;
import net.selrovia.medicamentos.model.ui.OnEditorSingleActionListener;
import net.selrovia.medicamentos.model.ui.OnSingleClickListener;
import net.selrovia.medicamentos.model.ui.rule.RequiredRule;
import net.selrovia.medicamentos.ui.custom.FormEditTextInputLayout;
import net.selrovia.medicamentos.viewmodel.factory.SolicitacaoNovoMedicamentoViewModelFactory;

import navigation.NavigatorHub;

public class SolicitacaoNovoMedicamentoFragment extends BaseFragment {

    private EditText nameEditText;
    private EditText laboratoryEditText;
    private EditText presentationEditText;
    private EditText concentrationEditText;
    private EditText observationEditText;
    private Button submitButton;
    private SolicitacaoNovoMedicamentoViewModel viewModel;
    private View rootView;
    private LoadingDialog progressDialog;
    private Toolbar toolbar;
    private FormEditTextInputLayout nameInputLayout;
    private FormValidator formValidator;
    private NavigatorHub navigation;

    private final OnSingleClickListener submitClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            submit();
        }
    };

    private final DialogInterface.OnDismissListener dismissListener = this::dialogDismissed;
    /**
     * Submits only for IME_ACTION_SEND from the observation field. Returning false leaves the
     * action unconsumed, so the editor still applies its default handling.
     */
    private final OnEditorSingleActionListener editorActionListener = new OnEditorSingleActionListener() {
        @Override
        public boolean onSingleClick(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                submit();
            }
            return false;
        }
    };

    /**
     * Method references created once per fragment instance, so the same observer objects are
     * reused each time observeViewModel runs.
     */
    private final Observer<Boolean> loadingObserver = this::showLoading;
    private final Observer<Boolean> successObserver = this::onSubmitSuccess;
    private final Observer<ErrorResponse> errorObserver = this::showError;

    /**
     * The four text fields are copied as typed, empty strings included. The observation is set
     * only when non-empty, so a blank observation leaves that property at its
     * SolicitacaoMedicamento default.
     */
    private SolicitacaoMedicamento buildMedicamento() {
        SolicitacaoMedicamento medicamento = new SolicitacaoMedicamento();
        medicamento.setApresentacao(presentationEditText.getText().toString());
        medicamento.setConcentracao(concentrationEditText.getText().toString());
        medicamento.setNomeLaboratorio(laboratoryEditText.getText().toString());
        medicamento.setNomeMedicamento(nameEditText.getText().toString());

        final boolean isObservationEmpty = StringUtils.isEmpty(observationEditText.getText().toString());

        if (!isObservationEmpty) {
            medicamento.setObservacao(observationEditText.getText().toString());
        }

        return medicamento;
    }

    /**
     * Arguments take priority: a bundle without the key yields null, and the intent is not
     * checked. Both sources are consumed, because the whole arguments bundle is cleared and the
     * intent extra removed. A later call for the same fragment therefore finds nothing and leaves
     * the name field untouched.
     */
    private String readMedicamentoName() {
        Bundle arguments = getArguments();

        if (arguments != null) {
            String medicamentoName = arguments.getString("KeyNomeMedicamento");
            arguments.clear();
            return medicamentoName;
        }

        Activity activity = getActivity();
        if (activity == null) {
            return null;
        }

        Intent intent = activity.getIntent();
        if (intent != null) {
            String medicamentoName = intent.getStringExtra("KeyNomeMedicamento");
            intent.removeExtra("KeyNomeMedicamento");
            return medicamentoName;
        }

        return null;
    }

    private void dialogDismissed(DialogInterface dialog) {
        viewModel.onErrorDismissed();
    }

    /**
     * Any shown dialog is dismissed first, so true replaces it instead of stacking a second one,
     * and false just hides it. The Boolean is unboxed, so the value must not be null.
     */
    private void showLoading(Boolean isLoading) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (isLoading) {
            progressDialog = DialogHelper.showProgressDialog(getContext(), R.string.por_favor_aguarde, R.string.enviando_solicitacao);
        }
    }

    /**
     * False does nothing. On true it opens the result screen, dismisses the progress dialog and
     * then closes this screen through the message navigator.
     */
    private void onSubmitSuccess(Boolean sent) {
        if (sent) {
            navigation.resultNavigator.showNewMedicineRequestResult();
            progressDialog.dismiss();
            navigation.messageNavigator.close();
        }
    }

    /**
     * A null error means there is nothing to show. Otherwise an error dialog opens, and dismissing
     * it calls dialogDismissed, which notifies the view model.
     */
    private void showError(ErrorResponse errorResponse) {
        if (errorResponse == null) {
            return;
        }

        DialogHelper.showErrorDialog(requireActivity(), errorResponse, dismissListener);
    }

    /**
     * Only the name is validated, so the other fields may be submitted empty.
     */
    private void setupValidation() {
        nameInputLayout.addRule(new RequiredRule(getString(R.string.campo_obrigatorio)));
        formValidator.add(nameInputLayout);
    }

    private void setupListeners() {
        submitButton.setOnClickListener(submitClickListener);
        observationEditText.setOnEditorActionListener(editorActionListener);
    }

    /**
     * A null name leaves the field as inflated.
     */
    private void fillName() {
        String medicamentoName = readMedicamentoName();

        if (medicamentoName != null) {
            nameEditText.setText(medicamentoName);
        }
    }

    private void observeViewModel() {
        viewModel.getError().observe(getViewLifecycleOwner(), errorObserver);
        viewModel.getLoading().observe(getViewLifecycleOwner(), loadingObserver);
        viewModel.getSuccess().observe(getViewLifecycleOwner(), successObserver);
    }

    private void setupToolbar() {
        toolbar.setTitle(R.string.solicitacao);
        setSupportToolbar(toolbar);
        setHomeButtonEnabled(true);
    }

    /**
     * fillName, the toolbar and the validation rule run here because each needs the views just
     * looked up.
     */
    private void bindViews() {
        toolbar = rootView.findViewById(R.id.toolbar);
        nameInputLayout = rootView.findViewById(R.id.nome_text_input_layout);
        nameEditText = rootView.findViewById(R.id.nome_edit_text);
        laboratoryEditText = rootView.findViewById(R.id.laboratorio_edit_text);
        presentationEditText = rootView.findViewById(R.id.apresentacao_edit_text);
        concentrationEditText = rootView.findViewById(R.id.concentracao_edit_text);
        observationEditText = rootView.findViewById(R.id.observacao_edit_text);
        submitButton = rootView.findViewById(R.id.solicitar_button);

        fillName();
        setupToolbar();

        setupValidation();
    }

    /**
     * The provider returns this fragment's existing view model when there is one, so the factory,
     * with savedInstanceState and the repository, is used only on first creation.
     */
    private void createViewModel(@Nullable Bundle savedInstanceState) {
        SolicitacaoRepository repository = ServiceLocator.getInstance().getSolicitacaoRepository();
        SolicitacaoNovoMedicamentoViewModelFactory viewModelFactory = new SolicitacaoNovoMedicamentoViewModelFactory(this, savedInstanceState, repository);
        viewModel = new ViewModelProvider(this, viewModelFactory).get(SolicitacaoNovoMedicamentoViewModel.class);
        observeViewModel();
    }

    /**
     * Invalid input stops here without sending. Analytics records the typed name as the label, and
     * only for submissions that passed validation.
     */
    private void submit() {
        if (formValidator.validate()) {
            viewModel.sendRequest(buildMedicamento());
            MedicamentosApplication.getAnalytics().trackEventWithLabel(ScreenName.SOLICITAR_MEDICAMENTO, EventCategory.SOLICITACAO, "Solicitar", nameEditText.getText().toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_solicitacao_novo_medicamento, container, false);
        navigation = new NavigatorHub(this);
        // Created before bindViews, whose setupValidation registers the name field with it.
        formValidator = new FormValidator();

        bindViews();

        setupListeners();

        // Observation starts last, once the views, dialogs' context and navigation used by the
        // observers are in place.
        createViewModel(savedInstanceState);

        MedicamentosApplication.getAnalytics().trackScreen(getActivity(), ScreenName.SOLICITAR_MEDICAMENTO);

        return rootView;
    }
}
