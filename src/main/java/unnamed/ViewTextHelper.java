/*
 * Static helpers for TextViews and input. ellipsizeOnAttach registers an
 * EllipsizeOnAttachListener, which posts an EllipsizeRunnable that hands the shortened text to an
 * EllipsizeCallback. setupLengthCounter prepares a CountingLengthFilter through its public fields
 * and installs it, so every edit updates a counter view. The remaining methods copy color spans,
 * read the screen height, and use a Handler or the InputMethodManager to toggle view state and the
 * soft keyboard.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public final class ViewTextHelper {

    public static final int NONE = 0;

    // Copies the spans that start after "start" into target, shifted by "start"
    public static void copySpansInRange(final ForegroundColorSpan[] spans,
                                        final SpannableStringBuilder source,
                                        final SpannableStringBuilder target,
                                        int start, int end) {

        // Spans are handled in array order; a span reaching past end is clipped to the target's
        // length and stops the loop, so later spans are not copied. E.g. with start 4 and end 20,
        // a span at [6,10] lands at [2,6] and one at [6,25] at [2, target.length()).
        for (ForegroundColorSpan span : spans) {

            final int sourceSpanStart = source.getSpanStart(span);
            final int sourceSpanEnd = source.getSpanEnd(span);
            final int flags = source.getSpanFlags(span);

            // The same span instance is attached to target; no new span object is made, and a span
            // starting exactly at start is also skipped.
            final ForegroundColorSpan newSpan = span;

            // Skip if the span is out of bounds
            if (sourceSpanStart <= start) {
                continue;
            }

            // Copy the span values
            if (sourceSpanEnd > end) {
                // If the end is out of bounds
                target.setSpan(
                        newSpan,
                        sourceSpanStart - start,
                        target.length(),
                        flags);
                break;
            } else {
                // Otherwise
                target.setSpan(
                        newSpan,
                        sourceSpanStart - start,
                        sourceSpanEnd - start,
                        flags);
            }
        }
    }

    public static int getScreenHeight(Context context) {
        int decorViewHeight = 0;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            Rect visibleFrame = new Rect();
            decorView.getWindowVisibleDisplayFrame(visibleFrame);
            // Only an Activity contributes the bottom of its visible window frame; other contexts
            // leave 0, so the display height wins.
            decorViewHeight = visibleFrame.bottom;
        }
        int displayHeight = context.getResources().getDisplayMetrics().heightPixels;
        Log.v("R51", "#getScreenHeight, decorViewHeight " + decorViewHeight + ", displayHeight " + displayHeight);
        return Math.max(decorViewHeight, displayHeight);
    }

    // Shortens the text around the keyword once the view is attached and hands it to the callback
    public static void ellipsizeOnAttach(TextView view,
                                         String text,
                                         String keyword,
                                         EllipsizeCallback callback) {

        final View.OnAttachStateChangeListener attachListener =
                new EllipsizeOnAttachListener(view, text, keyword, callback);

        // Nothing happens until the view is attached; a view already attached gets no callback
        // until it is detached and attached again.
        view.addOnAttachStateChangeListener(attachListener);
    }

    public interface EllipsizeCallback {

        void onTextEllipsized(TextView view, String ellipsized);
    }

    public interface SpanCallback {

        void onTextSpansReady(TextView textView, SpannableStringBuilder spanTmp);
    }

    /**
     * Keeps a text counter in step with edits; context, maxLength and counterView must be assigned
     * before the first edit, since filter dereferences them.
     */
    public static final class CountingLengthFilter extends InputFilter.LengthFilter {

        public Context context;
        public int maxLength;
        public TextView counterView;

        public CountingLengthFilter(int max) {
            super(max);
        }

        @Override
        public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // The resulting length is the current length minus the replaced range plus the
            // inserted text, e.g. 10 chars with dstart 3 and dend 5 replaced by 4 chars gives 12.
            int replacingString = dend - dstart;

            int destExcludedLength = dest.length() - replacingString;
            int length = destExcludedLength + source.length();
            Context context = this.context;
            TextView counterView = this.counterView;
            int maxLength = this.maxLength;

            // Only the counter reflects the limit; the text itself is not cut here
            if (length <= maxLength) {

                counterView.setTextColor(context.getResources().getColor(ColorResources._3th_gray));

            } else {

                counterView.setTextColor(context.getResources().getColor(ColorResources.red));
            }

            counterView.setText(length + "/" + maxLength);

            // Cutting is left to the parent LengthFilter, whose limit is the constructor argument
            // rather than the maxLength field.
            return super.filter(source, start, end, dest, dstart, dend);
        }
    }

    public static void setupLengthCounter(EditText editText,
                                          Context context,
                                          int desiredLength,
                                          int maxLength,
                                          TextView counterView) {

        // desiredLength seeds the counter before any edit, colored red only when it exceeds
        // maxLength.
        int lengthColor = desiredLength > maxLength
                ? context.getResources().getColor(ColorResources.red)
                : context.getResources().getColor(ColorResources._3th_gray);

        counterView.setText(desiredLength + "/" + maxLength);
        counterView.setTextColor(lengthColor);

        // With Integer.MAX_VALUE as the parent limit the filter effectively never trims input;
        // maxLength only drives the counter color.
        CountingLengthFilter lengthFilter =
                new CountingLengthFilter(Integer.MAX_VALUE);

        lengthFilter.maxLength = maxLength;
        lengthFilter.context = context;
        lengthFilter.counterView = counterView;

        InputFilter[] lengthFilters = {lengthFilter};
        // setFilters replaces any filters already on the EditText.
        editText.setFilters(lengthFilters);
    }

    public static void disableViewTemporarily(int time, View root) {

        // The view is disabled at once and the runnable is posted time milliseconds later on a
        // Handler bound to the calling thread's Looper, so this must be called on a thread that
        // has one.
        Runnable enableRunnable = new EnableViewRunnable(root);
        root.setEnabled(false);
        new Handler().postDelayed(enableRunnable, time);
    }

    public static void disableClickTemporarily(View root) {

        // Clickability is switched off for a fixed 800 ms and restored by the posted lambda.
        long time = 800;

        Runnable enableRunnable = () -> root.setClickable(true);
        root.setClickable(false);
        new Handler().postDelayed(enableRunnable, time);
    }

    public static void hideKeyboard(final Context context,
                                    final View view) {
        if (view != null) {

            // Unlike hideKeyboardFromView, the service comes from the passed context; a null view
            // or missing service makes the call do nothing.
            final InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), NONE);
            }
        }
    }

    // Hides the current opened keyboard
    public static void hideKeyboardFromView(final View view) {
        if (view != null) {

            final Context context = view.getContext();
            final InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), NONE);
            }
        }
    }

    public static void showKeyboard(final View view) {
        if (view != null) {

            final Context context =  view.getContext();
            final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(view, NONE);
            }
        }
    }
}
