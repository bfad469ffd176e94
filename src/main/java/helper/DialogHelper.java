/*
 * Static builders for the app's AlertDialogs and one toast. Each method creates and shows its
 * dialog without keeping it. The exception is showProgressDialog, which returns its LoadingDialog
 * so the caller can dismiss it when the work ends. Most titles and button texts come from string
 * resources. Callers supply the listeners, and a null listener leaves a button that only closes
 * the dialog.
 */
package helper;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.error.ErrorSystem;

import dialog.LoadingDialog;

/**
 * The app's dialogs: progress, errors, confirmations and messages.
 */
public class DialogHelper {

    private DialogHelper() {
    }

    /**
     * The dialog is shown at once. The user cannot cancel it, so the returned instance is the only
     * way to close it.
     */
    public static LoadingDialog showProgressDialog(Context context, int titleRes, int messageRes) {
        LoadingDialog dialog = new LoadingDialog(context, context.getString(titleRes), context.getString(messageRes));
        dialog.show();
        return dialog;
    }

    /**
     * Shows the server's system error, else its first field error, else a generic message.
     */
    public static void showErrorDialog(Context context, ErrorResponse error, DialogInterface.OnDismissListener dismissListener) {
        // Stays null for a null error, so both fallbacks below apply.
        ErrorSystem system = null;
        if (error != null) {
            system = error.hasErrorSystem() ? error.getErrorMessage().getErrorSystem() : error.getFirstErrorSystem();
        }
        // The title and message fall back separately. For example, a system with a message but no
        // title shows R.string.atencao above the server's message.
        String title = system != null && system.getTitle() != null ? system.getTitle() : context.getString(R.string.atencao);
        String message = system != null && system.getMessage() != null ? system.getMessage() : context.getString(R.string.erro_inesperado);
        // The dismiss listener runs however the dialog closes, whether by the OK button, a back
        // press or an outside tap.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .setOnDismissListener(dismissListener)
                .show();
    }

    /**
     * Tells a visitor that the feature needs a registration, and offers to register.
     */
    public static void showRegisterRequiredDialog(Context context, String message,
                                                  DialogInterface.OnClickListener registerListener,
                                                  DialogInterface.OnClickListener cancelListener) {
        // Both listeners may be null. Either button still closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle(R.string.cadastro)
                .setMessage(message)
                .setPositiveButton(R.string.cadastrar, registerListener)
                .setNegativeButton(R.string.cancelar, cancelListener)
                .show();
    }

    public static void showLogoutDialog(Context context, DialogInterface.OnClickListener confirmListener,
                                        DialogInterface.OnClickListener cancelListener) {
        // Not cancellable, so the dialog closes only through Sair or Cancelar.
        new AlertDialog.Builder(context)
                .setMessage(R.string.deseja_sair)
                .setPositiveButton(R.string.sair, confirmListener)
                .setNegativeButton(R.string.cancelar, cancelListener)
                .setCancelable(false)
                .show();
    }

    /**
     * Asks to confirm the deletion of the account.
     */
    public static void showConfirmation(Context context, DialogInterface.OnClickListener confirmListener,
                                        DialogInterface.OnClickListener cancelListener) {
        // Not cancellable, so the user must answer with Excluir or Cancelar.
        new AlertDialog.Builder(context)
                .setTitle(R.string.excluir_conta)
                .setMessage(R.string.deseja_excluir_conta)
                .setPositiveButton(R.string.excluir, confirmListener)
                .setNegativeButton(R.string.cancelar, cancelListener)
                .setCancelable(false)
                .show();
    }

    /**
     * A toast, so the greeting outlives the login screen that closes right after it.
     */
    public static void showWelcome(Context context, String nome) {
        // The name is formatted into the bem_vindo_x string.
        Toast.makeText(context, context.getString(R.string.bem_vindo_x, nome), Toast.LENGTH_LONG).show();
    }

    public static void showUnverifiedEmailDialog(Context context, String email,
                                                 DialogInterface.OnClickListener okListener,
                                                 DialogInterface.OnClickListener cancelListener) {
        // The email is formatted into the message, so the user sees which address is waiting for
        // confirmation.
        new AlertDialog.Builder(context)
                .setTitle(R.string.endereco_email_nao_confirmado)
                .setMessage(context.getString(R.string.email_x_ainda_nao_verificado, email))
                .setPositiveButton(R.string.reenviar_email, okListener)
                .setNegativeButton(R.string.cancelar, cancelListener)
                .show();
    }

    public static void showMessageDialog(Context context, String title, String message, String button,
                                         DialogInterface.OnClickListener buttonListener,
                                         DialogInterface.OnDismissListener dismissListener) {
        // dismissListener also fires on a back press or an outside tap, which buttonListener never
        // sees.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, buttonListener)
                .setOnDismissListener(dismissListener)
                .show();
    }

    public static void showMessageDialog(Context context, int titleRes, int messageRes, int buttonRes,
                                         DialogInterface.OnClickListener buttonListener,
                                         DialogInterface.OnDismissListener dismissListener) {
        // Resolves the three resource ids and passes them to the String overload, so both
        // overloads behave alike.
        showMessageDialog(context, context.getString(titleRes), context.getString(messageRes),
                context.getString(buttonRes), buttonListener, dismissListener);
    }

    /**
     * Lists the given options; choosing one also closes the dialog.
     */
    public static void showListDialog(Context context, String title, ListView listView,
                                      DialogInterface.OnClickListener cancelListener,
                                      AdapterView.OnItemClickListener itemClickListener) {
        // Built and shown first, so the dialog exists before the item listener that dismisses it.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(listView)
                .setNegativeButton(R.string.cancelar, cancelListener)
                .show();
        // The caller's listener runs before the dismiss. itemClickListener must be non-null, or a
        // tap throws NullPointerException.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            itemClickListener.onItemClick(parent, view, position, id);
            dialog.dismiss();
        });
    }
}
