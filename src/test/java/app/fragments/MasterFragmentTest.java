package app.fragments;

import static net.selrovia.medicamentos.Screens.click;
import static net.selrovia.medicamentos.Screens.fragment;
import static net.selrovia.medicamentos.Screens.selectTab;
import static net.selrovia.medicamentos.Screens.startMain;
import static net.selrovia.medicamentos.Screens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;

import net.selrovia.medicamentos.AppTest;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.ui.activity.MainActivity;
import net.selrovia.medicamentos.ui.fragment.CadastroFragment;
import net.selrovia.medicamentos.ui.fragment.DetalhesFragment;
import net.selrovia.medicamentos.ui.fragment.NovidadeFragment;

import security.PasswordHasher;

/**
 * The notification centre: the notifications tab of MainActivity, reached from the launcher with
 * a stored account.
 */
public class MasterFragmentTest extends AppTest {

    @Test
    public void listsWhatIsNewSinceTheLastVisitAndOpensIt() {
        MainActivity main = startMain("ana@exemplo.com", PasswordHasher.hash("senha123"), "3f2b8c1e-ana");
        // 2 new and 2 updated medicines and 1 news item since ana's last visit, two days ago.
        waitFor(() -> badge(main).isShown());
        assertEquals("5", badge(main).getText().toString());

        selectTab(main, R.id.item_notificacoes);
        View novos = fragment(main, NewMedicinesFragment.class).getView();
        waitFor(() -> shown(novos).contains("Amoxicilina"));
        assertTrue(shown(novos).contains("Amoxibac"));
        assertEquals("3", badge(main).getText().toString());
        View atualizados = fragment(main, MedicamentosAtualizadosFragment.class).getView();
        waitFor(() -> shown(atualizados).contains("Analgin"));
        assertTrue(shown(atualizados).contains("Losartec"));
        View solicitacoes = fragment(main, SolicitacoesFragment.class).getView();
        waitFor(() -> shown(solicitacoes).contains("Revisão: Losartec"));
        pager(main).setCurrentItem(2);
        click(solicitacoes, "Revisão: Losartec");
        waitFor(() -> fragment(main, DetalhesFragment.class) != null);
        View losartec = fragment(main, DetalhesFragment.class).getView();
        waitFor(() -> shown(losartec).contains("Losartana potássica"));
        main.onBackPressed();
        waitFor(() -> fragment(main, DetalhesFragment.class) == null);

        // Reading the news page clears its count.
        pager(main).setCurrentItem(3);
        waitFor(() -> true);
        assertEquals("2", badge(main).getText().toString());
        View novidades = fragment(main, NoveltiesFragment.class).getView();
        waitFor(() -> shown(novidades).contains("Novo genérico de amoxicilina"));
        click(novidades, "Novo genérico de amoxicilina");
        View novidade = fragment(main, NovidadeFragment.class).getView();
        assertTrue(shown(novidade).contains("Ver medicamento"));

        main.onBackPressed();
        waitFor(() -> fragment(main, NovidadeFragment.class) == null);
        pager(main).setCurrentItem(0);
        click(novos, "Amoxicilina");
        waitFor(() -> fragment(main, DetalhesFragment.class) != null);
        View detalhes = fragment(main, DetalhesFragment.class).getView();
        waitFor(() -> shown(detalhes).contains("Amoxicilina tri-hidratada"));
    }

    @Test
    public void aGuestIsAskedToRegisterForRequests() {
        MainActivity main = startMain(null, null, "visitante-demo-0001");
        selectTab(main, R.id.item_notificacoes);
        pager(main).setCurrentItem(2);
        View solicitacoes = fragment(main, SolicitacoesFragment.class).getView();
        String register = main.getString(R.string.cadastrar);
        waitFor(() -> shown(solicitacoes).contains(register));
        click(solicitacoes, register);
        waitFor(() -> fragment(main, CadastroFragment.class) != null);
    }

    private static TextView badge(MainActivity main) {
        ViewGroup item = main.findViewById(R.id.item_notificacoes);
        return (TextView) item.getChildAt(item.getChildCount() - 1);
    }

    private static ViewPager pager(MainActivity main) {
        return fragment(main, MasterFragment.class).getView().findViewById(R.id.view_pager);
    }
}
