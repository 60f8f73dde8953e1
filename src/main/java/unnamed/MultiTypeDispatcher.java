/*
 * Groups small static string and preference helpers with a span callback that puts finished linked
 * text into a TextView.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import org.weldabex.api.AppPreferences;

import java.util.ArrayList;

/**
 * One class implements several callbacks; type 17 sets the highlighted text once its spans are
 * ready.
 */
public final class MultiTypeDispatcher implements ViewTextHelper.SpanCallback {
    public final int type;

    /**
     * Counts from the end, so 1 is the last element: size 4 and index 1 give element 3. Index 0 or
     * a value above the size throws IndexOutOfBoundsException.
     */
    public static Object peekFromEnd(int index, ArrayList availableOptions) {
        return availableOptions.get(availableOptions.size() - index);
    }

    /**
     * getClass on the instance throws if getInstance returns null; the value itself comes from the
     * static getStoredValue.
     */
    public static String readStoredValue(Context context) {
        AppPreferences.getInstance(context).getClass();
        return AppPreferences.getStoredValue();
    }

    /**
     * The first context is only null-checked; the second one is passed to getInstance.
     */
    public static String readCheckedStoredValue(Context context, Context appContext) {
        Intrinsics.checkNotNull(context);
        AppPreferences.getInstance(appContext).getClass();
        return AppPreferences.getStoredValue();
    }

    /**
     * E.g. ("size=", 3, 4, "x") gives "size=3x4".
     */
    public static String concatPair(String prefix, int first, int second, String separator) {
        return new StringBuilder(prefix).append(first).append(separator).append(second).toString();
    }

    /**
     * Appends to the caller's builder in place and returns its whole content, not just the three
     * pieces.
     */
    public static String appendAndBuild(StringBuilder builder, String first, String second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        return builder.toString();
    }

    /**
     * E.g. (2, 5, "(", ",", ")") gives a builder holding "(2,5)" that is still open for more
     * appends.
     */
    public static StringBuilder startPair(int first, int second, String prefix, String separator, String suffix) {
        return new StringBuilder(prefix).append(first).append(separator).append(second).append(suffix);
    }

    public static void appendAll(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
    }

    public MultiTypeDispatcher(int type) {
        this.type = type;
    }

    @Override
    public final void onTextSpansReady(TextView textView, SpannableStringBuilder linkedText) {
        textView.setText(linkedText);
    }
}
