/*
 * Loads the full detail of one laboratory and exposes its title, logo, loading flag, error and a
 * list of sections built from whichever fields are present. When not restoring, the constructor
 * shows the given laboratory's title right away, then fetches the full record by codigo or,
 * failing that, by UID. A successful fetch replaces the sections, the laboratory, the logo and the
 * title together. The email, site and phone entries each hold an event that private observers
 * forward into the view-facing events. onResume rebuilds the sections and sends the fetch again if
 * one was still pending.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

import app.persist.Persisted;
import repository.LaboratorioRepository;
import app.repository.ResultCallback;
import util.StringUtils;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.Laboratorio;
import net.selrovia.medicamentos.model.LiveEvent;
import net.selrovia.medicamentos.model.Logo;
import net.selrovia.medicamentos.model.MutableLiveEvent;
import net.selrovia.medicamentos.model.Telefone;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.ui.DecorationSettings;
import net.selrovia.medicamentos.model.ui.Section;

public class LaboratorioViewModel extends BaseViewModel {
    private final LaboratorioRepository repository;

    @Persisted private final MutableLiveData<Laboratorio> laboratorio;
    @Persisted private final MutableLiveData<List<Section<Notice>>> sections;
    @Persisted private final MutableLiveData<Logo> logo;
    @Persisted private final MutableLiveData<String> title;
    @Persisted private final MutableLiveData<Boolean> loading;
    @Persisted private final MutableLiveData<ErrorResponse> error;

    private final MutableLiveEvent<String> siteEvent;
    private final MutableLiveEvent<String> emailEvent;
    private final MutableLiveEvent<String> telefoneEvent;

    /**
     * With restore set, every LiveData starts with no value and no fetch is sent. onResume
     * refetches only if the loading flag is true.
     */
    public LaboratorioViewModel(LaboratorioRepository repository, Laboratorio laboratorio, boolean restore) {
        this.repository = repository;
        this.laboratorio = new MutableLiveData<>();
        this.sections = new MutableLiveData<>();
        this.logo = new MutableLiveData<>();
        this.title = new MutableLiveData<>();
        this.loading = new MutableLiveData<>();
        this.error = new MutableLiveData<>();

        siteEvent = new MutableLiveEvent<>();
        emailEvent = new MutableLiveEvent<>();
        telefoneEvent = new MutableLiveEvent<>();

        if(!restore) {
            this.laboratorio.setValue(laboratorio);
            updateTitle(laboratorio);
            fetchLaboratorio();
        }
    }

    private void updateTitle(Laboratorio laboratorio) {
        // Example: an empty nome fantasia and razão social "ABC Ltda" give the title "ABC Ltda". A
        // null laboratory gives "".
        String title;
        if(laboratorio != null) {
            title = StringUtils.isEmpty(laboratorio.getNomeFantasia()) ? laboratorio.getRazaoSocial() : laboratorio.getNomeFantasia();
        }
        else {
            title = "";
        }

        this.title.setValue(title);
    }

    private void startLoading() {
        loading.setValue(true);
        // The previous error is cleared, so a retry hides the old failure while it runs.
        error.setValue(null);
    }

    /**
     * onFinish always clears loading. A null success result leaves every previous value in
     * place.
     */
    private final ResultCallback<Laboratorio> laboratorioCallback = new ResultCallback<Laboratorio>() {
        @Override
        public void onFinish() {
            loading.setValue(false);
        }

        @Override
        public void onStart() {
            // notifyListener comes from BaseViewModel and runs as each request begins.
            notifyListener();
        }

        @Override
        public void onError(ErrorResponse error) {
            LaboratorioViewModel.this.error.setValue(error);
        }

        @Override
        public void onSuccess(Laboratorio laboratorio) {
            if(laboratorio != null) {
                sections.setValue(buildSections(laboratorio));
                LaboratorioViewModel.this.laboratorio.setValue(laboratorio);
                logo.setValue(laboratorio.getLogo());
                updateTitle(laboratorio);
            }
        }
    };

    /**
     * Sections follow a fixed order. A present address that reports isEmpty is skipped. Only the
     * email, site and phone sections are wired to observers, so only their taps reach the view
     * events.
     */
    private List<Section<Notice>> buildSections(Laboratorio laboratorio) {
        List<Section<Notice>> sections = new ArrayList<>();
        if(laboratorio.hasNomeFantasia()) {
            sections.add(textSection(R.string.nome_fantasia, laboratorio.getNomeFantasia()));
        }

        if(laboratorio.hasRazaoSocial()) {
            sections.add(textSection(R.string.razao_social, laboratorio.getRazaoSocial()));
        }

        if(laboratorio.hasEndereco() && !laboratorio.getEndereco().isEmpty()) {
            sections.add(textSection(R.string.endereco, laboratorio.getEndereco().format()));
        }

        if(laboratorio.hasContato()) {
            sections.add(textSection(R.string.contato, laboratorio.getContato()));
        }

        if(laboratorio.hasEmail()) {
            sections.add(linkSection(R.string.email, laboratorio.getEmail(), emailObserver));
        }

        if(laboratorio.hasSite()) {
            sections.add(linkSection(R.string.web, laboratorio.getSite(), siteObserver));
        }

        if(laboratorio.hasTelefones()) {
            sections.add(telefonesSection(R.string.telefones, laboratorio.getTelefones()));
        }

        if(laboratorio.hasAnotacoes()) {
            sections.add(textSection(R.string.anotacoes, laboratorio.getAnotacoes()));
        }

        return sections;
    }

    private Section textSection(Integer title, String text) {
        // This is a link section with no observer, so events from its notice reach nothing.
        return linkSection(title, text, null);
    }

    private Section telefonesSection(int title, List<Telefone> telefones) {
        // All phones share one section with one Notice per phone, made from its tipo and numero.
        // Unlike single-entry sections, this one gets the inset item decoration.
        Section<Notice> section = new Section<>(1);
        section.setItemsDecoration(new DecorationSettings(R.drawable.drawable_item_decorator_inset_default));
        for (Telefone telefone : telefones) {
            Notice notice = new Notice(telefone.getTipo(), telefone.getNumero());
            notice.getEvent().observeForever(telefoneObserver);
            section.add(notice);
        }
        section.setTitle(title);
        return section;
    }

    /**
     * Every single-entry section holds exactly one Notice, despite the emailNotice name, and a
     * null observer leaves it unwired.
     */
    private Section linkSection(Integer title, String text, Observer<String> observer) {
        Section<Notice> section = new Section<>(1);
        Notice emailNotice = new Notice(text);
        if(observer != null) {
            emailNotice.getEvent().observeForever(observer);
        }

        section.setTitle(title);
        section.add(emailNotice);
        return section;
    }

    /**
     * With no laboratory value nothing happens, and the loading flag stays untouched. codigo is
     * preferred, and the UID is used only when codigo is null.
     */
    private void fetchLaboratorio() {
        Laboratorio laboratorio = this.laboratorio.getValue();
        if(laboratorio == null) {
            return;
        }

        startLoading();
        if(laboratorio.getCodigo() != null) {
            repository.getLaboratorio(laboratorio.getCodigo(), laboratorioCallback);
        }
        else {
            repository.getLaboratorioByUid(laboratorio.getUID(), laboratorioCallback);
        }
    }

    public LiveData<ErrorResponse> getError() {
        return error;
    }

    public LiveData<Laboratorio> getLaboratorio() {
        return laboratorio;
    }

    public LiveData<Logo> getLogo() {
        return logo;
    }

    public LiveData<String> getTitle() {
        return title;
    }

    public LiveData<List<Section<Notice>>> getSections() {
        return sections;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    /**
     * Retry sends the same request for the laboratory already held. After a restore where no
     * laboratory was set, it does nothing.
     */
    public void retry() {
        fetchLaboratorio();
    }

    @Override
    public void onResume() {
        if(laboratorio.getValue() != null) {
            // Rebuilding creates fresh Notice objects, each wired again to the forwarding
            // observers.
            sections.setValue(buildSections(laboratorio.getValue()));
        }
        // A loading flag that is still true means onFinish never ran for the earlier request, so
        // the request is sent again.
        if(loading.getValue() != null && loading.getValue()) {
            fetchLaboratorio();
        }
    }

    /**
     * These observers funnel each notice's event into the view model's own events, so the view
     * observes three sources instead of one per notice.
     */
    private final Observer<String> emailObserver = new Observer<String>() {
        @Override
        public void onChanged(String s) {
            emailEvent.setValue(s);
        }
    };

    private final Observer<String> siteObserver = new Observer<String>() {
        @Override
        public void onChanged(String s) {
            siteEvent.setValue(s);
        }
    };

    private final Observer<String> telefoneObserver = new Observer<String>() {
        @Override
        public void onChanged(String s) {
            telefoneEvent.setValue(s);
        }
    };

    public LiveEvent<String> getEmailEvent() {
        return emailEvent;
    }

    public LiveEvent<String> getSiteEvent() {
        return siteEvent;
    }

    public LiveEvent<String> getTelefoneEvent() {
        return telefoneEvent;
    }

    /**
     * Reads the current laboratory value, which may still be the partial one passed in before the
     * fetch finishes.
     */
    public String getRazaoSocial() {
        return laboratorio.getValue() != null ? laboratorio.getValue().getRazaoSocial() : null;
    }
}
