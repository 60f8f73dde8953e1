/*
 * Checks the wrapping layout of SearchHistoryViewGroup: five 40 by 20 pixel children in a group
 * 100 pixels wide with 10-pixel spacing and maxLines 2. The attribute set is built in code so the
 * group reads these values as if from XML, and the positions after layout show where rows break
 * and that children past the last allowed row get no place.
 */
package org.garrorio.wowtalkbiz.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import org.garrorio.wowtalkbiz.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchHistoryViewGroupTest {

    @Test
    public void wrapsKeywordsIntoRowsAndDropsThoseBeyondMaxLines() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.maxLines, "2")
                .addAttribute(R.attr.horizontalSpacing, "10px")
                .addAttribute(R.attr.verticalSpacing, "10px")
                .build();
        // The third argument is the default style attribute, 0 for none.
        SearchHistoryViewGroup group = new SearchHistoryViewGroup(RuntimeEnvironment.getApplication(), attrs, 0);
        for (int i = 0; i < 5; i++) {
            View keyword = new View(RuntimeEnvironment.getApplication());
            keyword.setLayoutParams(new ViewGroup.LayoutParams(40, 20));
            group.addView(keyword);
        }
        // An UNSPECIFIED height lets the group size itself from its rows; layout then uses that
        // measured height.
        group.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        group.layout(0, 0, 100, group.getMeasuredHeight());

        // Two keywords of 40 plus spacing 10 fill a row of 100; the third opens row 2.
        assertEquals(60, group.getChildAt(1).getLeft());
        // Each row starts one spacing in, so left 10; the first row's second child sits at 10 + 40
        // + 10 = 60, and a third would need 110 + 40, past 100.
        assertEquals(10, group.getChildAt(2).getLeft());
        // Top 40 is the spacing above the first row, its height 20, then 10 between rows.
        assertEquals(40, group.getChildAt(2).getTop());
        // The fifth would open a third row, so it is not laid out at all.
        assertEquals(0, group.getChildAt(4).getRight());
    }
}
