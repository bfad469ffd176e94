/*
 * Drives a profile form: every setter writes both a LiveData for the view and the single held
 * Usuario, which submit and submitProfile later send to the repository. Professions are fetched at
 * construction for a known non-visitor user, and the reply selects the user's profession and
 * restores the saved specialty and document. Saving runs through chains of callbacks (update, then
 * login for visitors, or create, then login), and each chain clears the saving flag when it ends.
 * resetPassword calls the repository's deleteUsuario and reports success through resetSuccess.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import listener.ActionCallback;
import app.persist.Persisted;
import app.repository.ResultCallback;
import repository.UserRepository;
import repository.UsuarioRepository;
import helper.EmptyStateFactory;
import util.StringUtils;
import net.selrovia.medicamentos.model.LiveEvent;
import net.selrovia.medicamentos.model.MutableLiveEvent;
import net.selrovia.medicamentos.model.Sexo;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.ui.EmptyState;
import net.selrovia.medicamentos.model.usuario.Cidade;
import net.selrovia.medicamentos.model.usuario.Documento;
import net.selrovia.medicamentos.model.usuario.Especialidade;
import net.selrovia.medicamentos.model.usuario.Profissao;
import net.selrovia.medicamentos.model.usuario.Usuario;

public class MeusDadosViewModel extends BaseViewModel {

    /**
     * The one Usuario that all setters mutate and that is sent on save. The constructor replaces a
     * null argument with a new Usuario, so it is never null.
     */
    @Persisted
    private final Usuario user;
    @Persisted
    private final MutableLiveData<Usuario> userLiveData;
    @Persisted
    private final MutableLiveData<Boolean> autoLoadProfessions;
    @Persisted
    private final MutableLiveData<String> nameLiveData;
    @Persisted
    private final MutableLiveData<String> emailLiveData;
    @Persisted
    private final MutableLiveData<EmptyState> emptyStateLiveData;
    private final MutableLiveData<Boolean> savingLiveData;
    @Persisted
    private final MutableLiveData<Boolean> professionsLoadingLiveData;
    @Persisted
    private final MutableLiveData<ErrorResponse> errorLiveData;
    private final MutableLiveEvent<Void> closeEvent;
    @Persisted
    private final MutableLiveData<Cidade> cityLiveData;
    @Persisted
    private final MutableLiveData<Sexo> sexLiveData;
    @Persisted
    private final MutableLiveData<Profissao> professionLiveData;
    @Persisted
    private final MutableLiveData<Documento> documentLiveData;
    @Persisted
    private final MutableLiveData<Especialidade> specialtyLiveData;
    @Persisted
    private final MutableLiveData<Date> birthDateLiveData;
    @Persisted
    private final MutableLiveData<Boolean> hasBirthDate;
    @Persisted
    private final MutableLiveData<Boolean> hasSex;
    @Persisted
    private final MutableLiveData<Boolean> visibleLiveData;
    @Persisted
    private final MutableLiveData<Boolean> resetSuccessLiveData;
    /**
     * Specialties of the selected profession. This becomes null when no profession is selected or
     * the profession has none, so callers of getSpecialties must handle null.
     */
    @Persisted
    private List<Especialidade> specialties;
    private final UserRepository repository;
    private final UsuarioRepository authService;
    /**
     * Chooses the save path in submitProfile and in saveCallback. It is set from the user only
     * when not recreating, and a null user counts as not a visitor.
     */
    @Persisted
    private boolean visitor;

    /**
     * Result of saving the profile. The saving flag is cleared in onFinish whichever way the
     * request ends.
     */
    private final ResultCallback<Usuario> saveCallback = new ResultCallback<>() {
        @Override
        public void onError(ErrorResponse error) {
            MeusDadosViewModel.this.errorLiveData.setValue(error);
        }

        @Override
        public void onFinish() {
            MeusDadosViewModel.this.savingLiveData.setValue(false);
        }

        @Override
        public void onStart() {
            MeusDadosViewModel.this.notifyListener();
        }

        @Override
        public void onSuccess(Usuario user) {
            user.setSenha(MeusDadosViewModel.this.user.getSenha());
            // Visitors are logged in again with the saved user's email and password, and
            // loginCallback publishes the user then; others get it now. The saving flag is cleared
            // in onFinish either way.
            if (MeusDadosViewModel.this.visitor) {
                MeusDadosViewModel.this.login(user);
            } else {
                MeusDadosViewModel.this.userLiveData.setValue(user);
            }
        }
    };

    private final ResultCallback<List<Profissao>> professionsCallback = new ResultCallback<>() {
        @Override
        public void onError(ErrorResponse error) {
            EmptyState emptyState = EmptyStateFactory.fromError(error);
            // The retry action makes the empty state's button run loadProfessions again.
            MeusDadosViewModel.this.setRetryAction(emptyState);
            MeusDadosViewModel.this.emptyStateLiveData.setValue(emptyState);
        }

        @Override
        public void onFinish() {
            MeusDadosViewModel.this.professionsLoadingLiveData.setValue(false);
        }

        @Override
        public void onStart() {
            MeusDadosViewModel.this.notifyListener();
        }

        @Override
        public void onSuccess(List<Profissao> professions) {
            // Specialty and document are read from the user before selecting the profession.
            // selectProfession is used and not setProfession, because setProfession would clear
            // both. If no profession in the list matches the user, null is selected.
            Especialidade specialty = MeusDadosViewModel.this.user.getEspecialidade();
            Documento document = MeusDadosViewModel.this.user.getDocumento();
            Profissao profession = MeusDadosViewModel.this.findProfession(MeusDadosViewModel.this.user, professions);
            MeusDadosViewModel.this.selectProfession(profession);
            MeusDadosViewModel.this.setSpecialty(specialty);
            // The document id is applied after the profession is selected, so the rebuilt
            // Documento takes its title from that profession.
            if (document != null) {
                MeusDadosViewModel.this.setDocumentId(document.getIdentificacao());
            }
        }
    };

    /**
     * Kept as one instance so onResume can attach the same action to whatever empty state is
     * current.
     */
    private final ActionCallback retryAction = () -> MeusDadosViewModel.this.retry();

    /**
     * Runs after register. On success it logs in with the locally held user, because the Usuario
     * returned by register is not used. Its onFinish is empty, so saving stays true until
     * loginCallback finishes.
     */
    private final ResultCallback<Usuario> visitorCallback = new ResultCallback<>() {
        @Override
        public void onError(ErrorResponse error) {
            MeusDadosViewModel.this.savingLiveData.setValue(false);
            MeusDadosViewModel.this.errorLiveData.setValue(error);
        }

        @Override
        public void onStart() {
            MeusDadosViewModel.this.notifyListener();
        }

        @Override
        public void onSuccess(Usuario usuario) {
            MeusDadosViewModel.this.login(MeusDadosViewModel.this.user);
        }

        @Override
        public void onFinish() {
        }
    };

    /**
     * Ends both the save-then-login and the register-then-login flows. onFinish clears the saving
     * flag for both.
     */
    private final ResultCallback<Usuario> loginCallback = new ResultCallback<>() {
        @Override
        public void onError(ErrorResponse error) {
            MeusDadosViewModel.this.errorLiveData.setValue(error);
        }

        @Override
        public void onStart() {
            MeusDadosViewModel.this.notifyListener();
        }

        @Override
        public void onFinish() {
            MeusDadosViewModel.this.savingLiveData.setValue(false);
        }

        @Override
        public void onSuccess(Usuario result) {
            MeusDadosViewModel.this.updateUser(result);
        }
    };

    /**
     * onFinish is empty, so onError and onSuccess each clear the saving flag themselves.
     */
    private final ResultCallback<Void> resetCallback = new ResultCallback<>() {
        @Override
        public void onError(ErrorResponse error) {
            MeusDadosViewModel.this.savingLiveData.setValue(false);
            MeusDadosViewModel.this.errorLiveData.setValue(error);
        }

        @Override
        public void onSuccess(Void result) {
            MeusDadosViewModel.this.savingLiveData.setValue(false);
            MeusDadosViewModel.this.resetSuccessLiveData.postValue(true);
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onStart() {
        }
    };

    public MeusDadosViewModel(Usuario user, UserRepository repository, UsuarioRepository authService, boolean isRecreating) {
        // Later checks use the raw argument and not this.user, so a null argument gives visitor,
        // hasBirthDate, hasSex and autoLoadProfessions all false.
        this.user = Optional.ofNullable(user).orElse(new Usuario());
        this.repository = repository;
        this.authService = authService;
        this.userLiveData = new MutableLiveData<>();
        this.autoLoadProfessions = new MutableLiveData<>();
        this.nameLiveData = new MutableLiveData<>();
        this.emailLiveData = new MutableLiveData<>();
        this.emptyStateLiveData = new MutableLiveData<>();
        this.savingLiveData = new MutableLiveData<>();
        this.professionsLoadingLiveData = new MutableLiveData<>();
        this.errorLiveData = new MutableLiveData<>();
        this.closeEvent = new MutableLiveEvent<>();
        this.cityLiveData = new MutableLiveData<>();
        this.sexLiveData = new MutableLiveData<>();
        this.professionLiveData = new MutableLiveData<>();
        this.documentLiveData = new MutableLiveData<>();
        this.specialtyLiveData = new MutableLiveData<>();
        this.birthDateLiveData = new MutableLiveData<>();
        this.hasBirthDate = new MutableLiveData<>();
        this.hasSex = new MutableLiveData<>();
        this.visibleLiveData = new MutableLiveData<>();
        this.resetSuccessLiveData = new MutableLiveData<>();
        this.specialties = new ArrayList<>();
        // When recreating, nothing is copied from the user and no professions request starts here.
        // onResume decides whether to reload.
        if (!isRecreating) {
            this.visitor = user != null && user.isVisitante();
            this.setName(this.user.getNome());
            this.setEmail(this.user.getEmail());
            this.setBirthDate(this.user.getDataNascimento());
            this.setSex(this.user.getSexo());
            this.setCity(this.user.getCidade());
            this.hasBirthDate.setValue(user != null && user.getDataNascimento() != null);
            this.hasSex.setValue(user != null && user.getSexo() != null);
            // Professions load automatically only for a non-null user who is not a visitor.
            this.autoLoadProfessions.setValue(user != null && !this.visitor);
            this.loadProfessionsIfNeeded();
        }
    }

    /**
     * Gives a Documento carrying only the profession's document title, used as a placeholder
     * label. It returns null when the profession is null or its title is blank.
     */
    private Documento documentFrom(Profissao profession) {
        Documento document = null;
        if (profession != null && !StringUtils.isBlank(profession.getTituloDocumento())) {
            document = new Documento();
            document.setTituloDocumento(profession.getTituloDocumento());
        }
        return document;
    }

    /**
     * Overwrites the specialty's title with the current profession's specialty title, or with null
     * when no profession is selected.
     */
    private void syncSpecialtyTitle(Profissao profession, Especialidade specialty) {
        String specialtyTitle = Optional.ofNullable(profession).map(Profissao::getTituloEspecialidade).orElse(null);
        Optional.ofNullable(specialty).ifPresent(item -> item.setTituloEspecialidade(specialtyTitle));
    }

    private Especialidade specialtyFrom(Profissao profession) {
        Especialidade specialty = null;
        if (profession != null && !StringUtils.isBlank(profession.getTituloEspecialidade())) {
            specialty = new Especialidade();
            specialty.setTituloEspecialidade(profession.getTituloEspecialidade());
        }
        return specialty;
    }

    /**
     * Returns null, not an empty list, for a null profession.
     */
    private List<Especialidade> specialtiesOf(Profissao profession) {
        return Optional.ofNullable(profession).map(Profissao::getEspecialidades).orElse(null);
    }

    private void loadProfessions() {
        this.showProfessionsLoading();
        this.repository.fetchProfissoes(this.professionsCallback);
    }

    private Profissao findProfession(Usuario user, List<Profissao> professions) {
        for (final Profissao profession : professions) {
            if (user.isProfissaoUsuario(profession)) {
                return profession;
            }
        }
        return null;
    }

    /**
     * A missing document or a document without an id counts as "" before the comparison.
     */
    private boolean hasDocumentId(String documentId) {
        final String current = Optional.ofNullable(this.documentLiveData)
                .map(LiveData::getValue)
                .map(Documento::getIdentificacao)
                .orElse("");
        return StringUtils.isEqual(current, documentId);
    }

    /**
     * A null specialty and one without a code both count as code 0. So if the current code is 7
     * and null is passed, 0 differs from 7 and the change goes through, but null over an empty
     * selection is a no-op.
     */
    private boolean isSameSpecialty(Especialidade specialty) {
        final long newCode = Optional.ofNullable(specialty)
                .map(Especialidade::getCodigo)
                .orElse(0L);
        final long currentCode = Optional.ofNullable(this.specialtyLiveData)
                .map(LiveData::getValue)
                .map(Especialidade::getCodigo)
                .orElse(0L);
        return newCode == currentCode;
    }

    private boolean isSameProfession(Profissao profession) {
        final long newCode = Optional.ofNullable(profession)
                .map(Profissao::getCodigo)
                .orElse(0L);
        final long currentCode = Optional.ofNullable(this.professionLiveData)
                .map(LiveData::getValue)
                .map(Profissao::getCodigo)
                .orElse(0L);
        return newCode == currentCode;
    }

    private void retry() {
        this.loadProfessions();
    }

    private void login(Usuario user) {
        this.authService.login(user.getEmail(), user.getSenha(), this.loginCallback);
    }

    /**
     * The user loses its document, but the view still gets a title-only placeholder taken from the
     * current profession, or null.
     */
    private void clearDocument() {
        this.user.setDocumento(null);
        this.documentLiveData.setValue(this.documentFrom(this.professionLiveData.getValue()));
    }

    /**
     * Same pattern as clearDocument: the user's specialty is cleared while the view keeps a
     * title-only placeholder from the profession.
     */
    private void clearSpecialty() {
        this.user.setEspecialidade(null);
        this.specialtyLiveData.setValue(this.specialtyFrom(this.professionLiveData.getValue()));
    }

    /**
     * Clears the old empty state and error so that a retry does not show stale messages while
     * loading.
     */
    private void showProfessionsLoading() {
        this.professionsLoadingLiveData.setValue(true);
        this.emptyStateLiveData.setValue(null);
        this.clearError();
    }

    private void showSaving() {
        this.savingLiveData.setValue(true);
        this.emptyStateLiveData.setValue(null);
        this.clearError();
    }

    private void selectProfession(Profissao profession) {
        this.professionLiveData.setValue(profession);
        this.specialties = this.specialtiesOf(profession);
        this.user.setProfissao(profession);
    }

    private void setRetryAction(EmptyState emptyState) {
        Optional.ofNullable(emptyState).ifPresent(state -> state.setActionListener(MeusDadosViewModel.this.retryAction));
    }

    private void updateUser(Usuario source) {
        source.setSenha(this.user.getSenha());
        this.userLiveData.setValue(source);
    }

    private void loadProfessionsIfNeeded() {
        // An unset flag counts as false.
        if (this.autoLoadProfessions.getValue() != null && this.autoLoadProfessions.getValue()) {
            this.loadProfessions();
        }
    }

    public void emitClose() {
        this.closeEvent.call();
    }

    public void resetPassword() {
        // Unlike showSaving, this leaves any earlier error and empty state in place.
        this.savingLiveData.setValue(true);
        this.repository.deleteUsuario(this.resetCallback);
    }

    public LiveEvent<Void> getCloseEvent() {
        return closeEvent;
    }

    public LiveData<Cidade> getCity() {
        return cityLiveData;
    }

    public LiveData<Date> getBirthDate() {
        return birthDateLiveData;
    }

    public LiveData<Documento> getDocument() {
        return this.documentLiveData;
    }

    public LiveData<String> getEmail() {
        return emailLiveData;
    }

    public LiveData<EmptyState> getEmptyState() {
        return this.emptyStateLiveData;
    }

    public LiveData<ErrorResponse> getError() {
        return errorLiveData;
    }

    public LiveData<Especialidade> getSpecialty() {
        return this.specialtyLiveData;
    }

    public List<Especialidade> getSpecialties() {
        return specialties;
    }

    public LiveData<String> getName() {
        return this.nameLiveData;
    }

    public LiveData<Profissao> getProfession() {
        return professionLiveData;
    }

    public LiveData<Sexo> getSex() {
        return sexLiveData;
    }

    public LiveData<Usuario> getUser() {
        return userLiveData;
    }

    public MutableLiveData<Boolean> getResetSuccess() {
        return this.resetSuccessLiveData;
    }

    public boolean hasBirthDate() {
        return Boolean.TRUE.equals(hasBirthDate.getValue());
    }

    /**
     * False whenever no profession is selected.
     */
    public boolean isDocumentRequired() {
        return professionLiveData.getValue() != null && professionLiveData.getValue().isDocumentoRequired();
    }

    public LiveData<Boolean> getAutoLoadProfessions() {
        return autoLoadProfessions;
    }

    public boolean isSpecialtyRequired() {
        return professionLiveData.getValue() != null && professionLiveData.getValue().isEspecidalidadeRequired();
    }

    public LiveData<Boolean> getSaving() {
        return this.savingLiveData;
    }

    public LiveData<Boolean> getProfessionsLoading() {
        return professionsLoadingLiveData;
    }

    public boolean hasSex() {
        return Boolean.TRUE.equals(hasSex.getValue());
    }

    @Override
    public void onResume() {
        // The retry action is attached again to the current empty state, and a professions request
        // still marked in progress is sent again through the auto-load check.
        MeusDadosViewModel.this.setRetryAction(this.emptyStateLiveData.getValue());
        if (this.professionsLoadingLiveData.getValue() != null && this.professionsLoadingLiveData.getValue()) {
            this.loadProfessionsIfNeeded();
        }
    }

    public void clearError() {
        this.errorLiveData.setValue(null);
    }

    public void setCity(Cidade city) {
        this.cityLiveData.setValue(city);
        this.user.setCidade(city);
    }

    public void setBirthDate(Date birthDate) {
        this.birthDateLiveData.setValue(birthDate);
        this.user.setDataNascimento(birthDate);
    }

    /**
     * Does nothing when the id equals the current one. A blank id clears the document. Otherwise a
     * Documento is built from the profession's document title, or bare when there is none, and the
     * id is set. For example, id "123" with a profession whose document title is T gives a
     * Documento with title T and id "123".
     */
    public void setDocumentId(String documentId) {
        if (!this.hasDocumentId(documentId)) {
            if (StringUtils.isBlank(documentId)) {
                this.clearDocument();
            } else {
                Documento document = Optional.ofNullable(this.documentFrom(this.professionLiveData.getValue())).orElse(new Documento());
                document.setIdentificacao(documentId);
                this.user.setDocumento(document);
                this.documentLiveData.setValue(document);
            }
        }
    }

    public void setEmail(String email) {
        if (!StringUtils.isEqual(email, this.emailLiveData.getValue())) {
            this.emailLiveData.setValue(email);
            this.user.setEmail(email);
        }
    }

    /**
     * An unchanged code is ignored. A non-null specialty first gets the profession's specialty
     * title. Null falls back to clearSpecialty and its placeholder.
     */
    public void setSpecialty(Especialidade specialty) {
        if (!this.isSameSpecialty(specialty)) {
            if (specialty != null) {
                this.syncSpecialtyTitle(this.professionLiveData.getValue(), specialty);
                this.specialtyLiveData.setValue(specialty);
                this.user.setEspecialidade(specialty);
            } else {
                this.clearSpecialty();
            }
        }
    }

    public void setName(String name) {
        if (!StringUtils.isEqual(name, this.nameLiveData.getValue())) {
            this.nameLiveData.setValue(name);
            this.user.setNome(name);
        }
    }

    /**
     * Changing the profession drops the old document and specialty, since they belong to the
     * previous profession. The view is left with title-only placeholders for the new one.
     */
    public void setProfession(Profissao profession) {
        if (!this.isSameProfession(profession)) {
            this.selectProfession(profession);
            this.clearDocument();
            this.clearSpecialty();
        }
    }

    /**
     * The password is held only on the user, with no LiveData. The save and login callbacks copy
     * it back onto returned users, because login uses it.
     */
    public void setPassword(String password) {
        if (!StringUtils.isEqual(password, this.user.getSenha())) {
            this.user.setSenha(password);
        }
    }

    public void setSex(Sexo sex) {
        this.sexLiveData.setValue(sex);
        this.user.setSexo(sex);
    }

    public void setVisible(boolean visible) {
        this.visibleLiveData.setValue(visible);
    }

    /**
     * Always updates the user, and saveCallback then decides whether to log in again.
     */
    public void submit() {
        this.showSaving();
        this.repository.updateUsuario(this.user, this.saveCallback);
    }

    public MutableLiveData<Boolean> getVisible() {
        return this.visibleLiveData;
    }

    /**
     * A visitor updates the existing record, which saveCallback follows with a login. Anyone else
     * is created through createUsuario, and visitorCallback then logs in with the held user.
     */
    public void submitProfile() {
        this.showSaving();
        if (this.visitor) {
            this.repository.updateUsuario(this.user, this.saveCallback);
        } else {
            repository.createUsuario(user, visitorCallback);
        }
    }
}
