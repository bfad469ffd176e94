package net.selrovia.medicamentos.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.usuario.Usuario;

public class BloqueioContaInativaActivityTest extends AccountTest {

    @Test
    public void incompleteDataIsUpdatedAndTheAppOpens() {
        signIn("bruno@exemplo.com", "senha456");
        ActivityController<BloqueioContaInativaActivity> bloqueio = Robolectric.buildActivity(
                BloqueioContaInativaActivity.class, new Intent().putExtra("KeyType", 1)).setup();
        tap(bloqueio.get().findViewById(R.id.atualizar_dados_button));
        Activity meusDados = follow(bloqueio.get());
        assertEquals(MeusDadosActivity.class, meusDados.getClass());
        waitFor(() -> meusDados.findViewById(R.id.perfil_lookup_edit_text).isShown()); // professions loaded

        tap(meusDados.findViewById(R.id.data_nascimento_edit_text));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tap(meusDados.findViewById(R.id.sexo_lookup_edit_text));
        pick(meusDados, null, "Masculino");
        tap(meusDados.findViewById(R.id.cidade_edit_text));
        pick(meusDados, "salvador", "Salvador");
        tap(meusDados.findViewById(R.id.perfil_lookup_edit_text));
        pick(meusDados, null, "Estudante da área da saúde");
        tap(meusDados.findViewById(R.id.action_button));
        waitFor(meusDados::isFinishing);
        assertTrue(MedicamentosApplication.getSessionManager().getUsuario().isCadastroCompleto());

        bloqueio.pause().resume(); // back from the update screen
        assertEquals(MainActivity.class.getName(), next(bloqueio.get()));
        assertTrue(bloqueio.get().isFinishing());
    }
}
