package net.selrovia.medicamentos;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.selrovia.medicamentos.model.usuario.Usuario;
import net.selrovia.medicamentos.ui.activity.MainActivity;
import net.selrovia.medicamentos.ui.activity.SplashActivity;

/**
 * What a user sees and touches on the screens the tests drive: MainActivity reached from the
 * launcher, its tabs, the fragments they show, their texts and clicks.
 */
public abstract class Screens extends AppTest {

    /** The account the app keeps from its last sign-in (senha hashed, as the app stores it). */
    public static void storeUser(String email, String senha, String codigo) {
        Usuario usuario = new Usuario();
        usuario.setEmail(email);
        usuario.setSenha(senha);
        usuario.setCodigo(codigo);
        MedicamentosApplication.getSessionManager().saveUsuario(usuario);
    }

    /** The launcher with a stored account, followed to MainActivity. */
    public static MainActivity startMain(String email, String senha, String codigo) {
        return main(email, senha, codigo).get();
    }

    /** The same, with the controller that holds MainActivity also after it is recreated. */
    public static ActivityController<MainActivity> main(String email, String senha, String codigo) {
        return main(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), email, senha, codigo);
    }

    /** MainActivity reached from SplashActivity started with the intent (a link, a shortcut). */
    public static ActivityController<MainActivity> main(Intent start, String email, String senha, String codigo) {
        storeUser(email, senha, codigo);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, start).setup();
        Intent next = nextStarted(splash.get());
        // The finished splash goes away, as on a device.
        splash.destroy();
        if (!MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("started " + next);
        }
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /** waitFor for up to the given time, for a screen that looks again only after a while. */
    public static void waitFor(Duration limit, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + limit.toMillis();
        while (true) {
            try {
                waitFor(condition);
                return;
            } catch (AssertionError timedOut) {
                if (System.currentTimeMillis() > end) {
                    throw timedOut;
                }
            }
        }
    }

    /** Taps the tab a while after the last touch, as a person would. */
    public static void selectTab(MainActivity main, int item) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(item);
        waitFor(() -> true);
    }

    /** The first fragment of the type in the activity, at any depth; null when there is none. */
    public static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        return fragment(activity.getSupportFragmentManager(), type);
    }

    private static <F extends Fragment> F fragment(FragmentManager manager, Class<F> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            F found = fragment(f.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    public static List<String> shown(View view) {
        List<String> texts = new ArrayList<>();
        if (view != null && view.isShown()) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(shown(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }

    /** Clicks the shown text under the view, or the nearest of its parents that takes clicks. */
    public static void click(View root, String text) {
        View view = find(root, text);
        RecyclerView list = find(root, RecyclerView.class);
        // A list entry further down is scrolled to first.
        for (int i = 0; view == null && list != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            view = find(root, text);
        }
        if (view == null) {
            throw new AssertionError("no " + text + " in " + shown(root));
        }
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    /** Clicks the view a while after the last touch, as a person would (single-click listeners drop quick repeats). */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        waitFor(() -> true);
    }

    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
