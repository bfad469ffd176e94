/*
 * A base for events carried on the default EventBus: static helpers check for sticky events and
 * manage subscriber registration, while instance methods post the event once or keep it as its
 * class's sticky event for later subscribers.
 */
package net.selrovia.medicamentos.model.ui.events;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseEvent {

    public static boolean hasEvent(Class<? extends BaseEvent> eventType){
        return EventBus.getDefault().getStickyEvent(eventType)!=null;
    }

    public static void register(Object target){
        // EventBus throws if the same subscriber registers twice, so this check turns repeat calls
        // into no-ops.
        if(!EventBus.getDefault().isRegistered(target)){
            EventBus.getDefault().register(target);
        }
    }

    public static void unregister(Object target){
        EventBus.getDefault().unregister(target);
    }

    public void postEvent(){
        EventBus.getDefault().post(this);
    }

    public void postStickEvent(){
        EventBus.getDefault().postSticky(this);
    }

    public void removeEvent(){
        EventBus.getDefault().removeStickyEvent(this);
    }

    public void updateStickEvent(){
        removeEvent();
        EventBus.getDefault().postSticky(this);
    }
}
