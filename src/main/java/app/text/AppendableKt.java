/*
 * Forwards to Kotlin's appendElement, which appends the text that transform gives for the element
 * when a transform is passed.
 */
package app.text;

import java.io.IOException;

import app.functions.ElementTransform;

/**
 * Appendable helper of StringsKt, handed on to the Kotlin standard library.
 */
public class AppendableKt {

    public static void appendElement(Appendable appendable, Object element, ElementTransform transform) throws IOException {
        kotlin.text.StringsKt.appendElement(appendable, element, transform);
    }
}
