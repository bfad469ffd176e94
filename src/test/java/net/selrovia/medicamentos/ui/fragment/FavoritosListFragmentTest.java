/*
 * Exercises the favourites tab of MainActivity: the listed medicines and their order,
 * unfavouriting one from its details, pull-to-refresh after the server list changed, paging after
 * a failed refresh, and the empty state. Every test logs in, opens MainActivity without a link and
 * switches tab through favourites(), which waits for the list fragment before returning its root
 * view. Server changes go through the repository with call. The list's texts or adapter count are
 * then polled, since loads finish asynchronously.
 */
package net.selrovia.medicamentos.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import net.selrovia.medicamentos.AppTest;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.ui.activity.MainActivity;
import repository.ServiceLocator;

/**
 * The Favourites tab of MainActivity.
 */
@Config(qualifiers = "w400dp-h3000dp")
public class FavoritosListFragmentTest extends AppTest {

    private static View favourites(MainActivity a) {
        selectTab(a, R.id.item_favoritos);
        // Selecting the tab does not add the fragment at once, so the helper waits for it before
        // reading its view.
        waitFor(() -> fragment(a, FavoritosListFragment.class) != null);
        return fragment(a, FavoritosListFragment.class).getView();
    }

    @Test
    public void listsTheFavouritesOpensOneAndDropsItWhenRemoved() {
        login("ana@exemplo.com", "senha123");
        MainActivity a = openMain(null, false);
        View list = favourites(a);
        List<String> analginThenLosartec = Arrays.asList("Analgin", "Dipirona monoidratada", "Vida Farma", "Losartec", "Losartana potássica", "Aurora Farmacêutica");
        // Each row contributes three texts (name, substance and laboratory), so six texts mean
        // exactly two favourites in this order.
        waitFor(() -> texts(list).equals(analginThenLosartec));

        ((RecyclerView) list.findViewById(R.id.items_recycler_view)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // The click on the second row opens its details; waiting for one of its presentations
        // shows the right medicine loaded.
        waitFor(() -> texts(a, DetalhesFragment.class).contains("Losartec 50 mg"));
        // The medicine is already a favourite, so tapping the item removes it.
        menu(fragment(a, DetalhesFragment.class).getView()).performIdentifierAction(R.id.item_add_favoritos, 0);
        a.onBackPressed();
        // After going back, the list must have dropped that row and kept only the first row's
        // three texts.
        waitFor(() -> texts(list).equals(analginThenLosartec.subList(0, 3)));
    }

    @Test
    public void refreshesFromTheServer() {
        login("ana@exemplo.com", "senha123");
        MainActivity a = openMain(null, false);
        View list = favourites(a);
        // Waiting for the first load ensures the server change below happens after the initial
        // fetch.
        waitFor(() -> texts(list).contains("Losartec"));
        // Favouriting code 5 through the repository changes the server but not the list already
        // shown, as the next line checks.
        AppTest.<Void>call(c -> ServiceLocator.getInstance().getMedicamentoRepository().setFavorito(5, true, c));
        assertTrue(!texts(list).contains("Amoxicilina"));

        pullToRefresh((SwipeRefreshLayout) list);
        // After the refresh the newly added favourite must come first, and the older ones must
        // remain.
        waitFor(() -> texts(list).get(0).equals("Amoxicilina"));
        assertTrue(texts(list).containsAll(Arrays.asList("Analgin", "Losartec")));
    }

    @Test
    @Config(qualifiers = "w400dp-h800dp")
    public void aRefreshThatFailsLeavesTheNextPageToLoadMore() {
        login("ana@exemplo.com", "senha123");
        // Her two favourites and 18 more fill one page.
        api.copyMedicamento(1, 18);
        // The loop favourites codes 1000 to 1017, eighteen in all, which the copies made above are
        // expected to carry.
        for (long codigo = 1000; codigo < 1018; codigo++) {
            // A final copy is needed because the lambda cannot capture the changing loop variable.
            long copy = codigo;
            AppTest.<Void>call(c -> ServiceLocator.getInstance().getMedicamentoRepository().setFavorito(copy, true, c));
        }
        View list = favourites(openMain(null, false));
        RecyclerView items = list.findViewById(R.id.items_recycler_view);
        // Twenty rows fill the first page, so the list still expects further pages.
        waitFor(() -> items.getAdapter().getItemCount() == 20);

        // The API is under maintenance for a moment, so the refresh fails and the list stays.
        api.setMaintenance(true);
        pullToRefresh((SwipeRefreshLayout) list);
        // Waiting for the spinner to stop shows the failed refresh has finished before maintenance
        // is lifted.
        waitFor(() -> !((SwipeRefreshLayout) list).isRefreshing());
        api.setMaintenance(false);

        // Scrolling to the end asks for page 2, which is empty, not for page 1 again.
        items.scrollBy(0, 100000);
        // Scrolling past the end adds one extra row at once, before any answer arrives.
        assertEquals(21, items.getAdapter().getItemCount()); // the loading row
        // Once page 2 answers, empty, the extra row goes and exactly the 20 first-page rows
        // remain.
        waitFor(() -> items.getAdapter().getItemCount() != 21);
        assertEquals(20, items.getAdapter().getItemCount());
    }

    @Test
    public void showsTheEmptyStateWithoutFavourites() {
        login("bruno@exemplo.com", "senha456");
        View list = favourites(openMain(null, false));
        // A user without favourites gets the empty-state string from resources instead of rows.
        waitFor(() -> texts(list).contains(list.getContext().getString(R.string.favoritos_vazio)));
    }
}
