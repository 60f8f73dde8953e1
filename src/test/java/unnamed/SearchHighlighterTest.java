/*
 * Checks the text and spans that SearchHighlighter.buildLabelChip produces. The label is padded
 * with spaces and covered by both a TextChipSpan and a white foreground span. The description
 * after it is struck through when the boolean is true.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;

import org.garrorio.wowtalkbiz.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchHighlighterTest {

    @Test
    public void labelChipCoversThePaddedLabelAndStrikesOnlyTheDescription() {
        Context context = RuntimeEnvironment.getApplication();
        SpannableStringBuilder text = SearchHighlighter.buildLabelChip(context, "Task", R.color.light_blue, true, "desc");

        // The text is one space, "Task", one space, then two spaces and "desc". That puts the chip
        // at 0 to 6 and the description at 8 to 12, for 12 characters in total.
        assertEquals(" Task   desc", text.toString());
        TextChipSpan[] chips = text.getSpans(0, text.length(), TextChipSpan.class);
        assertEquals(1, chips.length);
        assertEquals(0, text.getSpanStart(chips[0]));
        assertEquals(6, text.getSpanEnd(chips[0]));
        // The span found at the first character is white and ends at 6, the same place as the
        // chip.
        ForegroundColorSpan white = text.getSpans(0, 1, ForegroundColorSpan.class)[0];
        assertEquals(context.getResources().getColor(R.color.white), white.getForegroundColor());
        assertEquals(6, text.getSpanEnd(white));
        // The strikethrough covers only "desc" at 8 to 12, not the label or the padding.
        StrikethroughSpan strike = text.getSpans(0, text.length(), StrikethroughSpan.class)[0];
        assertEquals(8, text.getSpanStart(strike));
        assertEquals(12, text.getSpanEnd(strike));
    }
}
