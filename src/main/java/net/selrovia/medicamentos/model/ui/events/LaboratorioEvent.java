/*
 * An event carrying a Laboratorio reference as given, null included; getEvent returns the sticky
 * instance of this class held by the default EventBus, or null.
 */
package net.selrovia.medicamentos.model.ui.events;

import net.selrovia.medicamentos.model.Laboratorio;

import org.greenrobot.eventbus.EventBus;

public class LaboratorioEvent extends BaseEvent {

    private final Laboratorio laboratorio;

    public LaboratorioEvent(Laboratorio laboratorio) {
        this.laboratorio = laboratorio;
    }

    public static LaboratorioEvent getEvent(){
        return EventBus.getDefault().getStickyEvent(LaboratorioEvent.class);
    }

    public Laboratorio getLaboratorio() {
        return laboratorio;
    }
}
