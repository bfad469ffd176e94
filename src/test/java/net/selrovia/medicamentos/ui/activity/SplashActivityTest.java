package net.selrovia.medicamentos.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;

import net.selrovia.medicamentos.AppTest;
import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.usuario.Usuario;

import preferences.TutorialPreferences;
import security.PasswordHasher;

public class SplashActivityTest extends AppTest {

    private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    static Usuario stored(String codigo, String email, String senha) {
        Usuario u = new Usuario();
        u.setCodigo(codigo);
        u.setEmail(email);
        u.setSenha(senha == null ? null : PasswordHasher.hash(senha));
        MedicamentosApplication.getSessionManager().saveUsuario(u);
        return u;
    }

    @Test
    public void firstStartReachesLoginOnlineAndTutorialOffline() {
        Activity splash = launch(SplashActivity.class, LAUNCHER);
        assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());

        new TutorialPreferences(splash).setTutorialViewed(false);
        ConnectivityManager connectivity = (ConnectivityManager) splash.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity offline = launch(SplashActivity.class, LAUNCHER);
        assertEquals(TutorialActivity.class.getName(), nextStarted(offline).getComponent().getClassName());
    }

    @Test
    public void storedUserReachesHomeTab() {
        stored("3f2b8c1e-ana", "ana@exemplo.com", "senha123");
        MainActivity main = follow(launch(SplashActivity.class, LAUNCHER));
        BottomNavigationView nav = main.findViewById(R.id.bottom_navigation);
        assertEquals(R.id.item_home, nav.getSelectedItemId());
        assertEquals("Ana Souza", MedicamentosApplication.getSessionManager().getUsuario().getNome());
        waitFor(() -> texts(main).contains("Analgin")); // her last accessed medicine, on the dashboard
    }

    @Test
    public void incompleteUserReachesInactiveAccountScreen() {
        stored("7d41a9b0-bruno", "bruno@exemplo.com", "senha456");
        Intent next = nextStarted(launch(SplashActivity.class, LAUNCHER));
        assertEquals(BloqueioContaInativaActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void storedGuestReachesMain() {
        stored("visitante-demo-0001", null, null);
        Intent next = nextStarted(launch(SplashActivity.class, LAUNCHER));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
