/*
 * Records one HTML element's position: a numeric id, its top offset and, optionally, its content.
 */
package net.selrovia.medicamentos.model.ui;

import net.selrovia.medicamentos.model.BaseModel;

public class HtmlElement extends BaseModel {

    private String content;
    /**
     * Both the id and the offset are doubles, not integers.
     */
    private double elementId;
    private double offsetTop;

    public HtmlElement() {
        // Defaults to id -1 and offset 0, with content left null.
        this(-1, 0);
    }

    public HtmlElement(double elementId, double offsetTop) {
        this.elementId = elementId;
        this.offsetTop = offsetTop;
    }

    public HtmlElement(double elementId, double offsetTop, String content) {
        this.elementId = elementId;
        this.offsetTop = offsetTop;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public double getElementId() {
        return elementId;
    }

    public double getOffsetTop() {
        return offsetTop;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public void setElementId(double elementId) {
        this.elementId = elementId;
    }

    public void setOffsetTop(double offsetTop) {
        this.offsetTop = offsetTop;
    }
}
