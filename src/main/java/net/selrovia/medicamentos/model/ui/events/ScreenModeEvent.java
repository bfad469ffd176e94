/*
 * An event carrying one fullScreen flag fixed at construction; getEvent returns the sticky
 * ScreenModeEvent held by the default EventBus, or null if none.
 */
package net.selrovia.medicamentos.model.ui.events;

import org.greenrobot.eventbus.EventBus;

public class ScreenModeEvent extends BaseEvent {

    private final boolean fullScreen;

    public ScreenModeEvent(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public static ScreenModeEvent getEvent(){
        return EventBus.getDefault().getStickyEvent(ScreenModeEvent.class);
    }

    public boolean isFullScreen() {
        return fullScreen;
    }
}
