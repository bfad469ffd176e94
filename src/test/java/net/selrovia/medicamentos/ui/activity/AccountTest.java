package net.selrovia.medicamentos.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import app.repository.ResultCallback;

import net.selrovia.medicamentos.AppTest;
import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.usuario.Usuario;

import repository.ServiceLocator;
import security.PasswordHasher;

/**
 * Base of the account screens' tests: a signed-in session as the login leaves it, taps, typing,
 * lookups, dialogs and field errors as a user sees them, and the stand-in's e-mails.
 */
public abstract class AccountTest extends AppTest {

    /** A callback that hands the result on, and fails the test on an API error. */
    protected static <T> ResultCallback<T> done(Consumer<T> onSuccess) {
        return new ResultCallback<T>() {
            @Override
            public void onSuccess(T result) {
                onSuccess.accept(result);
            }

            @Override
            public void onError(ErrorResponse error) {
                throw new AssertionError("API error: " + error.getErrorMessage());
            }
        };
    }

    /** Signs in through the API and stores the user with its hashed password, as the login does. */
    protected static Usuario signIn(String email, String senha) {
        AtomicReference<Usuario> user = new AtomicReference<>();
        ServiceLocator.getInstance().getUsuarioRepository().login(email, PasswordHasher.hash(senha), done(user::set));
        waitFor(() -> user.get() != null);
        user.get().setSenha(PasswordHasher.hash(senha));
        MedicamentosApplication.getSessionManager().saveUsuario(user.get());
        return user.get();
    }

    /** Signs a guest in by its codigo and stores it, as the start does. */
    protected static Usuario signInGuest(String codigo) {
        AtomicReference<Usuario> user = new AtomicReference<>();
        ServiceLocator.getInstance().getUsuarioRepository().loginGuest(codigo, done(user::set));
        waitFor(() -> user.get() != null);
        MedicamentosApplication.getSessionManager().saveUsuario(user.get());
        return user.get();
    }

    /** Taps the view as a user would, after the 600 ms OnSingleClickListener waits between taps. */
    protected static void tap(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        waitFor(() -> true);
    }

    /** The class name of the next screen the activity (or the app) started. */
    protected static String next(Activity from) {
        return nextStarted(from).getComponent().getClassName();
    }

    /**
     * Waits until the app has started the screen, passing over the other starts (such as those of
     * a screen still loading behind).
     */
    protected static void waitStarted(Activity from, Class<? extends Activity> screen) {
        while (!next(from).equals(screen.getName())) {
            // another start
        }
    }

    /** Types the text into the field found by id, as the keyboard would. */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The message of the dialog shown last, or null when none shows. */
    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = dialog.findViewById(android.R.id.message);
        return message.getText().toString();
    }

    /** The error a form field shows, or null. */
    protected static String fieldError(Activity activity, int layoutId) {
        CharSequence error = ((TextInputLayout) activity.findViewById(layoutId)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * Opens the lookup screen the host just started for a result, searches the query when given,
     * taps the row with the label and hands the answer back to the host, as Android would.
     */
    protected static void pick(Activity host, String query, String label) {
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(host).getNextStartedActivity(); // the same start, in the list of all starts
        LookupActivity lookup = launch(LookupActivity.class, request.intent);
        if (query != null) {
            SearchView search = (SearchView) shadowOf(lookup).getOptionsMenu().findItem(R.id.item_search).getActionView();
            search.setQuery(query, true);
        }
        RecyclerView list = lookup.findViewById(R.id.recycler_view);
        View[] row = {null};
        waitFor(() -> (row[0] = withText(list, label)) != null);
        tap(row[0]);
        shadowOf(host).receiveResult(request.intent, shadowOf(lookup).getResultCode(), shadowOf(lookup).getResultIntent());
        waitFor(() -> true);
    }

    /** The view under root that shows the text, or null. */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The link of the last e-mail the stand-in sent. */
    protected String lastLink() {
        List<String> outbox = api.outbox();
        String mail = outbox.get(outbox.size() - 1);
        int start = mail.indexOf("https://");
        return mail.substring(start, mail.indexOf('\n', start) < 0 ? mail.length() : mail.indexOf('\n', start));
    }
}
