/*
 * Runnable that uploads a file and its thumbnail under a local id through WebServerIF, then tells
 * the listener the upload was handled.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import org.weldabex.api.WebServerIF;

public final class SendFileTask implements Runnable {
    public final String localId;
    public final String filePath;
    public final String thumbPath;
    public final UploadResultCallback2 handledListener;

    public SendFileTask(String localId, String filePath, String thumbPath, UploadResultCallback2 handledListener) {
        this.localId = localId;
        this.filePath = filePath;
        this.thumbPath = thumbPath;
        this.handledListener = handledListener;
    }

    @Override
    public final void run() {
        // The file path, thumbnail path and listener must be non-null, or run throws before
        // uploading; localId is not checked.
        String path = this.filePath;
        Intrinsics.checkNotNullParameter(path, "$filePath");
        String thumb = this.thumbPath;
        Intrinsics.checkNotNullParameter(thumb, "$thumbPath");
        UploadResultCallback2 listener = this.handledListener;
        Intrinsics.checkNotNullParameter(listener, "$handledListener");
        WebServerIF.getInstance().uploadFile(this.localId, path, thumb, null, null);
        // The listener is called once uploadFile returns, whatever the outcome, but not if
        // uploadFile throws.
        listener.onHandled();
    }
}
