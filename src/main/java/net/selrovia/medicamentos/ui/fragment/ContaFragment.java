/*
 * Shows and validates an account form that is bound both ways to MeusDadosViewModel. onCreateView
 * inflates the layout, creates the validator and navigator, looks up views, and installs the rules
 * and listeners. It then calls setViewModel, so LiveData observers attach to the view lifecycle.
 * User edits reach the view model through text watchers, the date picker listener, and lookup
 * screens whose results return through onActivityResult keyed by request code. Observers write
 * view-model values back into the fields, show or hide the document and specialty inputs along
 * with their validator membership, and switch between the reduced editing form and the full
 * registration form. Submitting validates the registered fields and then either calls emitClose or
 * scrolls to the first invalid field.
 */
package net.selrovia.medicamentos.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;

import app.analytics.EventCategory;
import app.analytics.ScreenName;
import helper.DialogHelper;
import app.fragments.BaseFragment;
import listener.ActionCallback;
import listener.SimpleTextWatcher;
import dialog.LoadingDialog;
import util.DateFormatter;
import security.PasswordHasher;
import util.StringUtils;
import app.viewmodel.MeusDadosViewModel;

import java.util.Calendar;
import java.util.Date;

import navigation.NavigatorHub;

import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.Sexo;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.ui.EmptyState;
import net.selrovia.medicamentos.model.ui.FormValidator;
import net.selrovia.medicamentos.model.ui.OnEditorSingleActionListener;
import net.selrovia.medicamentos.model.ui.OnSingleClickListener;
import net.selrovia.medicamentos.model.ui.rule.CompareValueInterface;
import net.selrovia.medicamentos.model.ui.rule.CompleteNameRule;
import net.selrovia.medicamentos.model.ui.rule.CompositeValidationRule;
import net.selrovia.medicamentos.model.ui.rule.EmailRule;
import net.selrovia.medicamentos.model.ui.rule.EqualThanRule;
import net.selrovia.medicamentos.model.ui.rule.MinLengthRule;
import net.selrovia.medicamentos.model.ui.rule.RequiredRule;
import net.selrovia.medicamentos.model.usuario.Cidade;
import net.selrovia.medicamentos.model.usuario.Documento;
import net.selrovia.medicamentos.model.usuario.Especialidade;
import net.selrovia.medicamentos.model.usuario.Profissao;
import net.selrovia.medicamentos.ui.custom.DateEditText;
import net.selrovia.medicamentos.ui.custom.DateRangePickerDialog;
import net.selrovia.medicamentos.ui.custom.EmptyView;
import net.selrovia.medicamentos.ui.custom.FormEditTextInputLayout;
import net.selrovia.medicamentos.ui.custom.LookupEditText;

/**
 * Account form backed by MeusDadosViewModel. Edits flow to the view model through watchers and
 * setters, and view-model values flow back into the fields through observers bound to the view
 * lifecycle.
 */
public class ContaFragment extends BaseFragment {

    /**
     * Extra key under which onActivityResult reads each lookup screen's result from the returned
     * Intent, whatever the request code.
     */
    private static final String KEY_RESULT_DATA = "KeyResultData";

    /**
     * Request codes handed to the lookup navigator. onActivityResult switches on them to decide
     * which type to cast the result to and which setter receives it, so the four values must stay
     * distinct.
     */
    private static final class RequestCode {
        static final int CIDADE_REQUEST_CODE = 777;
        static final int PERFIL_REQUEST_CODE = 778;
        static final int SEXO_REQUEST_CODE = 779;
        static final int ESPECIALIDADE_REQUEST_CODE = 780;
    }

    /**
     * Holds the input layouts checked by validate(). Eight are registered in setupValidation, and
     * the document and specialty layouts are added or removed at runtime as their inputs are shown
     * or hidden.
     */
    private FormValidator formValidator;
    private NavigatorHub navigator;

    /**
     * Can be assigned before or after the view exists. Watchers and setters check it for null
     * before writing, so typing before a model is set is simply dropped.
     */
    private MeusDadosViewModel viewModel;
    /**
     * Progress dialog for a save in progress. The saving observer dismisses the previous one
     * before creating another, so only the latest dialog is referenced.
     */
    private LoadingDialog loadingDialog;

    /**
     * Kept so setupToolbar can apply a title that was set before the view was created.
     */
    private String title;

    // UI Components
    private View rootView;
    private View formView;
    private ScrollView scrollView;
    private LinearLayout contentLayout;
    private ProgressBar progressBar;
    private EmptyView emptyView;

    private FormEditTextInputLayout nomeInputLayout;
    private EditText nomeEditText;
    private FormEditTextInputLayout birthDateInputLayout;
    private DateEditText birthDateEditText;
    private FormEditTextInputLayout sexoInputLayout;
    private LookupEditText sexoLookupEditText;
    private FormEditTextInputLayout emailInputLayout;
    private EditText emailEditText;
    private FormEditTextInputLayout confirmEmailInputLayout;
    private FormEditTextInputLayout senhaInputLayout;
    private EditText senhaEditText;
    private FormEditTextInputLayout cidadeInputLayout;
    private LookupEditText cidadeLookupEditText;
    private FormEditTextInputLayout perfilInputLayout;
    private LookupEditText perfilLookupEditText;
    private FormEditTextInputLayout especialidadeInputLayout;
    private LookupEditText especialidadeLookupEditText;
    private FormEditTextInputLayout documentoInputLayout;
    private EditText documentoEditText;
    private Toolbar toolbar;
    private Button actionButton;

    /**
     * The layout is added to the validator only when required and not already present, so repeated
     * observer calls do not register it twice; only clearDocumento removes it. Text is replaced
     * only when it differs, which keeps documentoWatcher from writing the same value back and
     * looping through the observer again.
     */
    private void showDocumento(String title, String identification, boolean required) {
        if (required && !formValidator.isAdded(documentoInputLayout)) {
            formValidator.add(documentoInputLayout);
        }

        if (!StringUtils.isEqual(identification, documentoEditText.getText().toString())) {
            documentoEditText.setText(identification);
        }

        documentoInputLayout.setHint(title);
        documentoInputLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Specialty text is set without comparing first because no text watcher is attached to this
     * lookup field, so setting it triggers no write back to the view model.
     */
    private void showEspecialidade(String title, String especialidade, boolean required) {
        if (required && !formValidator.isAdded(especialidadeInputLayout)) {
            formValidator.add(especialidadeInputLayout);
        }

        especialidadeLookupEditText.setText(especialidade);
        especialidadeInputLayout.setHint(title);
        especialidadeInputLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the focus of the currently focused view
     */
    private void clearFocus() {
        // When the fragment is detached getActivity() is null and nothing is cleared.
        if (getActivity() != null) {
            View currentFocus = getActivity().getCurrentFocus();

            if (currentFocus != null) {
                currentFocus.clearFocus();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here; attachToRoot is false and the fragment machinery adds the
        // returned view to the container.
        rootView = inflater.inflate(R.layout.fragment_conta, container, false);

        // A new validator and navigator are created for each view, so rules and registrations from
        // an earlier view are not carried over.
        formValidator = new FormValidator();
        navigator = new NavigatorHub(this);

        // Order matters: bindViews fills the view fields and sets up the toolbar and validation,
        // and bindListeners plus the observers started below need those fields to be non-null.
        bindViews();
        bindListeners();

        // The view model may have been set before the views existed; observe it now
        setViewModel(viewModel);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The saving dialog belongs to this view's window; a new view shows it again while saving.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Returns null when detached. The cast requires the host activity to be an AppCompatActivity
     * and throws ClassCastException otherwise.
     */
    private ActionBar getActionBarSupport() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();

        if (activity != null) {
            return activity.getSupportActionBar();
        }

        return null;
    }

    /**
     * Each clear helper passes null through the matching setter, so the view model holds the
     * cleared value and the observer then empties the field.
     */
    private void clearSexo() {
        setSexo(null);
    }

    private void clearCidade() {
        setCidade(null);
    }

    private void clearPerfil() {
        setPerfil(null);
    }

    private void clearEspecialidadeSelection() {
        setEspecialidade(null);
    }

    /**
     * Adapters that let the Boolean observers below be written as method references.
     */
    private void onFormModeChanged(Boolean editingAccount) {
        setFormMode(editingAccount);
    }

    private void onLoadingChanged(Boolean loading) {
        setLoading(loading);
    }

    /**
     * A null error shows nothing. Without a context (detached) no dialog appears; otherwise the
     * dialog's dismiss listener calls clearError on the view model.
     */
    private void showError(ErrorResponse error) {
        if (error == null) {
            return;
        }

        Context ctx = getContext();

        if (ctx != null) {
            DialogHelper.showErrorDialog(ctx, error, errorDialogDismissListener);
        }
    }

    private void openCidadePicker() {
        navigator.lookupNavigator.openCityLookup(this, RequestCode.CIDADE_REQUEST_CODE);
    }

    /**
     * Builds the search title from the selected specialty's title in lower case, using an empty
     * string when no specialty is selected or its title is null. For example, a title "Área" is
     * passed to pesquisar_x as "área". The view model's specialty list goes to the lookup screen
     * as its choices.
     */
    private void openEspecialidadePicker() {
        Especialidade especialidadeSelecionada = viewModel.getSpecialty().getValue();
        String tituloEspecialidade = "";

        if (especialidadeSelecionada != null) {
            tituloEspecialidade = especialidadeSelecionada.getTituloEspecialidade();
        }

        if (tituloEspecialidade == null) {
            tituloEspecialidade = "";
        }

        String pesquisarEspecialidadeTitulo = getString(R.string.pesquisar_x, tituloEspecialidade.toLowerCase());

        navigator.lookupNavigator.openSpecialtyLookup(
                this,
                pesquisarEspecialidadeTitulo,
                viewModel.getSpecialties(),
                RequestCode.ESPECIALIDADE_REQUEST_CODE
        );
    }

    private void openPerfilPicker() {
        navigator.lookupNavigator.openProfileLookup(this, RequestCode.PERFIL_REQUEST_CODE);
    }

    private void openSexoPicker() {
        navigator.lookupNavigator.openGenderLookup(this, RequestCode.SEXO_REQUEST_CODE);
    }

    /**
     * Opens the lookup and then drops focus, so no text field keeps focus while the other screen
     * is shown.
     */
    private final OnSingleClickListener sexoClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            openSexoPicker();
            clearFocus();
        }
    };

    private final ActionCallback sexoClearListener = this::clearSexo;

    private final OnSingleClickListener cidadeClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            openCidadePicker();
            clearFocus();
        }
    };

    private final ActionCallback cidadeClearListener = this::clearCidade;

    private final OnSingleClickListener perfilClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            openPerfilPicker();
            clearFocus();
        }
    };

    /**
     * Unregistering the hidden layout stops validate() from requiring a field the user cannot see.
     * setText(null) leaves the field empty and fires documentoWatcher, which sends an empty string
     * to the view model.
     */
    private void clearDocumento() {
        // Remove it from the form as soon as the input is hidden
        documentoInputLayout.setVisibility(View.GONE);
        formValidator.remove(documentoInputLayout);

        documentoEditText.setText(null);
        documentoInputLayout.setError(null);
    }

    /**
     * Same hiding and unregistering as for the document, but no watcher is attached to the
     * specialty field, so clearing its text does not write to the view model.
     */
    private void clearEspecialidade() {
        // Remove it from the form as soon as the input is hidden
        especialidadeInputLayout.setVisibility(View.GONE);
        formValidator.remove(especialidadeInputLayout);

        especialidadeLookupEditText.setText(null);
        especialidadeInputLayout.setError(null);
    }

    /**
     * The cast requires every registered field to be a FormEditTextInputLayout. The scroll leaves
     * a 40-pixel margin above the field; for example, a field whose top is at 900 scrolls to 860.
     */
    private void scrollToFirstInvalidField() {
        FormEditTextInputLayout firstInvalidField = (FormEditTextInputLayout) formValidator.getFirstInvalidField();

        if (firstInvalidField != null) {
            scrollView.smoothScrollTo(0, firstInvalidField.getTop() - 40);
        }
    }

    /**
     * Driven by the professions-loading LiveData: while loading, the form content is replaced by
     * the progress bar.
     */
    private void setLoading(boolean loading) {
        if (loading) {
            contentLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Sets only the picker's starting date, not the field text or the view model. If today is 10
     * March of year Y, the picker opens at 10 March of Y−20.
     */
    private void setDefaultBirthDate() {
        // Default the picker to 20 years before today
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -20);
        birthDateEditText.setPickerDate(calendar.getTime());
    }

    /**
     * Rules are cleared first so that running this again does not stack duplicates. One
     * RequiredRule and one EmailRule instance are shared across fields. The specialty and document
     * layouts receive rules here but join the validator only when their observers show them as
     * required.
     */
    private void setupValidation() {
        RequiredRule requiredRule = new RequiredRule(getString(R.string.campo_obrigatorio));
        EmailRule emailRule = new EmailRule(getString(R.string.email_invalido));

        nomeInputLayout.clearRules();
        birthDateInputLayout.clearRules();
        sexoInputLayout.clearRules();
        emailInputLayout.clearRules();
        confirmEmailInputLayout.clearRules();
        senhaInputLayout.clearRules();
        cidadeInputLayout.clearRules();
        perfilInputLayout.clearRules();
        especialidadeInputLayout.clearRules();
        documentoInputLayout.clearRules();

        nomeInputLayout.addRule(requiredRule);
        nomeInputLayout.addRule(new CompleteNameRule(getString(R.string.nome_deve_ser_completo)));

        birthDateInputLayout.addRule(requiredRule);
        sexoInputLayout.addRule(requiredRule);

        emailInputLayout.addRule(requiredRule);
        emailInputLayout.addRule(new CompositeValidationRule<>(emailRule, confirmEmailInputLayout));

        confirmEmailInputLayout.addRule(requiredRule);
        confirmEmailInputLayout.addRule(emailRule);
        // The confirmation is compared with the e-mail field's current text through
        // emailValueComparer, not with the view model's value.
        confirmEmailInputLayout.addRule(new EqualThanRule(getString(R.string.emails_nao_correspondem), emailValueComparer));

        senhaInputLayout.addRule(requiredRule);
        // The minimum of 6 applies to the typed text; the view model only ever receives the hash
        // from senhaWatcher.
        senhaInputLayout.addRule(new MinLengthRule(getString(R.string.minimo_6_digitos), 6));

        cidadeInputLayout.addRule(requiredRule);
        perfilInputLayout.addRule(requiredRule);
        especialidadeInputLayout.addRule(requiredRule);
        documentoInputLayout.addRule(requiredRule);

        formValidator.add(nomeInputLayout);
        formValidator.add(birthDateInputLayout);
        formValidator.add(sexoInputLayout);
        formValidator.add(emailInputLayout);
        formValidator.add(confirmEmailInputLayout);
        formValidator.add(senhaInputLayout);
        formValidator.add(cidadeInputLayout);
        formValidator.add(perfilInputLayout);
    }

    /**
     * Only the four free-text fields have watchers. The lookup and date fields write through
     * pickers and clear callbacks, and pressing Done on the document field submits the form.
     */
    private void bindListeners() {
        nomeEditText.addTextChangedListener(nomeWatcher);
        emailEditText.addTextChangedListener(emailWatcher);
        senhaEditText.addTextChangedListener(senhaWatcher);
        documentoEditText.addTextChangedListener(documentoWatcher);

        actionButton.setOnClickListener(submitListener);

        cidadeLookupEditText.setOnClickListener(cidadeClickListener);
        cidadeLookupEditText.setClearActionListener(cidadeClearListener);

        sexoLookupEditText.setOnClickListener(sexoClickListener);
        sexoLookupEditText.setClearActionListener(sexoClearListener);

        especialidadeLookupEditText.setOnClickListener(especialidadeClickListener);
        especialidadeLookupEditText.setClearActionListener(especialidadeClearListener);

        perfilLookupEditText.setOnClickListener(perfilClickListener);
        perfilLookupEditText.setClearActionListener(perfilClearListener);

        birthDateEditText.setSelectDateSetListener(birthDateSelectListener);
        birthDateEditText.setClearActionListener(birthDateClearListener);

        documentoEditText.setOnEditorActionListener(editorActionListener);
    }

    /**
     * Every observer is bound to getViewLifecycleOwner(), so each one stops when the view is
     * destroyed and is attached again for a new view. This must run only while a view exists. Form
     * mode follows getAutoLoadProfessions, the saving dialog follows getSaving, and the progress
     * bar follows getProfessionsLoading.
     */
    private void observeViewModel() {
        viewModel.getAutoLoadProfessions().observe(
            getViewLifecycleOwner(),
            formModeObserver
        );

        viewModel.getSaving().observe(
                getViewLifecycleOwner(),
                loadingObserver
        );

        viewModel.getProfessionsLoading().observe(
            getViewLifecycleOwner(),
            loadingStateObserver
        );

        viewModel.getError().observe(
                getViewLifecycleOwner(),
                errorObserver
        );

        viewModel.getEmptyState().observe(
                getViewLifecycleOwner(),
                emptyStateObserver
        );

        viewModel.getName().observe(
            getViewLifecycleOwner(),
            nomeObserver
        );

        viewModel.getEmail().observe(
                getViewLifecycleOwner(),
                emailObserver
        );

        viewModel.getCity().observe(
                getViewLifecycleOwner(),
                cidadeObserver
        );

        viewModel.getSex().observe(
            getViewLifecycleOwner(),
            sexoObserver
        );

        viewModel.getProfession().observe(
            getViewLifecycleOwner(),
            profissaoObserver
        );

        viewModel.getSpecialty().observe(
                getViewLifecycleOwner(),
                especialidadeObserver
        );

        viewModel.getDocument().observe(
                getViewLifecycleOwner(),
                documentoObserver
        );

        viewModel.getBirthDate().observe(
                getViewLifecycleOwner(),
                birthDateObserver
        );
    }

    /**
     * setSupportActionBar runs first so getActionBarSupport returns the bar backed by this
     * fragment's toolbar. The title stays null if setTitle has not been called yet.
     */
    private void setupToolbar() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();

        if (activity != null) {
            activity.setSupportActionBar(toolbar);
        }

        ActionBar actionBar = getActionBarSupport();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(title);
        }
    }

    /**
     * Forwards every change to the view model. Paired with nomeObserver, which skips setText when
     * the text already matches, so the two do not loop.
     */
    private final SimpleTextWatcher nomeWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            if (viewModel != null) {
                viewModel.setName(editable.toString());
            }
        }
    };

    private final SimpleTextWatcher emailWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            if (viewModel != null) {
                viewModel.setEmail(editable.toString());
            }
        }
    };

    private final SimpleTextWatcher senhaWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            // The whole current text is hashed on every change, so plain-text password content is
            // never stored in the view model.
            if (viewModel != null) {
                viewModel.setPassword(PasswordHasher.hash(editable.toString()));
            }
        }
    };

    private final SimpleTextWatcher documentoWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            if (viewModel != null) {
                viewModel.setDocumentId(editable.toString());
            }
        }
    };

    private final OnSingleClickListener submitListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            submitForm();
        }
    };

    /**
     * Only the e-mail confirmation layout is looked up, not an edit text inside it; its value is
     * read through the rules. The setup calls at the end need these fields already assigned: the
     * toolbar, the input layouts and birthDateEditText.
     */
    private void bindViews() {
        formView = rootView.findViewById(R.id.formulario_cadastro_view);
        scrollView = rootView.findViewById(R.id.scrollView);
        toolbar = rootView.findViewById(R.id.toolbar);
        actionButton = rootView.findViewById(R.id.action_button);
        contentLayout = rootView.findViewById(R.id.content_lienar_layout);
        progressBar = rootView.findViewById(R.id.load_progress_bar);
        emptyView = rootView.findViewById(R.id.empty_view);
        nomeInputLayout = rootView.findViewById(R.id.nome_text_input_layout);
        nomeEditText = rootView.findViewById(R.id.nome_edit_text);
        birthDateInputLayout = rootView.findViewById(R.id.data_nascimento_text_input_layout);
        birthDateEditText = rootView.findViewById(R.id.data_nascimento_edit_text);
        sexoInputLayout = rootView.findViewById(R.id.sexo_text_input_layout);
        sexoLookupEditText = rootView.findViewById(R.id.sexo_lookup_edit_text);
        emailInputLayout = rootView.findViewById(R.id.email_text_input_layout);
        emailEditText = rootView.findViewById(R.id.email_edit_text);
        confirmEmailInputLayout = rootView.findViewById(R.id.confirmar_email_text_input_layout);
        senhaInputLayout = rootView.findViewById(R.id.senha_text_input_layout);
        senhaEditText = rootView.findViewById(R.id.senha_edit_text);
        cidadeInputLayout = rootView.findViewById(R.id.cidade_text_input_layout);
        cidadeLookupEditText = rootView.findViewById(R.id.cidade_edit_text);
        perfilInputLayout = rootView.findViewById(R.id.perfil_text_input_layout);
        perfilLookupEditText = rootView.findViewById(R.id.perfil_lookup_edit_text);
        especialidadeInputLayout = rootView.findViewById(R.id.especialidade_text_input_layout);
        especialidadeLookupEditText = rootView.findViewById(R.id.especialidade_lookup_edit_text);
        documentoInputLayout = rootView.findViewById(R.id.documento_text_input_layout);
        documentoEditText = rootView.findViewById(R.id.documento_edit_text);

        // Additional views setup
        setupToolbar();
        setupValidation();
        setDefaultBirthDate();
    }

    /**
     * Success only calls emitClose and records the "Salvar" analytics event. On failure the view
     * scrolls so the first invalid field is visible.
     */
    private void submitForm() {
        // Clear focus from any widget
        clearFocus();

        if (formValidator.validate()) {
            viewModel.emitClose();
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.CONTA, EventCategory.CONTA, "Salvar");
        } else {
            scrollToFirstInvalidField();
        }
    }

    /**
     * Each setter is a no-op until a view model is set. Otherwise the view model's observer
     * updates the matching field.
     */
    private void setCidade(Cidade cidadeSelecionada) {
        if (viewModel != null) {
            viewModel.setCity(cidadeSelecionada);
        }
    }

    private void setBirthDate(Date date) {
        if (viewModel != null) {
            viewModel.setBirthDate(date);
        }
    }

    private void setEspecialidade(Especialidade especialidadeSelecionada) {
        if (viewModel != null) {
            viewModel.setSpecialty(especialidadeSelecionada);
        }
    }

    /**
     * Editing mode (true) clears the rules of the hidden password and confirmation layouts, which
     * stay registered, so validate() does not fail on fields the user cannot see. Birth date and
     * sex stay required only when the view model already holds a value. Registration mode (false)
     * removes the birth date and sex rules and shows the password and confirmation inputs.
     */
    private void setFormMode(Boolean editingAccount) {
        if (editingAccount) {
            // Reduced form: e-mail is locked, password and e-mail confirmation are hidden

            actionButton.setText(R.string.salvar);

            emailInputLayout.setEnabled(false);

            senhaInputLayout.setVisibility(View.GONE);
            senhaInputLayout.clearRules();

            confirmEmailInputLayout.setVisibility(View.GONE);
            confirmEmailInputLayout.clearRules();

            // Do not require these fields when they are not filled yet
            if (!viewModel.hasBirthDate()) {
                birthDateInputLayout.clearRules();
            }

            if (!viewModel.hasSex()) {
                sexoInputLayout.clearRules();
            }
        } else {
            // Full form: e-mail is editable, password and e-mail confirmation are shown
            birthDateInputLayout.clearRules();
            sexoInputLayout.clearRules();

            emailInputLayout.setEnabled(true);

            confirmEmailInputLayout.setVisibility(View.VISIBLE);
            senhaInputLayout.setVisibility(View.VISIBLE);

            actionButton.setText(R.string.cadastrar);
        }
    }

    private void setPerfil(Profissao perfilSelecionado) {
        if (viewModel != null) {
            viewModel.setProfession(perfilSelecionado);
        }
    }

    private void setSexo(Sexo sexoSelecionado) {
        if (viewModel != null) {
            viewModel.setSex(sexoSelecionado);
        }
    }

    /**
     * Reads the e-mail field at the moment the rule runs, so the confirmation always matches
     * against what is currently typed.
     */
    private final CompareValueInterface emailValueComparer = new CompareValueInterface() {
        @Override
        public String getValue() {
            return emailEditText.getText().toString();
        }
    };

    /**
     * Valid only after onCreateView, because toolbar is assigned in bindViews.
     */
    public Menu getMenu() {
        return toolbar.getMenu();
    }

    /**
     * Stored for setupToolbar to use when the view is created later, and applied at once when an
     * action bar is already available.
     */
    public void setTitle(String title) {
        this.title = title;

        ActionBar actionBar = getActionBarSupport();

        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    /**
     * Cancelled or otherwise non-OK results are ignored. Each known request code casts the
     * KEY_RESULT_DATA extra to the type that lookup returns and hands it to the matching setter;
     * unknown codes fall through without effect.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Fail if result isn't OK
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Checks for key result data on recognized request code
        switch (requestCode) {
            case RequestCode.CIDADE_REQUEST_CODE:
                Cidade cidadeSelecionada = (Cidade) data.getSerializableExtra(KEY_RESULT_DATA);
                setCidade(cidadeSelecionada);
                break;
            case RequestCode.PERFIL_REQUEST_CODE:
                Profissao perfilSelecionado = (Profissao) data.getSerializableExtra(KEY_RESULT_DATA);
                setPerfil(perfilSelecionado);
                break;
            case RequestCode.SEXO_REQUEST_CODE:
                Sexo sexoSelecionado = (Sexo) data.getSerializableExtra(KEY_RESULT_DATA);
                setSexo(sexoSelecionado);
                break;
            case RequestCode.ESPECIALIDADE_REQUEST_CODE:
                Especialidade especialidadeSelecionada = (Especialidade) data.getSerializableExtra(KEY_RESULT_DATA);
                setEspecialidade(especialidadeSelecionada);
                break;
        }
    }

    /**
     * Sets a new view model
     * @param viewModel The view model with business logic variables from views
     */
    public void setViewModel(MeusDadosViewModel viewModel) {
        // The model is stored even when the fragment is not added. onCreateView calls this again
        // with the stored model, so observation starts once a view exists.
        this.viewModel = viewModel;

        // When the fragment is already added, observe its livedata
        if (isAdded() && viewModel != null) {
            observeViewModel();
        }
    }

    private final OnSingleClickListener especialidadeClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            openEspecialidadePicker();
            clearFocus();
        }
    };

    /**
     * Submits on the IME Done action. Returning false leaves the event unconsumed, so TextView's
     * default handling for that action still runs.
     */
    private final OnEditorSingleActionListener editorActionListener = new OnEditorSingleActionListener() {
        @Override
        public boolean onSingleClick(TextView view, int actionId, KeyEvent keyEvent) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitForm();
            }

            return false;
        }
    };

    /**
     * Resets the view model's error once the dialog closes, so the same error is not shown again
     * when observation restarts.
     */
    private final DialogInterface.OnDismissListener errorDialogDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            viewModel.clearError();
        }
    };

    private final ActionCallback perfilClearListener = this::clearPerfil;

    /**
     * Writes null straight to the view model and restores the 20-years-back picker default,
     * because birthDateObserver moves the picker only for non-null dates.
     */
    private final ActionCallback birthDateClearListener = new ActionCallback() {
        @Override
        public void onAction() {
            viewModel.setBirthDate(null);
            setDefaultBirthDate();
        }
    };

    private final ActionCallback especialidadeClearListener = this::clearEspecialidadeSelection;

    /**
     * Cancelling leaves the current birth date unchanged.
     */
    private final DateRangePickerDialog.DateSelectionListener birthDateSelectListener = new DateRangePickerDialog.DateSelectionListener() {
        @Override
        public void onDateSelected(Date date) {
            setBirthDate(date);
        }

        @Override
        public void onCancel() {
            // Nothing to do here
        }
    };

    private final Observer<Boolean> formModeObserver = this::onFormModeChanged;

    /**
     * On every change the previous dialog is dismissed first. A new progress dialog is shown while
     * saving; when saving ends, the action button is enabled again.
     */
    private final Observer<Boolean> loadingObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean savingInProgress) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            if (savingInProgress) {
                loadingDialog = DialogHelper.showProgressDialog(
                        getContext(),
                        R.string.por_favor_aguarde,
                        R.string.realizando_solicitacao
                );
            } else {
                actionButton.setEnabled(true);
            }
        }
    };

    private final Observer<Boolean> loadingStateObserver = this::onLoadingChanged;

    private final Observer<ErrorResponse> errorObserver = this::showError;

    /**
     * A null empty state shows the form. Any other value hides the form and passes the state to
     * the EmptyView.
     */
    private final Observer<EmptyState> emptyStateObserver = new Observer<EmptyState>() {
        @Override
        public void onChanged(EmptyState emptyState) {
            formView.setVisibility(emptyState == null ? View.VISIBLE : View.GONE);
            emptyView.setEmptyState(emptyState);
        }
    };

    /**
     * A null city empties the lookup field; otherwise the city's name is shown.
     */
    private final Observer<Cidade> cidadeObserver = new Observer<Cidade>() {
        @Override
        public void onChanged(Cidade cidade) {
            String cityName = cidade != null ? cidade.getNome() : null;
            cidadeLookupEditText.setText(cityName);
        }
    };

    private final Observer<Sexo> sexoObserver = new Observer<Sexo>() {
        @Override
        public void onChanged(Sexo sexo) {
            String sexName = sexo != null ? sexo.getDescricao() : null;
            sexoLookupEditText.setText(sexName);
        }
    };

    private final Observer<Profissao> profissaoObserver = new Observer<Profissao>() {
        @Override
        public void onChanged(Profissao profissao) {
            String professionName = profissao != null ? profissao.getNome() : null;
            perfilLookupEditText.setText(professionName);
        }
    };

    /**
     * Whether the specialty is required is read from the view model each time a value arrives, and
     * that decides whether showEspecialidade registers the layout. A null value hides the field
     * and unregisters it.
     */
    private final Observer<Especialidade> especialidadeObserver = new Observer<Especialidade>() {
        @Override
        public void onChanged(Especialidade especialidade) {
            if (especialidade != null) {
                showEspecialidade(
                        especialidade.getTituloEspecialidade(),
                        especialidade.getNome(),
                        viewModel.isSpecialtyRequired()
                );
            } else {
                clearEspecialidade();
            }
        }
    };

    /**
     * Mirrors the specialty observer. The document's title becomes the hint and its identification
     * the text, and null hides the input and removes it from validation.
     */
    private final Observer<Documento> documentoObserver = new Observer<Documento>() {
        @Override
        public void onChanged(Documento documento) {
            if (documento != null) {
                showDocumento(
                        documento.getTituloDocumento(),
                        documento.getIdentificacao(),
                        viewModel.isDocumentRequired()
                );
            } else {
                clearDocumento();
            }
        }
    };

    /**
     * The field shows the date as day/month/four-digit year. The picker is moved only for a
     * non-null date, so after clearing it keeps the default set by birthDateClearListener.
     */
    private final Observer<Date> birthDateObserver = new Observer<Date>() {
        @Override
        public void onChanged(Date date) {
            // Set text on birth date edit text
            String dateStr = DateFormatter.format(date, "dd/MM/yyyy");
            birthDateEditText.setText(dateStr);

            if (date != null) {
                birthDateEditText.setPickerDate(date);
            }
        }
    };

    /**
     * Text is set only when it differs from the field, because setText would fire nomeWatcher and
     * send the same value back to the view model.
     */
    private final Observer<String> nomeObserver = new Observer<String>() {
        @Override
        public void onChanged(String nome) {
            if (!StringUtils.isEqual(nome, nomeEditText.getText().toString())) {
                nomeEditText.setText(nome);
            }
        }
    };

    /**
     * Uses the same comparison as nomeObserver to break the loop with emailWatcher.
     */
    private final Observer<String> emailObserver = new Observer<String>() {
        @Override
        public void onChanged(String email) {
            if (!StringUtils.isEqual(email, emailEditText.getText().toString())) {
                emailEditText.setText(email);
            }
        }
    };

}
