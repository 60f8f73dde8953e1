/*
 * Fullscreen variant of the custom timeline player that reuses the same layout, hides the
 * fullscreen, battery and current-time views after setup, and on a back tap asks the timeline
 * listener's manager callback to reset.
 */
package org.garrorio.wowtalkbiz.widget.video_player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.wow.timeline.VideoClickListener;

public class JzvdStdCustomFullScreen extends JzvdStdCustom {

    public JzvdStdCustomFullScreen(Context context) {
        super(context);
    }

    public JzvdStdCustomFullScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_custom_timeline;
    }

    @Override
    public final void init(Context context) {
        super.init(context);
        // Runs after super.init so these views are hidden once the base setup is done.
        findViewById(R.id.fullscreen).setVisibility(View.GONE);
        findViewById(R.id.battery_level).setVisibility(View.GONE);
        findViewById(R.id.video_current_time).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // All inherited handling, including the mute and retry logic, runs before the back check.
        super.onClick(view);
        if (view.getId() == R.id.back
                && onClickCallback != null) {
            // The back path needs onClickCallback to be a VideoClickListener, whose manager
            // callback receives onReset only when it is non-null.
            VideoClickListener videoClickListener = (VideoClickListener) onClickCallback;
            if (videoClickListener.manager.callback != null) {
                videoClickListener.manager.callback.onReset();
            }
        }
    }
}
