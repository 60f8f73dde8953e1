/*
 * Restores the video screen's idle look when playback finishes: the thumbnail and play icon become
 * visible, and the surface view is hidden with INVISIBLE, which keeps its space in the layout.
 * Each step reads mBinding again and throws if the binding is not set, so completion must only
 * come after the activity's view binding exists.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.media.MediaPlayer;
import android.view.View;

import org.garrorio.wowtalkbiz.video_recorder.VideoPlayActivity;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final VideoPlayActivity activity ;

    public VideoCompletionListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        final VideoPlayActivity a = this.activity;
        Intrinsics.checkNotNullParameter(a,"this$0");
        VideoItemBinding binding = a.mBinding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
        }

        binding.thumbnail.setVisibility(View.VISIBLE);
        binding =  a.mBinding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
        }
        binding.playIcon.setVisibility(View.VISIBLE);

        binding = a.mBinding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
        }
        binding.surfaceView.setVisibility(View.INVISIBLE);
    }
}
