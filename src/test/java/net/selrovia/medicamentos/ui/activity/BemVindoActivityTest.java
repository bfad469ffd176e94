/*
 * Taps each of the welcome screen's three buttons in turn and checks the screen each one starts:
 * LoginActivity, CadastroActivity, or SobreAcessoActivity for starting without an account.
 */
package net.selrovia.medicamentos.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

import net.selrovia.medicamentos.AppTest;
import net.selrovia.medicamentos.R;

public class BemVindoActivityTest extends AppTest {

    @Test
    public void eachButtonOpensItsPath() {
        Activity bemVindo = launch(BemVindoActivity.class, new Intent());
        tap(bemVindo.findViewById(R.id.iniciar_sessao_button));
        assertEquals(LoginActivity.class.getName(), next(bemVindo));
        tap(bemVindo.findViewById(R.id.cadastrar_button));
        assertEquals(CadastroActivity.class.getName(), next(bemVindo));
        tap(bemVindo.findViewById(R.id.iniciar_sem_cadastro_button));
        assertEquals(SobreAcessoActivity.class.getName(), next(bemVindo));
    }
}
