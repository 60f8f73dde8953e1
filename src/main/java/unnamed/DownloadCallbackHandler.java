package unnamed;

import java.io.File;

import org.weldabex.api.FileTransferListener;

/**
 * Ends one S3 download: the finished temp file takes the downloader's local path, then the
 * downloader's listener hears of it, onChunk with an empty chunk (the push-to-talk service's
 * listener takes no null) and the file size on success and onData with the error text on failure.
 */
public final class DownloadCallbackHandler {
    public final S3FileDownloader downloader;
    public final String key;

    public DownloadCallbackHandler(S3FileDownloader downloader, String key) {
        this.downloader = downloader;
        this.key = key;
    }

    /** path is where the transfer wrote the file, normally tmpFile. */
    public void onFileDownloaded(String path, File tmpFile) {
        File target = new File(downloader.localBasePath);
        File downloaded = path != null ? new File(path) : tmpFile;
        // Another download of the same file (a pack's cover, which the pack list and the pack's own
        // download both fetch) may have moved the temp file there first: the file is there all the same.
        if (!downloaded.getAbsolutePath().equals(target.getAbsolutePath())
                && !FileUtils.moveFile(downloaded.getAbsolutePath(), target.getAbsolutePath()) && !target.exists()) {
            onError(new RuntimeException("cannot move " + path + " to " + target));
            return;
        }
        Logger2.info("S3FileDownloader", "download of " + key + " stored at " + target);
        FileTransferListener callback = downloader.callback;
        if (callback != null) {
            callback.onChunk(downloader.callbackKey, new byte[0], target.length());
        }
    }

    public void onError(Exception e) {
        Logger2.error("S3FileDownloader", "download of " + key + " failed", e);
        FileTransferListener callback = downloader.callback;
        if (callback != null) {
            String message = e.getMessage() != null ? e.getMessage() : "unknown error";
            callback.onData(downloader.callbackKey, message.getBytes());
        }
    }
}
