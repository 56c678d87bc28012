/*
 * Holds stateless static helpers that assemble strings and StringBuilders from fixed sequences of
 * parts. It also has a few float and double formulas, a SharedPreferences boolean write and a
 * debug log call. The append-style helpers mutate the StringBuilder passed in, and those returning
 * a String snapshot it with toString after appending.
 */
package text;

import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import androidx.fragment.app.Fragment;

public final class TextBuilders {
    /**
     * Writes nothing back, so callers read sb afterwards; value is appended in decimal.
     */
    public static void appendStringIntString(StringBuilder sb, String prefix, String middle, int value, String suffix) {
        sb.append(prefix);
        sb.append(middle);
        sb.append(value);
        sb.append(suffix);
    }

    public static void appendThreeStrings(StringBuilder sb, String first, String second, String third) {
        sb.append(first);
        sb.append(second);
        sb.append(third);
    }

    /**
     * Example: source 5, subtractedValue 2, scale 3, offset 1 gives (5 - 2) * 3 + 1 = 10.
     */
    public static float scaleAndOffset(float source, float subtractedValue, float scale, float offset) {
        return ((source - subtractedValue) * scale) + offset;
    }

    public static StringBuilder concatToNewBuilder(String prefix, String suffix) {
        StringBuilder result = new StringBuilder();
        result.append(prefix);
        result.append(suffix);
        return result;
    }

    /**
     * source is in radians, as Math.sin expects; example: source 0, scale 4, offset 2 gives 2.
     */
    public static double sinScaleOffset(double source, double scale, double offset) {
        return (Math.sin(source) * scale) + offset;
    }

    /**
     * Solves ratio * subtractedValue + divisor * x = subtractedTarget for x. Example: 2, 3, 10, 2
     * gives (10 - 6) / 2 = 2. A zero divisor yields infinity or NaN under float rules rather than
     * throwing.
     */
    public static float solveLinearRatio(float ratio, float subtractedValue, float subtractedTarget, float divisor) {
        return (subtractedTarget - (ratio * subtractedValue)) / divisor;
    }

    /**
     * String concatenation renders a null suffix as the text "null" instead of throwing.
     */
    public static String concatIntString(int prefix, String suffix) {
        return prefix + suffix;
    }

    /**
     * Class.getName gives the binary name, so a nested class appears with '$' between outer and
     * inner names.
     */
    public static String appendClassName(Class<?> value, StringBuilder builder) {
        builder.append(value.getName());
        return builder.toString();
    }

    public static String concatStringInt(String prefix, int suffix) {
        return prefix + suffix;
    }

    public static String concatStringIntString(String prefix, int middle, String suffix) {
        return prefix + middle + suffix;
    }

    /**
     * The Uri is appended through its toString; a null Uri becomes "null".
     */
    public static String concatStringUri(String prefix, Uri suffix) {
        return prefix + suffix;
    }

    /**
     * The Fragment contributes its own toString output between prefix and suffix.
     */
    public static String concatStringFragmentString(String prefix, Fragment middle, String suffix) {
        return prefix + middle + suffix;
    }

    public static String concatTwoStrings(String first, String second) {
        return first + second;
    }

    public static String concatThreeStrings(String first, String second, String third) {
        return first + second + third;
    }

    public static String concatFourStrings(String first, String second, String third, String fourth) {
        return first + second + third + fourth;
    }

    public static String concatFiveStrings(String first, String second, String third, String fourth, String fifth) {
        return first + second + third + fourth + fifth;
    }

    /**
     * Example: sb holding "w=" with value 5 and suffix 'x' returns "w=5x" and leaves sb holding
     * that same text.
     */
    public static String appendIntCharToString(StringBuilder sb, int value, char suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendIntStringToString(StringBuilder sb, int value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendLongStringToString(StringBuilder sb, long value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendTwoToString(StringBuilder sb, String first, String second) {
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }

    public static String appendThreeToString(StringBuilder sb, String first, String second, String third) {
        sb.append(first);
        sb.append(second);
        sb.append(third);
        return sb.toString();
    }

    /**
     * Returns the builder rather than a String so callers can keep appending, as
     * DeviceDetailsCallback does before calling toString.
     */
    public static StringBuilder newBuilderWith(String first) {
        return new StringBuilder().append(first);
    }

    public static StringBuilder newBuilderStringIntString(String first, int second, String third) {
        return new StringBuilder().append(first).append(second).append(third);
    }

    public static StringBuilder newBuilderFiveParts(String first, int second, String third, String fourth, String fifth) {
        return new StringBuilder().append(first).append(second).append(third).append(fourth).append(fifth);
    }

    /**
     * Passes first to the StringBuilder constructor, which throws NullPointerException on null,
     * whereas append elsewhere would write "null".
     */
    public static StringBuilder builderFromString(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static StringBuilder newBuilderThreeStrings(String first, String second, String third) {
        return new StringBuilder().append(first).append(second).append(third);
    }

    public static StringBuilder newBuilderFiveStrings(String first, String second, String third, String fourth, String fifth) {
        return new StringBuilder().append(first).append(second).append(third).append(fourth).append(fifth);
    }

    /**
     * apply updates the in-memory preferences at once but writes to disk asynchronously, so the
     * method returns before the value is persisted.
     */
    public static void putBooleanPreference(SharedPreferences preferences, String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * tag comes last here but is passed as the first argument of Log.d.
     */
    public static void logConcatenated(String prefix, int value, String tag) {
        Log.d(tag, prefix + value);
    }

    /**
     * Appends the two int and String pairs in order and returns nothing, like
     * appendStringIntString.
     */
    public static void appendIntStringIntString(StringBuilder sb, int first, String second, int third, String fourth) {
        sb.append(first);
        sb.append(second);
        sb.append(third);
        sb.append(fourth);
    }
}
