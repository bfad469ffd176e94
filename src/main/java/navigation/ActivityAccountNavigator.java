/*
 * Starts the account-state screens: activation, inactive or blocked account, killswitch and
 * maintenance. Each method builds an explicit intent, adds the task flags that decide how the back
 * stack is reset, attaches any payload and hands it to the shared fade-transition start. The
 * activation and killswitch screens also clear the whole task, so nothing earlier remains behind
 * them.
 */
package navigation;

import android.content.Context;
import android.content.Intent;

import net.selrovia.medicamentos.model.AtivacaoConta;
import net.selrovia.medicamentos.model.KillswitchType;
import net.selrovia.medicamentos.ui.activity.AtivacaoContaActivity;
import net.selrovia.medicamentos.ui.activity.BloqueioContaInativaActivity;
import net.selrovia.medicamentos.ui.activity.KillswitchActivity;
import net.selrovia.medicamentos.ui.activity.ManutencaoActivity;

public class ActivityAccountNavigator extends ActivityNavigatorBase {

    public ActivityAccountNavigator(final Context context) {
        super(context);
    }

    public void openAccountActivation(final AtivacaoConta ativacaoConta) {
        Intent intent = new Intent(contextRef.get(), AtivacaoContaActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // CLEAR_TASK only works together with NEW_TASK: the existing task is emptied before the
        // activity starts, leaving it as the only screen, so back cannot return to what was open
        // before.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // NEW_TASK also lets the start succeed when the stored context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("KeyAtivacaoConta", ativacaoConta);
        startActivityWithTransition(intent);
    }

    public void openInactiveAccountBlock() {
        Intent intent = new Intent(contextRef.get(), BloqueioContaInativaActivity.class);
        // Both block screens open the same activity; the KeyType extra, 1 here and 2 in
        // openBlockedAccount, is the only thing that tells them apart.
        intent.putExtra("KeyType", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityWithTransition(intent);
    }

    public void openBlockedAccount() {
        Intent intent = new Intent(contextRef.get(), BloqueioContaInativaActivity.class);
        intent.putExtra("KeyType", 2);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityWithTransition(intent);
    }

    public void openKillswitch(String title, String message, KillswitchType killswitchType) {
        Intent intent = new Intent(contextRef.get(), KillswitchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // These extras use KillswitchActivity's own key constants instead of the string literals
        // used by the other methods.
        intent.putExtra(KillswitchActivity.KEY_TITLE, title);
        intent.putExtra(KillswitchActivity.KEY_MESSAGE, message);
        intent.putExtra(KillswitchActivity.KEY_KILL_TYPE, killswitchType);
        startActivityWithTransition(intent);
    }

    public void openMaintenance() {
        Intent intent = new Intent(contextRef.get(), ManutencaoActivity.class);
        // Maintenance keeps the task: CLEAR_TOP with SINGLE_TOP reuses an existing
        // ManutencaoActivity instance in the task and drops the screens above it, instead of
        // emptying the whole task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityWithTransition(intent);
    }
}
