package unnamed;

/**
 * The second download step of a stamp: its full image, reported through the task's download
 * callback as the thumbnail step before it.
 */
public final class IndexedTaskRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final Object payload;

    public IndexedTaskRunnable(int type, Object target, Object payload) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        StampPackDownloadTask downloadTask = (StampPackDownloadTask) this.target;
        Stamp stamp = (Stamp) this.payload;
        Logger2.trace("StampPackDownloadTask", "download stamp image of " + downloadTask.pack.packId + "(" + stamp.fileName + ")");
        if (DispatchAdapter.fileExists(stamp.getLocalPath(false))) {
            downloadTask.downloadCallback.onChunk(stamp.id, (byte[]) null, 0.0D);
        } else {
            stamp.download(false, downloadTask.downloadCallback);
        }
    }
}
