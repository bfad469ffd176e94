/*
 * Starts MainActivity as from the launcher with a stored account and follows the notifications
 * tab: the bottom badge counts what is unread, the pager's pages are used as 0 for new medicines,
 * 2 for requests and 3 for news, and tapping an entry opens its details, which back closes again.
 * A guest with no e-mail gets a register prompt on the requests page instead.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;

import net.selrovia.medicamentos.AppTest;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.ui.activity.MainActivity;
import net.selrovia.medicamentos.ui.fragment.CadastroFragment;
import net.selrovia.medicamentos.ui.fragment.DetalhesFragment;
import net.selrovia.medicamentos.ui.fragment.NovidadeFragment;

/**
 * The notification centre: the notifications tab of MainActivity, reached from the launcher with
 * a stored account.
 */
public class NotificacoesFragmentTest extends AppTest {

    @Test
    public void listsWhatIsNewSinceTheLastVisitAndOpensIt() {
        // No link means a launcher start; get() is the MainActivity the splash opened.
        MainActivity main = startMain(null, "ana@exemplo.com", "senha123", "3f2b8c1e-ana").get();
        // 2 new and 2 updated medicines and 1 news item since ana's last visit, two days ago.
        waitFor(() -> badge(main).isShown());
        assertEquals("5", badge(main).getText().toString());

        selectTab(main, R.id.item_notificacoes);
        View novos = fragment(main, NewMedicinesFragment.class).getView();
        waitFor(() -> texts(novos).contains("Amoxicilina"));
        assertTrue(texts(novos).contains("Amoxibac"));
        // The count falls from 5 to 3 once the tab shows its first page, with the two new
        // medicines on it.
        assertEquals("3", badge(main).getText().toString());
        View atualizados = fragment(main, MedicamentosAtualizadosFragment.class).getView();
        waitFor(() -> texts(atualizados).contains("Analgin"));
        assertTrue(texts(atualizados).contains("Losartec"));
        View solicitacoes = fragment(main, SolicitacoesFragment.class).getView();
        waitFor(() -> texts(solicitacoes).contains("Revisão: Losartec"));
        // The requests page is made current before the tap, since tap only finds views that are
        // shown.
        pager(main).setCurrentItem(2);
        tap(solicitacoes, "Revisão: Losartec");
        // Waiting for the medicine's text, not only for the fragment, ensures the details have
        // loaded before back is pressed.
        waitFor(() -> texts(main, DetalhesFragment.class).contains("Losartana potássica"));
        main.onBackPressed();
        // Back pops the details, and waiting until no DetalhesFragment shows keeps the next steps
        // from acting on a covered page.
        waitFor(() -> fragment(main, DetalhesFragment.class) == null);

        // Reading the news page clears its count.
        pager(main).setCurrentItem(3);
        // waitFor with a condition that already holds only idles the main looper once, which
        // delivers the page change and its count update.
        waitFor(() -> true);
        // 3 minus the one news item leaves 2.
        assertEquals("2", badge(main).getText().toString());
        View novidades = fragment(main, NoveltiesFragment.class).getView();
        waitFor(() -> texts(novidades).contains("Novo genérico de amoxicilina"));
        tap(novidades, "Novo genérico de amoxicilina");
        assertTrue(texts(main, NovidadeFragment.class).contains("Ver medicamento"));

        main.onBackPressed();
        waitFor(() -> fragment(main, NovidadeFragment.class) == null);
        // The novos view captured earlier is still page 0's view, so it can be searched and tapped
        // again after the page returns.
        pager(main).setCurrentItem(0);
        tap(novos, "Amoxicilina");
        waitFor(() -> texts(main, DetalhesFragment.class).contains("Amoxicilina tri-hidratada"));
    }

    @Test
    public void aGuestIsAskedToRegisterForRequests() {
        // Only the guest codigo is stored; with no e-mail or senha, the account is a guest's.
        MainActivity main = startMain(null, null, null, "visitante-demo-0001").get();
        selectTab(main, R.id.item_notificacoes);
        pager(main).setCurrentItem(2);
        View solicitacoes = fragment(main, SolicitacoesFragment.class).getView();
        String register = main.getString(R.string.cadastrar);
        waitFor(() -> texts(solicitacoes).contains(register));
        tap(solicitacoes, register);
        waitFor(() -> fragment(main, CadastroFragment.class) != null);
    }

    private static ViewPager pager(MainActivity main) {
        // The pager is looked up inside the shown NotificacoesFragment, so the notifications tab
        // must be selected first.
        return fragment(main, NotificacoesFragment.class).getView().findViewById(R.id.view_pager);
    }
}
