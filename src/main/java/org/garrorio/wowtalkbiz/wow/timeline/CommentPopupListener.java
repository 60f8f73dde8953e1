/*
 * Dismisses the given comment popup when a review succeeds; both callback methods return false,
 * including shouldShowError.
 */
package org.garrorio.wowtalkbiz.wow.timeline;

import org.garrorio.wowtalkbiz.widget.popup.CustomReviewBottomPopup;

public final class CommentPopupListener implements MomentReviewHelper.ReviewCallback {
    public final CustomReviewBottomPopup popup;

    public CommentPopupListener(CustomReviewBottomPopup customReviewBottomPopup) {
        this.popup = customReviewBottomPopup;
    }

    @Override
    public final boolean onSucceeded(long id) {
        // Only the success path closes the popup passed to the constructor.
        this.popup.dismiss();
        return false;
    }

    @Override
    public final boolean shouldShowError() {
        return false;
    }
}
