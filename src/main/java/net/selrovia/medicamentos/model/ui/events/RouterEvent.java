/*
 * An event carrying a Router reference unchanged; getEvent returns the sticky RouterEvent held by
 * the default EventBus, or null.
 */
package net.selrovia.medicamentos.model.ui.events;

import net.selrovia.medicamentos.model.Router;

import org.greenrobot.eventbus.EventBus;

public class RouterEvent extends BaseEvent {

    private final Router router;

    public RouterEvent(Router router) {
        this.router = router;
    }

    public static RouterEvent getEvent(){
        return EventBus.getDefault().getStickyEvent(RouterEvent.class);
    }

    public Router getRouter() {
        return router;
    }
}
