/*
 * Both parsers return null instead of throwing when the text is not a number or is out of range.
 */
package app.text;

/**
 * String helpers of StringsKt, handed on to the Kotlin standard library.
 */
public class NumberParsingKt {

    public static Long toLongOrNull(String s) {
        return kotlin.text.StringsKt.toLongOrNull(s);
    }

    public static Integer toIntOrNull(String s) {
        return kotlin.text.StringsKt.toIntOrNull(s);
    }
}
