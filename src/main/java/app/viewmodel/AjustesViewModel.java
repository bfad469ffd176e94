/*
 * Builds the settings menu once at construction from the session user and the current theme mode,
 * and publishes it as a list of sections. Each entry pairs a label resource with one of the event
 * fields, and the screen observes the matching getter to react when that entry dispatches. The
 * user is read only once, so a later login or logout is not reflected in this instance. The theme
 * label is refreshed through onThemeModeChanged, which rebuilds the whole list and reuses the same
 * event fields.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.LiveEvent;
import net.selrovia.medicamentos.model.MutableLiveEvent;
import net.selrovia.medicamentos.model.ui.Section;
import net.selrovia.medicamentos.model.usuario.Usuario;

import theme.ThemeManager;
import theme.ThemeMode;

/**
 * The settings list for the session user and the theme in use. Every entry is an IdentifiedEvent
 * whose dispatch fires one of the events below: titled sections of type 2, then the logout action
 * as type 3. A guest or nobody gets "Cadastrar" instead of the account entries.
 */
public class AjustesViewModel extends ViewModel {

    /**
     * Holds the whole menu. Each rebuild replaces it with a new list and never edits the old one,
     * so observers always receive a fresh value.
     */
    private final MutableLiveData<List<Section>> sections = new MutableLiveData<>();
    /**
     * The event fields are private, and only buildSections hands them to entries. Outside code can
     * only observe them, through the read-only getters below.
     */
    private final MutableLiveEvent<Void> registerEvent = new MutableLiveEvent<>();
    private final MutableLiveEvent<Void> myDataEvent = new MutableLiveEvent<>();
    private final MutableLiveEvent<Void> changeEmailEvent = new MutableLiveEvent<>();
    private final MutableLiveEvent<Void> changePasswordEvent = new MutableLiveEvent<>();
    private final MutableLiveEvent<Void> requestMedicineEvent = new MutableLiveEvent<>();
    private final MutableLiveEvent<Void> themeMenuEvent = new MutableLiveEvent<>();
    private final MutableLiveEvent<Void> tutorialEvent = new MutableLiveEvent<>();
    private final MutableLiveEvent<Void> medicamentosInfoEvent = new MutableLiveEvent<>();
    private final MutableLiveEvent<Void> companyInfoEvent = new MutableLiveEvent<>();
    private final MutableLiveEvent<Void> privacyPolicyEvent = new MutableLiveEvent<>();
    private final MutableLiveEvent<Void> openSourceLicensesEvent = new MutableLiveEvent<>();
    private final MutableLiveEvent<Void> rateAppEvent = new MutableLiveEvent<>();
    private final MutableLiveEvent<Void> appsEvent = new MutableLiveEvent<>();
    private final MutableLiveEvent<Void> shareEvent = new MutableLiveEvent<>();
    private final MutableLiveEvent<Void> emailContactEvent = new MutableLiveEvent<>();
    private final MutableLiveEvent<Void> facebookEvent = new MutableLiveEvent<>();
    private final MutableLiveEvent<Void> twitterEvent = new MutableLiveEvent<>();
    private final MutableLiveEvent<Void> instagramEvent = new MutableLiveEvent<>();
    private final MutableLiveEvent<Void> logoutEvent = new MutableLiveEvent<>();

    /**
     * Read once in the constructor and never updated. A null user is treated by isRegistered as
     * not registered.
     */
    private final Usuario usuario;
    /**
     * May be null, in which case buildSections falls back to the section title as the label of the
     * theme entry.
     */
    private ThemeMode themeMode;

    public AjustesViewModel() {
        // Both fields must be set before buildSections runs, because it reads them. sections uses
        // setValue, so the instance has to be created on the main thread.
        this.usuario = MedicamentosApplication.getSessionManager().getUsuario();
        this.themeMode = ThemeManager.getInstance(MedicamentosApplication.getContext()).getThemeMode();
        sections.setValue(buildSections());
    }

    /**
     * Returns false for a null user and for a guest (isVisitante true), so only a non-guest user
     * sees the account entries.
     */
    private boolean isRegistered() {
        return usuario != null && !usuario.isVisitante();
    }

    /**
     * Every titled group uses the constant 2. Only the untitled logout group at the end is built
     * with 3.
     */
    private Section<IdentifiedEvent<Void>> menuSection(int titleRes) {
        Section<IdentifiedEvent<Void>> section = new Section<>(2);
        section.setTitle(titleRes);
        return section;
    }

    /**
     * The same event instance is reused each time the list is rebuilt, so observers attached
     * through the getters keep firing after onThemeModeChanged.
     */
    private IdentifiedEvent<Void> entry(int labelRes, MutableLiveEvent<Void> event) {
        return new IdentifiedEvent<>(labelRes, event);
    }

    /**
     * Always returns seven sections in a fixed order: conta, solicitacao, tema, sobre, aplicativo,
     * contato and then the logout group. Only the content of conta varies. For example, a
     * registered user gets three entries there, and a guest or a null user gets one.
     */
    private List<Section> buildSections() {
        List<Section> items = new ArrayList<>();

        Section<IdentifiedEvent<Void>> conta = menuSection(R.string.conta);
        if (isRegistered()) {
            conta.add(entry(R.string.meus_dados, myDataEvent));
            conta.add(entry(R.string.alterar_email, changeEmailEvent));
            conta.add(entry(R.string.alterar_senha, changePasswordEvent));
        } else {
            conta.add(entry(R.string.cadastrar, registerEvent));
        }
        items.add(conta);

        Section<IdentifiedEvent<Void>> solicitacao = menuSection(R.string.solicitacao);
        solicitacao.add(entry(R.string.solicitar_novo_medicamento, requestMedicineEvent));
        items.add(solicitacao);

        // The entry shows the theme in use; choosing it opens the theme menu.
        Section<IdentifiedEvent<Void>> tema = menuSection(R.string.tema);
        tema.add(entry(themeMode != null ? themeMode.getNameRes() : R.string.tema, themeMenuEvent));
        items.add(tema);

        Section<IdentifiedEvent<Void>> sobre = menuSection(R.string.sobre);
        sobre.add(entry(R.string.tutorial, tutorialEvent));
        sobre.add(entry(R.string.sobre_medicamentos, medicamentosInfoEvent));
        sobre.add(entry(R.string.sobre_selrovia, companyInfoEvent));
        sobre.add(entry(R.string.politica_de_privacidade, privacyPolicyEvent));
        sobre.add(entry(R.string.licencas_codigo_aberto, openSourceLicensesEvent));
        items.add(sobre);

        Section<IdentifiedEvent<Void>> aplicativo = menuSection(R.string.aplicativo);
        aplicativo.add(entry(R.string.avaliar_aplicativo, rateAppEvent));
        aplicativo.add(entry(R.string.outros_aplicativos, appsEvent));
        aplicativo.add(entry(R.string.compartilhar, shareEvent));
        items.add(aplicativo);

        Section<IdentifiedEvent<Void>> contato = menuSection(R.string.contato);
        contato.add(entry(R.string.email, emailContactEvent));
        contato.add(entry(R.string.facebook, facebookEvent));
        contato.add(entry(R.string.twitter, twitterEvent));
        contato.add(entry(R.string.instagram, instagramEvent));
        items.add(contato);

        // This section has no title. It is always last and always present, even for guests and
        // when there is no session user.
        Section<IdentifiedEvent<Void>> sair = new Section<>(3);
        sair.add(entry(R.string.finalizar_sessao, logoutEvent));
        items.add(sair);

        return items;
    }

    /**
     * Rebuilds the list so the theme entry shows the new mode.
     */
    public void onThemeModeChanged(ThemeMode themeMode) {
        // Rebuilds every section, not just the theme one. A null mode is accepted and shows the
        // fallback label. Because setValue is used, this must be called on the main thread.
        this.themeMode = themeMode;
        sections.setValue(buildSections());
    }

    /**
     * Already holds the menu from the constructor, so a newly attached observer receives it at
     * once.
     */
    public LiveData<List<Section>> getSections() {
        return sections;
    }

    /**
     * Fired only by the Cadastrar entry, which appears only when isRegistered is false.
     */
    public LiveEvent<Void> getRegisterEvent() {
        return registerEvent;
    }

    /**
     * This event and the two below come from the account entries, which exist only for a
     * registered user.
     */
    public LiveEvent<Void> getMyDataEvent() {
        return myDataEvent;
    }

    public LiveEvent<Void> getChangeEmailEvent() {
        return changeEmailEvent;
    }

    public LiveEvent<Void> getChangePasswordEvent() {
        return changePasswordEvent;
    }

    public LiveEvent<Void> getRequestMedicineEvent() {
        return requestMedicineEvent;
    }

    /**
     * Fired by the theme entry. The mode the user picks does not reach this class unless
     * onThemeModeChanged is called.
     */
    public LiveEvent<Void> getThemeMenuEvent() {
        return themeMenuEvent;
    }

    public LiveEvent<Void> getTutorialEvent() {
        return tutorialEvent;
    }

    public LiveEvent<Void> getMedicamentosInfoEvent() {
        return medicamentosInfoEvent;
    }

    public LiveEvent<Void> getCompanyInfoEvent() {
        return companyInfoEvent;
    }

    public LiveEvent<Void> getPrivacyPolicyEvent() {
        return privacyPolicyEvent;
    }

    public LiveEvent<Void> getOpenSourceLicensesEvent() {
        return openSourceLicensesEvent;
    }

    public LiveEvent<Void> getRateAppEvent() {
        return rateAppEvent;
    }

    public LiveEvent<Void> getAppsEvent() {
        return appsEvent;
    }

    public LiveEvent<Void> getShareEvent() {
        return shareEvent;
    }

    public LiveEvent<Void> getEmailContactEvent() {
        return emailContactEvent;
    }

    public LiveEvent<Void> getFacebookEvent() {
        return facebookEvent;
    }

    public LiveEvent<Void> getTwitterEvent() {
        return twitterEvent;
    }

    public LiveEvent<Void> getInstagramEvent() {
        return instagramEvent;
    }

    /**
     * Fired by the only entry of the final section, which is present in every user state.
     */
    public LiveEvent<Void> getLogoutEvent() {
        return logoutEvent;
    }
}
