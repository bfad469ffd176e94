/*
 * Turns a list of Especialidade into choices and, on each load(), shows either all of them or only
 * those whose label contains the search text read from getTitle(), ignoring case and accents. The
 * choices are built once in the constructor and never rebuilt, so load() only re-filters that
 * fixed list. When a non-empty search matches nothing, load() also sets an empty state.
 */
package app.viewmodel;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

import util.StringUtils;
import net.selrovia.medicamentos.model.usuario.Especialidade;
import helper.EmptyStateFactory;

public class EspecialidadeFilterViewModel extends ListViewModel {

    private final List<Choice> choices;

    public EspecialidadeFilterViewModel(String titulo, List<Especialidade> especialidades, boolean restored) {
        // A null list gives an empty choice list rather than failing.
        this.choices = buildItems(especialidades);
        setMessage(titulo);
        setVisible(true);
        setSaving(true);
        setRefreshing(false);
        if (!restored) {
            load();
        }
    }

    private List<Choice> filter(String texto) {
        List<Choice> items = new ArrayList<>();
        for (Choice item : choices) {
            if (matches(item, texto)) {
                items.add(item);
            }
        }
        return items;
    }

    private boolean matches(Choice item, String texto) {
        return normalize(item.getLabel()).contains(normalize(texto));
    }

    private String normalize(String value) {
        // NFD splits an accented letter into its base letter and a combining mark, and dropping
        // every non-ASCII char removes the mark, so "Pédiatria" and "pediatria" both become
        // "pediatria".
        return Normalizer.normalize(value, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "").toLowerCase();
    }

    private List<Choice> buildItems(List<Especialidade> especialidades) {
        List<Choice> list = new ArrayList<>();
        if (especialidades != null) {
            for (Especialidade especialidade : especialidades) {
                list.add(new Choice(especialidade, especialidade.getNome()));
            }
        }
        return list;
    }

    private void clearSelection() {
        setEmptyState(null);
    }

    @Override
    public void load() {
        clearSelection();
        String busca = getTitle().getValue();
        if (StringUtils.isEmpty(busca)) {
            setItems(choices);
        } else {
            List<Choice> items = filter(busca);
            if (items.isEmpty()) {
                setEmptyState(EmptyStateFactory.createEmptyState());
            }
            setItems(items);
        }
    }

}
