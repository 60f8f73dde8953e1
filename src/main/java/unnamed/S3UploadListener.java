/*
 * Receives transfer callbacks for one S3 upload and relays them. Progress goes to the owning
 * S3FileUploader's callback as a whole percentage. An ExpiredToken error sets a shared flag and
 * hands the exception to a callback. On a terminal state the listener schedules S3UploadCompletion
 * on a background executor, at most once. A FAILED state is left without completion only if
 * onError has already set the token flag, so the skip depends on onError running before the state
 * change.
 */
package unnamed;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.AmazonS3Exception;

import org.weldabex.api.FileTransferListener;

/**
 * A callback listener for receiving notifications about progress, errors, completion or other state changes of requests.
 */
public final class S3UploadListener implements TransferListener {

    public final S3FileUploader task;
    /**
     * A one-element array shared with whoever passed it in, so a flag set here is visible to them;
     * only slot 0 is read or written.
     */
    public final boolean[] tokenExpiredFlag;
    public final AmazonS3Client s3Client;
    public final TransferObserver transferObserver;
    public final String objectKey;
    public final String bucketName;
    /**
     * Not read here; it is handed on unchanged to S3UploadCompletion.
     */
    public final boolean needsRetry;
    public final ExceptionConsumer expiredTokenCallback;
    /**
     * Set at the first end handled, so an end that is told twice is handled once.
     */
    private boolean ended;

    public S3UploadListener(S3FileUploader task,
                            boolean[] tokenExpiredFlag,
                            AmazonS3Client s3Client,
                            TransferObserver transferObserver,
                            String objectKey,
                            String bucketName,
                            boolean needsRetry,
                            ExceptionConsumer expiredTokenCallback) {
        this.task = task;
        this.tokenExpiredFlag = tokenExpiredFlag;
        this.s3Client = s3Client;
        this.transferObserver = transferObserver;
        this.objectKey = objectKey;
        this.bucketName = bucketName;
        this.needsRetry = needsRetry;
        this.expiredTokenCallback = expiredTokenCallback;
    }

    @Override
    public final void onError(int id, Exception e) {
        // Exceptions that are not AmazonS3Exception are neither logged nor flagged.
        if (e instanceof AmazonS3Exception) {
            final AmazonS3Exception exception = (AmazonS3Exception) e;
            final int statusCode = exception.getStatusCode();
            final String errorCode = exception.getErrorCode();
            // The flag is set only when a callback exists, so without one a later FAILED state
            // goes on to normal completion.
            if ("ExpiredToken".equals(errorCode) && expiredTokenCallback != null) {
                tokenExpiredFlag[0] = true;
                expiredTokenCallback.accept(exception);
            }
            Logger2.w("S3FileUploader",
                    "s3 upload error, statusCode(" + statusCode + "), errorCode(" + errorCode + ")");
        }
    }

    @Override
    public final void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
        // With bytesTotal 0 the float division gives NaN or Infinity instead of throwing, so the
        // log line is still built; the callback below is skipped in that case.
        Logger2.d("S3FileUploader", "s3 upload progress changed: " + bytesCurrent + " / " + bytesTotal
                + " => " + String.format("%.2f %%", (float) bytesCurrent * 100f / bytesTotal)
                + ", id " + id);
        final FileTransferListener uploadCallback = task.uploadCallback;
        if (uploadCallback != null && bytesTotal != 0) {
            // Example: 512 of 2048 bytes gives 51200 / 2048 = 25 percent. Multiplying as a long
            // keeps large byte counts from overflowing before the divide.
            uploadCallback.onProgress(task.uploadId, (int) (bytesCurrent * 100 / bytesTotal),
                    bytesCurrent);
        }
    }

    @Override
    public final void onStateChanged(int id, TransferState newState) {
        Logger2.d("S3FileUploader", "s3 transferState changed to " + newState + ", id " + id);
        switch (newState) {
            case FAILED:
                // With the token flag set, a failure schedules no completion, and the ended flag
                // stays unset so a later terminal state can still finish the upload.
                if (tokenExpiredFlag[0]) {
                    Logger2.w("S3FileUploader", "#tryUploadInternal#onStateChanged to failed, and need to refresh s3 token");
                    break;
                }
                // falls through
            case CANCELED:
            case COMPLETED:
                // Guards against a second terminal callback starting a second completion task.
                if (ended) {
                    break;
                }
                ended = true;
                ThreadPools.defaultExecutor.execute(new S3UploadCompletion(this, s3Client, transferObserver, objectKey,
                        bucketName, needsRetry));
                break;
            default:
                break;
        }
    }

}
