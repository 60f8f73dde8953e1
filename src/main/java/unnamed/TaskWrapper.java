/*
 * Wraps one target object whose meaning depends on kind. It acts as a file transfer listener, a
 * proxy-aware HTTP connection opener, or a holder for a main-looper handler or a view overlay. The
 * transfer callbacks cast target by kind: 1 to an AlbumImageDownloadTask, 3 to a DownloadFileTask,
 * and any other kind to a RemoteFileDownloadTask, so the object passed in must match the kind.
 * onData records a failed outcome and onChunk a successful one, and each then calls finish(null).
 */
package unnamed;


import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;


import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

import org.weldabex.api.FileTransferListener;
import org.garrorio.wowtalkbiz.sms.album.AlbumImageDownloadTask;

public final class TaskWrapper implements FileTransferListener {
    /**
     * Final, so an instance always takes the same branch in every switch below.
     */
    public final int kind;
    /**
     * Not final, and read as a different type depending on kind and on which method uses it; it
     * stays null when the int constructor receives 7.
     */
    public Object target;

    public TaskWrapper(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    private final void ignoreProgress(int code, int progress, double total) {
    }

    private final void ignoreTransferProgress(int code, int progress, double total) {
    }

    /**
     * Fixes kind at 12 and keeps the overlay of the given group as the target.
     */
    public TaskWrapper(ViewGroup host) {
        this.kind = 12;
        this.target = host.getOverlay();
    }

    /**
     * Kind 7 returns with target still null, so openConnection would then connect without a proxy
     * unless target is assigned later.
     */
    public TaskWrapper(int kind) {
        this.kind = kind;
        switch (kind) {
            case 7:
                return;
            default:
                // Any other kind holds an asynchronous handler on the main looper.
                Looper mainLooper = Looper.getMainLooper();
                Handler handler;
                // From API 28 the platform factory creates the asynchronous handler directly.
                // Older releases reach the three-argument constructor by reflection and pass true
                // for async.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    handler = Handler.createAsync(mainLooper);
                } else {
                    try {
                        handler = Handler.class
                                .getDeclaredConstructor(Looper.class, Handler.Callback.class, boolean.class)
                                .newInstance(mainLooper, null, Boolean.TRUE);
                    } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
                        // If that constructor can't be found or called, an ordinary synchronous
                        // handler on the main looper is used instead, so construction still
                        // completes.
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e);
                        handler = new Handler(mainLooper);
                    } catch (InvocationTargetException e) {
                        // Exceptions thrown inside the constructor come out unwrapped when they
                        // are unchecked; a checked cause is wrapped in a RuntimeException.
                        Throwable cause = e.getCause();
                        if (cause instanceof RuntimeException) {
                            throw (RuntimeException) cause;
                        }
                        if (cause instanceof Error) {
                            throw (Error) cause;
                        }
                        throw new RuntimeException(cause);
                    }
                }
                this.target = handler;
                return;
        }
    }

    @Override
    public void onData(int code, byte[] data) {
        // Kinds 1 and 3 only record the outcome. Every other kind must hold a RemoteFileDownloadTask,
        // whose file path is also cleared on failure.
        switch (this.kind) {
            case 1:
                AlbumImageDownloadTask albumImageDownloadTask = (AlbumImageDownloadTask) this.target;
                albumImageDownloadTask.downloaded = false;
                albumImageDownloadTask.finish(null);
                return;
            case 3:
                DownloadFileTask mediaDownloadTask = (DownloadFileTask) this.target;
                mediaDownloadTask.succeeded = false;
                mediaDownloadTask.finish(null);
                return;
            // The default kind logs the failure, turns off notification and clears the local path,
            // so the task keeps no file location after a failed transfer.
            default:
                Logger2.error("MsgTaskManager", "#download transfer file failure");
                RemoteFileDownloadTask downloadFileTask = (RemoteFileDownloadTask) this.target;
                downloadFileTask.shouldNotify = false;
                downloadFileTask.remoteFile3.localPath = null;
                downloadFileTask.finish(null);
                return;
        }
    }

    @Override
    public void onChunk(int code, byte[] data, double total) {
        switch (this.kind) {
            // Mirrors onData: kinds 1 and 3 set their flag to true, while the default kind only
            // logs and leaves shouldNotify and localPath as they were.
            case 1:
                AlbumImageDownloadTask albumImageDownloadTask = (AlbumImageDownloadTask) this.target;
                albumImageDownloadTask.downloaded = true;
                albumImageDownloadTask.finish(null);
                return;
            case 3:
                DownloadFileTask mediaDownloadTask = (DownloadFileTask) this.target;
                mediaDownloadTask.succeeded = true;
                mediaDownloadTask.finish(null);
                return;
            default:
                RemoteFileDownloadTask downloadFileTask = (RemoteFileDownloadTask) this.target;
                Logger2.info("MsgTaskManager", "#download transfer file success");
                downloadFileTask.finish(null);
                return;
        }
    }

    @Override
    public void onProgress(int code, int progress, double total) {
        // Kinds 1 and 3 discard progress; only a RemoteFileDownloadTask reports it.
        switch (this.kind) {
            case 1:
            case 3:
                return;
            default:
                // publishProgress takes varargs, so the single value is boxed into a one-element
                // array; for example, a progress of 40 becomes {40}.
                Integer[] progressValues = {progress};
                ((RemoteFileDownloadTask) this.target).publishProgress(progressValues);
                return;
        }
    }

    public HttpURLConnection openConnection(URL url) throws IOException {
        // Target must be a Proxy or null here. When it is null the URL opens a connection through
        // its default handling, otherwise through that proxy.
        Proxy proxy = (Proxy) this.target;
        URLConnection connection = proxy == null
            ? url.openConnection()
            : url.openConnection(proxy);
        // The cast assumes an http or https URL; other schemes return a connection of another type
        // and fail with ClassCastException.
        return (HttpURLConnection) connection;
    }

}
