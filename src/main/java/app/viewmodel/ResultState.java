/*
 * Holds the resource ids of an optional result screen (image, title, subtitle, message and button
 * label) copied from a Result, plus a click event for its button. The has* checks let the view
 * hide each part whose id is missing.
 */
package app.viewmodel;

import net.selrovia.medicamentos.model.LiveEvent;
import net.selrovia.medicamentos.model.MutableLiveEvent;
import net.selrovia.medicamentos.model.ui.Result;

public class ResultState {

    private final MutableLiveEvent<Void> clickEvent = new MutableLiveEvent<>();
    private Integer imageResId;
    private Integer titleResId;
    private Integer subtitleResId;
    private Integer messageResId;
    private Integer labelButtonResId;

    public ResultState(Result result) {
        // A null Result leaves every id null, so every has* check returns false and only the click
        // event still works.
        if (result == null) {
            return;
        }
        imageResId = result.getImageResId();
        titleResId = result.getTitleResId();
        subtitleResId = result.getSubtitleResId();
        messageResId = result.getMessageResId();
        labelButtonResId = result.getLabelButtonResId();
    }

    public void click() {
        if (clickEvent != null) {
            // Fires a value-less event; observers only learn that the button was pressed.
            clickEvent.call();
        }
    }

    public LiveEvent<Void> getClickEvent() {
        return clickEvent;
    }

    public Integer getImageResId() {
        return imageResId;
    }

    public Integer getLabelButtonResId() {
        return labelButtonResId;
    }

    public Integer getMessageResId() {
        return messageResId;
    }

    public Integer getSubtitleResId() {
        return subtitleResId;
    }

    public Integer getTitleResId() {
        return titleResId;
    }

    public boolean hasImage() {
        // Only positive ids count, so both null and 0 mean the part is absent.
        return imageResId != null && imageResId > 0;
    }

    public boolean hasLabelButton() {
        return labelButtonResId != null && labelButtonResId > 0;
    }

    public boolean hasMessage() {
        return messageResId != null && messageResId > 0;
    }

    public boolean hasSubtitle() {
        return subtitleResId != null && subtitleResId > 0;
    }

    public boolean hasTitle() {
        return titleResId != null && titleResId > 0;
    }

}
