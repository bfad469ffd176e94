/*
 * Immutable pair of a table's HTML and its topic title, Serializable so it can be passed in an
 * intent or bundle.
 */
package net.selrovia.medicamentos.model.ui;

import java.io.Serializable;

/**
 * A table cut out of a leaflet: its HTML and the title of the topic it belongs to.
 */
public class HtmlTable implements Serializable {

    private final String content;
    private final String title;

    public HtmlTable(String content, String title) {
        this.content = content;
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }
}
