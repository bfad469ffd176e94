/*
 * Handles search as fragments, with the same entry points as the activity version: text,
 * suggestion and laboratory searches become a Pesquisa and are shown as PesquisaFragment, and
 * suggestions as SugestoesFragment. Both fragments take the host fragment's type, so a search
 * opened from a detail screen is also a detail. Voice search still goes to the system speech
 * recognizer as an activity.
 */
package navigation;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;

import androidx.fragment.app.Fragment;

import java.util.Locale;

import app.fragments.BaseFragment;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.Laboratorio;
import net.selrovia.medicamentos.model.Pesquisa;
import net.selrovia.medicamentos.model.TipoMedicamento;
import net.selrovia.medicamentos.model.ui.FragmentItem;
import net.selrovia.medicamentos.model.ui.FragmentReplacementType;
import net.selrovia.medicamentos.ui.fragment.PesquisaFragment;
import net.selrovia.medicamentos.ui.fragment.SugestoesFragment;

public class FragmentSearchNavigator extends FragmentNavigatorBase implements SearchNavigator {

    public FragmentSearchNavigator(BaseFragment parentFragment) {
        super(parentFragment);
    }

    @Override
    public void startVoiceSearch(Fragment fragment, int requestCode) {
        final Intent speechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, contextRef.get().getString(R.string.dica_busca_por_voz));
        // Recognizer results go to the given fragment's onActivityResult under requestCode, not
        // through the router.
        fragment.startActivityForResult(speechRecognizerIntent, requestCode);
    }

    @Override
    public void searchWithText(String searchTerm) {
        openSearchWithFilters(searchTerm, null, null);
    }

    @Override
    public void searchWithSuggestion(String searchTerm) {
        openSearchWithFilters(searchTerm, null, null);
    }

    public void openSearchWithFilters(
            String searchTerm,
            TipoMedicamento tipoMedicamento,
            Laboratorio laboratorio) {
        // Every filtered search starts with 1 as the last Pesquisa argument, the same as in the
        // activity navigator.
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

    @Override
    public void searchByLaboratory(Laboratorio laboratorio) {
        // Sends an empty term, not null as in openSuggestions, with the laboratory as the only
        // filter.
        openSearchWithFilters("", null, laboratorio);
    }

    @Override
    public void openSearch(Pesquisa pesquisa) {
        // Plain searches use NONE; openSearchAt lets callers choose another replacement mode.
        openSearchAt(pesquisa, FragmentReplacementType.NONE);
    }

    @Override
    public void openSearchAt(Pesquisa pesquisa, FragmentReplacementType fragmentReplacementType) {
        final Bundle bundle = new Bundle();
        bundle.putSerializable("KeyPesquisa", pesquisa);
        final FragmentItem<?> fragmentItem =
                new FragmentItem<>(PesquisaFragment.class, getFragmentType(), bundle);
        // A null replacement type is treated as NONE, so callers can pass null to get the default.
        navigateTo(fragmentItem, fragmentReplacementType == null
                ? FragmentReplacementType.NONE
                : fragmentReplacementType);
    }

    @Override
    public void openSuggestionList(Pesquisa pesquisa) {
        final Bundle bundle = new Bundle();
        bundle.putSerializable("KeySugestoes", pesquisa);
        final FragmentItem<?> fragmentItem =
                new FragmentItem<>(SugestoesFragment.class, getFragmentType(), bundle);
        // Suggestions always use LAST, unlike searches, and the caller cannot choose another mode.
        navigateTo(fragmentItem, FragmentReplacementType.LAST);
    }
}
