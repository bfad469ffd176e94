package app.functions;

import kotlin.jvm.functions.Function1;

/**
 * Turns an element into the text that is appended for it.
 */
public interface ElementTransform extends Function1<Object, CharSequence> {
}
