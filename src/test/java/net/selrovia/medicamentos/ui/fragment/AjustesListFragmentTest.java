package net.selrovia.medicamentos.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.ui.activity.AccountTest;
import net.selrovia.medicamentos.ui.activity.LoginActivity;
import net.selrovia.medicamentos.ui.activity.MainActivity;
import net.selrovia.medicamentos.ui.activity.SplashActivity;

public class AjustesListFragmentTest extends AccountTest {

    @Test
    public void logoutClearsTheSessionAndOpensLogin() {
        signIn("ana@exemplo.com", "senha123");
        MainActivity main = follow(launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN)));

        tap(main.findViewById(R.id.item_ajustes));
        // The list is the root of the fragment declared as ajustes_list_fragment, which gives it that id.
        waitFor(() -> main.findViewById(R.id.ajustes_list_fragment) != null);
        RecyclerView list = main.findViewById(R.id.ajustes_list_fragment);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        View[] sair = {null};
        waitFor(() -> (sair[0] = withText(list, "Finalizar sessão")) != null);
        tap(sair[0]);
        assertEquals("Deseja sair da sua conta?", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);

        assertNull(MedicamentosApplication.getSessionManager().getUsuario());
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
