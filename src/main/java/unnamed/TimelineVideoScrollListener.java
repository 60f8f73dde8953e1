package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import org.garrorio.wowtalkbiz.R;

public final class TimelineVideoScrollListener implements RecyclerView.q {
    @Override
    public final void d(View view) {
    }

    @Override
    public final void b(View view) {
        // Views without a timeline video are ignored.
        Jzvd videoView = (Jzvd) view.findViewById(R.id.timeline_video_view);
        if (videoView == null) {
            return;
        }

        // Acts only when s contains the current player state and a current player exists; Jzvd.v()
        // runs unless its f is 2.
        if (videoView.s != null && videoView.s.containsValue(PlayerState.current())) {
            Jzvd playingVideo = ColorInterpolator.currentPlayer();
            if (playingVideo == null) {
                return;
            }

            if (playingVideo.f != 2) {
                Jzvd.v();
            }
        }
    }
}
