package net.selrovia.medicamentos.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import net.selrovia.medicamentos.AppTest;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.Router;
import net.selrovia.medicamentos.model.medicamento.Medicamento;
import net.selrovia.medicamentos.model.ui.events.RouterEvent;
import net.selrovia.medicamentos.ui.fragment.CadastroFragment;
import net.selrovia.medicamentos.ui.fragment.DetalhesFragment;

/**
 * A medicine's details: its information and presentations, and the favourite menu item.
 */
@Config(qualifiers = "w400dp-h3000dp")
public class DetalhesActivityTest extends AppTest {

    /** Opens the details of a medicine as MedicamentoActivityNavigator.showDetails does. */
    public static DetalhesActivity open(Medicamento medicamento) {
        return launch(DetalhesActivity.class, new Intent(RuntimeEnvironment.getApplication(), DetalhesActivity.class).putExtra("KeyMedicamento", medicamento));
    }

    public static Medicamento byId(long codigo) {
        Medicamento m = new Medicamento();
        m.setCodigo(codigo);
        return m;
    }

    /** Opens a link as the app does once SplashActivity has read it: MainActivity shows its screen. */
    public static MainActivity openLink(String link) {
        new RouterEvent(new Router(link)).updateStickEvent();
        return launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** The details shown in MainActivity, once they show the text. */
    private static View detalhes(MainActivity a, String text) {
        waitFor(() -> fragmentShown(a.getSupportFragmentManager(), DetalhesFragment.class) != null
                && texts(fragmentShown(a.getSupportFragmentManager(), DetalhesFragment.class).getView()).contains(text));
        return fragmentShown(a.getSupportFragmentManager(), DetalhesFragment.class).getView();
    }

    private static Menu menu(View detalhes) {
        return ((Toolbar) detalhes.findViewById(R.id.toolbar)).getMenu();
    }

    private static CharSequence favouriteTitle(View detalhes) {
        return menu(detalhes).findItem(R.id.item_add_favoritos).getTitle();
    }

    @Test
    public void showsInformationAndPresentationsById() {
        DetalhesActivity a = open(byId(1));
        waitFor(() -> texts(a).contains("Vida Farma"));
        List<String> texts = texts(a);
        for (String shown : new String[]{"Analgin", "Referência", "Dipirona monoidratada", "Analgésicos e antipiréticos", "Febre",
                "Evite na gravidez", "A dipirona passa para o leite materno.", "Dipirona Monoidratada", "Febrinil",
                "Analgin 500 mg", "500 mg/mL solução oral — frasco com 20 mL"}) {
            assertTrue(shown, texts.contains(shown));
        }
    }

    @Test
    public void opensByUidFromAMedicineLinkAndFavouritesIt() {
        login("ana@exemplo.com", "senha123");
        View febrinil = detalhes(openLink("https://company.example/medicamentos/similar-febrinil-3"), "Aurora Farmacêutica");
        assertTrue(texts(febrinil).contains("Febrinil gotas"));

        menu(febrinil).performIdentifierAction(R.id.item_add_favoritos, 0);
        DetalhesActivity again = open(byId(3));
        waitFor(() -> texts(again).contains("Aurora Farmacêutica"));
        assertEquals(again.getString(R.string.remover_favoritos), favouriteTitle(again.findViewById(R.id.detalhes_fragment)));
    }

    @Test
    public void addsAndRemovesAFavourite() {
        login("ana@exemplo.com", "senha123");
        String add = RuntimeEnvironment.getApplication().getString(R.string.adicionar_favoritos);
        String remove = RuntimeEnvironment.getApplication().getString(R.string.remover_favoritos);
        for (String[] toggle : new String[][]{{add, remove}, {remove, add}}) {
            DetalhesActivity a = open(byId(2));
            waitFor(() -> texts(a).contains("Genéricos Brasil"));
            View detalhes = a.findViewById(R.id.detalhes_fragment);
            assertEquals(toggle[0], favouriteTitle(detalhes));
            menu(detalhes).performIdentifierAction(R.id.item_add_favoritos, 0);
            assertEquals(toggle[1], favouriteTitle(detalhes));
        }
        DetalhesActivity removed = open(byId(2));
        waitFor(() -> texts(removed).contains("Genéricos Brasil"));
        assertEquals(add, favouriteTitle(removed.findViewById(R.id.detalhes_fragment)));
    }

    @Test
    public void asksAGuestToRegisterInsteadOfFavouriting() {
        loginGuest("visitante-demo-0001");
        MainActivity a = openLink("https://company.example/medicamentos/referencia-analgin-1");
        View analgin = detalhes(a, "Vida Farma");

        menu(analgin).performIdentifierAction(R.id.item_add_favoritos, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.para_favoritar_necessario_cadastrar), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(a.getString(R.string.adicionar_favoritos), favouriteTitle(analgin));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> fragmentShown(a.getSupportFragmentManager(), CadastroFragment.class) != null);
    }
}
