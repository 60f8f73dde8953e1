package unnamed;

import org.garrorio.wowtalkbiz.ui.PreviewPhotoActivity;

/**
 * Back press cancels and closes the photo preview; the handler is created enabled.
 */
public final class PreviewBackHandler extends BackHandler {
    public final PreviewPhotoActivity activity;

    public PreviewBackHandler(PreviewPhotoActivity previewPhotoActivity) {
        super(true);
        this.activity = previewPhotoActivity;
    }

    @Override // unnamed.BackHandler
    public final void onBackPressed() {
        int stable = PreviewPhotoActivity.stable;
        this.activity.cancelAndFinish();
    }
}
