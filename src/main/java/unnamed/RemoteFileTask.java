/*
 * Async task tied to one remote file's folder id, which it uses as its cache key and as the key
 * passed to RequestManager.cancelTask. Before running, it calls cancelTask with that key. After
 * finishing, unless the result holder is marked cancelled, it reports the result to callback with
 * shouldNotify and calls cancelTask with the key again.
 */
package unnamed;

import android.util.Pair;

import org.weldabex.api.WRemoteFile;

public class RemoteFileTask extends PairAsyncTask {

    public final WRemoteFile remoteFile;
    public final RequestManager callback2;
    public boolean shouldNotify = true;

    public RemoteFileTask(WRemoteFile remoteFile, RequestManager callback) {
        this.remoteFile = remoteFile;
        callback2 = callback;
        // The cache key comes from the same folder-id string that the cancelTask calls use.
        cacheKey = String.valueOf(remoteFile.folderId);
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        callback2.cancelTask(String.valueOf(remoteFile.folderId));
    }

    @Override
    public final void onPostExecute(Object obj) {
        Pair result = (Pair) obj;
        // A cancelled result skips both the callback and the second cancelTask call.
        if (!resultHolder.cancelled) {
            if (callback != null) {
                callback.onResult(String.valueOf(remoteFile.folderId), shouldNotify, resultHolder);
            }
            callback2.cancelTask(String.valueOf(remoteFile.folderId));
        }
    }

    @Override
    public final void onProgressUpdate(Object[] values) {
        Integer[] progress = (Integer[]) values;
        boolean cancelled = this.resultHolder.cancelled;
    }
}
