/*
 * An event carrying a TipoNotificacao value, possibly null, as given; getEvent returns the sticky
 * ReadNotificacoesEvent held by the default EventBus, or null when none is.
 */
package net.selrovia.medicamentos.model.ui.events;

import net.selrovia.medicamentos.model.TipoNotificacao;

import org.greenrobot.eventbus.EventBus;

public class ReadNotificacoesEvent extends BaseEvent {

    private final TipoNotificacao type;

    public ReadNotificacoesEvent(TipoNotificacao type) {
        this.type = type;
    }

    public static ReadNotificacoesEvent getEvent(){
        return EventBus.getDefault().getStickyEvent(ReadNotificacoesEvent.class);
    }

    public TipoNotificacao getType() {
        return type;
    }
}
