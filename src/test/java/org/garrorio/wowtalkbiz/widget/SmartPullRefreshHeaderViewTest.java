/*
 * Walks SmartPullRefreshHeaderView through one refresh by calling its state methods directly, with
 * null for the refresh layout. Refreshing shows the progress and the refreshing text, and a
 * successful finish shows the success mark and the finish text. Going back to None hides the mark
 * and brings the arrow back.
 */
package org.garrorio.wowtalkbiz.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.View;

import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.garrorio.wowtalkbiz.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmartPullRefreshHeaderViewTest {

    @Test
    public void showsProgressWhileRefreshingAndTheSuccessMarkOnFinish() {
        Context context = RuntimeEnvironment.getApplication();
        SmartPullRefreshHeaderView header = new SmartPullRefreshHeaderView(context);

        header.onStateChanged(null, RefreshState.PullDownToRefresh, RefreshState.Refreshing);
        assertEquals(View.INVISIBLE, header.arrowView.getVisibility());
        assertEquals(View.VISIBLE, header.progressView.getVisibility());
        assertEquals(context.getString(R.string.srl_header_refreshing), header.loadingText.getText().toString());

        // onFinish returns the time in milliseconds the refresh layout waits before closing the
        // header; this header asks for 500.
        assertEquals(500, header.onFinish(null, true));
        assertEquals(View.VISIBLE, header.successIconImageView.getVisibility());
        assertEquals(context.getString(R.string.srl_header_finish), header.loadingText.getText().toString());

        // RefreshFinish to None is the reset after the header has closed.
        header.onStateChanged(null, RefreshState.RefreshFinish, RefreshState.None);
        assertEquals(View.INVISIBLE, header.successIconImageView.getVisibility());
        assertEquals(View.VISIBLE, header.arrowView.getVisibility());
    }
}
