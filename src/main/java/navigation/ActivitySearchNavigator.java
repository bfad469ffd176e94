/*
 * Handles search as activities: text, suggestion and laboratory searches are wrapped in a Pesquisa
 * and opened as PesquisaActivity, suggestions open SugestoesActivity, and voice search is handed
 * to the system speech recognizer. Filtered searches funnel through openSearchWithFilters and
 * openSuggestionsWithFilters, which both pass 1 as the last Pesquisa argument.
 */
package navigation;

import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;

import androidx.fragment.app.Fragment;

import java.util.Locale;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.Laboratorio;
import net.selrovia.medicamentos.model.Pesquisa;
import net.selrovia.medicamentos.model.TipoMedicamento;
import net.selrovia.medicamentos.model.ui.FragmentReplacementType;
import net.selrovia.medicamentos.ui.activity.PesquisaActivity;
import net.selrovia.medicamentos.ui.activity.SugestoesActivity;

public class ActivitySearchNavigator extends ActivityNavigatorBase implements SearchNavigator {

    public ActivitySearchNavigator(Context context) {
        super(context);
    }

    @Override
    public void startVoiceSearch(Fragment fragment, int requestCode) {
        // The recognizer's result goes back to the given fragment's onActivityResult under
        // requestCode, not to this navigator.
        final Intent speechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // The device's current locale sets the recognition language, sent as a BCP 47 tag such as
        // pt-BR.
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, contextRef.get().getString(R.string.dica_busca_por_voz));
        fragment.startActivityForResult(speechRecognizerIntent, requestCode);
    }

    @Override
    public void searchWithText(String searchTerm) {
        openSearchWithFilters(searchTerm, null, null);
    }

    @Override
    public void searchWithSuggestion(String searchTerm) {
        // A picked suggestion runs exactly the same search as typed text.
        openSearchWithFilters(searchTerm, null, null);
    }

    public void openSearchWithFilters(
            String searchTerm,
            TipoMedicamento tipoMedicamento,
            Laboratorio laboratorio) {
        openSearch(new Pesquisa(searchTerm, tipoMedicamento, laboratorio, 1));
    }

    public void openSuggestionsWithFilters(
            String searchTerm,
            TipoMedicamento tipoMedicamento,
            Laboratorio laboratorio) {
        openSuggestionList(new Pesquisa(searchTerm, tipoMedicamento, laboratorio, 1));
    }

    @Override
    public void openSuggestions() {
        openSuggestionsWithFilters(null, null, null);
    }

    /**
     * Passes an empty term rather than null, unlike openSuggestions, with the laboratory as the
     * only filter.
     */
    @Override
    public void searchByLaboratory(Laboratorio laboratorio) {
        openSearchWithFilters("", null, laboratorio);
    }

    @Override
    public void openSearch(Pesquisa pesquisa) {
        Intent intent = new Intent(contextRef.get(), PesquisaActivity.class);
        intent.putExtra("KeyPesquisa", pesquisa);
        startActivityWithTransition(intent);
    }

    @Override
    public void openSearchAt(Pesquisa pesquisa, FragmentReplacementType fragmentReplacementType) {
       // The replacement type is ignored here; the search opens as a new activity just as
       // openSearch does.
       openSearch(pesquisa);
    }

    @Override
    public void openSuggestionList(Pesquisa pesquisa) {
        Intent intent = new Intent(contextRef.get(), SugestoesActivity.class);
        // Suggestions use the KeySugestoes key, not KeyPesquisa, even though the payload is also a
        // Pesquisa.
        intent.putExtra("KeySugestoes", pesquisa);
        startActivityWithTransition(intent);
    }
}
