/*
 * Turns the outcome of a profile photo upload into one integer code for a result callback. On
 * success it marks the thumbnail and then the full photo as updated through the api. On a partial
 * result it logs both sub-results and reports -100.
 */
package org.weldabex.api;

import unnamed.ColorUtil;
import unnamed.Logger2;

public final class ProfilePhotoUploadCallback implements FileTransferListener.UploadCallback {
    public final FileTransferListener.ResultCallback callback;
    public final BuddyDetail buddy;
    public final WebServerIF api;

    public ProfilePhotoUploadCallback(WebServerIF  api, BuddyDetail buddy, FileTransferListener.ResultCallback callback) {
        this.api = api;
        this.buddy = buddy;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(String thumbUrl, String photoUrl) {
        Logger2.info("WeldaBexWebServerIF", "#updateMyAvatar, upload success.");
        // The full photo is marked only if marking the thumbnail returned 0; otherwise that first
        // code is the one reported.
        int i = this.api.setProfilePhotoUpdated(buddy.thumbPath, true, false);
        if (i == 0) {
            i = this.api.setProfilePhotoUpdated(this.buddy.avatarFile, false, false);
        }
        this.callback.onResult(i);
    }

    @Override
    public final void onError(int errCode) {
    }

    @Override
    public final void onPartialResult(int mainCode, String subCode, String errorMessages) {
        Logger2.error("WeldaBexWebServerIF", ColorUtil.concat("#updateMyProfilePhoto, thumb upload failed(", subCode, "), photo upload failed(", errorMessages, ")"));
        this.callback.onResult(-100);
    }
}
