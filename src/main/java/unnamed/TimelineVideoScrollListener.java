/*
 * Stops video playback when a list row holding a timeline video is detached from the window,
 * unless the current player is in full screen. Attaching a row does nothing.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;

import org.garrorio.wowtalkbiz.R;

public final class TimelineVideoScrollListener implements RecyclerView.OnChildAttachStateChangeListener {
    @Override
    public final void onChildViewAttachedToWindow(View view) {
    }

    @Override
    public final void onChildViewDetachedFromWindow(View view) {
        Jzvd videoView = (Jzvd) view.findViewById(R.id.timeline_video_view);
        // Rows without the timeline video view are ignored.
        if (videoView == null) {
            return;
        }

        // Acts only when jzDataSource holds the playing URL and a current player exists; Jzvd.releaseAllVideos()
        // runs unless its currentScreen is 2 (full screen).
        if (videoView.jzDataSource != null && videoView.jzDataSource.containsTheUrl(JZMediaManager.getCurrentUrl())) {
            Jzvd playingVideo = JzvdMgr.getCurrentJzvd();
            if (playingVideo == null) {
                return;
            }

            if (playingVideo.currentScreen != 2) {
                Jzvd.releaseAllVideos();
            }
        }
    }
}
