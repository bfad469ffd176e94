/*
 * Declares the search entry points shared by the activity and fragment navigators: voice, text,
 * suggestion and laboratory searches, and opening a prepared Pesquisa.
 */
package navigation;

import androidx.fragment.app.Fragment;

import net.selrovia.medicamentos.model.Laboratorio;
import net.selrovia.medicamentos.model.Pesquisa;
import net.selrovia.medicamentos.model.ui.FragmentReplacementType;

public interface SearchNavigator {

    void startVoiceSearch(Fragment fragment, int requestCode);

    void searchWithText(String searchTerm);

    void searchWithSuggestion(String searchTerm);

    void openSuggestions();

    void searchByLaboratory(Laboratorio laboratorio);

    void openSearch(Pesquisa pesquisa);

    /**
     * Only the fragment implementation uses the replacement type; the activity one ignores it.
     */
    void openSearchAt(
            Pesquisa pesquisa,
            FragmentReplacementType fragmentReplacementType);

    void openSuggestionList(Pesquisa pesquisa);
}
