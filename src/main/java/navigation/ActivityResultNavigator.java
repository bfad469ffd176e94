/*
 * Shows the shared confirmation screen after an account or request flow succeeds. Each method
 * fills a new Result with string and drawable resource ids for title, image, subtitle, message and
 * button label, then starts ResultActivity with it under KeyResult through the fade transition.
 * Only the resource ids differ between methods; the check image is the same in every one, and most
 * share the confirmation subtitle and continue label.
 */
package navigation;

import android.content.Context;
import android.content.Intent;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.ui.Result;
import net.selrovia.medicamentos.ui.activity.ResultActivity;

public class ActivityResultNavigator extends ActivityNavigatorBase {

    public ActivityResultNavigator(Context context) {
        super(context);
    }

    /**
     * The only result here whose subtitle is R.string.atencao; the others use R.string.confirmacao
     * or, for signup, R.string.cadastro_realizado.
     */
    public void showEmailChangeResult() {
        // Result is a plain holder filled through setters; a field left unset keeps whatever
        // default Result gives it.
        Result result = new Result();
        result.setTitleResId(R.string.alterar_email);
        result.setImageResId(R.drawable.ic_check_round);
        result.setSubtitleResId(R.string.atencao);
        result.setMessageResId(R.string.agora_necesario_confirmar_email);
        result.setLabelButtonResId(R.string.continuar);
        final Intent intent = new Intent(contextRef.get(), ResultActivity.class);
        intent.putExtra("KeyResult", result);
        startActivityWithTransition(intent);
    }

    /**
     * Password change uses the common confirmation subtitle and continue button; only its title
     * and message set it apart.
     */
    public void showPasswordChangedResult() {
        final Result result = new Result();
        result.setTitleResId(R.string.alterar_senha);
        result.setImageResId(R.drawable.ic_check_round);
        result.setSubtitleResId(R.string.confirmacao);
        result.setMessageResId(R.string.senha_alterada_sucesso);
        result.setLabelButtonResId(R.string.continuar);
        final Intent intent = new Intent(contextRef.get(), ResultActivity.class);
        intent.putExtra("KeyResult", result);
        startActivityWithTransition(intent);
    }

    /**
     * The only result with R.string.finalizar as its button label; every other method uses
     * R.string.continuar.
     */
    public void showAccountDeletedResult() {
        final Result result = new Result();
        result.setTitleResId(R.string.conta_excluida);
        result.setImageResId(R.drawable.ic_check_round);
        result.setSubtitleResId(R.string.confirmacao);
        result.setMessageResId(R.string.conta_excluida_result);
        result.setLabelButtonResId(R.string.finalizar);
        final Intent intent = new Intent(contextRef.get(), ResultActivity.class);
        intent.putExtra("KeyResult", result);
        startActivityWithTransition(intent);
    }

    /**
     * Resending the confirmation e-mail uses the common layout; only its title and message strings
     * differ from the password change.
     */
    public void showResendEmailResult() {
        final Result result = new Result();
        result.setTitleResId(R.string.reenviar_email);
        result.setImageResId(R.drawable.ic_check_round);
        result.setSubtitleResId(R.string.confirmacao);
        result.setMessageResId(R.string.email_de_confirmacao_foi_reenviado);
        result.setLabelButtonResId(R.string.continuar);
        final Intent intent = new Intent(contextRef.get(), ResultActivity.class);
        intent.putExtra("KeyResult", result);
        startActivityWithTransition(intent);
    }

    /**
     * Signup replaces the usual confirmation subtitle with R.string.cadastro_realizado.
     */
    public void showSignupResult() {
        final Result result = new Result();
        result.setTitleResId(R.string.cadastro);
        result.setImageResId(R.drawable.ic_check_round);
        result.setSubtitleResId(R.string.cadastro_realizado);
        result.setMessageResId(R.string.instrucoes_ativar_cadastro);
        result.setLabelButtonResId(R.string.continuar);
        final Intent intent = new Intent(contextRef.get(), ResultActivity.class);
        intent.putExtra("KeyResult", result);
        startActivityWithTransition(intent);
    }

    /**
     * New-medicine request: standard confirmation subtitle and continue label.
     */
    public void showNewMedicineRequestResult() {
        final Result result = new Result();
        result.setTitleResId(R.string.solicitar_novo_medicamento);
        result.setImageResId(R.drawable.ic_check_round);
        result.setSubtitleResId(R.string.confirmacao);
        result.setMessageResId(R.string.medicamento_solicitado);
        result.setLabelButtonResId(R.string.continuar);
        final Intent intent = new Intent(contextRef.get(), ResultActivity.class);
        intent.putExtra("KeyResult", result);
        startActivityWithTransition(intent);
    }

    /**
     * Differs from the new-medicine result only in its title and message strings.
     */
    public void showReviewRequestResult() {
        final Result result = new Result();
        result.setTitleResId(R.string.solicitar_revisao);
        result.setImageResId(R.drawable.ic_check_round);
        result.setSubtitleResId(R.string.confirmacao);
        result.setMessageResId(R.string.solicitacao_enviada_com_sucesso);
        result.setLabelButtonResId(R.string.continuar);
        final Intent intent = new Intent(contextRef.get(), ResultActivity.class);
        intent.putExtra("KeyResult", result);
        startActivityWithTransition(intent);
    }

    /**
     * Password recovery request, again with the standard confirmation subtitle and continue label.
     */
    public void showPasswordRecoveryResult() {
        final Result result = new Result();
        result.setTitleResId(R.string.solicitar_senha);
        result.setImageResId(R.drawable.ic_check_round);
        result.setSubtitleResId(R.string.confirmacao);
        result.setMessageResId(R.string.voce_recebera_email_com_instrucoes_recuperar_senha);
        result.setLabelButtonResId(R.string.continuar);
        final Intent intent = new Intent(contextRef.get(), ResultActivity.class);
        intent.putExtra("KeyResult", result);
        startActivityWithTransition(intent);
    }
}
