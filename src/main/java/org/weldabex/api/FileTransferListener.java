/*
 * Declares the callbacks for file transfers: chunk, progress and data events tagged with an int
 * flag, plus nested status, result and upload-outcome callbacks that carry error codes or the ids
 * of the stored file and thumbnail.
 */
package org.weldabex.api;

public interface FileTransferListener {

    interface StatusCallback {
        void onStatus(int errcode);
    }

    interface ResultCallback {
        void onResult(int errcode);
    }

    void onChunk(int flag, byte[] chunk, double percent);
    void onProgress(int flag, int progress, double percent);
    void onData(int flag, byte[] data);

    interface UploadCallback {

        void onSuccess(String file_id, String thumbnail_id);

        void onError(int errcode);

        void onPartialResult(int errcode, String file_id, String thumbnail_id);
    }
}
