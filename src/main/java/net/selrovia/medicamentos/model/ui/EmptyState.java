/*
 * Holds what an empty-state view shows: title, message, image, a button label and visibility
 * values, plus the colours of title, message, image and button label. Texts and colours can each
 * be given directly or as a resource id, and each pair is exclusive: its setters first run the
 * matching reset, so setting one form clears the other and the hasX checks tell which form is in
 * use. Zero means unset in every has check. The action listener is transient, so it's lost on
 * serialization and must be set again afterward.
 */
package net.selrovia.medicamentos.model.ui;

import java.io.Serializable;

import listener.ActionCallback;

public class EmptyState implements Serializable {

    /**
     * Transient, so null after deserialization.
     */
    private transient ActionCallback actionListener;
    private int buttonLabelResId;
    private int buttonVisibility;
    private String buttonLabel;
    private int imageColor;
    private int imageColorResId;
    private int imageRes;
    private int imageVisibility;
    private int labelButtonColor;
    private int labelButtonColorResId;
    private int messageColor;
    private int messageColorResId;
    private int messageResId;
    private String message;
    private int titleColor;
    private int titleColorResId;
    private int titleResId;
    private String title;
    private int visibility;

    /**
     * Clears both the text and resource forms of the button label, so only what the calling setter
     * writes next survives.
     */
    private void resetButtonLabel() {
        this.buttonLabel = null;
        this.buttonLabelResId = 0;
    }

    /**
     * Each reset below works the same way for its own pair of fields.
     */
    private void resetImageColor() {
        this.imageColor = 0;
        this.imageColorResId = 0;
    }

    private void resetLabelButtonColor() {
        this.labelButtonColor = 0;
        this.labelButtonColorResId = 0;
    }

    private void resetMessage() {
        this.message = null;
        this.messageResId = 0;
    }

    private void resetMessageColor() {
        this.messageColor = 0;
        this.messageColorResId = 0;
    }

    private void resetTitle() {
        this.title = null;
        this.titleResId = 0;
    }

    private void resetTitleColor() {
        this.titleColor = 0;
        this.titleColorResId = 0;
    }

    public ActionCallback getActionListener() {
        return actionListener;
    }

    public String getButtonLabel() {
        return buttonLabel;
    }

    public int getButtonLabelRes() {
        return buttonLabelResId;
    }

    public int getButtonVisibility() {
        return buttonVisibility;
    }

    public int getImageColor() {
        return imageColor;
    }

    public int getImageColorRes() {
        return imageColorResId;
    }

    public int getImageRes() {
        return imageRes;
    }

    public int getImageVisibility() {
        return imageVisibility;
    }

    public int getLabelButtonColor() {
        return labelButtonColor;
    }

    public int getLabelButtonColorResId() {
        return labelButtonColorResId;
    }

    public String getMessage() {
        return message;
    }

    public int getMessageColor() {
        return messageColor;
    }

    public int getMessageColorResId() {
        return messageColorResId;
    }

    public int getMessageRes() {
        return messageResId;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getTitleColorResId() {
        return titleColorResId;
    }

    public int getTitleRes() {
        return titleResId;
    }

    public int getVisibility() {
        return visibility;
    }

    /**
     * No has check exists for the text forms of button label, message or title; a caller tells
     * them apart by a non-null getter result.
     */
    public boolean hasButtonLabelRes() {
        return buttonLabelResId != 0;
    }

    /**
     * A direct colour of 0 reads as unset here, so an ARGB value of 0 can't be used as an image
     * colour.
     */
    public boolean hasImageColor() {
        return imageColor != 0;
    }

    public boolean hasImageColorRes() {
        return imageColorResId != 0;
    }

    public boolean hasLabelButtonColor() {
        return labelButtonColor != 0;
    }

    public boolean hasLabelButtonColorRes() {
        return labelButtonColorResId != 0;
    }

    public boolean hasMessageColor() {
        return messageColor != 0;
    }

    public boolean hasMessageColorRes() {
        return messageColorResId != 0;
    }

    public boolean hasMessageRes() {
        return messageResId != 0;
    }

    public boolean hasTitleColor() {
        return titleColor != 0;
    }

    public boolean hasTitleColorRes() {
        return titleColorResId != 0;
    }

    public boolean hasTitleRes() {
        return titleResId != 0;
    }

    public void setActionListener(ActionCallback listener) {
        actionListener = listener;
    }

    public void setButtonLabel(String buttonLabel) {
        resetButtonLabel();
        this.buttonLabel = buttonLabel;
    }

    /**
     * Resource-id overload; passing 0 leaves both forms cleared.
     */
    public void setButtonLabel(int buttonLabelRes) {
        resetButtonLabel();
        this.buttonLabelResId = buttonLabelRes;
    }

    public void setButtonVisibility(int buttonVisibility) {
        this.buttonVisibility = buttonVisibility;
    }

    /**
     * Clears the resource form first so the direct colour is the one in use.
     */
    public void setImageColor(int imageColor) {
        resetImageColor();
        this.imageColor = imageColor;
    }

    /**
     * Clears the direct colour first, so hasImageColor turns false.
     */
    public void setImageColorRes(int imageColorRes) {
        resetImageColor();
        this.imageColorResId = imageColorRes;
    }

    /**
     * Unpaired setters such as this and the visibility setters only overwrite their own field.
     */
    public void setImageRes(int imageResId) {
        this.imageRes = imageResId;
    }

    public void setImageVisibility(int imageVisibility) {
        this.imageVisibility = imageVisibility;
    }

    public void setLabelButtonColor(int labelButtonColor) {
        resetLabelButtonColor();
        this.labelButtonColor = labelButtonColor;
    }

    public void setLabelButtonColorResId(int labelButtonColorRes) {
        resetLabelButtonColor();
        this.labelButtonColorResId = labelButtonColorRes;
    }

    /**
     * Drops any message resource id so the text wins; a null text leaves no message at all.
     */
    public void setMessage(String message) {
        resetMessage();
        this.message = message;
    }

    public void setMessage(final int messageRes) {
        resetMessage();
        this.messageResId = messageRes;
    }

    public void setMessageColor(int messageColor) {
        resetMessageColor();
        this.messageColor = messageColor;
    }

    public void setMessageColorResId(int messageColorRes) {
        resetMessageColor();
        this.messageColorResId = messageColorRes;
    }

    /**
     * Drops any title resource id; the resource overload below does the reverse.
     */
    public void setTitle(String title) {
        resetTitle();
        this.title = title;
    }

    public void setTitle(final int titleRes) {
        resetTitle();
        this.titleResId = titleRes;
    }

    public void setTitleColor(int titleColor) {
        resetTitleColor();
        this.titleColor = titleColor;
    }

    public void setTitleColorResId(int titleColorRes) {
        resetTitleColor();
        this.titleColorResId = titleColorRes;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }
}
