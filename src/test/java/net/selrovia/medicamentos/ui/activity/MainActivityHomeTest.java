/*
 * Exercises the home dashboard of MainActivity after a real login: the count per medicine type,
 * the recently accessed list, the news badge, pull-to-refresh picking up a newly opened medicine,
 * and a type tile opening its search. A second test logs in an account whose email is unconfirmed
 * and checks the first-login prompt, then that confirming it resends the confirmation mail into
 * the api's outbox.
 */
package net.selrovia.medicamentos.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import net.selrovia.medicamentos.AppTest;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.medicamento.Medicamento;
import repository.ServiceLocator;

/**
 * The home tab of MainActivity, opened as the login screen opens it after a real login (a tall
 * phone screen, so the whole dashboard is laid out).
 */
@Config(qualifiers = "w360dp-h1000dp")
public class MainActivityHomeTest extends AppTest {

    @Test
    public void dashboardShowsTypesRecentAndNews_refreshes_andATypeOpensItsSearch() {
        login("ana@exemplo.com", "senha123");
        MainActivity main = openMain(null, true);
        // Waiting for the recent-section header means the dashboard data has arrived, so the full
        // text list below is stable.
        waitFor(() -> texts(home(main)).contains("Últimos acessados"));
        // 3 references, 3 generics, 1 similar, 1 other; the medicines she opened last
        assertEquals(List.of("Medicamentos", "Medicamentos", "Referência", "3 disponíveis", "Genérico", "3 disponíveis",
                "Similar", "1 disponíveis", "Outros", "1 disponíveis", "Últimos acessados",
                "Analgin", "Dipirona monoidratada", "Vida Farma", "Losartec", "Losartana potássica", "Aurora Farmacêutica",
                "Amoxibac", "Amoxicilina tri-hidratada", "Vida Farma"), texts(home(main)));
        // since her last access: 2 new medicines, 2 updated and 1 news item
        assertEquals("5", badge(main).getText().toString());

        // she opens another medicine elsewhere, then pulls the dashboard down
        AppTest.<Medicamento>call(c -> ServiceLocator.getInstance().getMedicamentoRepository().getMedicamento(8, c));
        // Opening medicine 8 through the repository records an access without touching the UI, so
        // only the refresh can bring it onto the dashboard.
        pullToRefresh(main.findViewById(R.id.swipe_refresh));
        waitFor(() -> texts(home(main)).contains("Soro Fisiológico Aurora"));
        // The entry right after the header is the most recent one.
        assertEquals("Soro Fisiológico Aurora", texts(home(main)).get(texts(home(main)).indexOf("Últimos acessados") + 1));

        tap(home(main), "Genérico");
        waitFor(() -> texts(home(main)).contains("Losartana Potássica"));
        // Only the first six texts are compared, so results further down the list don't affect the
        // test.
        assertEquals(List.of("Genérico", "Amoxicilina", "Amoxicilina tri-hidratada", "Amoxibac", "Genéricos Brasil", "Dipirona Monoidratada"),
                texts(home(main)).subList(0, 6));
    }

    @Test
    public void unconfirmedEmailIsPromptedOnFirstLoginAndTheConfirmationResent() {
        login("carla@exemplo.com", "senha789");
        openMain(null, true);
        // The prompt is kept so the wait below can tell the resend confirmation apart from it.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("O e-mail carla@exemplo.com ainda não foi verificado. Acesse o link que enviamos para confirmar sua conta.", dialogMessage());

        confirmDialog();
        // Both dialogs are AlertDialogs; requiring a different instance keeps the wait from
        // passing on the prompt still showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != prompt);
        assertEquals("O e-mail de confirmação foi reenviado.", dialogMessage());
        // The last outbox entry is the newest mail, and its text opens with recipient and subject
        // lines.
        assertTrue(api.outbox().get(api.outbox().size() - 1).startsWith("Para: carla@exemplo.com\nAssunto: Confirme seu e-mail"));
    }
}
