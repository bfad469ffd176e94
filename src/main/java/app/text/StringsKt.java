/*
 * Gathers string helpers from several classes behind one set of static methods. Each method
 * forwards its arguments unchanged to StringOpsKt, StringSearchKt, StringIndentKt, StringsBaseKt,
 * AppendableKt or NumberParsingKt and returns whatever that call gives back. No method holds state
 * or adds checks, so null handling, index ranges and exceptions are whatever the target method
 * does. The class also extends StringsBaseKt, so the public statics it inherits can be reached
 * through it as well.
 */
package app.text;

import java.io.IOException;
import java.util.List;

import app.functions.ElementTransform;

// Static entry points for the string helpers; the trailing int mask and Object marker select default arguments.
public final class StringsKt extends StringsBaseKt {
   /**
    * Goes to StringSearchKt, and the result is typed CharSequence rather than String.
    */
   public static CharSequence trim(CharSequence $this$trim) {
      return StringSearchKt.trim($this$trim);
   }

   /**
    * There is no mask or marker here, so every argument is used exactly as passed.
    */
   public static boolean equalsText(String $this$equalsText, String other, boolean ignoreCase) {
      return StringOpsKt.equalsText($this$equalsText, other, ignoreCase);
   }

   public static boolean isBlankChars(CharSequence $this$isBlank) {
      return StringOpsKt.isBlankChars($this$isBlank);
   }

   /**
    * Offsets and length reach StringOpsKt unchecked, so range errors are that method's to handle.
    */
   public static boolean regionMatchesAt(String $this$regionMatches, int thisOffset, String other, int otherOffset, int length, boolean ignoreCase, int mask, Object marker) {
      return StringOpsKt.regionMatchesAt($this$regionMatches, thisOffset, other, otherOffset, length, ignoreCase, mask, marker);
   }

   /**
    * The char form of indexOfText; both go to StringSearchKt.
    */
   public static int indexOfChar(CharSequence $this$indexOf, char c, int startIndex, boolean ignoreCase, int mask, Object marker) {
      return StringSearchKt.indexOfChar($this$indexOf, c, startIndex, ignoreCase, mask, marker);
   }

   public static int indexOfText(CharSequence $this$indexOf, String string, int startIndex, boolean ignoreCase, int mask, Object marker) {
      return StringSearchKt.indexOfText($this$indexOf, string, startIndex, ignoreCase, mask, marker);
   }

   /**
    * The suffix may be any CharSequence, not only a String.
    */
   public static String removeSuffix(String $this$removeSuffix, CharSequence suffix) {
      return StringSearchKt.removeSuffix($this$removeSuffix, suffix);
   }

   /**
    * Takes a char delimiter, while replaceBeforeText takes a String one.
    */
   public static String replaceAfterChar(String $this$replaceAfter, char delimiter, String replacement, int mask, Object marker) {
      return StringSearchKt.replaceAfterChar($this$replaceAfter, delimiter, replacement, mask, marker);
   }

   /**
    * Takes an explicit startIndex but no mask, unlike the masked helpers around it.
    */
   public static boolean startsWithOffset(String $this$startsWith, String prefix, int startIndex, boolean ignoreCase) {
      return StringOpsKt.startsWithOffset($this$startsWith, prefix, startIndex, ignoreCase);
   }

   /**
    * The only helper here that is routed to StringIndentKt.
    */
   public static String substringBefore(String $this$substringBefore, String delimiter, int mask, Object marker) {
      return StringIndentKt.substringBefore($this$substringBefore, delimiter, mask, marker);
   }

   /**
    * The String form of replaceChar; both forward ignoreCase and the mask to StringOpsKt.
    */
   public static String replaceText(String $this$replace, String oldValue, String newValue, boolean ignoreCase, int mask, Object marker) {
      return StringOpsKt.replaceText($this$replace, oldValue, newValue, ignoreCase, mask, marker);
   }

   public static String replaceBeforeText(String $this$replaceBefore, String delimiter, String replacement, int mask, Object marker) {
      return StringSearchKt.replaceBeforeText($this$replaceBefore, delimiter, replacement, mask, marker);
   }

   /**
    * Mirrors removeSuffix, with the same CharSequence parameter and the same target class.
    */
   public static String removePrefix(String $this$removePrefix, CharSequence prefix) {
      return StringSearchKt.removePrefix($this$removePrefix, prefix);
   }

   /**
    * missingDelimiterValue is passed on untouched, just as in substringAfterChar.
    */
   public static String substringAfterText(String $this$substringAfter, String delimiter, String missingDelimiterValue, int mask, Object marker) {
      return StringSearchKt.substringAfterText($this$substringAfter, delimiter, missingDelimiterValue, mask, marker);
   }

   /**
    * The String-search counterpart of lastIndexOfChar, also in StringSearchKt.
    */
   public static int lastIndexOfText(CharSequence $this$lastIndexOf, String string, int startIndex, boolean ignoreCase, int mask, Object marker) {
      return StringSearchKt.lastIndexOfText($this$lastIndexOf, string, startIndex, ignoreCase, mask, marker);
   }

   /**
    * Named explicitly even though StringsBaseKt is the superclass.
    */
   public static String dropChars(String $this$drop, int n) {
      return StringsBaseKt.dropChars($this$drop, n);
   }

   /**
    * Has no startIndex, unlike startsWithOffset, and both go to StringOpsKt.
    */
   public static boolean startsWithText(String $this$startsWith, String prefix, boolean ignoreCase) {
      return StringOpsKt.startsWithText($this$startsWith, prefix, ignoreCase);
   }

   /**
    * Takes a CharSequence receiver and needle and goes to StringSearchKt, unlike
    * containsIgnoreCase.
    */
   public static boolean containsText(CharSequence $this$contains, CharSequence string, boolean ignoreCase, int mask, Object marker) {
      return StringSearchKt.containsText($this$contains, string, ignoreCase, mask, marker);
   }

   /**
    * Converts the whole array, while charsRangeToString takes explicit bounds.
    */
   public static String charsToString(char[] chars) {
      return StringOpsKt.charsToString(chars);
   }

   public static String charsRangeToString(char[] chars, int startIndex, int endIndex) {
      return StringOpsKt.charsRangeToString(chars, startIndex, endIndex);
   }

   /**
    * Has the same parameter shape as endsWithPrefix, and both forward to StringOpsKt.
    */
   public static boolean endsWithText(String $this$endsWith, String suffix, boolean ignoreCase, int mask, Object marker) {
      return StringOpsKt.endsWithText($this$endsWith, suffix, ignoreCase, mask, marker);
   }

   /**
    * Takes a String receiver and a startIndex and goes to StringOpsKt, not StringSearchKt.
    */
   public static boolean containsIgnoreCase(String $this$contains, String string, int startIndex, boolean ignoreCase, int mask, Object marker) {
      return StringOpsKt.containsIgnoreCase($this$contains, string, startIndex, ignoreCase, mask, marker);
   }

   public static int lastIndexOfChar(CharSequence $this$lastIndexOf, char c, int startIndex, boolean ignoreCase, int mask, Object marker) {
      return StringSearchKt.lastIndexOfChar($this$lastIndexOf, c, startIndex, ignoreCase, mask, marker);
   }

   public static boolean endsWithPrefix(String $this$endsWith, String suffix, boolean ignoreCase, int mask, Object marker) {
      return StringOpsKt.endsWithPrefix($this$endsWith, suffix, ignoreCase, mask, marker);
   }

   /**
    * The char-delimiter form of substringAfterText.
    */
   public static String substringAfterChar(String $this$substringAfter, char delimiter, String missingDelimiterValue, int mask, Object marker) {
      return StringSearchKt.substringAfterChar($this$substringAfter, delimiter, missingDelimiterValue, mask, marker);
   }

   /**
    * Declared to return String rather than a character type.
    */
   public static String charAtOrNull(CharSequence $this$getOrNull, int index) {
      return StringOpsKt.charAtOrNull($this$getOrNull, index);
   }

   /**
    * Returns a raw List, so callers must cast its elements; limit is forwarded with the mask.
    */
   public static List splitByChars(CharSequence $this$split, char[] delimiters, boolean ignoreCase, int limit, int mask, Object marker) {
      return StringSearchKt.splitByChars($this$split, delimiters, ignoreCase, limit, mask, marker);
   }

   /**
    * Declares IOException because writing to the Appendable may throw it; nothing here catches it.
    */
   public static void appendElement(Appendable $this$appendElement, Object element, ElementTransform transform) throws IOException {
      AppendableKt.appendElement($this$appendElement, element, transform);
   }

   /**
    * Char form of replaceText.
    */
   public static String replaceChar(String $this$replace, char oldChar, char newChar, boolean ignoreCase, int mask, Object marker) {
      return StringOpsKt.replaceChar($this$replace, oldChar, newChar, ignoreCase, mask, marker);
   }

   public static boolean containsChar(CharSequence $this$contains, char c, boolean ignoreCase, int mask, Object marker) {
      return StringSearchKt.containsChar($this$contains, c, ignoreCase, mask, marker);
   }

   /**
    * The boxed Long return allows null, so check the result before unboxing it.
    */
   public static Long toLongOrNull(String $this$toLongOrNull) {
      return NumberParsingKt.toLongOrNull($this$toLongOrNull);
   }

   /**
    * The boxed Integer return allows null, so check the result before unboxing it.
    */
   public static Integer toIntOrNull(String $this$toIntOrNull) {
      return NumberParsingKt.toIntOrNull($this$toIntOrNull);
   }
}
