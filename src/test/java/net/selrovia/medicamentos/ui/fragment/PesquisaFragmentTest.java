/*
 * Drives the search screen in the home tab of MainActivity from three entry points: spoken text,
 * the laboratory screen's search item, and a query submitted on the suggestions screen. The tests
 * check the texts shown in order, paging of 20 rows with a load-more on scroll, and opening a
 * result. They also check what an empty result offers: a general search when filtered by
 * laboratory, or a request for a new medicine otherwise. open logs in and waits for a text proving
 * the start screen loaded, and searchFor waits for each screen change before acting.
 */
package net.selrovia.medicamentos.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

import net.selrovia.medicamentos.AppTest;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.ui.activity.MainActivity;
import net.selrovia.medicamentos.ui.activity.SolicitacaoNovoMedicamentoActivity;

/**
 * The medicine search in the home tab: by name (the home microphone), by laboratory (its screen's
 * search) and through the suggestions screen, with paging and the empty results' actions.
 */
@Config(qualifiers = "w360dp-h1000dp")
public class PesquisaFragmentTest extends AppTest {

    private static MainActivity open(String link) {
        login("ana@exemplo.com", "senha123");
        MainActivity main = openMain(link, true);
        // Without a link the home shows the recently accessed list, and with a laboratory link it
        // shows that laboratory's information, so each case waits for its own heading.
        waitFor(() -> texts(home(main)).contains(link == null ? "Últimos acessados" : "Razão social"));
        return main;
    }

    /** Taps the search bar's search icon, which opens the suggestions screen, and submits the text there. */
    private static void searchFor(MainActivity main, String text) {
        // The suggestions screen must be showing before its search view can be found.
        shown(home(main), R.id.searchButtonRelativeLayout).performClick();
        waitFor(() -> shown(home(main), R.id.sugestoes_list_fragment) != null);
        ((SearchView) shown(home(main), R.id.searchView)).setQuery(text, true);
        // Passing true submits the query, which replaces the suggestions with the result list.
        waitFor(() -> shown(home(main), R.id.medicamento_list_view) != null);
    }

    @Test
    public void byName_pagesWithLoadMore_andATapOpensTheMedicine() {
        // 24 copies of code 1 plus the original make 25 matches for the name.
        api.copyMedicamento(1, 24);
        MainActivity main = open(null);
        // The spoken text enters the search as if said into the home microphone.
        hear(main, "analgin");
        waitFor(() -> texts(home(main)).contains("Analgin 1"));
        // The screen texts start with the title and the query, followed by three texts per row.
        RecyclerView list = shown(home(main), R.id.items_recycler_view);
        // Analgin and 24 copies: the first page holds 20, scrolling to its end loads the other 5
        assertEquals(List.of("Medicamentos", "analgin", "Analgin", "Dipirona monoidratada", "Vida Farma"), texts(home(main)).subList(0, 5));
        assertEquals(20, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);
        // 25 means page 2 brought the remaining five rows.
        waitFor(() -> list.getAdapter().getItemCount() == 25);

        // Scrolling back to the top brings the first row into view so tap can find its name.
        list.scrollBy(0, -100000);
        tap(home(main), "Analgin");
        waitFor(() -> texts(home(main)).contains("Informações"));
        // The details screen shows the name followed by its section headings in this order.
        assertEquals(List.of("Analgin", "Informações", "Bula", "Apresentações"), texts(home(main)).subList(0, 4));
    }

    @Test
    public void byLaboratory_andNothingFoundThereOffersTheGeneralSearch() {
        MainActivity main = open("https://company.example/medicamentos/laboratorio/vida-farma");
        // The toolbar search on a laboratory screen starts a search filtered to that laboratory.
        tap(main.findViewById(R.id.item_search));
        // A row shows its laboratory's name once the logo has failed to load.
        List<String> both = List.of("Vida Farma", "Amoxibac", "Amoxicilina tri-hidratada", "Vida Farma", "Analgin", "Dipirona monoidratada", "Vida Farma");
        // The header is the laboratory's name, followed by name, substance and laboratory for each
        // row.
        waitFor(() -> texts(home(main)).equals(both));

        searchFor(main, "losartana");
        waitFor(() -> texts(home(main)).contains("Pesquisar em todos os medicamentos"));
        // With the filter on and no match, the screen offers a search across all medicines instead
        // of a request.
        assertEquals(List.of("Vida Farma", "losartana", "Nenhum resultado para \"losartana\"", "Pesquisar em todos os medicamentos"), texts(home(main)));

        tap(home(main), "Pesquisar em todos os medicamentos");
        waitFor(() -> texts(home(main)).contains("Losartec"));
        // The unfiltered search replaces the laboratory header with the general title and keeps
        // the query.
        assertEquals(List.of("Medicamentos", "losartana", "Losartana Potássica"), texts(home(main)).subList(0, 3));
    }

    @Test
    public void nothingFoundWithoutAFilterOffersToRequestTheMedicine() {
        MainActivity main = open(null);
        searchFor(main, "xyz");
        waitFor(() -> texts(home(main)).contains("Solicitar novo medicamento"));
        // Without a filter, the empty result offers to request the medicine instead.
        assertEquals(List.of("Medicamentos", "xyz", "Nenhum resultado para \"xyz\"", "Solicitar novo medicamento"), texts(home(main)));

        tap(home(main), "Solicitar novo medicamento");
        Intent request = nextStarted(main);
        assertEquals(SolicitacaoNovoMedicamentoActivity.class.getName(), request.getComponent().getClassName());
        // The unmatched query is handed to the request screen as the KeyNomeMedicamento extra.
        assertEquals("xyz", request.getStringExtra("KeyNomeMedicamento"));
    }
}
