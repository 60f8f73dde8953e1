package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import com.amazonaws.auth.AWSCredentials;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.LinkedHashSet;

import org.weldabex.api.FileTransferListener;
import org.garrorio.wowtalkbiz.sms.album.AlbumImageDownloadTask;

/**
 * One wrapper whose meaning depends on kind. Each method casts target to the type it expects, so
 * calling a method that does not fit this instance's kind throws ClassCastException.
 */
public final class TaskWrapper implements FileTransferListener, LoadingSource, EventLogger, DataEncoder, AWSCredentials {
    public final int kind;
    public Object target;

    public TaskWrapper(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    private final void ignoreProgress(int code, int progress, double total) {
    }

    private final void ignoreTransferProgress(int code, int progress, double total) {
    }

    public TaskWrapper(ViewGroup host) {
        // Kind 12 holds the overlay of the given view group.
        this.kind = 12;
        this.target = host.getOverlay();
    }

    public TaskWrapper(int kind) {
        this.kind = kind;
        switch (kind) {
            case 7:
                // Kind 7 leaves target null.
                return;
            case 9:
                // Kind 9 holds the set that removeRoute edits.
                this.target = new LinkedHashSet<>();
                return;
            default:
                // Any other kind holds an asynchronous handler on the main looper.
                Looper mainLooper = Looper.getMainLooper();
                Handler handler;
                // API 28 has a public factory for async handlers. Older releases reach the hidden
                // constructor by reflection, with the async flag set to true.
                if (Build.VERSION.SDK_INT >= 28) {
                    handler = HandlerApi28.createAsync(mainLooper);
                } else {
                    try {
                        handler = (Handler) Handler.class
                                .getDeclaredConstructor(Looper.class, Handler.Callback.class, boolean.class)
                                .newInstance(mainLooper, null, Boolean.TRUE);
                    } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
                        // If that constructor is not reachable, fall back to an ordinary
                        // synchronous handler on the same looper.
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e);
                        handler = new Handler(mainLooper);
                    } catch (InvocationTargetException e) {
                        // Rethrow what the constructor itself threw, unwrapped, so callers see the
                        // original failure.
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
    public long getNextLoadPosition() {
        // A source that returns Long.MIN_VALUE has nothing more to load and is skipped. Sources
        // {500, MIN_VALUE, 300} give 300. An empty array, or one where every source returns
        // MIN_VALUE, gives MIN_VALUE.
        long min = Long.MAX_VALUE;
        for (LoadingSource source : ((LoadingSource[]) this.target)) {
            long next = source.getNextLoadPosition();
            if (next != Long.MIN_VALUE) {
                min = Math.min(min, next);
            }
        }
        return min == Long.MAX_VALUE ? Long.MIN_VALUE : min;
    }

    // Builds a codec string from the profile and level bits of the configuration record.
    public static TaskWrapper parseCodecString(ByteBufferHolder buffer) {
        // Skips two bytes. Profile is the top seven bits of the next byte. Its low bit becomes bit
        // 5 of the level, above the top five bits of the byte after. Bytes 0x11, 0x50 give profile
        // 8, level 42 and "hev1.08.42". Levels under 10 get a leading zero. Other profiles return
        // null.
        buffer.skipBytes(2);
        int first = buffer.readUnsignedByte();
        int profile = first >> 1;
        int levelIdc = buffer.readUnsignedByte() >> 3 & 0x1f | (first & 1) << 5;
        String prefix;
        switch (profile) {
            case 4:
            case 5:
            case 7:
                prefix = "dvhe";
                break;
            case 8:
                prefix = "hev1";
                break;
            case 9:
                prefix = "avc3";
                break;
            default:
                return null;
        }
        return new TaskWrapper(prefix + ".0" + profile + (levelIdc >= 10 ? "." : ".0") + levelIdc, 6);
    }

    @Override
    public void logEvent(Bundle bundle) {
        ((AnalyticsBridge) this.target).log("clx", "_ae", bundle);
    }

    @Override
    public boolean isLoading() {
        for (LoadingSource source : ((LoadingSource[]) this.target)) {
            if (source.isLoading()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getAWSAccessKeyId() {
        return ((AwsConfig) this.target).accessKeyId;
    }

    @Override
    public String getAWSSecretKey() {
        return ((AwsConfig) this.target).secretKey;
    }

    @Override
    public void onFailure(int code, byte[] data) {
        // Kinds 1 and 3 only record the outcome. Every other kind must hold a DownloadFileTask,
        // whose file path is also cleared on failure.
        switch (this.kind) {
            case 1:
                AlbumImageDownloadTask albumImageDownloadTask = (AlbumImageDownloadTask) this.target;
                albumImageDownloadTask.downloaded = false;
                albumImageDownloadTask.finish(null);
                return;
            case 3:
                MediaDownloadTask mediaDownloadTask = (MediaDownloadTask) this.target;
                mediaDownloadTask.downloaded = false;
                mediaDownloadTask.finish(null);
                return;
            default:
                Logger2.error("MsgTaskManager", "#download transfer file failure");
                DownloadFileTask downloadFileTask = (DownloadFileTask) this.target;
                downloadFileTask.succeeded = false;
                downloadFileTask.message.filePath = null;
                downloadFileTask.finish(null);
                return;
        }
    }

    @Override
    public void reevaluateBuffer(long position) {
        for (LoadingSource source : ((LoadingSource[]) this.target)) {
            source.reevaluateBuffer(position);
        }
    }

    @Override
    public void onSuccess(int code, byte[] data, double total) {
        switch (this.kind) {
            case 1:
                AlbumImageDownloadTask albumImageDownloadTask = (AlbumImageDownloadTask) this.target;
                albumImageDownloadTask.downloaded = true;
                albumImageDownloadTask.finish(null);
                return;
            case 3:
                MediaDownloadTask mediaDownloadTask = (MediaDownloadTask) this.target;
                mediaDownloadTask.downloaded = true;
                mediaDownloadTask.finish(null);
                return;
            default:
                DownloadFileTask downloadFileTask = (DownloadFileTask) this.target;
                downloadFileTask.succeeded = true;
                Logger2.info("MsgTaskManager", "#download transfer file success");
                downloadFileTask.finish(null);
                return;
        }
    }

    @Override
    public long getBufferedPosition() {
        // Same rule as getNextLoadPosition: the minimum over sources that report a position, or
        // MIN_VALUE if none do.
        long min = Long.MAX_VALUE;
        for (LoadingSource source : ((LoadingSource[]) this.target)) {
            long next = source.getBufferedPosition();
            if (next != Long.MIN_VALUE) {
                min = Math.min(min, next);
            }
        }
        return min == Long.MAX_VALUE ? Long.MIN_VALUE : min;
    }

    /**
     * Only valid for kind 9, where target is the set. The lock guards that set.
     */
    public synchronized void removeRoute(ConnectionRoute route) {
        Intrinsics.checkNotNull(route, "route");
        ((LinkedHashSet) this.target).remove(route);
    }

    @Override
    public boolean continueLoading(PlaybackState2 loadingState) {
        // Each pass advances every source at the earliest pending position, plus any source at or
        // behind playback. Passes repeat until no source has work or a pass makes no progress.
        // Returns true if any pass made progress.
        boolean anyProcessedAll = false;
        while (true) {
            long nextLoadPosition = getNextLoadPosition();
            if (nextLoadPosition == Long.MIN_VALUE) {
                return anyProcessedAll;
            }
            boolean processedAny = false;
            for (LoadingSource source : ((LoadingSource[]) this.target)) {
                long sourcePosition = source.getNextLoadPosition();
                boolean behindPlayback = sourcePosition != Long.MIN_VALUE && sourcePosition <= loadingState.positionUs;
                if (sourcePosition == nextLoadPosition || behindPlayback) {
                    processedAny |= source.continueLoading(loadingState);
                }
            }
            anyProcessedAll |= processedAny;
            if (!processedAny) {
                return anyProcessedAll;
            }
        }
    }

    @Override
    public void onProgress(int code, int progress, double total) {
        // Kinds 1 and 3 ignore progress. Other kinds forward it to the download task.
        switch (this.kind) {
            case 1:
            case 3:
                return;
            default:
                Integer[] progressValues = {progress};
                ((DownloadFileTask) this.target).publishProgress(progressValues);
                return;
        }
    }

    public HttpURLConnection openConnection(URL url) throws IOException {
        Proxy proxy = (Proxy) this.target;
        // A null proxy leaves the choice to the default proxy settings.
        URLConnection connection = proxy == null
            ? url.openConnection()
            : url.openConnection(proxy);
        // Throws ClassCastException for URLs whose scheme does not give an HTTP connection.
        return (HttpURLConnection) connection;
    }

    @Override
    public boolean encode(Object data, File f, EncodeParams options) {
        InputStream input = (InputStream) data;
        BufferPool arrayPool = (BufferPool) this.target;
        // A 64 KiB buffer is borrowed from the pool. The finally block returns it on every path.
        byte[] buffer = (byte[]) arrayPool.get(65536, byte[].class);
        boolean success = false;
        OutputStream outputStream = null;
        try {
            try {
                outputStream = new FileOutputStream(f);
                while (true) {
                    int read = input.read(buffer);
                    if (read != -1) {
                        outputStream.write(buffer, 0, read);
                    } else {
                        break;
                    }
                }
                // Closing inside the try means a failure while closing also yields false. The
                // close in finally covers exits after an exception.
                outputStream.close();
                success = true;
            } catch (IOException e) {
                // Write errors are only logged at debug level and reported as false. The input
                // stream is left for the caller to close.
                if (Log.isLoggable("StreamEncoder", 3)) {
                    Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
                }
            }
            return success;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
            arrayPool.put(buffer);
        }
    }
}
