/*
 * Two static entry points build an ErrorResponse: fromBody parses the server's JSON and may also
 * navigate, while fromThrowable builds a fixed NO_CONNECTION response. Navigation happens as a
 * side effect before the response is returned, so the caller still receives the response and
 * decides what else to show.
 */
package repository;

import navigation.ActivityAccountNavigator;

import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.KillswitchType;
import net.selrovia.medicamentos.model.error.ErrorMessage;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.error.ErrorSystem;
import net.selrovia.medicamentos.model.error.ErrorType;

import util.GsonProvider;

/**
 * Turns what a failed call left behind into an ErrorResponse: the API's error body (which also
 * names the ErrorType), or the throwable of a call that never got an answer. An API that asks for
 * an update (426) or is under maintenance (503) takes the user to that screen, whatever the call;
 * so does an account blocked until its e-mail is confirmed (6).
 */
public final class ErrorMapper {

    private ErrorMapper() {
    }

    /**
     * A body that is not an error document throws, so the caller reports the throwable instead.
     */
    public static ErrorResponse fromBody(String body) {
        ErrorResponse response = GsonProvider.get().fromJson(body, ErrorResponse.class);
        // Gson returns null for an empty body; that case is rejected here rather than returned.
        if (response == null) {
            throw new IllegalArgumentException("empty error body");
        }
        ErrorType type = response.getErrorType();
        if (type == ErrorType.UPDATE_REQUIRED || type == ErrorType.MANUTENCAO) {
            // The update and maintenance screens are both opened through one navigator built on
            // the application context.
            ActivityAccountNavigator navigator = new ActivityAccountNavigator(MedicamentosApplication.getContext());
            if (type == ErrorType.MANUTENCAO) {
                navigator.openMaintenance();
            } else {
                // The update screen shows the server's own title and message, and the
                // KillswitchType is derived from that same ErrorSystem.
                ErrorSystem system = response.getErrorMessage().getErrorSystem();
                navigator.openKillswitch(system.getTitle(), system.getMessage(), KillswitchType.getTypeFrom(system));
            }
        } else if (type == ErrorType.BLOQUEIO_ACESSO_CONFIRMAR_EMAIL) {
            new ActivityAccountNavigator(MedicamentosApplication.getContext()).openBlockedAccount();
        }
        return response;
    }

    /**
     * The call got no answer (no network, server down, unreadable body): NO_CONNECTION.
     */
    public static ErrorResponse fromThrowable(Throwable throwable) {
        // Builds the same nesting the parser would produce, from ErrorResponse to ErrorMessage to
        // ErrorSystem, with only the message set; its text always comes from sem_conexao_mensagem.
        ErrorSystem system = new ErrorSystem();
        system.setMessage(MedicamentosApplication.getContext().getString(R.string.sem_conexao_mensagem));
        ErrorMessage message = new ErrorMessage();
        message.setErrorSystem(system);
        ErrorResponse response = new ErrorResponse();
        response.setErrorMessage(message);
        response.setErrorType(ErrorType.NO_CONNECTION);
        return response;
    }
}
