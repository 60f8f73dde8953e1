/*
 * A back-press callback, enabled from the start by super(true), that sends the back gesture to
 * cancelAndFinish on the PreviewPhotoActivity it holds instead of the default back handling.
 */
package unnamed;

import androidx.activity.OnBackPressedCallback;

import org.garrorio.wowtalkbiz.ui.PreviewPhotoActivity;

public final class PreviewBackHandler extends OnBackPressedCallback {
    public final PreviewPhotoActivity activity;

    public PreviewBackHandler(PreviewPhotoActivity previewPhotoActivity) {
        super(true);
        this.activity = previewPhotoActivity;
    }

    @Override
    public final void handleOnBackPressed() {
        this.activity.cancelAndFinish();
    }
}
