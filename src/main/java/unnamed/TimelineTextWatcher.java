package unnamed;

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
        // Only a net growth of exactly one character sets ignoreUnderline, e.g. typing one letter
        // (before 0, count 1); deletions and pastes leave it alone.
        final int delta = Math.abs(count - before);
        if (delta == 1 && before < count) {
            activity.spanHelper.ignoreUnderline = true;
        }

        final Spannable sb = activity.contentEditText.getText();

        // Styles apply only when text grew, over the inserted range start..start+count.
        if (count > 0 && before < count) {
            SpanHelper helper = activity.spanHelper;
            int end = count + start;
            if (helper.sizeFixed) {
                // Blank text (spaces, line breaks) gets no spans at all
                if (kotlin.text.StringsKt.isBlank(sb.toString().substring(start, end))) {
                    // Returning here also skips the other spans and leaves the four *Changed flags
                    // set.
                    return;
                }
                // 33 is SPAN_EXCLUSIVE_INCLUSIVE, so text typed right after this range joins the
                // span; StyleSpan(1) is bold.
                sb.setSpan(new StyleSpan(1), start, end, 33);
            }
            if (helper.emptyAllowed) {
                sb.setSpan(new SpanHelper.CustomUnderlineSpan(), start, end, 33);
            }
            sb.setSpan(new AbsoluteSizeSpan(helper.currentSize), start, end, 33);
            // -16777216 is opaque black (0xFF000000), which gets no color span.
            if (helper.currentColor != -16777216) {
                sb.setSpan(new ForegroundColorSpan(helper.currentColor), start, end, 33);
            }
            helper.pendingFlag = false;
            helper.sticky = false;
            helper.useSavedSize = false;
            helper.useSavedColor = false;
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        activity.spanHelper.resetText(activity.contentEditText.getText());
        activity.spanHelper.buildMarkup();

        activity.tagEditText.setText(activity.spanHelper.result);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // A deletion or shrinking replacement clears styles from start to the activity's
        // selectionEnd.
        if (after < count) {
            activity.spanHelper.clearStyles(start, activity.selectionEnd);
        }
    }

}
