package net.selrovia.medicamentos.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import net.selrovia.medicamentos.AppTest;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.Novidade;

import repository.ServiceLocator;

/**
 * One news item of the notification centre, on its own screen.
 */
public class NovidadeActivityTest extends AppTest {

    @Test
    public void showsTheItemAndOpensItsAction() {
        Novidade novidade = news().get(0);
        // As NovidadeActivityNavigator.showNovidade starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NovidadeActivity.class).putExtra("KeyNovidade", novidade);
        NovidadeActivity screen = launch(NovidadeActivity.class, intent);

        List<String> texts = texts(screen);
        assertTrue(texts.contains("Novidades"));
        assertTrue(texts.contains("Novo genérico de amoxicilina"));
        assertTrue(texts.contains(novidade.getConteudo().getTexto()));
        assertTrue(texts.contains(new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(novidade.getCreatedAt())));
        // The photo is on its way (the placeholder shows meanwhile).
        assertNotNull(((ImageView) screen.findViewById(R.id.photo_image_view)).getDrawable());

        tap(screen.getWindow().getDecorView(), "Ver medicamento");
        Intent action = nextStarted(screen);
        assertEquals(Intent.ACTION_VIEW, action.getAction());
        assertEquals("https://company.example/medicamentos/generico-amoxicilina-5", action.getDataString());
    }

    @Test
    public void withoutAnActionThereIsNoButton() {
        Novidade novidade = news().get(1);
        novidade.setAcao(null);
        NovidadeActivity screen = launch(NovidadeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NovidadeActivity.class).putExtra("KeyNovidade", novidade));
        assertEquals(View.GONE, screen.findViewById(R.id.action_button).getVisibility());
    }

    /** The news the API serves, newest first. */
    private static List<Novidade> news() {
        return call(c -> ServiceLocator.getInstance().getNovidadesRepository().fetchNovidades(1, 20, c));
    }
}
