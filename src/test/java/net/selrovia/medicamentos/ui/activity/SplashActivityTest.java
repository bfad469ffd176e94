/*
 * Checks where SplashActivity routes. A first start online goes to LoginActivity, and an offline
 * start with the tutorial unseen goes to the tutorial. A stored account reaches MainActivity's
 * home tab, an incomplete account reaches the inactive-account screen, and a stored guest reaches
 * MainActivity.
 */
package net.selrovia.medicamentos.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;

import net.selrovia.medicamentos.AppTest;
import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;

import preferences.TutorialPreferences;

public class SplashActivityTest extends AppTest {

    @Test
    public void firstStartReachesLoginOnlineAndTutorialOffline() {
        Activity splash = startApp(null);
        assertEquals(LoginActivity.class.getName(), next(splash));

        // Resetting the tutorial flag and removing the active network sends the second start down
        // the offline path.
        new TutorialPreferences(splash).setTutorialViewed(false);
        ConnectivityManager connectivity = (ConnectivityManager) splash.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity offline = startApp(null);
        assertEquals(TutorialActivity.class.getName(), next(offline));
    }

    @Test
    public void storedUserReachesHomeTab() {
        storeUser("ana@exemplo.com", "senha123", "3f2b8c1e-ana");
        MainActivity main = follow(startApp(null));
        BottomNavigationView nav = main.findViewById(R.id.bottom_navigation);
        // Home must be the selected tab, and the session must hold the profile that sign-in
        // fetched.
        assertEquals(R.id.item_home, nav.getSelectedItemId());
        assertEquals("Ana Souza", MedicamentosApplication.getSessionManager().getUsuario().getNome());
        waitFor(() -> texts(main).contains("Analgin")); // her last accessed medicine, on the dashboard

        // The signed-in user is stored again, still with her password: the next start signs in too.
        assertEquals(MainActivity.class.getName(), next(startApp(null)));
    }

    @Test
    public void incompleteUserReachesInactiveAccountScreen() {
        storeUser("bruno@exemplo.com", "senha456", "7d41a9b0-bruno");
        // This account is incomplete on the api's side, so sign-in must stop on the blocking
        // screen.
        assertEquals(BloqueioContaInativaActivity.class.getName(), next(startApp(null)));
    }

    @Test
    public void storedGuestReachesMain() {
        // A guest is stored with only a code, no email or password.
        storeUser(null, null, "visitante-demo-0001");
        assertEquals(MainActivity.class.getName(), next(startApp(null)));
    }
}
