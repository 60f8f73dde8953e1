/*
 * Turns picked or captured media into local files. Static helpers map a Uri to a MediaPath, using
 * a file path as is or copying other content into the cache; the import variants do that on one
 * shared background thread and hand the result, possibly null, to the listener on the main thread.
 * An instance keeps a cache type and the camera's capture Uri, which survive parceling, and uses
 * them to turn a picker or camera result into a compressed JPEG WFile with an optional thumbnail.
 */
package org.weldabex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.weldabex.MediaPath;
import org.weldabex.api.WFile;

import unnamed.AppContext;
import unnamed.BitmapUtils;
import unnamed.Callback;
import unnamed.FileUtils;
import unnamed.PhotoLimit;

public class MediaInputHelper implements Parcelable {

    public interface FileInputListener {
        void onFileInput(MediaPath path);
    }

    public interface MediaPathCallback {
        void onMediaPath(MediaPath path);
    }

    public interface MediaPathListener {
        void onPathSelected(MediaPath path);
    }

    public interface OnMediaPickedListener {
        void handleSelectedVideo(MediaPath path);
    }

    public interface OnMediaSelectedListener {
        void onMediaSelected(MediaPath path);
    }

    public interface PathListener {
        void onPath(MediaPath path);
    }

    public interface ResolveCallback {
        void onResolved(MediaPath path);
    }

    public static final class ScanState {
        public String path;
        public int pendingCount;
        public ArrayList<String> scannedPaths;
        public MediaScannerConnection connection;
    }

    /**
     * One thread: background resolves run one at a time, in the order they were submitted.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Posts results back to the main thread, where listeners run.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final FileUtils.CacheType cacheType;
    /**
     * Not written to the parcel, so it is null after a restore until the owner sets it again.
     */
    public Callback callback;
    /**
     * The Uri a camera capture was written to; handleImageResult falls back to it when the result
     * Intent carries no data.
     */
    public Uri captureUri;

    public MediaInputHelper(FileUtils.CacheType cacheType, Callback callback) {
        this.cacheType = cacheType;
        this.callback = callback;
    }

    protected MediaInputHelper(Parcel in) {
        // Reads back in the order writeToParcel writes: the cache type's int, then the capture
        // Uri.
        cacheType = FileUtils.CacheType.valueOf(in.readInt());
        captureUri = in.readParcelable(Uri.class.getClassLoader());
        callback = null;
    }

    public static final Creator<MediaInputHelper> CREATOR = new Creator<MediaInputHelper>() {
        @Override
        public MediaInputHelper createFromParcel(Parcel in) {
            return new MediaInputHelper(in);
        }

        @Override
        public MediaInputHelper[] newArray(int size) {
            return new MediaInputHelper[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cacheType.ordinal());
        dest.writeParcelable(captureUri, flags);
    }

    public static String createFileName() {
        // Second precision, digits only: two calls in the same second give the same name.
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    public static Bitmap.CompressFormat getCompressFormat(String extension) {
        // Case-blind check on the end: "PNG" or "image.png" give PNG, anything else or null gives
        // JPEG.
        return extension != null && extension.toLowerCase(Locale.US).endsWith("png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
    }

    public static String createThumbnail(Uri uri, PhotoLimit limit) {
        // Uses the Uri's path as a file path, so only file-style Uris give a thumbnail; any
        // failure gives null.
        if (uri == null || uri.getPath() == null) {
            return null;
        }
        File thumb = FileUtils.createUniqueFile(FileUtils.CacheType.CHATMESSAGE, true, 1, ".jpg");
        return compressTo(uri.getPath(), thumb, limit, true) ? thumb.getAbsolutePath() : null;
    }

    public static MediaPath getMediaPath(Context context, Uri uri, FileUtils.CacheType cacheType) {
        if (uri == null) {
            return null;
        }
        // A file Uri, or one with no scheme, is used in place without copying, and its original
        // name is taken from the path.
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            MediaPath direct = new MediaPath(uri.getPath(), false);
            direct.originalName = FileUtils.getFileName(uri.getPath());
            return direct;
        }
        String name = FileUtils.getMediaName(context, uri);
        // Other schemes are copied into the cache under the name the resolver reports; a failed
        // copy gives null.
        String copy = FileUtils.copyUriToCache(context, uri, name);
        return copy == null ? null : new MediaPath(copy, name);
    }

    public static MediaPath resolveMediaPath(Activity activity, Uri uri, FileUtils.CacheType cacheType) {
        return getMediaPath(activity, uri, cacheType);
    }

    public static void importFile(Activity activity, Uri uri, FileUtils.CacheType cacheType, Object listener) {
        resolveInBackground(activity, uri, cacheType, listener);
    }

    public static void importImage(Activity activity, Uri uri, FileUtils.CacheType cacheType, Object listener) {
        resolveInBackground(activity, uri, cacheType, listener);
    }

    public static void importMedia(Activity activity, Uri uri, FileUtils.CacheType cacheType, Object listener) {
        resolveInBackground(activity, uri, cacheType, listener);
    }

    public static void importUri(Activity activity, Uri uri, FileUtils.CacheType cacheType, Object listener) {
        resolveInBackground(activity, uri, cacheType, listener);
    }

    public static void resolveMedia(Activity activity, Uri uri, FileUtils.CacheType cacheType, Object listener) {
        resolveInBackground(activity, uri, cacheType, listener);
    }

    private static void resolveInBackground(Activity activity, Uri uri, FileUtils.CacheType cacheType, Object listener) {
        Context context = activity.getApplicationContext();
        // The background step holds only the application context, not the activity.
        EXECUTOR.execute(() -> {
            MediaPath path = getMediaPath(context, uri, cacheType);
            MAIN.post(() -> deliver(listener, path));
        });
    }

    /**
     * The first interface in this order that the listener implements gets the call, once; a
     * listener implementing none is skipped without error.
     */
    private static void deliver(Object listener, MediaPath path) {
        if (listener instanceof FileInputListener) {
            ((FileInputListener) listener).onFileInput(path);
        } else if (listener instanceof MediaPathCallback) {
            ((MediaPathCallback) listener).onMediaPath(path);
        } else if (listener instanceof MediaPathListener) {
            ((MediaPathListener) listener).onPathSelected(path);
        } else if (listener instanceof OnMediaPickedListener) {
            ((OnMediaPickedListener) listener).handleSelectedVideo(path);
        } else if (listener instanceof OnMediaSelectedListener) {
            ((OnMediaSelectedListener) listener).onMediaSelected(path);
        } else if (listener instanceof PathListener) {
            ((PathListener) listener).onPath(path);
        } else if (listener instanceof ResolveCallback) {
            ((ResolveCallback) listener).onResolved(path);
        }
    }

    public void pickPhoto(Activity activity) {
        if (callback != null) {
            // The callback is told before the picker opens; the result comes back through the
            // activity's onActivityResult under request code 1.
            callback.onComplete2();
        }
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 1);
    }

    public WFile handleImageResult(Activity activity, Intent data, PhotoLimit limit, PhotoLimit thumbLimit) {
        // A picker's data Uri wins; with none, the earlier camera capture Uri is used. A thumbnail
        // is made only when thumbLimit is given.
        Uri uri = data != null && data.getData() != null ? data.getData() : captureUri;
        return preparePhoto(activity, uri, limit, thumbLimit, thumbLimit != null);
    }

    public WFile handleIntent(Activity activity, Intent data, PhotoLimit limit, PhotoLimit thumbLimit) {
        return handleImageResult(activity, data, limit, thumbLimit);
    }

    public WFile loadPickedPhoto(Activity activity, Intent data, PhotoLimit limit, PhotoLimit thumbLimit) {
        return handleImageResult(activity, data, limit, thumbLimit);
    }

    public WFile preparePhoto(Activity activity, Uri uri, PhotoLimit limit, PhotoLimit thumbLimit, boolean withThumbnail) {
        // A caller off any screen (the album's MediaSender) passes no activity.
        MediaPath source = getMediaPath(activity != null ? activity : AppContext.getContext(), uri, cacheType);
        if (source == null || TextUtils.isEmpty(source.path)) {
            return null;
        }
        File out = FileUtils.createUniqueFile(cacheType, false, 1, ".jpg");
        // A failure to decode or write the compressed copy returns null, and no WFile is made.
        if (!compressTo(source.path, out, limit, false)) {
            return null;
        }
        WFile file = new WFile("jpg", out.getName(), out.getAbsolutePath());
        file.fileSize = out.length();
        file.createdTime = System.currentTimeMillis();
        if (withThumbnail && thumbLimit != null) {
            File thumb = FileUtils.createUniqueFile(cacheType, true, 1, ".jpg");
            // The thumbnail is made from the compressed copy, not the source; if it fails the
            // WFile is still returned, without localThumbnailPath.
            if (compressTo(out.getAbsolutePath(), thumb, thumbLimit, true)) {
                file.localThumbnailPath = thumb.getAbsolutePath();
            }
        }
        return file;
    }

    private static boolean compressTo(String sourcePath, File target, PhotoLimit limit, boolean cropFit) {
        // Decodes a sampled bitmap sized by the limit's width and height, passing cropFit on; a
        // file that cannot be decoded gives false.
        Bitmap bitmap = BitmapUtils.decodeSampledFile(sourcePath, limit.getLimitWidth(), limit.getLimitHeight(), cropFit);
        if (bitmap == null) {
            return false;
        }
        File dir = target.getParentFile();
        // Creates missing parent folders so the output stream can open.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(target)) {
            // Always JPEG at the limit's quality, whatever the source format; an IOException,
            // including one on close, gives false.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, limit.getQuality(), out);
        } catch (IOException e) {
            return false;
        }
    }
}
