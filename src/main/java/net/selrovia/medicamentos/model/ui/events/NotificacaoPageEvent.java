/*
 * An event naming which notification page to select; getEvent reads the sticky instance of this
 * class, or null.
 */
package net.selrovia.medicamentos.model.ui.events;

import org.greenrobot.eventbus.EventBus;

public class NotificacaoPageEvent extends BaseEvent {

    /**
     * Each constant's page number equals its ordinal, from 0 to 3.
     */
    public enum PageIndex{
        NOVOS(0),
        ATUALIZADOS(1),
        SOLICITACOES(2),
        NOVIDADES(3);

        private final int page;

        PageIndex(int page) {
            this.page = page;
        }

        public int getPage() {
            return page;
        }
    }

    private final PageIndex pageIndex;

    public NotificacaoPageEvent(PageIndex pageIndex) {
        this.pageIndex = pageIndex;
    }

    public static NotificacaoPageEvent getEvent(){
        return EventBus.getDefault().getStickyEvent(NotificacaoPageEvent.class);
    }

    public PageIndex getPageIndex() {
        return pageIndex;
    }

    public int getSelectedPage() {
        // A null pageIndex yields 0, the same page as NOVOS.
        return pageIndex!=null?pageIndex.getPage():0;
    }
}
