/*
 * Finishes an S3 upload once its transfer ends: for a completed transfer it sets the object's ACL,
 * then reports the outcome to the uploader task's callback. Success needs both a COMPLETED state
 * and a setObjectAcl call that does not throw. Either failure leads to an onData call carrying a
 * failure message, while success leads to onChunk.
 */
package unnamed;

import android.util.Log;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;

public final class S3UploadCompletion implements Runnable {
    public final S3UploadListener uploader;
    public final AmazonS3Client s3Client;
    public final TransferObserver observer;
    public final String content; // may be null
    public final String objectKey;
    public final boolean publicAccess;

    public S3UploadCompletion(S3UploadListener uploader, AmazonS3Client s3Client,
                              TransferObserver observer, String content, String objectKey, boolean publicAccess) {
        this.uploader = uploader;
        this.s3Client = s3Client;
        this.observer = observer;
        this.content = content;
        this.objectKey = objectKey;
        this.publicAccess = publicAccess;
    }

    @Override
    public void run() {
        AmazonS3Client s3Client = this.s3Client;
        String fileKey = this.objectKey;
        S3FileUploader ctx = uploader.task;
        // Total size is read before any ACL work and passed to onChunk on success.
        long bytesTotal = observer.getBytesTotal();
        Logger2.debug("S3FileUploader", "end of upload file, state(" + observer.getState() + "), transferred: " + observer.getBytesTransferred());
        boolean succ;
        if (TransferState.COMPLETED == observer.getState()) {
            succ = true;
            boolean _isPublic = this.publicAccess;
            Logger2.debug("S3FileUploader", "s3 access public: " + _isPublic);

            try {
                // Public uploads get PublicRead and others get AuthenticatedRead; a service or
                // client error here is logged at WARN and makes the result a failure even though
                // the bytes arrived.
                s3Client.setObjectAcl(ctx.bucket, fileKey, _isPublic
                        ? CannedAccessControlList.PublicRead
                        : CannedAccessControlList.AuthenticatedRead);
            } catch (AmazonServiceException e) {
                succ = false;
                CrashLogger.log(Log.WARN, "S3FileUploader", "#onFileupload, but setObjectAcl failure, ", e);
            } catch (AmazonClientException e) {
                succ = false;
                CrashLogger.log(Log.WARN, "S3FileUploader", "#onFileupload, but setObjectAcl failure, ", e);
            }
        } else {
            succ = false;
        }

        // With no callback, the outcome goes only to the debug and warning logs.
        if (null != ctx.uploadCallback) {
            // State is read again here, and the two messages tell a failed transfer apart from a
            // failed ACL step.
            if (observer.getState() == TransferState.COMPLETED) {
                if (succ) {
                    // Content is encoded with the platform default charset, and null content is
                    // passed on as null.
                    ctx.uploadCallback.onChunk(ctx.uploadId,
                            content == null ? null : content.getBytes(),
                            bytesTotal);
                } else {
                    ctx.uploadCallback.onData(ctx.uploadId, "upload file failed(setObjAcl exception)".getBytes());
                }
            } else {
                ctx.uploadCallback.onData(ctx.uploadId, "upload file failed".getBytes());
            }
        }
    }
}
