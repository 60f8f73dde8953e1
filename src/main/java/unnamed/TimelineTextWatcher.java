/*
 * Keeps the timeline post editor's spans and markup in step with typing. beforeTextChanged clears
 * styles over text about to be removed. onTextChanged styles newly inserted text from SpanHelper's
 * current settings. afterTextChanged rebuilds the markup and copies it into tagEditText. All three
 * read and change the activity's shared SpanHelper.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import org.garrorio.wowtalkbiz.ui.CreateTimelineActivity;
import org.garrorio.wowtalkbiz.wow.timeline.helper.SpanHelper;

/**
 * Text watcher for timeline activity.
 */

public final class TimelineTextWatcher implements TextWatcher {

    public final CreateTimelineActivity activity;

    public TimelineTextWatcher(CreateTimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only growth by exactly one character sets ignoreUnderline, e.g. before=0 and count=1, or
        // a 2-character replacement by 3 characters; other changes leave it as it was.
        final int delta = Math.abs(count - before);
        if (delta == 1 && before < count) {
            activity.spanHelper.ignoreUnderline = true;
        }

        final Spannable sb = activity.contentEditText.getText();

        // Only changes that add text are styled, and the spans cover the new characters from start
        // to start+count.
        if (count > 0 && before < count) {
            SpanHelper helper = activity.spanHelper;
            int end = count + start;
            if (helper.sizeFixed) {
                // Blank text (spaces, line breaks) gets no spans at all
                if (kotlin.text.StringsKt.isBlank(sb.toString().substring(start, end))) {
                    return;
                }
                // SPAN_EXCLUSIVE_EXCLUSIVE, so text typed right after this range does not join
                // the span.
                sb.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (helper.emptyAllowed) {
                sb.setSpan(new SpanHelper.CustomUnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The size span is always added, but a color span is added only when the current color
            // is not black.
            sb.setSpan(new AbsoluteSizeSpan(helper.currentSize), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (helper.currentColor != Color.BLACK) {
                sb.setSpan(new ForegroundColorSpan(helper.currentColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Each styled insertion resets these four helper flags to false.
            helper.pendingFlag = false;
            helper.sticky = false;
            helper.useSavedSize = false;
            helper.useSavedColor = false;
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The markup is rebuilt from the whole edited text after every change, not just from the
        // changed range.
        activity.spanHelper.resetText(activity.contentEditText.getText());
        activity.spanHelper.buildMarkup();

        activity.tagEditText.setText(activity.spanHelper.result);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // When text shrinks (after < count), styles are cleared from start up to the activity's
        // selectionEnd, not to start+count.
        if (after < count) {
            activity.spanHelper.clearStyles(start, activity.selectionEnd);
        }
    }

}
