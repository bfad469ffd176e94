/*
 * Wraps a body fragment in a full UTF-8 HTML page, with the style sheet in the head and the script
 * after the content.
 */
package helper;

/**
 * Wraps HTML content in a page with the given style sheet and script.
 */
public class HtmlBuilder {

    private HtmlBuilder() {
    }

    public static String build(String content, String css, String script) {
        // The script is placed last in the body so it runs after the content before it is parsed.
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<style>" + css + "</style></head><body>"
                + content
                + "<script>" + script + "</script></body></html>";
    }
}
