/*
 * Wraps a TipoMedicamento for a list row and lets the row report its own selection through an
 * event carrying the item itself. The code is optional and is set only by the two-argument
 * constructor.
 */
package app.viewmodel;

import net.selrovia.medicamentos.model.LiveEvent;
import net.selrovia.medicamentos.model.MutableLiveEvent;
import net.selrovia.medicamentos.model.TipoMedicamento;

public class TipoMedicamentoItem {

    private final TipoMedicamento tipo;
    private final MutableLiveEvent<TipoMedicamentoItem> event;
    private Long codigo;

    public TipoMedicamentoItem(TipoMedicamento tipo) {
        this.tipo = tipo;
        this.event = new MutableLiveEvent<>();
    }

    public void notifySelected() {
        if (event != null) {
            // Emitting the item itself lets one observer handle every row and know which one was
            // chosen.
            event.setValue(this);
        }
    }

    public LiveEvent<TipoMedicamentoItem> getEvent() {
        return event;
    }

    public Long getCodigo() {
        return codigo;
    }

    public int getIconResId() {
        return tipo.getIconResId();
    }

    public TipoMedicamento getTipoMedicamento() {
        return tipo;
    }

    public String getTipoNome() {
        return tipo.getTipo();
    }

    public TipoMedicamentoItem(TipoMedicamento tipo, Long codigo) {
        this(tipo);
        this.codigo = codigo;
    }

}
