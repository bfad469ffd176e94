/*
 * An event carrying a Medicamento copy; getEvent returns the sticky MedicamentoEvent currently
 * held, or null when none is.
 */
package net.selrovia.medicamentos.model.ui.events;

import net.selrovia.medicamentos.model.medicamento.Medicamento;

import org.greenrobot.eventbus.EventBus;

public class MedicamentoEvent extends BaseEvent {

    private Medicamento medicamento;

    public MedicamentoEvent(Medicamento medicamento) {
        // Null input leaves medicamento null; otherwise the clone is stored and only its bulas are
        // set to null.
        if(medicamento!=null) {
            this.medicamento = (Medicamento) medicamento.clone();
            this.medicamento.setBulas(null);
        }
    }

    public static MedicamentoEvent getEvent(){
        return EventBus.getDefault().getStickyEvent(MedicamentoEvent.class);
    }

    public Medicamento getMedicamento() {
        return medicamento;
    }
}
