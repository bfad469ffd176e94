/*
 * Collects colours and a top padding through setters, then applyTo appends CSS rules for body,
 * table and, when set, the topic class after a given style sheet.
 */
package html;

/**
 * Adds the app's colours and spacing to a page's style sheet, as rules appended after it.
 */
public class HtmlStyleBuilder {

    private String backgroundColor;
    private String textColor;
    private String tableBackgroundColor;
    private String contentColor;
    private int paddingTop;

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setTableBackgroundColor(String tableBackgroundColor) {
        this.tableBackgroundColor = tableBackgroundColor;
    }

    /**
     * The background of each leaflet topic.
     */
    public void setContentColor(int red, int green, int blue) {
        // Stored as a CSS rgb() string; for example 255, 240, 200 becomes rgb(255, 240, 200).
        this.contentColor = "rgb(" + red + ", " + green + ", " + blue + ")";
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    /**
     * Topics keep the style sheet's background when no content colour is set.
     */
    public String applyTo(String css) {
        // The padding is written in pixels, so 16 gives padding-top: 16px.
        String rules = "body { background-color: " + backgroundColor + "; color: " + textColor
                + "; padding-top: " + paddingTop + "px; }"
                + " table { background-color: " + tableBackgroundColor + "; }";
        if (contentColor != null) {
            rules += " .topic { background-color: " + contentColor + "; }";
        }
        // Appending after the sheet lets these rules override earlier ones of equal specificity.
        return css + rules;
    }
}
