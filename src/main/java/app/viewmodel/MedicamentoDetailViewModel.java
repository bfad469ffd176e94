/*
 * Turns one Medicamento into an ordered list of card sections for a detail screen and relays taps
 * from the items inside them. load calls buildSections once, and it adds a section for each part
 * of the medicamento that is present. The section builders subscribe the three forwarding
 * observers to the events of the items they create, so a tap on an equivalent, the laboratory or a
 * summary title reaches the view through medicamentoEvent, laboratorioEvent or textEvent. The view
 * only needs to observe getSections and these three events.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.Laboratorio;
import net.selrovia.medicamentos.model.Lactacao;
import net.selrovia.medicamentos.model.LiveEvent;
import net.selrovia.medicamentos.model.MutableLiveEvent;
import net.selrovia.medicamentos.model.medicamento.Gravidez;
import net.selrovia.medicamentos.model.medicamento.GrupoFarmacologico;
import net.selrovia.medicamentos.model.medicamento.IndicacaoTerapeutica;
import net.selrovia.medicamentos.model.medicamento.Medicamento;
import net.selrovia.medicamentos.model.medicamento.PrincipioAtivo;
import net.selrovia.medicamentos.model.ui.CardSection;
import net.selrovia.medicamentos.model.ui.DecorationSettings;
import net.selrovia.medicamentos.model.ui.Section;

public class MedicamentoDetailViewModel extends ViewModel {
	/**
	 * Forwards a tap on an equivalent medicamento item to medicamentoEvent; one instance is shared
	 * by every item built in equivalentesSection.
	 */
	private final Observer<Medicamento> medicamentoObserver = new Observer<Medicamento>() {
		@Override
		public void onChanged(Medicamento medicamento) {
			medicamentoEvent.setValue(medicamento);
		}
	};
	private final Observer<Laboratorio> laboratorioObserver = new Observer<Laboratorio>() {
		@Override
		public void onChanged(Laboratorio laboratorio) {
			laboratorioEvent.setValue(laboratorio);
		}
	};
	/**
	 * Shared by the summary titles of the principle, group and indication sections, so all three
	 * report their text through the single textEvent.
	 */
	private final Observer<String> textObserver = new Observer<String>() {
		@Override
		public void onChanged(String s) {
			textEvent.setValue(s);
		}
	};
	private final MutableLiveData<List<CardSection>> sections;
	private final MutableLiveEvent<Laboratorio> laboratorioEvent;
	private final MutableLiveEvent<String> textEvent;
	private final MutableLiveEvent<Medicamento> medicamentoEvent;

	public MedicamentoDetailViewModel() {
		laboratorioEvent = new MutableLiveEvent<>();
		textEvent = new MutableLiveEvent<>();
		medicamentoEvent = new MutableLiveEvent<>();
		sections = new MutableLiveData<>();
	}

	/**
	 * Called only when getEquivalenciaFarmaceutica is non-null, which buildSections checks. Each
	 * list gets a section only when it is non-null and non-empty, added in the order reference,
	 * generic, similar. With referencias empty and two generics, only the generics section is
	 * added.
	 */
	private void addEquivalencias(List<CardSection> sections, Medicamento medicamento) {
		List<Medicamento> genericos = medicamento.getEquivalenciaFarmaceutica().getGenerico();
		List<Medicamento> similares = medicamento.getEquivalenciaFarmaceutica().getSimilar();
		List<Medicamento> referencias = medicamento.getEquivalenciaFarmaceutica().getReferencia();
		if (referencias != null && !referencias.isEmpty()) {
			sections.add(equivalentesSection(R.string.referencias_equivalentes, referencias));
		}
		if (genericos != null && !genericos.isEmpty()) {
			sections.add(equivalentesSection(R.string.genericos_equivalentes, genericos));
		}
		if (similares != null && !similares.isEmpty()) {
			sections.add(equivalentesSection(R.string.similares_equivalentes, similares));
		}
	}

	/**
	 * Same contract as addEquivalencias: buildSections guarantees getFarmacologia is non-null, and
	 * each list yields a section only when it has items, in the order principles, groups,
	 * indications.
	 */
	private void addFarmacologia(List<CardSection> sections, Medicamento medicamento) {
		List<PrincipioAtivo> principios = medicamento.getFarmacologia().getPrincipiosAtivos();
		List<GrupoFarmacologico> grupos = medicamento.getFarmacologia().getGruposFarmacologicos();
		List<IndicacaoTerapeutica> indicacoes = medicamento.getFarmacologia().getIndicacoesTerapeuticas();
		if (principios != null && !principios.isEmpty()) {
			sections.add(principiosSection(principios));
		}
		if (grupos != null && !grupos.isEmpty()) {
			sections.add(gruposSection(grupos));
		}
		if (indicacoes != null && !indicacoes.isEmpty()) {
			sections.add(indicacoesSection(indicacoes));
		}
	}

	private Section gravidezSection(Gravidez gravidez) {
		Section section = new Section<>(5);
		section.setTitle(R.string.risco_gravidez);
		section.add(new GravidezInfo(gravidez));
		return section;
	}

	/**
	 * Each group name is used twice: as a Notice item inside the card and in the names list given
	 * to the OpcoesItem that serves as the card title.
	 */
	private CardSection gruposSection(List<GrupoFarmacologico> grupos) {
		CardSection section = new CardSection<>(3, 4);
		section.setItemsDecoration(new DecorationSettings(R.drawable.drawable_item_decorator_inset_default));
		List<Notice> items = new ArrayList<>();
		List<String> names = new ArrayList<>();
		for (GrupoFarmacologico grupo : grupos) {
			items.add(new Notice(grupo.getNome()));
			names.add(grupo.getNome());
		}
		OpcoesItem resumo = new OpcoesItem(names, R.string.grupos_farmacologicos);
		resumo.getEvent().observeForever(textObserver);
		section.setTitle(resumo);
		section.addAll(items);
		return section;
	}

	private Section nomeSection(Medicamento medicamento) {
		Section section = new Section<>(1);
		section.disableTopSpacing();
		section.add(new RegistroInfo(medicamento));
		return section;
	}

	/**
	 * Built the same way as gruposSection, only with indication names and a different title
	 * string.
	 */
	private CardSection indicacoesSection(List<IndicacaoTerapeutica> indicacoes) {
		CardSection section = new CardSection<>(3, 4);
		section.setItemsDecoration(new DecorationSettings(R.drawable.drawable_item_decorator_inset_default));
		List<Notice> items = new ArrayList<>();
		List<String> names = new ArrayList<>();
		for (IndicacaoTerapeutica indicacao : indicacoes) {
			items.add(new Notice(indicacao.getNome()));
			names.add(indicacao.getNome());
		}
		OpcoesItem resumo = new OpcoesItem(names, R.string.indicacoes_terapeuticas);
		resumo.getEvent().observeForever(textObserver);
		section.setTitle(resumo);
		section.addAll(items);
		return section;
	}

	private Section laboratorioSection(Laboratorio laboratorio) {
		Section section = new Section<>(7);
		section.setTitle(R.string.laboratorio);
		// The laboratory item is wrapped so its own event can be forwarded through
		// laboratorioObserver to this view model's laboratorioEvent.
		LaboratorioItemViewModel lab = new LaboratorioItemViewModel(laboratorio);
		lab.getLaboratorioEvent().observeForever(laboratorioObserver);
		section.add(lab);
		return section;
	}

	private Section lactacaoSection(Lactacao lactacao) {
		Section section = new Section<>(6);
		section.setTitle(R.string.lactacao);
		section.add(new LactacaoViewModel(lactacao));
		return section;
	}

	/**
	 * Used for all three equivalence lists, not only similar ones: titleId picks the heading, and
	 * each medicamento in the list becomes one MedicamentoItem wired to medicamentoObserver.
	 */
	private Section equivalentesSection(int titleId, List<Medicamento> similares) {
		Section section = new Section<>(8);
		section.setTitle(titleId);
		for (Medicamento similiar : similares) {
			MedicamentoItem item = new MedicamentoItem(similiar);
			item.getMedicamentoEvent().observeForever(medicamentoObserver);
			section.add(item);
		}
		return section;
	}

	/**
	 * Added by buildSections when the medicamento is flagged as not commercialized; it holds a
	 * single notice and no title.
	 */
	private Section proibidaSection() {
		Section section = new Section<>(2);
		section.add(new Notice(R.string.medicamento_venda_proibida));
		return section;
	}

	private CardSection principiosSection(List<PrincipioAtivo> principios) {
		CardSection section = new CardSection<>(3, 4);
		section.setItemsDecoration(new DecorationSettings(R.drawable.drawable_item_decorator_inset_default));
		List<Notice> items = new ArrayList<>();
		List<String> names = new ArrayList<>();
		for (PrincipioAtivo principio : principios) {
			items.add(new Notice(principio.getNome()));
			names.add(principio.getNome());
		}
		OpcoesItem resumo = new OpcoesItem(names, R.string.principios_ativos);
		resumo.getEvent().observeForever(textObserver);
		section.setTitle(resumo);
		section.addAll(items);
		return section;
	}

	/**
	 * Section order follows the checks below: name, not-commercialized notice, pharmacology,
	 * pregnancy, lactation, laboratory, then equivalences. Each part is skipped when absent, so a
	 * medicamento with only a name and a laboratory yields two sections.
	 */
	private List<CardSection> buildSections(Medicamento medicamento) {
		List<CardSection> cardSections = new ArrayList<>();
		if (medicamento.getNome() != null) {
			cardSections.add(nomeSection(medicamento));
		}
		if (medicamento.isNaoComercializado()) {
			cardSections.add(proibidaSection());
		}
		if (medicamento.getFarmacologia() != null) {
			addFarmacologia(cardSections, medicamento);
		}
		if (medicamento.getGravidez() != null) {
			cardSections.add(gravidezSection(medicamento.getGravidez()));
		}
		if (medicamento.getLactacao() != null) {
			cardSections.add(lactacaoSection(medicamento.getLactacao()));
		}
		if (medicamento.getLaboratorio() != null) {
			cardSections.add(laboratorioSection(medicamento.getLaboratorio()));
		}
		if (medicamento.getEquivalenciaFarmaceutica() != null) {
			addEquivalencias(cardSections, medicamento);
		}
		return cardSections;
	}

	public LiveEvent<Laboratorio> getLaboratorioEvent() {
		return laboratorioEvent;
	}

	public LiveEvent<Medicamento> getMedicamentoEvent() {
		return medicamentoEvent;
	}

	public LiveEvent<String> getTextEvent() {
		return textEvent;
	}

	public LiveData<List<CardSection>> getSections() {
		return sections;
	}

	/**
	 * Builds only while sections is still null, so a later call, even with another medicamento,
	 * keeps the first list and adds no observers; a null medicamento is ignored. postValue
	 * delivers the list on the main thread, so getValue stays null until that post runs.
	 */
	public void load(Medicamento medicamento) {
		if (medicamento != null && sections.getValue() == null) {
			sections.postValue(buildSections(medicamento));
		}
	}
}
