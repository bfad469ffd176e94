/*
 * Turns a list of Apresentacao records into UI sections and exposes them as LiveData, one card
 * section per record. load builds the list only while the LiveData holds no value, so later calls
 * keep the first result. buildSection picks which detail items to add by checking each field of
 * the record. Small helpers then fill one DetailItem each, using string resource ids, raw text or
 * both.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.UsoIdade;
import net.selrovia.medicamentos.model.medicamento.Apresentacao;
import net.selrovia.medicamentos.model.ui.BaseSection;
import net.selrovia.medicamentos.model.ui.CardSection;
import net.selrovia.medicamentos.model.ui.DecorationSettings;

public class ApresentacaoViewModel extends ViewModel {
    /**
     * Holds the built sections. It stays null until the value posted by the first load is
     * delivered, and load checks exactly that.
     */
    private final MutableLiveData<List<BaseSection>> sections = new MutableLiveData<>();

    private BaseSection buildSection(Apresentacao apresentacao) {
        BaseSection section = new CardSection<>(1, 2);
        // Every card section gets the default inset decoration between its items.
        section.setItemsDecoration(new DecorationSettings(R.drawable.drawable_item_decorator_inset_default));

        // Without a name, setTitle is never called and the section keeps whatever title
        // CardSection starts with.
        if(apresentacao.getNome() != null) {
            section.setTitle(apresentacao.getNome());
        }

        // Items always appear in this fixed order: apresentação, posologia, uso por idade,
        // dosagem, farmácia popular. Each one is added only when its data is present, so a record
        // with every field null and both flags false yields a section with no items.
        if(apresentacao.getApresentacao() != null) {
            section.add(apresentacaoItem(apresentacao));
        }

        if(apresentacao.getPosologiaViaAdministracao() != null) {
            section.add(posologiaItem(apresentacao));
        }

        if(apresentacao.getUsoIdade() != null) {
            section.add(usoIdadeItem(apresentacao));
        }

        if(apresentacao.getDosagem() != null) {
            section.add(dosagemItem(apresentacao));
        }

        // The item is added when either flag is true, so farmaciaPopularItem never receives the
        // case where both are false.
        if(apresentacao.isFarmaciaPopular() || apresentacao.isFarmaciaPopularAquiTem()) {
            section.add(farmaciaPopularItem(apresentacao));
        }

        return section;
    }

    /**
     * The title string goes in titleRes, with conteudo as the content and mensagem as the message.
     */
    private DetailItem dosagemItem(Apresentacao apresentacao) {
        DetailItem dosagem = new DetailItem();
        dosagem.setTitleRes(R.string.dosagem);
        // getDosagem() is non-null here because buildSection only calls this method after checking
        // it.
        dosagem.setContent(apresentacao.getDosagem().getConteudo());
        dosagem.setMessage(apresentacao.getDosagem().getMensagem());
        return dosagem;
    }

    private DetailItem farmaciaPopularItem(Apresentacao apresentacao) {
        boolean fp = apresentacao.isFarmaciaPopular(), aqt = apresentacao.isFarmaciaPopularAquiTem();
        Integer message = null;
        // Example: farmaciaPopular true and aquiTem false fall through to the second branch and
        // pick disponivel_farmacia_popular; both true pick the combined string.
        if(fp && aqt) message = R.string.disponivel_farmacia_popular_aqui_tem;
        else if(fp) message = R.string.disponivel_farmacia_popular;
        else if(aqt) message = R.string.disponivel_farmacia_aqui_tem_farmacia_popular;

        DetailItem item = new DetailItem();
        item.setContentRes(message);
        return item;
    }

    private DetailItem posologiaItem(Apresentacao apresentacao) {
        DetailItem posologia = new DetailItem();
        // The posologia item has no title resource, only the raw text.
        posologia.setContent(apresentacao.getPosologiaViaAdministracao());
        return posologia;
    }

    private DetailItem usoIdadeItem(Apresentacao apresentacao) {
        UsoIdade usoIdade = apresentacao.getUsoIdade();
        boolean uadulto = usoIdade.isUsoAdulto(), upediatrico = usoIdade.isUsoPediatrico();
        Integer message = null;
        // When neither adult nor pediatric use is flagged, message stays null and the item gets a
        // null content resource.
        if(uadulto && upediatrico) message = R.string.uso_adulto_e_pediatrico_x;
        else if(uadulto) message = R.string.uso_adulto_x;
        else if(upediatrico) message = R.string.uso_pediatrico_x;

        DetailItem usoIdadeLabel = new DetailItem();
        usoIdadeLabel.setContentRes(message);
        // The content is always set to the pediatric restriction text, even when only adult use is
        // flagged, and it may be null.
        usoIdadeLabel.setContent(usoIdade.getUsoPediatricoRestricao());
        return usoIdadeLabel;
    }

    private DetailItem apresentacaoItem(Apresentacao apresentacao) {
        DetailItem section = new DetailItem();
        section.setTitleRes(R.string.apresentacao);
        section.setContent(apresentacao.getApresentacao());
        return section;
    }

    /**
     * A null input list yields an empty list rather than null, so observers always receive a list.
     */
    private List<BaseSection> buildSections(List<Apresentacao> apresentacoes) {
        List<BaseSection> sections = new ArrayList<>();
        if(apresentacoes != null) {
            for (Apresentacao apresentacao : apresentacoes) {
                sections.add(buildSection(apresentacao));
            }
        }

        return sections;
    }

    public LiveData<List<BaseSection>> getSections() {
        return sections;
    }

    /**
     * postValue lets this be called from any thread. The sections reach observers later, on the
     * main thread.
     */
    public void load(List<Apresentacao> apresentacoes) {
        if(sections.getValue() == null) {
            sections.postValue(buildSections(apresentacoes));
        }
    }
}
