package net.selrovia.medicamentos.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import net.selrovia.medicamentos.AppTest;
import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.Router;
import net.selrovia.medicamentos.model.medicamento.Medicamento;
import net.selrovia.medicamentos.model.usuario.Usuario;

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

    static Menu menu(DetalhesActivity a) {
        return ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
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
        DetalhesActivity a = open(new Router("https://company.example/medicamentos/similar-febrinil-3").getMedicamento());
        waitFor(() -> texts(a).contains("Aurora Farmacêutica"));
        assertTrue(texts(a).contains("Febrinil gotas"));

        menu(a).performIdentifierAction(R.id.item_add_favoritos, 0);
        DetalhesActivity again = open(byId(3));
        waitFor(() -> texts(again).contains("Aurora Farmacêutica"));
        assertEquals(a.getString(R.string.remover_favoritos), menu(again).findItem(R.id.item_add_favoritos).getTitle());
    }

    @Test
    public void addsAndRemovesAFavourite() {
        login("ana@exemplo.com", "senha123");
        DetalhesActivity a = open(byId(2));
        waitFor(() -> texts(a).contains("Genéricos Brasil"));
        assertEquals(a.getString(R.string.adicionar_favoritos), menu(a).findItem(R.id.item_add_favoritos).getTitle());

        menu(a).performIdentifierAction(R.id.item_add_favoritos, 0);
        assertEquals(a.getString(R.string.remover_favoritos), menu(a).findItem(R.id.item_add_favoritos).getTitle());
        DetalhesActivity added = open(byId(2));
        waitFor(() -> texts(added).contains("Genéricos Brasil"));
        assertEquals(a.getString(R.string.remover_favoritos), menu(added).findItem(R.id.item_add_favoritos).getTitle());

        menu(added).performIdentifierAction(R.id.item_add_favoritos, 0);
        DetalhesActivity removed = open(byId(2));
        waitFor(() -> texts(removed).contains("Genéricos Brasil"));
        assertEquals(a.getString(R.string.adicionar_favoritos), menu(removed).findItem(R.id.item_add_favoritos).getTitle());
    }

    @Test
    public void asksAGuestToRegisterInsteadOfFavouriting() {
        Usuario guest = new Usuario();
        guest.setCodigo("visitante-demo-0001");
        MedicamentosApplication.getSessionManager().saveUsuario(guest);
        DetalhesActivity a = open(byId(1));
        waitFor(() -> texts(a).contains("Vida Farma"));

        menu(a).performIdentifierAction(R.id.item_add_favoritos, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.para_favoritar_necessario_cadastrar), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(CadastroActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }
}
