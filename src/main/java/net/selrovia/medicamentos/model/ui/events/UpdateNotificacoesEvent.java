/*
 * An event carrying a list of DashboardNotificacao; getEvent returns the sticky instance of this
 * class, or null.
 */
package net.selrovia.medicamentos.model.ui.events;

import java.util.List;

import net.selrovia.medicamentos.model.DashboardNotificacao;

import org.greenrobot.eventbus.EventBus;

public class UpdateNotificacoesEvent extends BaseEvent {

    private final List<DashboardNotificacao> notificacoes;

    public UpdateNotificacoesEvent(List<DashboardNotificacao> notificacoes) {
        // The list reference is stored and returned as is, so later changes made through it are
        // seen by readers.
        this.notificacoes = notificacoes;
    }

    public static UpdateNotificacoesEvent getEvent(){
        return EventBus.getDefault().getStickyEvent(UpdateNotificacoesEvent.class);
    }

    public List<DashboardNotificacao> getNotificacoes() {
        return notificacoes;
    }
}
