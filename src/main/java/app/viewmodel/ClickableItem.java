/*
 * Wraps one Solicitacao for a list row and returns its titulo and tipoMedicamento as text. Both
 * values are null when the request is null. select() sets the request on the item's own event, so
 * each row has its own observer target.
 */
package app.viewmodel;

import java.io.Serializable;

import net.selrovia.medicamentos.model.LiveEvent;
import net.selrovia.medicamentos.model.MutableLiveEvent;
import net.selrovia.medicamentos.model.Solicitacao;

/**
 * List row of one of the user's requests: its title and the kind of medicine. select() emits the
 * Solicitacao through its own event.
 */
public class ClickableItem implements Serializable {

    private final MutableLiveEvent<Solicitacao> event = new MutableLiveEvent<>();
    private final Solicitacao solicitacao;

    public ClickableItem(Solicitacao solicitacao) {
        this.solicitacao = solicitacao;
    }

    public void select() {
        // A null solicitacao is emitted as it is.
        event.setValue(solicitacao);
    }

    public LiveEvent<Solicitacao> getEvent() {
        return event;
    }

    public String getTitle() {
        return solicitacao != null ? solicitacao.getTitulo() : null;
    }

    public String getDescription() {
        return solicitacao != null ? solicitacao.getTipoMedicamento() : null;
    }
}
