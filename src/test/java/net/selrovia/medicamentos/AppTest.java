package net.selrovia.medicamentos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import app.repository.ResultCallback;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.usuario.Usuario;
import repository.ServiceLocator;
import security.PasswordHasher;
import stub.ApiServer;

/**
 * Base of the tests that run the app against the API stand-in: each test gets a fresh stand-in on
 * a free port, and the app is pointed at it through the medicamentos.api.url setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ApiServer api;

    @Before
    public void startApi() {
        retrofitAsOnAndroid();
        // A device has been up for a while: the app's 600 ms single-click guards count from 0.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        api = ApiServer.start(0);
        System.setProperty("medicamentos.api.url", api.baseUrl());
    }

    @After
    public void stopApi() {
        api.stop();
    }

    /**
     * Retrofit answers on the main thread only where it sees the Android VM (Dalvik), and it looks
     * once, when its Platform class loads: that happens here, as on a device.
     */
    private static void retrofitAsOnAndroid() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, AppTest.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /**
     * Signs in through the API (which keeps the session cookie) and stores the user as the app
     * does, so the next screen launched sees that user.
     */
    protected static Usuario login(String email, String senha) {
        return signIn(callback -> ServiceLocator.getInstance().getUsuarioRepository().login(email, PasswordHasher.hash(senha), callback));
    }

    /**
     * Same as login, for a guest (visitante).
     */
    protected static Usuario loginGuest(String codigo) {
        return signIn(callback -> ServiceLocator.getInstance().getUsuarioRepository().loginGuest(codigo, callback));
    }

    private static Usuario signIn(Consumer<ResultCallback<Usuario>> call) {
        Usuario[] user = new Usuario[1];
        call.accept(new ResultCallback<Usuario>() {
            @Override
            public void onSuccess(Usuario result) {
                user[0] = result;
            }

            @Override
            public void onError(ErrorResponse error) {
                throw new AssertionError("login failed");
            }
        });
        waitFor(() -> user[0] != null);
        MedicamentosApplication.getSessionManager().saveUsuario(user[0]);
        return user[0];
    }

    /**
     * Runs the main looper (where Retrofit and LiveData deliver) until the condition holds.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <A extends Activity> A launch(Class<A> activity, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(activity, intent);
        return controller.setup().get();
    }

    /**
     * Waits until the activity (or the app, for NEW_TASK starts) starts another one, and returns
     * that intent.
     */
    protected static Intent nextStarted(Activity from) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = started(from)) != null);
        return next[0];
    }

    private static Intent started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Starts the screen the activity opened, as Android would.
     */
    @SuppressWarnings("unchecked")
    protected static <A extends Activity> A follow(Activity from) {
        Intent intent = nextStarted(from);
        try {
            return launch((Class<A>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The texts of the shown TextViews (buttons, fields and toolbar titles too), in layout order.
     */
    protected static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /**
     * The last fragment of the type, at any depth, whose view is shown (such as the top of a
     * MainActivity tab's stack), or null.
     */
    protected static <F extends Fragment> F fragmentShown(FragmentManager manager, Class<F> type) {
        F found = null;
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null && fragment.getView().isShown()) {
                found = type.cast(fragment);
            }
            F inner = fragment.isAdded() ? fragmentShown(fragment.getChildFragmentManager(), type) : null;
            if (inner != null) {
                found = inner;
            }
        }
        return found;
    }

    /**
     * The texts shown inside one view, such as a fragment's.
     */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
