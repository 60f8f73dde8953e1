/*
 * Checks that SquareLayout takes its height from its width. Measured with an exact width of 200
 * and an exact height of 50, it reports 200 by 200, so the width wins even over an exact height.
 */
package org.garrorio.wowtalkbiz.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SquareLayoutTest {
  @Test
  public void heightFollowsWidth() {
    SquareLayout layout = new SquareLayout(RuntimeEnvironment.getApplication());
    layout.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
    assertEquals(200, layout.getMeasuredWidth());
    assertEquals(200, layout.getMeasuredHeight());
  }
}
