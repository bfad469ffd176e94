/*
 * A mutable holder, built on BaseModel, for five Integer values named for an image, a button
 * label, a message, a subtitle and a title; each has a plain getter and setter with no checks.
 */
package net.selrovia.medicamentos.model.ui;

import net.selrovia.medicamentos.model.BaseModel;

public class Result extends BaseModel {

    /**
     * Boxed Integer, so each field starts as null and its getter returns null until the setter
     * runs; callers unboxing into int must check first.
     */
    private Integer imageResId;
    private Integer labelButtonResId;
    private Integer messageResId;
    private Integer subtitleResId;
    private Integer titleResId;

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

    public void setImageResId(Integer imageResId) {
        this.imageResId = imageResId;
    }

    public void setLabelButtonResId(Integer labelButtonResId) {
        this.labelButtonResId = labelButtonResId;
    }

    public void setMessageResId(Integer messageResId) {
        this.messageResId = messageResId;
    }

    public void setSubtitleResId(Integer subtitleResId) {
        this.subtitleResId = subtitleResId;
    }

    public void setTitleResId(Integer titleResId) {
        this.titleResId = titleResId;
    }
}
