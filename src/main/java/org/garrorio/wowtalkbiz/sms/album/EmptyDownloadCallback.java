/*
 * A DownloadListener that ignores both start and finish, for callers that need no notifications.
 */
package org.garrorio.wowtalkbiz.sms.album;

public final class EmptyDownloadCallback implements AlbumPhotoManager.DownloadListener {
    @Override
    public final void onStart() {
    }

    @Override
    public final void onFinish() {
    }
}
