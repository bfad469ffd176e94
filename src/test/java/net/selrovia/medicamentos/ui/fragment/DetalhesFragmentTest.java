/*
 * Drives MainActivity under Robolectric to check the medicine details screen: the texts it shows
 * for a medicine opened from the recent list or from a link, and how its favourite menu item
 * toggles its title and the repository's favourite flag. Each test logs in first. It then opens
 * the screen through a helper that waits for a known text before returning the fragment's view, so
 * no assertion reads a half-loaded screen. Favourite taps go through the menu by item id, and the
 * repository is then polled because the write completes after the tap returns.
 */
package net.selrovia.medicamentos.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import net.selrovia.medicamentos.AppTest;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.medicamento.Medicamento;
import net.selrovia.medicamentos.ui.activity.MainActivity;

import repository.ServiceLocator;

/**
 * A medicine's details in MainActivity: its information and presentations, and the favourite menu
 * item.
 */
@Config(qualifiers = "w400dp-h3000dp")
public class DetalhesFragmentTest extends AppTest {

    /** The details shown in MainActivity, once they show the text. */
    private static View detalhes(MainActivity a, String text) {
        // The wait is on a text that only appears with the loaded medicine, not merely on the
        // fragment existing, so callers never get an empty or partial view.
        waitFor(() -> texts(a, DetalhesFragment.class).contains(text));
        return fragment(a, DetalhesFragment.class).getView();
    }

    private static CharSequence favouriteTitle(View detalhes) {
        // The title, not a checked state, tells adding from removing, so tests compare it with the
        // add and remove strings.
        return menu(detalhes).findItem(R.id.item_add_favoritos).getTitle();
    }

    /** Waits until the stand-in keeps the favourite just sent (its call runs beside the next screen's). */
    private static void saved(long codigo, boolean favorito) {
        // Reads the medicine back through the repository callback with call and retries until its
        // favourite flag matches; asserting right after the tap could still see the old value.
        waitFor(() -> AppTest.<Medicamento>call(c -> ServiceLocator.getInstance().getMedicamentoRepository().getMedicamento(codigo, c)).isFavorito() == favorito);
    }

    @Test
    public void showsInformationAndPresentations() {
        login("ana@exemplo.com", "senha123");
        // Waiting for the laboratory name means the information and presentation sections have
        // loaded before texts collects them.
        List<String> texts = texts(detalhes(openRecent("Analgin"), "Vida Farma"));
        for (String shown : new String[]{"Analgin", "Referência", "Dipirona monoidratada", "Analgésicos e antipiréticos", "Febre",
                "Evite na gravidez", "A dipirona passa para o leite materno.", "Dipirona Monoidratada", "Febrinil",
                "Analgin 500 mg", "500 mg/mL solução oral — frasco com 20 mL"}) {
            // Passing the expected string as the message names which text was missing when the
            // check fails.
            assertTrue(shown, texts.contains(shown));
        }
    }

    @Test
    public void opensByUidFromAMedicineLinkAndFavouritesIt() {
        login("ana@exemplo.com", "senha123");
        // The link names the medicine by a slug, yet the save below is checked under code 3, so
        // the screen must resolve the link to that medicine.
        View febrinil = detalhes(openMain("https://company.example/medicamentos/similar-febrinil-3", false), "Aurora Farmacêutica");
        assertTrue(texts(febrinil).contains("Febrinil gotas"));

        menu(febrinil).performIdentifierAction(R.id.item_add_favoritos, 0);
        saved(3, true);
    }

    @Test
    public void addsAndRemovesAFavourite() {
        login("ana@exemplo.com", "senha123");
        String add = RuntimeEnvironment.getApplication().getString(R.string.adicionar_favoritos);
        String remove = RuntimeEnvironment.getApplication().getString(R.string.remover_favoritos);
        // Two rounds run. The first expects the add title and a tap flips it to remove; the second
        // starts from remove and flips it back. The state set in round one must therefore survive
        // reopening the screen.
        for (String[] toggle : new String[][]{{add, remove}, {remove, add}}) {
            View detalhes = detalhes(openRecent("Amoxibac"), "Vida Farma");
            assertEquals(toggle[0], favouriteTitle(detalhes));
            menu(detalhes).performIdentifierAction(R.id.item_add_favoritos, 0);
            assertEquals(toggle[1], favouriteTitle(detalhes));
            // toggle[1] equal to remove means the tap added the favourite, so code 4 must now read
            // true; in the second round it must read false.
            saved(4, toggle[1].equals(remove));
        }
        // Reopening once more shows the removal persisted and the title is back to add.
        assertEquals(add, favouriteTitle(detalhes(openRecent("Amoxibac"), "Vida Farma")));
    }

    @Test
    public void asksAGuestToRegisterInsteadOfFavouriting() {
        loginGuest("visitante-demo-0001");
        MainActivity a = openMain("https://company.example/medicamentos/referencia-analgin-1", false);
        View analgin = detalhes(a, "Vida Farma");

        // For a guest the tap only raises a dialog asking to register; the title below must stay
        // unchanged.
        menu(analgin).performIdentifierAction(R.id.item_add_favoritos, 0);
        assertEquals(a.getString(R.string.para_favoritar_necessario_cadastrar), dialogMessage());
        assertEquals(a.getString(R.string.adicionar_favoritos), favouriteTitle(analgin));
        confirmDialog();
        // Confirming the dialog must lead to the registration fragment, which is awaited because
        // it is not there at once.
        waitFor(() -> fragment(a, CadastroFragment.class) != null);
    }
}
