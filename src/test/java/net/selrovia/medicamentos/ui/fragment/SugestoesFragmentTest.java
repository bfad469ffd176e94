/*
 * Covers the suggestions screen opened from the home search bar: suggestions for typed text,
 * picking one, the empty state, empty and real submits, and speech input. openSuggestions logs in,
 * waits for the home content and opens the suggestions screen. type sets the query and then
 * advances the main looper so the delayed lookup runs. Picking a suggestion or submitting moves to
 * the search results, which tests recognise by a text only that screen shows.
 */
package net.selrovia.medicamentos.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.speech.RecognizerIntent;

import androidx.appcompat.widget.SearchView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import net.selrovia.medicamentos.AppTest;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.ui.activity.MainActivity;

/**
 * Suggestions as you type, opened from the home search bar.
 */
@Config(qualifiers = "w360dp-h1000dp")
public class SugestoesFragmentTest extends AppTest {

    private static MainActivity openSuggestions() {
        login("ana@exemplo.com", "senha123");
        MainActivity main = openMain(null, true);
        waitFor(() -> texts(home(main)).contains("Últimos acessados"));
        shown(home(main), R.id.searchButtonRelativeLayout).performClick();
        waitFor(() -> shown(home(main), R.id.sugestoes_list_fragment) != null);
        return main;
    }

    /** Types (or submits) the text, and waits past the 500 ms typing pause. */
    private static void type(MainActivity main, String text, boolean submit) {
        SearchView field = shown(home(main), R.id.searchView);
        field.setQuery(text, submit);
        // Idling 600 ms, 100 ms beyond the pause, lets the delayed lookup run; a shorter idle
        // would leave the suggestions unrequested.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void typingShowsSuggestions_andPickingOneSearchesIt() {
        MainActivity main = openSuggestions();
        type(main, "amox", false);
        waitFor(() -> texts(home(main)).contains("Amoxibac"));
        // The screen shows the title and the typed text, then one entry per match, covering both
        // names and substances.
        assertEquals(List.of("Medicamentos", "amox", "Amoxibac", "Amoxicilina", "Amoxicilina tri-hidratada"), texts(home(main)));

        tap(home(main), "Amoxicilina");
        // A result's laboratory only appears on the results screen, so it marks the switch.
        waitFor(() -> texts(home(main)).contains("Genéricos Brasil"));
        // the search screen, with the suggestion as its text, finds both medicines with amoxicillin
        assertEquals(List.of("Medicamentos", "Amoxicilina", "Amoxibac"), texts(home(main)).subList(0, 3));
        assertTrue(texts(home(main)).contains("Amoxicilina tri-hidratada"));
    }

    @Test
    public void unknownTextShowsTheEmptyState_anEmptySubmitStays_andASubmitSearches() {
        MainActivity main = openSuggestions();
        type(main, "xyz", false);
        waitFor(() -> texts(home(main)).contains("Nenhum resultado encontrado"));

        // An empty submit must not leave the suggestions screen.
        type(main, "", true);
        assertTrue(shown(home(main), R.id.sugestoes_list_fragment) != null);

        type(main, "losartana", true);
        waitFor(() -> texts(home(main)).contains("Losartana Potássica"));
        assertTrue(texts(home(main)).containsAll(List.of("losartana", "Losartec")));
    }

    @Test
    public void theMicrophoneAsksTheSpeechRecognizer_andItsResultIsSearched() {
        MainActivity main = openSuggestions();
        // hear returns the intent it answered, which must be a speech recognition request; of the
        // two phrases heard, the first becomes the query.
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, hear(main, "febrinil", "febre").getAction());
        waitFor(() -> texts(home(main)).contains("Aurora Farmacêutica"));
        assertTrue(texts(home(main)).containsAll(List.of("febrinil", "Febrinil")));
    }
}
