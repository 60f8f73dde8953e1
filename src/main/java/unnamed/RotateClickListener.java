/*
 * Click handler for a crop screen. Each click turns the image 90 degrees and then fits it to the
 * crop bounds again.
 */
package unnamed;

import android.view.View;

import org.garrorio.wowtalkbiz.ui.CropPhotoActivity;

public final class RotateClickListener implements View.OnClickListener {

    public final CropPhotoActivity activity;

    public RotateClickListener(CropPhotoActivity cropPhotoActivity) {
        this.activity = cropPhotoActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.cropImageView.postRotate(90);
        // Runs after the rotation because rotating changes the image's extent relative to the crop
        // area.
        this.activity.cropImageView.setImageToWrapCropBounds();
    }
}
