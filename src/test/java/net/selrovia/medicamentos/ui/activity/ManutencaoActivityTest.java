package net.selrovia.medicamentos.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

import java.time.Duration;

import net.selrovia.medicamentos.AppTest;
import net.selrovia.medicamentos.Screens;

import security.PasswordHasher;

/**
 * Maintenance: the API answers 503, the app waits on ManutencaoActivity, which looks again once a
 * minute and closes when the API answers.
 */
public class ManutencaoActivityTest extends AppTest {

    @Test
    public void waitsUntilTheApiAnswersAgain() {
        api.setMaintenance(true);
        Screens.storeUser("ana@exemplo.com", PasswordHasher.hash("senha123"), "3f2b8c1e-ana");
        Activity splash = launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        ManutencaoActivity manutencao = follow(splash);

        // Back leaves for the device's home screen; the wait goes on.
        manutencao.onBackPressed();
        assertEquals(Intent.CATEGORY_HOME, nextStarted(manutencao).getCategories().iterator().next());
        assertFalse(manutencao.isFinishing());

        api.setMaintenance(false);
        Screens.waitFor(Duration.ofSeconds(75), manutencao::isFinishing);
    }
}
