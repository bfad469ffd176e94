/*
 * Base class for tests that run the app's real screens under Robolectric against an ApiServer
 * started for each test: startApi points the app at a fresh server and prepares Retrofit and the
 * clock, and stop ends every screen and then the server. In between, helpers sign users in through
 * the repositories, start screens with the intents Android would use, follow the intents a screen
 * starts, and find, read and tap only views that are shown. Every wait goes through waitFor, which
 * runs the main looper until a condition holds.
 */
package net.selrovia.medicamentos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import app.repository.ResultCallback;
import net.selrovia.medicamentos.model.Router;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.ui.events.RouterEvent;
import net.selrovia.medicamentos.model.usuario.Usuario;
import net.selrovia.medicamentos.ui.activity.LookupActivity;
import net.selrovia.medicamentos.ui.activity.MainActivity;
import net.selrovia.medicamentos.ui.activity.SplashActivity;
import net.selrovia.medicamentos.ui.fragment.DetalhesFragment;
import repository.ServiceLocator;
import security.PasswordHasher;
import stub.ApiServer;

/**
 * Base of the tests that run the app against the API stand-in: each test gets a fresh stand-in on
 * a free port, and the app is pointed at it through the medicamentos.api.url setting. The helpers
 * start the app's screens as the app starts them, and see and touch them as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Set by startApi before each test and stopped by stop; subclasses read it, for example its
     * outbox.
     */
    protected ApiServer api;

    /** The screens the test started. */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startApi() {
        // The class initialises at most once per class loader, so only the first call in a loader
        // decides what Retrofit sees, and later calls change nothing.
        retrofitAsOnAndroid();
        // A device has been up for a while: the app's 600 ms single-click guards count from 0.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // Port 0 asks for a free port, and baseUrl then carries the port that was chosen.
        api = ApiServer.start(0);
        // The property has to be set before the test starts any screen or repository call that
        // reads the API URL.
        System.setProperty("medicamentos.api.url", api.baseUrl());
    }

    @After
    public void stop() {
        // The screens end, as on a device, so none lives on into the next test (AppCompat
        // recreates every screen still there when a test changes the theme).
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).get().isDestroyed()) {
                screens.get(i).pause().stop().destroy();
            }
        }
        screens.clear();
        // The server stops last, once no screen is left that could still call it.
        api.stop();
    }

    /**
     * Retrofit answers on the main thread only where it sees the Android VM (Dalvik), and it looks
     * once, when its Platform class loads: that happens here, as on a device.
     */
    private static void retrofitAsOnAndroid() {
        // The real name is saved and restored in finally, so later readers of java.vm.name see the
        // JVM's own value even when the class load fails.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // Passing true for initialize runs Platform's static initialiser now, while the
            // property reads Dalvik.
            Class.forName("retrofit2.Platform", true, AppTest.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** The link of the last e-mail the stand-in sent. */
    protected String lastLink() {
        List<String> outbox = api.outbox();
        String mail = outbox.get(outbox.size() - 1);
        int start = mail.indexOf("https://");
        return mail.substring(start, mail.indexOf('\n', start) < 0 ? mail.length() : mail.indexOf('\n', start));
    }

    /** Runs a repository call and returns what it delivers; an API error fails the test. */
    protected static <T> T call(Consumer<ResultCallback<T>> call) {
        // The callback is an inner class, so answers go into a list; the first entry, either the
        // result or an AssertionError carrying the API's message, decides the outcome.
        List<Object> answer = new ArrayList<>();
        call.accept(new ResultCallback<T>() {
            @Override
            public void onSuccess(T result) {
                answer.add(result);
            }

            @Override
            public void onError(ErrorResponse error) {
                answer.add(new AssertionError("API error: " + error.getErrorMessage()));
            }
        });
        // The callback arrives through the main looper, so waitFor runs that looper until
        // something comes in, or fails after 10 seconds.
        waitFor(() -> !answer.isEmpty());
        if (answer.get(0) instanceof AssertionError) {
            throw (AssertionError) answer.get(0);
        }
        // A null success result is returned as null.
        @SuppressWarnings("unchecked") T result = (T) answer.get(0);
        return result;
    }

    /**
     * Signs in through the API (which keeps the session cookie) and stores the user with its
     * hashed password, as the login does, so the next screen launched sees that user.
     */
    protected static Usuario login(String email, String senha) {
        // The API gets the hash, not the plain senha, and the returned user gets that same hash
        // before it is saved, which matches what storeUser keeps.
        Usuario user = call(c -> ServiceLocator.getInstance().getUsuarioRepository().login(email, PasswordHasher.hash(senha), c));
        user.setSenha(PasswordHasher.hash(senha));
        MedicamentosApplication.getSessionManager().saveUsuario(user);
        return user;
    }

    /** Signs a guest in by its codigo and stores it, as the start does. */
    protected static Usuario loginGuest(String codigo) {
        // Unlike login, no senha is set on the guest before it is saved.
        Usuario user = call(c -> ServiceLocator.getInstance().getUsuarioRepository().loginGuest(codigo, c));
        MedicamentosApplication.getSessionManager().saveUsuario(user);
        return user;
    }

    /** The account the app keeps from its last sign-in (senha hashed, as the app stores it). */
    protected static void storeUser(String email, String senha, String codigo) {
        Usuario usuario = new Usuario();
        usuario.setEmail(email);
        // A null senha stays null instead of being hashed, which is how a guest without e-mail is
        // stored.
        usuario.setSenha(senha == null ? null : PasswordHasher.hash(senha));
        usuario.setCodigo(codigo);
        MedicamentosApplication.getSessionManager().saveUsuario(usuario);
    }

    /** SplashActivity started as Android starts the app: from the launcher, or by the link when one is given. */
    protected static SplashActivity startApp(String link) {
        return launch(SplashActivity.class, start(link));
    }

    /** The intent Android starts the app with: from the launcher, or by the link when one is given. */
    protected static Intent start(String link) {
        // ACTION_MAIN with CATEGORY_LAUNCHER matches a tap on the launcher icon; otherwise an
        // ACTION_VIEW with the parsed link matches opening the app by that link.
        return link == null ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER) : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
    }

    /**
     * MainActivity reached from SplashActivity (started as startApp starts it) with a stored
     * account; the controller holds MainActivity also after it is recreated.
     */
    protected static ActivityController<MainActivity> startMain(String link, String email, String senha, String codigo) {
        // The account is stored before the splash is created, because the splash decides from it
        // where to go next.
        storeUser(email, senha, codigo);
        ActivityController<SplashActivity> splash = setup(SplashActivity.class, start(link));
        // The splash's choice is read from the intent it started, and anything other than
        // MainActivity fails the test, naming that intent.
        Intent next = nextStarted(splash.get());
        // The finished splash goes away, as on a device.
        splash.destroy();
        if (!MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("started " + next);
        }
        // MainActivity is launched with the splash's own intent, so any extras the splash put
        // there reach it.
        return setup(MainActivity.class, next);
    }

    /**
     * MainActivity as the app opens it for the signed-in user: after SplashActivity, which leaves
     * it the link the app was opened by (or none), or after the login screen (firstLogin).
     */
    protected static MainActivity openMain(String link, boolean firstLogin) {
        if (link != null) {
            // The link is posted as a sticky RouterEvent, the way SplashActivity leaves it, so
            // MainActivity can pick it up after it is created.
            new RouterEvent(new Router(link)).updateStickEvent();
        }
        // The firstLogin flag travels under the isFirstLoginKey extra.
        return launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("isFirstLoginKey", firstLogin));
    }

    /**
     * MainActivity opened for the signed-in user, with one of the medicines she opened last tapped
     * on the home tab; returns once its details show.
     */
    protected static MainActivity openRecent(String name) {
        MainActivity main = openMain(null, false);
        // The recent-medicines heading must show before the tap, or the medicine's name would not
        // be on screen yet.
        waitFor(() -> texts(home(main)).contains("Últimos acessados"));
        tap(home(main), name);
        waitFor(() -> fragment(main, DetalhesFragment.class) != null);
        return main;
    }

    /** Runs the main looper (where Retrofit and LiveData deliver) until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        waitFor(Duration.ofSeconds(10), condition);
    }

    /** The same, for up to the given time (for a screen that looks again only after a while). */
    protected static void waitFor(Duration limit, BooleanSupplier condition) {
        // The deadline uses System.currentTimeMillis, which is real time, so it expires even
        // though the looper's clock moves only when the test idles it.
        long end = System.currentTimeMillis() + limit.toMillis();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each round runs every task due on the main looper, then sleeps 5 ms so background
            // work, such as calls to the ApiServer, can finish and post back.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs whatever the satisfied condition's trigger posted next, so callers see
        // a settled screen; waitFor with a condition that already holds does only this step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the screen with the intent, as Android does: created, started and resumed. */
    protected static <A extends Activity> A launch(Class<A> activity, Intent intent) {
        return setup(activity, intent).get();
    }

    /** The same, with the controller that drives the screen further. */
    protected static <A extends Activity> ActivityController<A> setup(Class<A> activity, Intent intent) {
        // setup takes the screen through create, start, postCreate, resume and visible, and
        // recording the controller lets stop end the screen after the test.
        ActivityController<A> controller = Robolectric.buildActivity(activity, intent).setup();
        screens.add(controller);
        return controller;
    }

    /**
     * Waits until the activity (or the app, for NEW_TASK starts) starts another one, and returns
     * that intent.
     */
    protected static Intent nextStarted(Activity from) {
        Intent[] next = new Intent[1];
        // The activity's own starts and the application's starts are both polled, because a start
        // made through the application context is recorded on the application's shadow.
        waitFor(() -> (next[0] = started(from)) != null);
        return next[0];
    }

    private static Intent started(Activity from) {
        // getNextStartedActivity also removes the intent from the shadow's list, so each start is
        // returned only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The class name of the next screen the activity (or the app) started. */
    protected static String next(Activity from) {
        return nextStarted(from).getComponent().getClassName();
    }

    /**
     * Starts the screen the activity opened, as Android would.
     */
    @SuppressWarnings("unchecked")
    protected static <A extends Activity> A follow(Activity from) {
        Intent intent = nextStarted(from);
        try {
            // The class is found by the started component's name, so the intent must name a
            // component; the started intent itself is passed on so its extras reach the new
            // screen.
            return launch((Class<A>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The texts of the shown TextViews (buttons, fields and toolbar titles too), in layout order.
     */
    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /**
     * The texts shown inside one view, such as a fragment's (none when it has no view).
     */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view != null) {
            collect(view, texts);
        }
        return texts;
    }

    /** The texts the shown fragment of the type shows (none while none shows). */
    protected static List<String> texts(FragmentActivity activity, Class<? extends Fragment> type) {
        Fragment shown = fragment(activity, type);
        return texts(shown == null ? null : shown.getView());
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not shown, or that sits under one that is not, adds nothing.
        if (!view.isShown()) {
            return;
        }
        // A TextView with text is recorded and its children are not visited; empty texts are left
        // out, so a blank field adds nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The shown view with the id under the view (hidden panes keep theirs), or null. */
    @SuppressWarnings("unchecked")
    protected static <V extends View> V shown(View view, int id) {
        // Matching before going deeper returns the outermost shown view with that id, and copies
        // that are not shown are passed over.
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

    /** The shown TextView under the view that shows the text, or null. */
    protected static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        // contentEquals compares the whole text exactly, so a partial text or a text in different
        // case does not match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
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

    /** Taps the view a while after the last touch, as a person would (single-click listeners drop quick repeats). */
    protected static void tap(View view) {
        // A second of looper time passes first, so the app's 600 ms single-click guard, which
        // counts from the last tap, lets this tap through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        waitFor(() -> true);
    }

    /** Taps the shown text under the view, or the nearest of its parents that takes clicks. */
    protected static void tap(View root, String text) {
        View view = find(root, text);
        RecyclerView list = recyclerView(root);
        // A list entry further down is scrolled to first.
        for (int i = 0; view == null && list != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            view = find(root, text);
        }
        if (view == null) {
            throw new AssertionError("no " + text + " in " + texts(root));
        }
        // Climbs from the text view to the nearest ancestor that has a click listener, since list
        // rows often take the click on their root.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    private static RecyclerView recyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = recyclerView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Types the text into the field found by id, as the keyboard would. */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The error a form field shows, or null. */
    protected static String fieldError(Activity activity, int layoutId) {
        CharSequence error = ((TextInputLayout) activity.findViewById(layoutId)).getError();
        // getError returns a CharSequence, so the text is copied into a String.
        return error == null ? null : error.toString();
    }

    /** The message of the dialog shown last, or null when none shows. */
    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already have been dismissed, so a dialog that no longer shows
        // counts as none.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = dialog.findViewById(android.R.id.message);
        return message.getText().toString();
    }

    /** Taps the positive button of the dialog shown last. */
    protected static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Opens the lookup screen the host just started for a result, searches the query when given,
     * taps the row with the label and hands the answer back to the host, as Android would.
     */
    protected static void pick(Activity host, String query, String label) {
        // The same start sits in two shadow lists: this call takes it from the for-result list,
        // and the next line takes it from the list of all starts, so a later nextStarted does not
        // return it.
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(host).getNextStartedActivity(); // the same start, in the list of all starts
        LookupActivity lookup = launch(LookupActivity.class, request.intent);
        if (query != null) {
            // The search field is the action view of the options menu's item_search, and
            // submitting with true runs the search as the keyboard's search key would.
            SearchView search = (SearchView) shadowOf(lookup).getOptionsMenu().findItem(R.id.item_search).getActionView();
            search.setQuery(query, true);
        }
        View list = lookup.findViewById(R.id.recycler_view);
        waitFor(() -> find(list, label) != null);
        tap(list, label);
        // The result is handed back by hand, with the code and data the lookup screen set when its
        // row was tapped.
        shadowOf(host).receiveResult(request.intent, shadowOf(lookup).getResultCode(), shadowOf(lookup).getResultIntent());
        waitFor(() -> true);
    }

    /** The menu of the screen's toolbar. */
    protected static Menu menu(View screen) {
        return ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
    }

    /**
     * The last fragment of the type, at any depth, whose view is shown (such as the top of a
     * MainActivity tab's stack), or null.
     */
    protected static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        return fragment(activity.getSupportFragmentManager(), type);
    }

    private static <F extends Fragment> F fragment(FragmentManager manager, Class<F> type) {
        F found = null;
        // Fragments are visited in manager order, each added fragment's children right after it,
        // and any later match replaces an earlier one, so a shown child of the type, or the last
        // one stacked in a tab, is returned.
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null && fragment.getView().isShown()) {
                found = type.cast(fragment);
            }
            // Only added fragments are searched for children, since asking a fragment that is not
            // added for its child manager throws.
            F inner = fragment.isAdded() ? fragment(fragment.getChildFragmentManager(), type) : null;
            if (inner != null) {
                found = inner;
            }
        }
        return found;
    }

    /** Taps MainActivity's tab a while after the last touch, as a person would. */
    protected static void selectTab(MainActivity main, int item) {
        // The same one-second pause as tap, so the tab change passes the single-click guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(item);
        waitFor(() -> true);
    }

    /** The home tab's page (the pager keeps the other tabs laid out beside it). */
    protected static View home(MainActivity main) {
        // The home page is taken to be the pager's first child.
        return ((ViewGroup) main.findViewById(R.id.view_pager)).getChildAt(0);
    }

    /** The count on the notifications tab. */
    protected static TextView badge(MainActivity main) {
        ViewGroup item = main.findViewById(R.id.item_notificacoes);
        // The badge is taken to be the last child of the tab's item view, so it must be added
        // after the tab's own views.
        return (TextView) item.getChildAt(item.getChildCount() - 1);
    }

    /** Taps the shown microphone and answers the speech recognizer it asked for; returns that request. */
    protected static Intent hear(MainActivity main, String... heard) {
        // Only the shown microphone is tapped, because panes that are not shown keep a button with
        // the same id.
        shown(home(main), R.id.voiceSearchImageButton).performClick();
        Intent recognizer = shadowOf(main).getNextStartedActivityForResult().intent;
        // The heard phrases go under EXTRA_RESULTS in the given order, with RESULT_OK, which is
        // the list a recognizer returns its candidates in.
        shadowOf(main).receiveResult(recognizer, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of(heard))));
        return recognizer;
    }

    /** Pulls the list down with the finger until it refreshes. */
    protected static void pullToRefresh(SwipeRefreshLayout layout) {
        // All events share one timestamp: a down at y 10, moves in 20 px steps to 800, then an up
        // there, which drags the finger 790 px down the list.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 20; y <= 800; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 800, 0));
        // Views are not drawn here, so the spinner's animation is ended as drawing would end it.
        for (int i = 0; i < layout.getChildCount(); i++) {
            // The spinner is found by its simple class name because its class is package-private,
            // and its onAnimationEnd is called through reflection for the same reason.
            if (layout.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) {
                ReflectionHelpers.callInstanceMethod(layout.getChildAt(i), "onAnimationEnd");
            }
        }
    }
}
