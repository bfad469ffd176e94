/*
 * Drops the first n characters: an n past the length gives an empty string, and a negative n
 * throws IllegalArgumentException.
 */
package app.text;

/**
 * String helpers of StringsKt, handed on to the Kotlin standard library.
 */
public class StringsBaseKt {

    public static String dropChars(String s, int n) {
        return kotlin.text.StringsKt.drop(s, n);
    }
}
