/*
 * An event carrying a termo string; getTermo returns "" for a null termo, and getEvent returns the
 * sticky instance or null.
 */
package net.selrovia.medicamentos.model.ui.events;

import org.greenrobot.eventbus.EventBus;

public class PesquisaEvent extends BaseEvent {

    private final String termo;

    public PesquisaEvent(String termo) {
        this.termo = termo;
    }

    public static PesquisaEvent getEvent(){
        return EventBus.getDefault().getStickyEvent(PesquisaEvent.class);
    }

    public String getTermo() {
        return termo==null?"":termo;
    }
}
