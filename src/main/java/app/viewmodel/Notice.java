/*
 * Holds a notice with an optional label, description, count and priority, plus a one-shot event
 * that fire publishes with the current label. The has methods report which parts are set by
 * testing for null or zero.
 */
package app.viewmodel;

import java.io.Serializable;

import net.selrovia.medicamentos.model.MutableLiveEvent;

public class Notice implements Serializable {

    private final MutableLiveEvent<String> event = new MutableLiveEvent<>();

    private int count;
    private String description;
    private String label;
    private int priority;

    /**
     * The second argument becomes the label; no separate message field exists.
     */
    public Notice(String description, String message) {
        this();
        this.description = description;
        this.label = message;
    }

    public Notice(String message) {
        this();
        this.label = message;
    }

    public Notice(int count) {
        this();
        this.count = count;
    }

    public Notice() { }

    public void fire() {
        // Publishes the raw label, which may be null, unlike getLabel's empty-string fallback.
        this.event.setValue(this.label);
    }

    public MutableLiveEvent<String> getEvent() { return event; }

    public String getLabel() { return label == null ? "" : label; }

    public String getDescription() { return description; }

    public int getCount() { return count; }

    public int getPriority() { return priority; }

    public boolean hasLabel() {
        // True for a non-null label or a nonzero count, e.g. Notice(3) has no label yet returns
        // true.
        return this.label != null || this.count != 0;
    }

    public boolean hasObservers() {
        return this.event.hasObservers();
    }

    public boolean hasCount() {
        return this.count != 0;
    }

    public boolean hasDescription() {
        // Also true when priority is nonzero even with no description.
        return this.description != null || this.priority != 0;
    }

    public boolean hasPriority() {
        return this.priority != 0;
    }
}
