/*
 * Links a uCrop horizontal wheel to the crop activity's image view: a scroll start stops running
 * animations, each step rotates, and the end re-fits the image to the crop bounds.
 */
package unnamed;

import com.yalantis.ucrop.view.widget.HorizontalProgressWheelView;

import org.garrorio.wowtalkbiz.ui.CropPhotoActivity;

public final class CropScrollListener implements HorizontalProgressWheelView.ScrollingListener {
    public final CropPhotoActivity activity;

    public CropScrollListener(CropPhotoActivity cropPhotoActivity) {
        this.activity = cropPhotoActivity;
    }

    @Override
    public final void onScroll(float delta, float totalDistance) {
        // The wheel's delta is scaled down, so a delta of 84 becomes a rotation of 2.
        this.activity.cropImageView.postRotate(delta / 42.0f);
    }

    @Override
    public final void onScrollEnd() {
        this.activity.cropImageView.setImageToWrapCropBounds();
    }

    @Override
    public final void onScrollStart() {
        this.activity.cropImageView.cancelAllAnimations();
    }
}
