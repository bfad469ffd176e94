/*
 * Builds the EmptyState values that screens show when a list is empty, a request failed, a search
 * found nothing or content needs registration. Every factory method ends in the private state
 * helper, which takes four resource ids and treats 0 as none: a missing title or message is left
 * unset, while a missing image or button is hidden with View.GONE. A few methods then overwrite
 * the title or message with text worked out at run time, from an error response or a search. Each
 * call returns a new object, so a caller can change it, for example by setting its listener.
 */
package helper;

import android.content.Context;
import android.view.View;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.Pesquisa;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.error.ErrorSystem;
import net.selrovia.medicamentos.model.error.ErrorType;
import net.selrovia.medicamentos.model.ui.EmptyState;

import util.StringUtils;

/**
 * The empty, error and restricted states that lists and pages show in their EmptyView. The caller
 * sets the action listener of states that have a button.
 */
public final class EmptyStateFactory {

    private EmptyStateFactory() {
    }

    /**
     * Resource ids where 0 means none; for example (favoritos_vazio, favoritos_vazio_mensagem,
     * ic_favorito_outline, 0) shows a title, a message and an image and hides the button.
     */
    private static EmptyState state(int titleRes, int messageRes, int imageRes, int buttonLabelRes) {
        EmptyState state = new EmptyState();
        // Title and message are set only when given; with 0 they are left untouched rather than
        // cleared.
        if (titleRes != 0) {
            state.setTitle(titleRes);
        }
        if (messageRes != 0) {
            state.setMessage(messageRes);
        }
        if (imageRes != 0) {
            state.setImageRes(imageRes);
        } else {
            // Image and button are hidden explicitly when absent, so these two branches alone
            // decide their visibility.
            state.setImageVisibility(View.GONE);
        }
        if (buttonLabelRes != 0) {
            state.setButtonLabel(buttonLabelRes);
        } else {
            state.setButtonVisibility(View.GONE);
        }
        return state;
    }

    /**
     * A failed request, with a retry button. The API's own message replaces the generic one, and
     * a request that got no answer shows the no-connection state.
     */
    public static EmptyState fromError(ErrorResponse error) {
        // A null error counts as a plain failure and gets the generic error state.
        boolean noConnection = error != null && error.getErrorType() == ErrorType.NO_CONNECTION;
        EmptyState state = noConnection ? createNoConnectionState() : createErrorState();
        // hasErrorSystem is checked first, so getErrorMessage is followed only when the response
        // says it carries a system error.
        ErrorSystem system = error != null && error.hasErrorSystem() ? error.getErrorMessage().getErrorSystem() : null;
        // A blank API message keeps the resource message; for example a message of "  " leaves
        // erro_mensagem in place, so the body is never empty.
        if (system != null && !StringUtils.isBlank(system.getMessage())) {
            state.setMessage(system.getMessage());
        }
        return state;
    }

    public static EmptyState createErrorState() {
        return state(R.string.erro_titulo, R.string.erro_mensagem, R.drawable.ic_error, R.string.tentar_novamente);
    }

    public static EmptyState createNoConnectionState() {
        return state(R.string.sem_conexao, R.string.sem_conexao_mensagem, R.drawable.ic_error, R.string.tentar_novamente);
    }

    /**
     * Nothing to show, with no action.
     */
    public static EmptyState createEmptyState() {
        // Title only; the zeros hide the image and the button.
        return state(R.string.nenhum_resultado_encontrado, 0, 0, 0);
    }

    /**
     * Blank while there is nothing to look for yet.
     */
    public static EmptyState loadingState() {
        // All zeros: no text is set and the image and button are hidden.
        return state(0, 0, 0, 0);
    }

    /**
     * A message alone, with no action.
     */
    public static EmptyState messageState(int messageRes) {
        return state(0, messageRes, 0, 0);
    }

    /**
     * Content open only to registered users: the message and a button to register.
     */
    public static EmptyState restrictedState(int messageRes) {
        // The register button's listener is left for the caller to wire.
        return state(0, messageRes, 0, R.string.cadastrar);
    }

    public static EmptyState guestUser() {
        return restrictedState(R.string.disponivel_apenas_para_cadastrados);
    }

    public static EmptyState noBulaState() {
        return messageState(R.string.bula_ainda_nao_dispinivel);
    }

    public static EmptyState createFavoritosEmpty() {
        return state(R.string.favoritos_vazio, R.string.favoritos_vazio_mensagem, R.drawable.ic_favorito_outline, 0);
    }

    public static EmptyState createNovidadesEmptyState() {
        return state(R.string.novidades_vazio, 0, 0, 0);
    }

    public static EmptyState createNovosMedicamentosEmptyState() {
        return state(R.string.novos_medicamentos_vazio, 0, R.drawable.ic_medicamento, 0);
    }

    public static EmptyState createApresentacoesEmptyState() {
        return state(R.string.apresentacoes_vazio, 0, R.drawable.ic_medicamento, 0);
    }

    public static EmptyState emptyMedicamentos() {
        return state(R.string.medicamentos_vazio, 0, R.drawable.ic_medicamento, 0);
    }

    public static EmptyState emptySolicitacoes() {
        return state(R.string.solicitacoes_vazio, R.string.solicitacoes_vazio_mensagem, 0, 0);
    }

    /**
     * A search that found nothing. A search narrowed to a type or a laboratory offers to search
     * all medicines; any other offers to request the medicine.
     */
    public static EmptyState fromPesquisa(Context context, Pesquisa pesquisa) {
        // A null search counts as not narrowed, so it offers to request the medicine.
        boolean narrowed = pesquisa != null && (pesquisa.hasTipoMedicamento() || pesquisa.hasCodigoLaboratorio());
        // The title is passed as 0 here and set below, because it depends on the search term.
        EmptyState state = state(0, 0, R.drawable.ic_medicamento,
                narrowed ? R.string.pesquisar_em_todos : R.string.solicitar_novo_medicamento);
        String termo = pesquisa != null ? pesquisa.getTermo() : null;
        // A null or blank term gives the generic title; a term such as "dipirona" fills the
        // placeholder of nenhum_resultado_para_x, which needs the context to format.
        if (StringUtils.isBlank(termo)) {
            state.setTitle(R.string.nenhum_resultado_encontrado);
        } else {
            state.setTitle(context.getString(R.string.nenhum_resultado_para_x, termo));
        }
        return state;
    }
}
