/*
 * Checks the forced-update path: with the api's minimum app version raised to 2 and an account
 * stored, starting the app must land on KillswitchActivity with the update title and message, and
 * its update button must fire a VIEW intent at this package's store page.
 */
package net.selrovia.medicamentos.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;

import net.selrovia.medicamentos.AppTest;
import net.selrovia.medicamentos.R;

/**
 * Forced update: the API turns this app version away (426) and the app sends the user to the store.
 */
public class KillswitchActivityTest extends AppTest {

    @Test
    public void anOutdatedAppIsSentToTheStore() {
        // The minimum is set before the app starts, so the refusal meets the very first call the
        // start makes.
        api.setMinAppVersion(2);
        storeUser("ana@exemplo.com", "senha123", "3f2b8c1e-ana");
        KillswitchActivity killswitch = follow(startApp(null));
        assertTrue(texts(killswitch).contains("Atualização necessária"));
        assertTrue(texts(killswitch).contains("Esta versão do aplicativo não é mais suportada. Atualize o aplicativo para continuar."));

        tap(killswitch.getWindow().getDecorView(), killswitch.getString(R.string.atualizar));
        Intent store = nextStarted(killswitch);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=net.selrovia.medicamentos", store.getDataString());
    }
}
