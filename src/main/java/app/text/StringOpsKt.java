/*
 * Static forwarders to kotlin.text.StringsKt for comparing, matching, replacing and building
 * strings; each method returns exactly what the library call returns.
 */
package app.text;

/**
 * String helpers of StringsKt, handed on to the Kotlin standard library.
 */
public class StringOpsKt {

    /**
     * Null-aware: two nulls are equal, while a null and a string are not.
     */
    public static boolean equalsText(String s, String other, boolean ignoreCase) {
        return kotlin.text.StringsKt.equals(s, other, ignoreCase);
    }

    /**
     * True for an empty string and for a string of only whitespace.
     */
    public static boolean isBlankChars(CharSequence s) {
        return kotlin.text.StringsKt.isBlank(s);
    }

    /**
     * False when either region runs past the end of its string.
     */
    public static boolean regionMatchesAt(String s, int thisOffset, String other, int otherOffset, int length, boolean ignoreCase, int mask, Object marker) {
        return kotlin.text.StringsKt.regionMatches(s, thisOffset, other, otherOffset, length, ignoreCase);
    }

    /**
     * Tests for the prefix starting at startIndex rather than at 0.
     */
    public static boolean startsWithOffset(String s, String prefix, int startIndex, boolean ignoreCase) {
        return kotlin.text.StringsKt.startsWith(s, prefix, startIndex, ignoreCase);
    }

    /**
     * Replaces every occurrence, not just the first.
     */
    public static String replaceText(String s, String oldValue, String newValue, boolean ignoreCase, int mask, Object marker) {
        return kotlin.text.StringsKt.replace(s, oldValue, newValue, ignoreCase);
    }

    public static boolean startsWithText(String s, String prefix, boolean ignoreCase) {
        return kotlin.text.StringsKt.startsWith(s, prefix, ignoreCase);
    }

    public static String charsToString(char[] chars) {
        return kotlin.text.StringsKt.concatToString(chars);
    }

    /**
     * endIndex is exclusive: the chars of "abcd" from 1 to 3 give "bc".
     */
    public static String charsRangeToString(char[] chars, int startIndex, int endIndex) {
        return kotlin.text.StringsKt.concatToString(chars, startIndex, endIndex);
    }

    public static boolean endsWithText(String s, String suffix, boolean ignoreCase, int mask, Object marker) {
        return kotlin.text.StringsKt.endsWith(s, suffix, ignoreCase);
    }

    public static boolean containsIgnoreCase(String s, String string, int startIndex, boolean ignoreCase, int mask, Object marker) {
        // A match found at or after startIndex counts; case is ignored only when ignoreCase is
        // true.
        return kotlin.text.StringsKt.indexOf(s, string, startIndex, ignoreCase) >= 0;
    }

    public static boolean endsWithPrefix(String s, String suffix, boolean ignoreCase, int mask, Object marker) {
        // Makes the same call as endsWithText.
        return kotlin.text.StringsKt.endsWith(s, suffix, ignoreCase);
    }

    public static String charAtOrNull(CharSequence s, int index) {
        // Example: "abc" at 1 gives "b"; an index outside the text gives null instead of throwing.
        return java.util.Objects.toString(kotlin.text.StringsKt.getOrNull(s, index), null);
    }

    public static String replaceChar(String s, char oldChar, char newChar, boolean ignoreCase, int mask, Object marker) {
        // Replaces every occurrence of oldChar.
        return kotlin.text.StringsKt.replace(s, oldChar, newChar, ignoreCase);
    }
}
