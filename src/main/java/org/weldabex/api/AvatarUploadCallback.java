/*
 * Runs the first stage of a two-stage profile photo upload and starts the second. Progress from
 * the first stage is reported through the callback's onError as 0–20. When onChunk delivers that
 * stage's key, an AvatarUploadCallbackWrapper holding the key becomes the listener of an
 * S3FileUploader, which sends filePath to a per-user remote path. The wrapper then reports the
 * remaining progress and the final result.
 */
package org.weldabex.api;

import android.content.Context;
import android.text.TextUtils;

import unnamed.Logger2;
import unnamed.S3FileUploader;
import unnamed.ExceptionConsumer;
import unnamed.TextCharsets;

public final class AvatarUploadCallback implements FileTransferListener {

    public final String filePath;
    public final FileTransferListener.UploadCallback callback;

    public AvatarUploadCallback(String filePath, ProfilePhotoUploadCallback callback) {
        this.filePath = filePath;
        this.callback = callback;
    }


    @Override
    public void onData(int status, byte[] data) {
        if (callback != null) {
            String key = data == null ? null : new String(data, TextCharsets.UTF_8);
            callback.onPartialResult(0, key, "-because of thumb failure");
        }
    }

    @Override
    public void onProgress(int status, int progress, double rate) {
        // 本阶段占总进度的 20%
        if (callback != null) {
            // Example: progress 50 gives round(10.0F) = 10, and 100 gives 20, which is where the
            // wrapper's range starts.
            callback.onError(Math.round(progress * 0.2F));
        }
    }

    @Override
    public void onChunk(int status, byte[] chunk, double rate) {
        String key = chunk == null ? null : new String(chunk, TextCharsets.UTF_8);

        Context appContext = S3FileUtils.appContext;
        AvatarUploadCallbackWrapper wrapper = new AvatarUploadCallbackWrapper(callback, key, rate);
        // If the stored user ID or password is empty, or filePath is empty, only a warning is
        // logged: no upload starts and the callback gets no further call. The same holds when the
        // try block throws.
        if (S3FileUtils.isAnyEmpty(AppPreferences.getUid(), AppPreferences.getPassword())) {
            Logger2.warn("S3FileUtils", "#uploadAvatarPhoto: UserID and password invalid");
        } else if (TextUtils.isEmpty(filePath)) {
            Logger2.warn("S3FileUtils", "#uploadAvatarPhoto: filePath invalid");
        } else {
            try {
                S3FileUploader uploader = new S3FileUploader(S3FileUtils.appContext);
                uploader.uploadCallback = wrapper;
                uploader.uploadId = status;
                uploader.inputFilePath = filePath;
                AppPreferences.getInstance();
                String uid = AppPreferences.getUid();
                Logger2.info("S3FileUtils", "#uploadProfilePhoto, strUID=".concat(uid));
                // Example: uid 42 gives userprofile/photo/42, which is the same path on every
                // upload by that user.
                String remotePath = "userprofile/photo/".concat(uid);
                Logger2.info("S3FileUploader", "#upload, S3 upload file, file_path " + remotePath);
                uploader.upload2(null, remotePath, true, new ExceptionConsumer(uploader, null, remotePath, true));
            } catch (Exception e) {
                Logger2.error("S3FileUtils", "uploadAvatarPhoto failed", e);
            }
        }
    }
}
