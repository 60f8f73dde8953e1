/*
 * Inflates the activity_video_play layout, casts its root to ConstraintLayout, and looks up the
 * thumbnail, title, duration, play icon and surface views by id, handing them to the constructor.
 * findViewById returns null for an id absent from the layout, so a missing view shows up as a null
 * field rather than as an error at inflate time.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import org.garrorio.wowtalkbiz.R;

public final class VideoItemBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView thumbnail;
    public final TextView titleText;
    public final TextView durationText;
    public final ImageView playIcon;
    public final SurfaceView surfaceView;

    public VideoItemBinding(ConstraintLayout rootView, ImageView thumbnail, TextView titleText, TextView durationText, ImageView playIcon, SurfaceView surfaceView) {
        this.rootView = rootView;
        this.thumbnail = thumbnail;
        this.titleText = titleText;
        this.durationText = durationText;
        this.playIcon = playIcon;
        this.surfaceView = surfaceView;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    public static VideoItemBinding inflate(LayoutInflater inflater) {
        // With a null parent and false, the layout is not attached to any view, and the root is
        // returned as created.
        View root = inflater.inflate(R.layout.activity_video_play, null, false);
        return new VideoItemBinding((ConstraintLayout) root, root.findViewById(R.id.thumbnail), root.findViewById(R.id.titleText),
                root.findViewById(R.id.durationText), root.findViewById(R.id.playIcon), root.findViewById(R.id.surfaceView));
    }
}
