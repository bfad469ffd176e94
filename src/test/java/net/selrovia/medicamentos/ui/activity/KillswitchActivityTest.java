package net.selrovia.medicamentos.ui.activity;

import static net.selrovia.medicamentos.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

import net.selrovia.medicamentos.AppTest;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.Screens;

import security.PasswordHasher;

/**
 * Forced update: the API turns this app version away (426) and the app sends the user to the store.
 */
public class KillswitchActivityTest extends AppTest {

    @Test
    public void anOutdatedAppIsSentToTheStore() {
        api.setMinAppVersion(2);
        Screens.storeUser("ana@exemplo.com", PasswordHasher.hash("senha123"), "3f2b8c1e-ana");
        Activity splash = launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));

        KillswitchActivity killswitch = follow(splash);
        assertTrue(texts(killswitch).contains("Atualização necessária"));
        assertTrue(texts(killswitch).contains("Esta versão do aplicativo não é mais suportada. Atualize o aplicativo para continuar."));

        click(killswitch.getWindow().getDecorView(), killswitch.getString(R.string.atualizar));
        Intent store = nextStarted(killswitch);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=net.selrovia.medicamentos", store.getDataString());
    }
}
