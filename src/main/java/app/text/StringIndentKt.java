/*
 * Gives the text before the first delimiter, or all of s when there is none: "a.b" with "." gives
 * "a".
 */
package app.text;

/**
 * String helpers of StringsKt, handed on to the Kotlin standard library.
 */
public class StringIndentKt {

    public static String substringBefore(String s, String delimiter, int mask, Object marker) {
        return kotlin.text.StringsKt.substringBefore(s, delimiter, s);
    }
}
