/*
 * Taps continue-without-account on SobreAcessoActivity and checks that it starts MainActivity,
 * stores a guest with a code as the session user, and finishes itself.
 */
package net.selrovia.medicamentos.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

import net.selrovia.medicamentos.AppTest;
import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.usuario.Usuario;

public class SobreAcessoActivityTest extends AppTest {

    @Test
    public void continueWithoutAccountCreatesAGuestAndOpensMain() {
        Activity sobreAcesso = launch(SobreAcessoActivity.class, new Intent());
        tap(sobreAcesso.findViewById(R.id.continuar_sem_cadastrar_button));
        assertEquals(MainActivity.class.getName(), next(sobreAcesso));
        Usuario guest = MedicamentosApplication.getSessionManager().getUsuario();
        assertTrue(guest.isVisitante());
        // A guest must still have a code, since a guest is stored by code alone with no email or
        // password.
        assertTrue(guest.getCodigo() != null);
        assertTrue(sobreAcesso.isFinishing());
    }
}
