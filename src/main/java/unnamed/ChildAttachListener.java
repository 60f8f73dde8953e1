package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;

import org.garrorio.wowtalkbiz.R;

public final class ChildAttachListener implements RecyclerView.OnChildAttachStateChangeListener {
    @Override
    public final void onChildViewAttachedToWindow(View view) {
    }

    @Override
    public final void onChildViewDetachedFromWindow(View view) {
        Jzvd video = view.findViewById(R.id.timeline_video_view);
        Jzvd current = JzvdMgr.getCurrentJzvd();
        if (video != null && video == current && current.currentScreen != Jzvd.SCREEN_WINDOW_FULLSCREEN) {
            Jzvd.releaseAllVideos();
        }
    }
}
