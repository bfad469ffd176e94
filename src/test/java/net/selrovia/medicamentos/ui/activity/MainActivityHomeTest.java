package net.selrovia.medicamentos.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import app.repository.ResultCallback;
import net.selrovia.medicamentos.AppTest;
import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.medicamento.Medicamento;
import net.selrovia.medicamentos.model.usuario.Usuario;
import repository.ServiceLocator;
import security.PasswordHasher;

/**
 * The home tab of MainActivity, opened as the login screen opens it after a real login (a tall
 * phone screen, so the whole dashboard is laid out).
 */
@Config(qualifiers = "w360dp-h1000dp")
public class MainActivityHomeTest extends AppTest {

    /** Runs a repository call and returns what it delivers. */
    public static <T> T call(Consumer<ResultCallback<T>> call) {
        Object[] result = new Object[1];
        call.accept(new ResultCallback<T>() {
            @Override
            public void onSuccess(T value) {
                result[0] = value;
            }

            @Override
            public void onError(ErrorResponse error) {
                result[0] = new AssertionError(String.valueOf(error));
            }
        });
        waitFor(() -> result[0] != null);
        if (result[0] instanceof AssertionError) {
            throw (AssertionError) result[0];
        }
        @SuppressWarnings("unchecked") T value = (T) result[0];
        return value;
    }

    public static MainActivity loginAndOpenMain(String email, String senha) {
        Usuario user = call(c -> ServiceLocator.getInstance().getUsuarioRepository().login(email, PasswordHasher.hash(senha), c));
        MedicamentosApplication.getSessionManager().saveUsuario(user);
        return launch(MainActivity.class, new Intent(MedicamentosApplication.getContext(), MainActivity.class)
                .putExtra("isFirstLoginKey", true));
    }

    /** Taps the row showing the text (after the single-click guard's 600 ms). */
    public static void tap(View root, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View view = find(root, text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The home tab's page (the pager keeps the other tabs laid out beside it). */
    public static View home(MainActivity main) {
        return ((ViewGroup) main.findViewById(R.id.view_pager)).getChildAt(0);
    }

    /** The shown texts under the view, in layout order. */
    public static List<String> shown(View view) {
        List<String> texts = new ArrayList<>();
        if (view.isShown() && view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(shown(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** The shown view with the id (hidden panes keep theirs). */
    @SuppressWarnings("unchecked")
    public static <V extends View> V shown(View view, int id) {
        if (view.isShown() && view.getId() == id) {
            return (V) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return (V) found;
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void pullToRefresh(SwipeRefreshLayout layout) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 20; y <= 800; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 800, 0));
        // Views are not drawn here, so the spinner's animation is ended as drawing would end it.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) {
                ReflectionHelpers.callInstanceMethod(layout.getChildAt(i), "onAnimationEnd");
            }
        }
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void dashboardShowsTypesRecentAndNews_refreshes_andATypeOpensItsSearch() {
        MainActivity main = loginAndOpenMain("ana@exemplo.com", "senha123");
        waitFor(() -> shown(home(main)).contains("Últimos acessados"));
        // 3 references, 3 generics, 1 similar, 1 other; the medicines she opened last
        assertEquals(List.of("Medicamentos", "Medicamentos", "Referência", "3 disponíveis", "Genérico", "3 disponíveis",
                "Similar", "1 disponíveis", "Outros", "1 disponíveis", "Últimos acessados",
                "Analgin", "Dipirona monoidratada", "Vida Farma", "Losartec", "Losartana potássica", "Aurora Farmacêutica",
                "Amoxibac", "Amoxicilina tri-hidratada", "Vida Farma"), shown(home(main)));
        // since her last access: 2 new medicines, 2 updated and 1 news item
        ViewGroup notificacoes = main.findViewById(R.id.item_notificacoes);
        assertEquals("5", ((TextView) notificacoes.getChildAt(notificacoes.getChildCount() - 1)).getText().toString());

        // she opens another medicine elsewhere, then pulls the dashboard down
        MainActivityHomeTest.<Medicamento>call(c -> ServiceLocator.getInstance().getMedicamentoRepository().getMedicamento(8, c));
        pullToRefresh(main.findViewById(R.id.swipe_refresh));
        waitFor(() -> shown(home(main)).contains("Soro Fisiológico Aurora"));
        assertEquals("Soro Fisiológico Aurora", shown(home(main)).get(shown(home(main)).indexOf("Últimos acessados") + 1));

        tap(home(main), "Genérico");
        waitFor(() -> shown(home(main)).contains("Losartana Potássica"));
        assertEquals(List.of("Genérico", "Amoxicilina", "Amoxicilina tri-hidratada", "Amoxibac", "Genéricos Brasil", "Dipirona Monoidratada"),
                shown(home(main)).subList(0, 6));
    }

    @Test
    public void unconfirmedEmailIsPromptedOnFirstLoginAndTheConfirmationResent() {
        loginAndOpenMain("carla@exemplo.com", "senha789");
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("O e-mail carla@exemplo.com ainda não foi verificado. Acesse o link que enviamos para confirmar sua conta.", message(prompt));

        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != prompt);
        assertEquals("O e-mail de confirmação foi reenviado.", message(ShadowDialog.getLatestDialog()));
        assertTrue(api.outbox().get(api.outbox().size() - 1).startsWith("Para: carla@exemplo.com\nAssunto: Confirme seu e-mail"));
    }
}
