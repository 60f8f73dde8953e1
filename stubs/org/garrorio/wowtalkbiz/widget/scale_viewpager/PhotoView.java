/* Stand-in for the PhotoView zoomable image view (a library copy the app kept in its widget package, served by no registry): a plain ImageView, no pinch zoom. */
package org.garrorio.wowtalkbiz.widget.scale_viewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
