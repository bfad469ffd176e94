/*
 * Static forwarders to kotlin.text.StringsKt for trimming, searching, cutting and splitting. Index
 * searches return -1 when nothing is found. The cutting helpers return the input unchanged when
 * the delimiter, prefix or suffix is missing.
 */
package app.text;

import java.util.List;

/**
 * String helpers of StringsKt, handed on to the Kotlin standard library.
 */
public class StringSearchKt {

    public static CharSequence trim(CharSequence s) {
        // Removes leading and trailing whitespace only.
        return kotlin.text.StringsKt.trim(s);
    }

    public static int indexOfChar(CharSequence s, char c, int startIndex, boolean ignoreCase, int mask, Object marker) {
        return kotlin.text.StringsKt.indexOf(s, c, startIndex, ignoreCase);
    }

    public static int indexOfText(CharSequence s, String string, int startIndex, boolean ignoreCase, int mask, Object marker) {
        return kotlin.text.StringsKt.indexOf(s, string, startIndex, ignoreCase);
    }

    public static String removeSuffix(String s, CharSequence suffix) {
        return kotlin.text.StringsKt.removeSuffix(s, suffix);
    }

    public static String replaceAfterChar(String s, char delimiter, String replacement, int mask, Object marker) {
        // Replaces what follows the first delimiter: "a=b" with '=' and "c" gives "a=c"; with no
        // '=' the text comes back as is.
        return kotlin.text.StringsKt.replaceAfter(s, delimiter, replacement, s);
    }

    public static String replaceBeforeText(String s, String delimiter, String replacement, int mask, Object marker) {
        // Replaces what precedes the first delimiter: "a=b" with "=" and "x" gives "x=b".
        return kotlin.text.StringsKt.replaceBefore(s, delimiter, replacement, s);
    }

    public static String removePrefix(String s, CharSequence prefix) {
        return kotlin.text.StringsKt.removePrefix(s, prefix);
    }

    public static String substringAfterText(String s, String delimiter, String missingDelimiterValue, int mask, Object marker) {
        // With no delimiter the result is missingDelimiterValue, not s.
        return kotlin.text.StringsKt.substringAfter(s, delimiter, missingDelimiterValue);
    }

    public static int lastIndexOfText(CharSequence s, String string, int startIndex, boolean ignoreCase, int mask, Object marker) {
        // Searches backwards from startIndex toward the start of the text.
        return kotlin.text.StringsKt.lastIndexOf(s, string, startIndex, ignoreCase);
    }

    public static boolean containsText(CharSequence s, CharSequence string, boolean ignoreCase, int mask, Object marker) {
        return kotlin.text.StringsKt.contains(s, string, ignoreCase);
    }

    public static int lastIndexOfChar(CharSequence s, char c, int startIndex, boolean ignoreCase, int mask, Object marker) {
        return kotlin.text.StringsKt.lastIndexOf(s, c, startIndex, ignoreCase);
    }

    public static String substringAfterChar(String s, char delimiter, String missingDelimiterValue, int mask, Object marker) {
        return kotlin.text.StringsKt.substringAfter(s, delimiter, missingDelimiterValue);
    }

    public static List splitByChars(CharSequence s, char[] delimiters, boolean ignoreCase, int limit, int mask, Object marker) {
        // A limit of 0 means no limit; a positive limit caps the number of parts, with the last
        // part keeping the rest.
        return kotlin.text.StringsKt.split(s, delimiters, ignoreCase, limit);
    }

    public static boolean containsChar(CharSequence s, char c, boolean ignoreCase, int mask, Object marker) {
        return kotlin.text.StringsKt.contains(s, c, ignoreCase);
    }
}
