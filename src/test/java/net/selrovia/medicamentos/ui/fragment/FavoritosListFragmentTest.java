package net.selrovia.medicamentos.ui.fragment;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import app.repository.ResultCallback;
import net.selrovia.medicamentos.AppTest;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.ui.activity.MainActivity;
import repository.ServiceLocator;

/**
 * The Favourites tab of MainActivity.
 */
@Config(qualifiers = "w400dp-h3000dp")
public class FavoritosListFragmentTest extends AppTest {

    private static View favourites(MainActivity a) {
        ((BottomNavigationView) a.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.item_favoritos);
        waitFor(() -> fragmentShown(a.getSupportFragmentManager(), FavoritosListFragment.class) != null);
        return fragmentShown(a.getSupportFragmentManager(), FavoritosListFragment.class).getView();
    }

    private static MainActivity main() {
        return launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    @Test
    public void listsTheFavouritesOpensOneAndDropsItWhenRemoved() {
        login("ana@exemplo.com", "senha123");
        MainActivity a = main();
        View list = favourites(a);
        List<String> analginThenLosartec = Arrays.asList("Analgin", "Dipirona monoidratada", "Vida Farma", "Losartec", "Losartana potássica", "Aurora Farmacêutica");
        waitFor(() -> texts(list).equals(analginThenLosartec));

        ((RecyclerView) list.findViewById(R.id.items_recycler_view)).findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> fragmentShown(a.getSupportFragmentManager(), DetalhesFragment.class) != null
                && texts(fragmentShown(a.getSupportFragmentManager(), DetalhesFragment.class).getView()).contains("Losartec 50 mg"));
        View detalhes = fragmentShown(a.getSupportFragmentManager(), DetalhesFragment.class).getView();
        ((Toolbar) detalhes.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.item_add_favoritos, 0);
        a.onBackPressed();
        waitFor(() -> texts(list).equals(analginThenLosartec.subList(0, 3)));
    }

    @Test
    public void refreshesFromTheServer() throws Exception {
        login("ana@exemplo.com", "senha123");
        MainActivity a = main();
        View list = favourites(a);
        waitFor(() -> texts(list).contains("Losartec"));
        boolean[] added = new boolean[1];
        ServiceLocator.getInstance().getMedicamentoRepository().setFavorito(5, true, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                added[0] = true;
            }

            @Override
            public void onError(ErrorResponse error) {
                throw new AssertionError(error);
            }
        });
        waitFor(() -> added[0]);
        assertTrue(!texts(list).contains("Amoxicilina"));

        // Pull to refresh.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list)).onRefresh();
        waitFor(() -> texts(list).get(0).equals("Amoxicilina"));
        assertTrue(texts(list).containsAll(Arrays.asList("Analgin", "Losartec")));
    }

    @Test
    public void showsTheEmptyStateWithoutFavourites() {
        login("bruno@exemplo.com", "senha456");
        View list = favourites(main());
        waitFor(() -> texts(list).contains(list.getContext().getString(R.string.favoritos_vazio)));
    }
}
