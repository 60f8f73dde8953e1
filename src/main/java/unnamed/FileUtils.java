/*
 * Collects static helpers for the app's local files: building cache paths under rootDir, mapping
 * extensions to MIME types, doc type codes and icons, resolving names and paths for file and
 * content Uris, and copying, moving, saving and deleting files. Writers such as copyFile and
 * writeStreamToFile stream into a sibling temp file named with the current millis and then rename
 * it onto the target, so the target appears only once it is fully written. Recursive and profile
 * deletions go through deleteCacheFile, which acts only on paths accepted by isCachePath and
 * renames a file before deleting it. Public pictures and videos are saved and removed through
 * MediaStore, with separate branches below and from Android Q. The mutable rootDir is state shared
 * by the cache getters, buildFilePath, isCachePath and renameWithS3Path2.
 */
package unnamed;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.amazonaws.services.s3.util.Mimetypes;

import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.weldabex.api.IHasPhoto;

/**
 * Every member is static, so the class is used without instances.
 */
public final class FileUtils {
    public static final String TAG = "FileUtils";
    /**
     * Relative folders inside the public Pictures, Movies and Downloads collections;
     * deletePublicSavedFiles joins them to the external storage root so they can be matched
     * against the MediaStore DATA column.
     */
    public static final String WELDABEX_PICTURES_DIR = Environment.DIRECTORY_PICTURES + "/WeldaBex/";
    public static final String WELDABEX_VIDEO_DIR = Environment.DIRECTORY_MOVIES + "/WeldaBexVideo/" ;
    public static final String WELDABEX_DRAW_DIR = Environment.DIRECTORY_PICTURES + "/WeldaBex" + "/WeldaBexDraw/";
    public static final String WELDABEX_DOWNLOAD_DIR = Environment.DIRECTORY_DOWNLOADS + "/WeldaBex/";
    /**
     * Absolute, unlike the relative folders above; clearDocumentCaches empties its direct
     * children.
     */
    public static final String DOCUMENTS_WELDABEX_DIR = Environment.getExternalStorageDirectory() + "/Documents/WeldaBex/";
    /**
     * Not final and read at call time by the cache getters, buildFilePath, isCachePath and
     * renameWithS3Path2, so assigning it relocates all of them at once; deleteObsoleteFiles
     * compares it with this default value to find an older root.
     */
    public static String rootDir = Environment.getExternalStorageDirectory().getPath()+"/weldabex";
    /**
     * The app's private data folder, built from the data partition path; getAiChatDir and
     * isCachePath use its cache subfolder.
     */
    public static final String appDataDir =
            Environment.getDataDirectory().getAbsolutePath()+"/data/"+"org.garrorio.wowtalkbiz";
    /**
     * Extension to MIME type overrides, checked before the library lookup in getMimetype2; keys
     * are lower case because getMimetype2 lower-cases the extension before the lookup.
     */
    public static final HashMap<String, String> MIME_TYPES;

    static {
        MIME_TYPES = new HashMap<>();
        MIME_TYPES.put("xls", "application/vnd.ms-excel");
        MIME_TYPES.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        MIME_TYPES.put("xlsm", "application/vnd.ms-excel.sheet.macroEnabled.12");
        MIME_TYPES.put("doc", "application/msword");
        MIME_TYPES.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        MIME_TYPES.put("ppt", "application/vnd.ms-powerpoint");
        MIME_TYPES.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml" +
                ".presentation");
        MIME_TYPES.put("txt", "text/plain");
        MIME_TYPES.put("pdf", "application/pdf");
        MIME_TYPES.put("csv", "text/comma-separated-values");
        MIME_TYPES.put("zip", "application/zip");
    }
    /**
     * Selects the unit that formatSize rounds up to; a size that falls in a different band from
     * the unit is shown with two decimals instead.
     */
    public enum SizeUnit {
        BYTE,
        KB,
        MB
    }

    public enum CacheState {
        ALWAYS,
        AVAILABLE,
        OUT_OF_DATE
    }

    /**
     * Picks a band by size (under 1024, under 1048576, otherwise MB) and, when unit matches the
     * band, rounds up to a whole number. Example: 1500 with KB is 1 remainder 476, so "2 KB"; 1500
     * with MB is 1500/1024 = 1.4648, formatted as "1.46 KB".
     */
    public static String formatSize(long fSize, SizeUnit unit) {
        String strSize;
        // Below 1024 bytes, any unit but BYTE shows "0 KB" for zero and "1 KB" for every other
        // size, e.g. 5 bytes with KB gives "1 KB".
        if (fSize < 1024) {
            if (unit == SizeUnit.BYTE) {
                strSize = fSize + " Bytes";
            } else if (fSize == 0){
                strSize = "0 KB";
            } else {
                strSize = "1 KB";
            }
        } else if (fSize < 1024 * 1024) {
            if (unit == SizeUnit.KB) {
                // Ceiling division: any partial kilobyte counts as a whole one, so 1025 bytes
                // gives 2.
                long tmp = fSize % 1024;
                fSize = fSize / 1024;
                if (tmp != 0) fSize++;
                strSize = String.valueOf(fSize);
            } else {
                // The pattern has no integer digit, but values in this band are at least 1, so the
                // leading digit still shows; the decimal separator follows the default locale.
                DecimalFormat df = new DecimalFormat(".00");
                double tmp = fSize * 1.0 / 1024;
                strSize = df.format(tmp);
            }
            strSize = strSize + " KB";
        } else {
            if (SizeUnit.MB == unit) {
                // The remainder by 1048576 decides whether to round up after dividing twice by
                // 1024, e.g. 1048577 bytes gives "2 MB" while exactly 1048576 gives "1 MB".
                long tmp = fSize % 1048576;
                fSize = fSize / 1024 / 1024;
                if (tmp != 0) fSize++;
                strSize = String.valueOf(fSize);
            } else {
                DecimalFormat df = new DecimalFormat(".00");
                double tmp = fSize * 1.0 / 1024 / 1024;
                strSize = df.format(tmp);
            }
            strSize = strSize + " MB";
        }
        return strSize;
    }

    /**
     * Below Android N a plain file Uri is returned; from N on, the app's FileProvider authority is
     * used, and FileProvider throws IllegalArgumentException for a file outside the paths it is
     * configured to share.
     */
    public static Uri getFileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Uri.fromFile(file);
        }
        return FileProvider.getUriForFile(context, "org.garrorio.wowtalkbiz.fileprovider", file);
    }

    /**
     * A null path gives null; otherwise the path is wrapped and handed to getFileUri.
     */
    public static Uri getFileUriFromPath(Context context, String path) {
        if (path == null)  return null;
        File file = new File(path);
        return getFileUri(context, file);
    }

    /**
     * Resolves a display name by trying the cheapest source for the scheme first, then falling
     * back to a DISPLAY_NAME query when a content Uri still has no name. A null context or Uri, or
     * a scheme other than file or content, gives null.
     */
    public static String getMediaName(Context context, Uri uri) {
        String name = null;
        if (context == null || uri == null) return name;
        // For file Uris the name is the last segment of the absolute path.
        if ("file".equals(uri.getScheme())) {
            name = getFileName(new File(uri.getPath()).getAbsolutePath());
            Logger2.lInfo("H51", "#getMediaName, scheme file, " + uri + " => " + name);
        } else if ("content".equals(uri.getScheme())) {
            // Document Uris are asked for their display name directly through UriQueryUtils.
            if (DocumentsContract.isDocumentUri(context, uri)) {
                name = UriQueryUtils.queryString(context, uri, MediaStore.MediaColumns.DISPLAY_NAME);
                Logger2.lInfo("H51", "#getMediaName, scheme content(document), " + uri + " => " + name);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
                String path;
                // "content://com.google.android.apps.photos.content/0/+0/images/media/13661/ORIGINAL/NONE/%2B0/1022703724"
                if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
                    // For this photos provider the last path segment is used as the path;
                    // getFileName returns it whole when it holds no slash.
                    path = uri.getLastPathSegment();
                } else {
                    path = _getDataColumnBeforeQ(context, uri, MediaStore.MediaColumns.DATA);
                }
                Logger2.lInfo("H51", "#_getMediaNameBeforeQ, " + uri + " => " + path);
                name = getFileName(path);
                Logger2.lInfo("H51", "#getMediaName, scheme content(_data), sdk_int < Q, " + uri
                        + " => " + name);
            }
            // Reached for every content Uri whose earlier lookup left the name null or empty,
            // including all non-document Uris on Q and above; queries all columns and reads
            // DISPLAY_NAME from the first row only.
            if (TextUtils.isEmpty(name)) {
                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver().query(uri, null,
                            null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        final int index = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                        if (index >= 0) {
                            name = cursor.getString(index);
                        } else {
                            Logger2.lWarn("H51", "#getMediaName, scheme content(_display_name), but" +
                                    " there's no column(" + MediaStore.MediaColumns.DISPLAY_NAME + ")" +
                                    ", " + uri);
                        }
                    }
                } catch (Exception e2) {
                    // A failing query is logged and the name keeps the value it had before.
                    Logger2.lError("H51", e2);
                } finally {
                    // Cursor is Closeable, so the shared null-tolerant close applies here too.
                    closeQuietly(cursor);
                }
                Logger2.lInfo("H51", "#getMediaName, scheme content(" + MediaStore.MediaColumns.DISPLAY_NAME + "), " +
                        "sdk(" + Build.VERSION.SDK_INT + "), " + uri + " => " + name);
            }
        } else {
            Logger2.lWarn("H51", "#getMediaName, not parsed scheme " + uri.getScheme() + ", " + uri);
        }
        return name;
    }

    /**
     * Reads the given column of the first row of a content Uri, null if it can't be read.
     */
    private static String _getDataColumnBeforeQ(Context context, Uri uri, String column) {
        String path = null;
        Cursor cursor = null;
        try {
            // Projects the requested column together with DISPLAY_NAME, though only the requested
            // column is read; any exception during the query leaves the result null.
            cursor = context.getContentResolver().query(uri,
                    new String[]{column, MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    path = cursor.getString(index);
                }
                Logger2.lInfo("H51", "#getDataColumnBeforeQ, _data column index " + index
                        + ", path " + path);
            }
        } catch (Exception e) {
            // ignored
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Each cache getter joins the current rootDir at call time and ends with a slash, so callers
     * can append a file name directly.
     */
    public static String getChatMessageCacheDir() {
        return rootDir + "/.cache/chatmessage/";
    }

    public static String getTransferFileCacheDir() {
        return rootDir + "/.cache/message_transfer_file/";
    }

    public static String getMomentCacheDir() {
        return rootDir + "/.cache/moment/";
    }

    public static String getProfilePhotoDir() {
        return rootDir + "/.cache/profile/photo/";
    }

    public static String getProfileThumbDir() {
        return rootDir + "/.cache/profile/thumb/";
    }

    /**
     * Example: timestamp 1700, id "u1" and isThumb true give the profile thumb folder plus
     * "u1_1700.jpg".
     */
    public static String buildProfilePhotoPath(long timestamp, String id, boolean isThumb) {
        return String.format("%s%s_%d.jpg", isThumb ? getProfileThumbDir() : getProfilePhotoDir(),
                id, Long.valueOf(timestamp));
    }

    /**
     * Unlike buildProfilePhotoPath, the name comes whole from photo.getPhotoPath() with only
     * ".jpg" appended.
     */
    public static String getProfilePhotoPath(IHasPhoto photo, boolean isThumb) {
        return (isThumb ? getProfileThumbDir() : getProfilePhotoDir()) + photo.getPhotoPath() + ".jpg";
    }

    public static String getTaskCacheDir() {
        return rootDir + "/.cache/task/";
    }

    public static String getAlbumCacheDir() {
        return rootDir + "/.cache/album/";
    }

    /**
     * Outside .cache but still under rootDir, so isCachePath accepts it and deleteUserFiles can
     * clear it.
     */
    public static String getAidocDir() {
        return rootDir + "/aidoc/";
    }

    /**
     * Lives under the private data folder rather than rootDir; its files still pass isCachePath
     * through the appDataDir + "/cache" prefix.
     */
    public static String getAiChatDir() {
        return appDataDir + "/cache/weldabex_ai_chat";
    }

    /**
     * Deletes the files directly inside the documents folder and the aidoc folder.
     */
    public static void clearDocumentCaches() {
        File documentsDir = new File(DOCUMENTS_WELDABEX_DIR);
        File aidocDir = new File(getAidocDir());
        if (documentsDir.exists() && documentsDir.isDirectory()) {
            File[] files = documentsDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    // Only direct children are removed; File.delete fails on a non-empty subfolder
                    // and the result is not checked.
                    file.delete();
                }
            }
        }
        if (aidocDir.exists() && aidocDir.isDirectory()) {
            File[] files = aidocDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Case-insensitive mapping to the doctype codes that getFileIconRes switches on; txt is 0 and
     * empty or unknown extensions give -1. Example: "DOCX" lowers to "docx" and returns 1, which
     * selects the word icon.
     */
    public static int getDocTypeIndex(String extension) {
        if (TextUtils.isEmpty(extension)) {
            return -1;
        }
        extension = extension.toLowerCase();
        switch (extension) {
            case "doc":
            case "docx":
                return 1;
            case "xls":
            case "xlsm":
            case "xlsx":
                return 2;
            case "ppt":
            case "pptx":
                return 3;
            case "pdf":
                return 4;
            case "wps":
                return 5;
            case "et":
                return 6;
            case "dps":
                return 7;
            case "csv":
                return 8;
            case "txt":
                return 0;
            case "zip":
                return 9;
        }
        return -1;
    }

    /**
     * Asks for a frame at 1 ms (1000 microseconds) into the video; a bad path makes setDataSource
     * throw IllegalArgumentException, leaving the result null. The retriever is released whether
     * or not extraction worked.
     */
    public static Bitmap getVideoFrame(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap result = null;
        try {
            retriever.setDataSource(videoPath);
            result = retriever.getFrameAtTime(TimeUnit.MILLISECONDS.toMicros(1));
        } catch (IllegalArgumentException ignore) {
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException | IOException ignore) {
            }
        }
        return result;
    }

    /**
     * Plain string prefix test with no path normalisation: true for anything under rootDir or
     * under the private data folder's cache. deleteCacheFile relies on it to decide what it may
     * delete.
     */
    public static boolean isCachePath(String path) {
        return !TextUtils.isEmpty(path) && (path.startsWith(FileUtils.rootDir)
                || path.startsWith(FileUtils.appDataDir + "/cache"));
    }

    /**
     * Case-insensitive and false for null; unlike isOfficeDocExtension no leading dot is stripped,
     * so ".pdf" gives false.
     */
    public static boolean isOfficeOrPdfExtension(String extension) {
        return "txt".equalsIgnoreCase(extension)
                || "doc".equalsIgnoreCase(extension)
                || "docx".equalsIgnoreCase(extension)
                || "xls".equalsIgnoreCase(extension)
                || "xlsx".equalsIgnoreCase(extension)
                || "xlsm".equalsIgnoreCase(extension)
                || "ppt".equalsIgnoreCase(extension)
                || "pptx".equalsIgnoreCase(extension)
                || "pdf".equalsIgnoreCase(extension)
                || "csv".equalsIgnoreCase(extension);
    }

    /**
     * The same set as isOfficeOrPdfExtension plus zip, which is exactly the set of keys in
     * MIME_TYPES.
     */
    public static boolean isDocOrArchiveExtension(String extension) {
        return "txt".equalsIgnoreCase(extension)
                || "doc".equalsIgnoreCase(extension)
                || "docx".equalsIgnoreCase(extension)
                || "xls".equalsIgnoreCase(extension)
                || "xlsx".equalsIgnoreCase(extension)
                || "xlsm".equalsIgnoreCase(extension)
                || "ppt".equalsIgnoreCase(extension)
                || "pptx".equalsIgnoreCase(extension)
                || "pdf".equalsIgnoreCase(extension)
                || "csv".equalsIgnoreCase(extension)
                || "zip".equalsIgnoreCase(extension);
    }

    /**
     * Strips one leading dot first, so ".PDF" and "pdf" both give true; txt, csv, xlsm and zip are
     * not in this set.
     */
    public static boolean isOfficeDocExtension(String extension) {
        if (extension != null && extension.startsWith(".")) {
            extension = extension.substring(1);
        }
        return "doc".equalsIgnoreCase(extension)
                || "docx".equalsIgnoreCase(extension)
                || "xls".equalsIgnoreCase(extension)
                || "xlsx".equalsIgnoreCase(extension)
                || "ppt".equalsIgnoreCase(extension)
                || "pptx".equalsIgnoreCase(extension)
                || "pdf".equalsIgnoreCase(extension);
    }

    /**
     * Null gives false without calling DispatchAdapter.fileExists, which decides every other case.
     */
    public static boolean isValidPath(String path) {
        if (path == null)
            return false;
        return DispatchAdapter.fileExists(path);
    }

    /**
     * Video files, whose downloads are expected to be large. A null extension gives false.
     */
    public static boolean isLargeFileExtension(String extension) {
        return "mp4".equalsIgnoreCase(extension)
                || "3gp".equalsIgnoreCase(extension)
                || "avi".equalsIgnoreCase(extension)
                || "wmv".equalsIgnoreCase(extension)
                || "flv".equalsIgnoreCase(extension);
    }

    /**
     * Case-insensitive with no leading-dot handling, so ".jpg" gives false.
     */
    public static boolean isImageExtension(String extension) {
        return "jpg".equalsIgnoreCase(extension)
                || "png".equalsIgnoreCase(extension)
                || "jpeg".equalsIgnoreCase(extension)
                || "bmp".equalsIgnoreCase(extension)
                || "gif".equalsIgnoreCase(extension);
    }

    /**
     * Decodes only the bounds, so no pixel memory is allocated. A missing stream or undecodable
     * data leaves the width or height at zero or below, which is reported as unreadable; only
     * FileNotFoundException is caught here.
     */
    public static boolean isUnreadableImage(Uri uri) {
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        InputStream inputStream = null;
        try {
            inputStream = AppContext.getContext().getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(inputStream, null, option);
        } catch (FileNotFoundException e) {
            // ignore
        } finally {
            closeQuietly(inputStream);
        }
        return (option.outWidth <= 0 || option.outHeight <= 0);
    }

    /**
     * Takes the text after the last dot of the whole string: "a.tar.gz" gives "gz", ".hidden"
     * gives "hidden", a trailing dot gives an empty string and no dot gives null.
     */
    public static String getExtension(String fn) {
        if (fn == null) {
            return null;
        } else {
            int pos = fn.lastIndexOf(".");
            if (-1 == pos) {
                return null;
            } else {
                return fn.substring(pos + 1);
            }
        }
    }

    /**
     * Counterpart of getExtension: "a.tar.gz" gives "a.tar", a name without a dot comes back
     * unchanged, and empty or null gives null.
     */
    public static String getNameWithoutExtension(String fn) {
        if (TextUtils.isEmpty(fn)) {
            return null;
        }
        int index = fn.lastIndexOf(".");
        if (-1 == index) return fn;
        return fn.substring(0, index);
    }

    /**
     * The name is the local time in the pattern yyyyMMdd_HHmmss_ followed by an unpadded integer
     * from 0 to 999; createFileForType then adds the prefix and default extension and returns null
     * for an unknown fileType.
     */
    public static File createUniqueFile(CacheType type, boolean isThumb, int fileType,
                                        String extension) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss_", Locale.getDefault());
        String name = sdf.format(new Date())
                + Integer.toString((int) (Math.random() * 1000));
        return createFileForType(type, isThumb, fileType, name, extension);
    }

    /**
     * Normalises ext to start with a dot, then picks a prefix and default extension: thumbs get
     * THM_ and .jpg whatever the fileType; 1 is IMG_ with .jpg, 2 VID_ with .mp4, 3 AUD_ with
     * .m4a, 4 no prefix and no default, 5 no prefix with .m4a; any other type returns null.
     * Example: (CHATMESSAGE, false, 2, "x", "mov") gives the chat message file folder plus
     * "VID_x.mov".
     */
    public static File createFileForType(CacheType type, boolean isThumb,
                                         int fileType,
                                         String nameWithoutPrefix, String ext) {
        String fileName;
        String extension = ext;
        if (!TextUtils.isEmpty(extension) && !extension.startsWith(".")) {
            extension = "." + extension;
        }
        if (isThumb) {
            fileName = "THM_" + nameWithoutPrefix;
            // Defaults apply only when ext is null; an empty ext is passed on to buildFilePath
            // unchanged.
            if (extension == null) {
                extension = ".jpg";
            }
        } else {
            switch (fileType) {
                case 3:
                    fileName = "AUD_" + nameWithoutPrefix;
                    if (extension == null) {
                        extension = ".m4a";
                    }
                    break;
                case 2:
                    fileName = "VID_" + nameWithoutPrefix;
                    if (extension == null) {
                        extension = ".mp4";
                    }
                    break;
                case 1:
                    fileName = "IMG_" + nameWithoutPrefix;
                    if (extension == null) {
                        extension = ".jpg";
                    }
                    break;
                case 4:
                    fileName = nameWithoutPrefix;
                    break;
                case 5:
                    if (extension == null) {
                        extension = ".m4a";
                    }
                    fileName = nameWithoutPrefix;
                    break;
                default:
                    return null;
            }
        }
        // buildFilePath makes the target folder when missing, but the file itself is not created
        // here.
        String path = buildFilePath(type, isThumb, fileName, extension);
        return new File(path);
    }

    /**
     * Moves a file, creating the parent folders of the target when needed.
     * @param source  完整路径，包含文件名及.+扩展名
     * @param dest    完整的目标路径，包含文件名
     * @return true if the file was moved
     */
    public static boolean moveFile(String source, String dest) {
        Logger2.lInfo("H51", "#moveFile, " + source + " => " + dest);
        File srcFile = new File(source);
        if (!srcFile.exists()) {
            return false;
        }
        File dstFile = new File(dest);
        File dir = dstFile.getParentFile();
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return false;
            }
        }
        // File.renameTo does not work across storage volumes, so moving between volumes returns
        // false; renameWithS3Path2 uses copyFile instead for sources outside rootDir.
        return srcFile.renameTo(dstFile);
    }

    /**
     * Returns the content Uri's file path under the app's directories, if it is one of the app's
     * FileProvider Uris.
     */
    public static String parseFileProvider(Uri uri) {
        String path = null;
        if ("content".equals(uri.getScheme())
                && "org.garrorio.wowtalkbiz.fileprovider".equals(uri.getAuthority())) {
            List<String> segments = uri.getPathSegments();
            // The first segment names the provider root; at least one more segment is needed to
            // name a file.
            if (segments.size() <= 1) {
                Logger2.lWarn("H51", "#parseFileProvider, uri is invalid " + uri);
                return null;
            }
            String root = segments.get(0);
            File dir;
            // Each root name maps to a folder under internal files, external files or, before Q
            // only, public storage; from Q on external_file and download map to no folder, as do
            // unknown roots, and the method then returns null.
            switch (root) {
                case "task_temp_file":
                    dir = new File(AppContext.getContext().getFilesDir(), ".cache/task/");
                    break;
                case "task_ext_file":
                    dir = new File(AppContext.getContext().getExternalFilesDir(null), ".cache/task/");
                    break;
                case "profile_ext_file":
                    dir = new File(AppContext.getContext().getExternalFilesDir(null), ".cache/profile/");
                    break;
                case "profile_temp_file":
                    dir = new File(AppContext.getContext().getFilesDir(), ".cache/profile/");
                    break;
                case "external_file":
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        dir = Environment.getExternalStorageDirectory();
                    } else {
                        Logger2.lWarn("H51", "#parseFileProvider(external_file), uri " + uri);
                        dir = null;
                    }
                    break;
                case "msg_temp_file":
                    dir = new File(AppContext.getContext().getFilesDir(), ".cache/chatmessage/");
                    break;
                case "msg_ext_file":
                    dir = new File(AppContext.getContext().getExternalFilesDir(null), ".cache/chatmessage/");
                    break;
                case "moment_ext_file":
                    dir = new File(AppContext.getContext().getExternalFilesDir(null), ".cache/moment/");
                    break;
                case "moment_temp_file":
                    dir = new File(AppContext.getContext().getFilesDir(), ".cache/moment/");
                    break;
                case "download":
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    } else {
                        Logger2.lWarn("H51", "#parseFileProvider(download), uri " + uri);
                        dir = null;
                    }
                    break;
                case "transfer_ext_file":
                    dir = new File(AppContext.getContext().getExternalFilesDir(null),
                            ".cache/message_transfer_file/");
                    break;
                default:
                    dir = null;
                    break;
            }
            String name = uri.getLastPathSegment();
            String uriPath = uri.getPath();
            // keep sub folders below the root segment
            if (uriPath != null && uriPath.startsWith("/" + root)) {
                // Skips the leading slash, the root and the slash after it: for
                // "/msg_temp_file/a/b.jpg" the root has 13 characters, so the substring starts at
                // 15 and gives "a/b.jpg".
                name = uriPath.substring(root.length() + 2);
            }
            if (dir != null && name != null) {
                File file = new File(dir, name);
                // Canonical paths are compared, so a name whose ".." segments or links resolve
                // outside dir is refused and null is returned.
                if (isInsideDir(dir, file)) {
                    path = file.getAbsolutePath();
                } else {
                    Logger2.lWarn("H51", "#parseFileProvider, path is outside of " + root + ", " + uri);
                }
            }
            Logger2.lInfo("H51", "#parseFileProvider, " + uri + " => " + path);
            return path;
        }
        Logger2.lWarn("H51", "#parseFileProvider, uri is invalid " + uri);
        return null;
    }

    /**
     * Resolves both files to canonical form and accepts dir itself or anything under dir plus a
     * separator; the separator keeps "/a/cache2" from matching "/a/cache". An IOException during
     * resolution gives false.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 给出想要的缓存文件名，和缓存类型。统一构造最终的缓存路径
     * @param cacheType     cache type
     * @param isThumb       thumb specific
     * @param cacheFileName cache file name
     * @param ext           extension, nullable
     * @return 文件全路径，包含文件名及.+扩展名
     */
    public static String buildFilePath(CacheType cacheType, boolean isThumb, String cacheFileName, String ext) {
        if (cacheFileName == null) return null;
        String path = null;
        // Each cache type maps to a folder under rootDir, most with thumb/ and file/ subfolders;
        // PROFILE uses the profile thumb or photo folder, while CHATMESSAGE_TRANSFER_FILE and PTT
        // ignore isThumb.
        switch (cacheType) {
            case PROFILE:
                path = isThumb ? getProfileThumbDir() : getProfilePhotoDir();
                break;
            case CHATMESSAGE:
                path = isThumb ? getChatMessageCacheDir() + "thumb/" : getChatMessageCacheDir() + "file/";
                break;
            case CHATMESSAGE_TRANSFER_FILE:
                path = getTransferFileCacheDir();
                break;
            case TIMELINE:
                path = isThumb ? getMomentCacheDir() + "thumb/" : getMomentCacheDir() + "file/";
                break;
            case TASK:
                path = isThumb ? getTaskCacheDir() + "thumb/" : getTaskCacheDir() + "file/";
                break;
            case ALBUM:
                path = isThumb ? getAlbumCacheDir() + "thumb/" : getAlbumCacheDir() + "file/";
                break;
            case PTT:
                path = rootDir + "/.cache/ptt/";
                break;
            case EAS:
                path = isThumb ? rootDir + "/.cache/eas/" + "thumb/" : rootDir + "/.cache/eas/" + "file/";
                break;
            default:
                break;
        }

        // Makes the folder when it is missing, before the path is returned.
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // getAbsolutePath drops the folder getters' trailing slash, hence the explicit "/".
        // Example: CHATMESSAGE, not thumb, name "a", ext "jpg" gives rootDir +
        // "/.cache/chatmessage/file/a.jpg".
        path = dir.getAbsolutePath() + "/" + cacheFileName;
        if (ext != null) {
            if (ext.startsWith(".")) {
                path = path + ext;
            } else {
                path = path + "." + ext;
            }
        }
        return path;
    }

    /**
     * Copies a file through a temporary file next to the target.
     * @param file  绝对文件路径，带扩展名
     * @param dst   target path
     * @return true if file exists and copied
     */
    public static boolean copyFile(String file, String dst) {
        boolean result = false;
        File src = new File(file);
        File dstFile = new File(dst);
        // The temp file is the target name plus the current millis in the target's own folder, so
        // the final rename stays on one volume and the target is replaced only after the copy
        // completes.
        File dstFileDownload = new File(dstFile.getParent(), dstFile.getName()
                + System.currentTimeMillis());

        // copy to temp file.
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dstFileDownload);
            byte[] buffer = new byte[1024];
            int len = 0;
            // 将内容写入指定的文件
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            // Closing before the rename ensures all bytes are written; the finally block closes
            // again, which closeQuietly tolerates.
            in.close();
            out.close();
            result = dstFileDownload.renameTo(dstFile);
        } catch (Exception e) {
            // ignored...
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            // Any failure, including a failed rename, removes the temp file, and an existing
            // target is then left as it was.
            if (!result) {
                dstFileDownload.delete();
            }
        }
        return result;
    }

    /**
     * Copies the content of the given Uri into the ".temp" folder under rootDir.
     * @param context context
     * @param contentUri content Uri such as "content://com.android.fileexplorer.myprovider/external_files/somefile.png"
     * @param fileName name of the cached file, a temporary name is used when empty
     * @return The path of the cached file, null on failure
     */
    public static String copyUriToCache(Context context, Uri contentUri, String fileName) {
        InputStream inputStream = null;
        String resultPath = null;
        // A Uri with no authority returns null before anything is opened or written.
        if (contentUri.getAuthority() == null) return resultPath;
        try {
            if (TextUtils.isEmpty(fileName)) {
                fileName = "temp_" + System.currentTimeMillis();
            }
            // Steps: stream the content into a "0."-prefixed raw file in .temp, derive a folder
            // name from the raw file's contents with SqlArgs.digest, then move the raw file into
            // that folder under fileName, so identical content saved under the same name ends up
            // at one path.
            inputStream = context.getContentResolver().openInputStream(contentUri);

            // save the unique rawFile
            File dirCacheTemp = new File(rootDir, ".temp");
            if (!dirCacheTemp.exists() && !dirCacheTemp.mkdirs()) {
                return null;
            }
            final String oldCacheName = "0." + fileName;
            // put content to rawFile
            File rawFile = new File(dirCacheTemp, oldCacheName);
            if (!writeStreamToFile(inputStream, rawFile)) {
                return resultPath;
            }

            FileInputStream fis;
            try {
                fis = new FileInputStream(rawFile);
            } catch (FileNotFoundException e) {
                fis = null;
            }
            // the directory name is derived from the raw file's content
            String md5 = fis != null ? SqlArgs.digest(fis) : null;

            // mkdir for cache files
            File dirCacheFinal = new File(dirCacheTemp, md5);
            if (dirCacheFinal.exists() || dirCacheFinal.mkdirs()) {
                // move temp file to result cache
                final File partFile = new File(dirCacheFinal, fileName);
                // A copy with the same content and name already exists, so it is reused and the
                // new raw file is removed.
                if (partFile.exists()) {
                    resultPath = partFile.getAbsolutePath();
                    deleteCacheFile(rawFile.getAbsolutePath());
                } else if (moveFile(rawFile.getAbsolutePath(), partFile.getAbsolutePath())) {
                    resultPath = partFile.getAbsolutePath();
                } else {
                    // When the move fails, or the content folder cannot be made, the raw file's
                    // own path is returned instead.
                    resultPath = rawFile.getAbsolutePath();
                }
            } else {
                resultPath = rawFile.getAbsolutePath();
            }
        } catch (Exception e2) {
        } finally {
            closeQuietly(inputStream);
        }
        return resultPath;
    }

    /**
     * Null-tolerant close that swallows IOException, so it can run in finally blocks even after an
     * explicit close.
     */
    public static void closeQuietly(Closeable stream) {
        if (stream == null) return;
        try {
            stream.close();
        } catch (IOException e) {
            // ignored
        }
    }

    /**
     * Copies in to a temp sibling named after target plus the current millis, then renames it onto
     * target. The input stream is closed on every path, so callers must not reuse it; false is
     * returned when the temp cannot be opened, on a read or write error, or when the rename fails.
     */
    public static boolean writeStreamToFile(InputStream in, File target) {
        final String name = target.getName();
        File dstFileDownload = new File(target.getParent(), name
                + System.currentTimeMillis());

        // copy to temp file
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(dstFileDownload);
        } catch (Exception e) {
            closeQuietly(out);
            closeQuietly(in);
            return false;
        }

        boolean renamed;
        try {
            byte[] buffer = new byte[1024];
            int len;
            // InputStream.read on a non-empty buffer returns -1 at end of stream and never 0, so
            // the > 0 test stops exactly at the end.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer,0,len);
            }
            out.flush();
            out.close();
            renamed = dstFileDownload.renameTo(target);
        } catch (Exception e) {
            return false;
        } finally {
            closeQuietly(out);
            closeQuietly(in);
        }

        return renamed;
    }

    /**
     *  删除缓存目录下的文件(先重命名再删除)
     */
    public static boolean deleteCacheFile(String path) {
        boolean result = false;
        try {
            // A path outside rootDir and the private cache folder is refused with false, even when
            // it exists.
            if (isCachePath(path)) {
                File f = new File(path);
                // The file is renamed to its path plus the current millis and the renamed entry is
                // deleted; a failed rename leaves the file in place and gives false, and a
                // non-empty folder cannot be deleted either.
                File dst = new File(f.getAbsolutePath() + System.currentTimeMillis());
                if (f.exists()) {
                    if (f.renameTo(dst)) {
                        result = dst.delete();
                    }
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 注意recursively的顺序,先子文件,然后再逐层删除上一层文件夹.
     * @param file File to be deleted
     */
    public static void deleteRecursively(File file) {
        // Children go first so each folder is empty when its own deleteCacheFile runs; every entry
        // passes the isCachePath check, so a tree outside the cache roots is walked but nothing in
        // it is removed.
        if (file.isDirectory())
            for (String name : file.list())
                deleteRecursively(new File(file, name));
        deleteCacheFile(file.getAbsolutePath());
    }

    public static void deleteDirectory(String dir) {
        if (!TextUtils.isEmpty(dir)) {
            // Empty or null does nothing; deleteUserFiles calls this for each cache folder.
            deleteRecursively(new File(dir));
        }
    }

    /**
     * If file not found, nothing happens
     * @param file Absolute path of file to be deleted
     */
    public static void deleteFile2(String file) {
        File dst = new File(file);
        if (dst.exists()) {
            // Unlike deleteCacheFile there is no cache-path check and no rename; the outcome is
            // only logged.
            boolean success = dst.delete();
            Logger2.lInfo("H51", "#deleteFile(" + success + "), " + file);
        } else {
            Logger2.lInfo("H51", "#deleteFile(not exist), " + file);
        }
    }

    /**
     * delete local(device) profile cache files(thumb or org)
     */
    public static void deleteProfiles(final String prefix, boolean isThumb) {
        FileFilter ff = new FileFilter() {
            @Override
            public boolean accept(File file) {
                // Matches by name prefix, e.g. prefix "u1_" selects every timestamped copy that
                // buildProfilePhotoPath would name for id "u1".
                return file.getName().startsWith(prefix);
            }
        };
        String cacheDir = isThumb ? getProfileThumbDir() : getProfilePhotoDir();
        File dir = new File(cacheDir);
        if (!dir.exists()){
            return;
        }
        File[] files = dir.listFiles(ff);
        if (files != null && files.length > 0) {
            for (File file : files) {
                Logger2.lVerbose("H51", "#deleteProfiles, the old one is " + file.getName());
                // Goes through deleteCacheFile, so the cache-path check and rename-then-delete
                // apply.
                FileUtils.deleteCacheFile(file.getAbsolutePath());
            }
        }
    }

    /**
     * For pre Q version, it deletes the saved pictures and videos by their data path, when the
     * write permission is granted.
     * For Q version and above, it deletes the MediaStore images and videos owned by this package.
     */
    public static void deletePublicSavedFiles(Context context) {
        Logger2.lInfo("H51", "#deletePublicSavedFiles...");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                Logger2.lWarn("H51", "#deletePublicSavedFiles, no write_external_storage permission");
                return;
            }
            ContentResolver resolver = context.getContentResolver();
            File externalRoot = Environment.getExternalStorageDirectory();
            File dirPictures = new File(externalRoot, WELDABEX_PICTURES_DIR);
            File dirVedio = new File(externalRoot, WELDABEX_VIDEO_DIR);
            File dirDraw = new File(externalRoot, WELDABEX_DRAW_DIR);
            Uri pictureUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // The trailing % makes each LIKE pattern select rows whose DATA path starts with the
            // pictures or the draw folder.
            int imgRows = resolver.delete(pictureUri, MediaStore.Images.Media.DATA + " like ? or " + MediaStore.Images.Media.DATA + " like ?", new String[]{dirPictures.getAbsolutePath() + "%",dirDraw.getAbsolutePath() + "%"});
            Logger2.lInfo("H51", "#deletePublicSavedFiles, deleted " + imgRows + " pictures");
            Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            int vedioRows = resolver.delete(videoUri, MediaStore.Video.Media.DATA + " like ?", new String[]{dirVedio.getAbsolutePath() + "%"});
            Logger2.lInfo("H51", "#deletePublicSavedFiles, deleted " + vedioRows + " videos");
        } else {
            // From Q on, rows are chosen by owner package instead of by folder, so the images and
            // videos this package inserted are removed wherever they were saved.
            Uri photoUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            deleteMediaStoreEntries(context, photoUri);
            Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            deleteMediaStoreEntries(context, videoUri);
        }
    }

    /**
     * Queries the _ID of each row whose OWNER_PACKAGE_NAME is this package, then deletes the rows
     * one at a time by appending the id to the collection Uri; a failing delete is logged to
     * CrashLogger and the loop continues. OWNER_PACKAGE_NAME exists from API 29, matching the
     * annotation.
     */
    @TargetApi(29)
    public static void deleteMediaStoreEntries(Context context, Uri mediaUri) {
        ContentResolver resolver = context.getContentResolver();
        String packageName = context.getPackageName();
        String selection = MediaStore.MediaColumns.OWNER_PACKAGE_NAME + " =?";
        String[] selectionArgs = { packageName };
        String[] projection = {MediaStore.MediaColumns._ID};
        Cursor idCursor = resolver.query(mediaUri, projection, selection, selectionArgs, null);
        if (idCursor == null) {
            Logger2.lInfo("H51", "#_deletePublicSavedFiles, query public saved " +
                    "pictures, cursor is null.");
            return;
        }
        Logger2.lInfo("H51", "_deletePublicSavedFiles, query public saved pictures/videos" +
                ", count " + idCursor.getCount());

        if (idCursor.moveToFirst()) {
            do {
                // Column 0 is _ID, the only projected column.
                int id = idCursor.getInt(0);
                Uri itemUri = Uri.withAppendedPath(mediaUri, String.valueOf(id));
                try {
                    int count = resolver.delete(itemUri, null, null);
                    Logger2.lInfo("H51", "#_deletePublicSavedFiles, uri " + itemUri + ", " +
                            "deleted "+count);
                } catch (Exception e) {
                    CrashLogger.log(android.util.Log.WARN, "H51", "#_deletePublicSavedFiles", e);
                }
            } while (idCursor.moveToNext());
        }
        closeQuietly(idCursor);

    }

    /**
     * 下载完成后，文件路径修改程适合的文件路径
     * @param s3path   下载的文件路径
     * @param cachePath 修改后的文件路径
     * @return  ture for success
     */
    public static boolean renameWithS3Path2(String s3path, String cachePath) {
        final boolean result;
        // Sources under rootDir are moved with renameTo; any other source is copied with copyFile
        // and left in place.
        if (s3path.startsWith(rootDir)) {
            Logger2.lInfo("H51", "#renameWithS3Path(move), " + s3path + " => " + cachePath);
            result = moveFile(s3path, cachePath);
        } else {
            Logger2.lInfo("H51", "#renameWithS3Path(copy), " + s3path + " => " + cachePath);
            result = copyFile(s3path, cachePath);
        }
        return result;
    }

    /**
     * An existing file is renamed aside and deleted first, then the bitmap is written as PNG,
     * where the quality value 60 has no effect since PNG is lossless. A null bitmap still leaves
     * an empty file at path, and write errors are swallowed.
     */
    public static void saveBitmap(Bitmap bmp,String path) {
        File file = new File(path);
        if (file.exists()) {
            File toDel = new File(file.getAbsolutePath() + System.currentTimeMillis());
            file.renameTo(toDel);
            Logger2.lDebug("H51", "delete success " + toDel.delete());
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (bmp != null)
                bmp.compress(Bitmap.CompressFormat.PNG, 60, out);
            out.flush();
        } catch (Exception e) {
        } finally {
            try {
                if (out != null)
                out.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Copies src into a new public .mp4 video or .jpg image named from the current time to the
     * millisecond. From Q on a MediaStore row is inserted with dstFolder as its relative path and
     * the bytes are written through that row's Uri; before Q a file Uri under external storage is
     * used and a media scan is requested. Returns whether the copy succeeded.
     */
    public static boolean savePublicMedia(Context context, boolean isVideo,
                                          Uri src, String dstFolder) {
        ContentResolver resolver = context.getContentResolver();
        Uri mediaUri;
        String filename;
        String mimeType;
        String description;
        if (isVideo) {
            mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            filename = DateTimeUtils.formatTimestamp(System.currentTimeMillis(),
                    DateTimeUtils.TimeFormat.MILLSECOND_FILE_NAME) + ".mp4";
            mimeType = "video/mp4";
            description = "video from WeldaBex";
        } else {
            mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            filename = DateTimeUtils.formatTimestamp(System.currentTimeMillis(),
                    DateTimeUtils.TimeFormat.MILLSECOND_FILE_NAME) + ".jpg";
            mimeType = "image/jpeg";
            description = "image from WeldaBex";
        }

        // both 'src copy to dst' and 'scan dst' will use this param
        Uri dst;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put("description", description);
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            values.put(MediaStore.MediaColumns.TITLE, filename);
            // On Q and above, MediaStore places the file under this relative path, for example
            // WELDABEX_PICTURES_DIR; the top-level folder has to suit the collection, such as
            // Pictures for images and Movies for videos.
            values.put(MediaStore.Images.Media.RELATIVE_PATH, dstFolder);
            dst = resolver.insert(mediaUri, values);
            Logger2.lInfo("H51", "#generateSaveUri, uri "+dst);
        } else {
            // Before Q, dstFolder is resolved against the external storage root, so it is given as
            // a relative folder such as WELDABEX_PICTURES_DIR.
            File fileDir = new File(Environment.getExternalStorageDirectory(), dstFolder);
            if (!fileDir.exists() && !fileDir.mkdirs()) {
                dst = null;
            } else {
                File file = new File(fileDir.getAbsolutePath(), filename);
                dst = Uri.fromFile(file);
                Logger2.lInfo("H51", "#generateSaveUri(sdk<Q), uri "+dst);
            }
        }

        if (dst == null) {
            Logger2.lWarn("H51", "#savePictureToPublicDir, but dst uri is null!");
            return false;
        }

        boolean result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            result = FileUtils.copyUri(resolver, src, dst);
            if (result) {
                Logger2.lDebug("H51", "#savePictureToPublicDir(Q), saved to " + dst
                        + ", dstFolder " + dstFolder);
            } else {
                // The inserted row has no content after a failed copy, so it is deleted.
                int delete = resolver.delete(dst, null, null);
                Logger2.lWarn("H51", "#savePictureToPublicDir(Q), copy failed, " +
                        "delete " + dst + ", delete code "+delete);
            }
        } else {
            result = FileUtils.copyUri(resolver, src, dst);
            if (result) {
                Logger2.lDebug("H51", "#savePictureToPublicDir, saved to " + dst
                        + ", dstFolder " + dstFolder);
                // The scan broadcast asks the media scanner to index the new file so it appears in
                // MediaStore queries.
                context.sendBroadcast(new Intent(
                        "android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                        dst));
            } else {
                Logger2.lWarn("H51", "#savePictureToPublicDir, copy failed, " +
                        "delete " + dst + ", dstFolder " + dstFolder);
            }
        }
        return result;
    }

    /**
     * Opens the destination first, so a destination that cannot be opened returns false without
     * reading src; once opened, both streams are closed on every path. ContentResolver opens file
     * and content Uris alike, so both branches of savePublicMedia share this copy.
     */
    public static boolean copyUri(ContentResolver resolver, Uri src, Uri dst) {
        boolean result = false;
        OutputStream out = null;
        InputStream in = null;
        try {
            out = resolver.openOutputStream(dst);
        } catch (FileNotFoundException e) {
        }
        if (out == null) return result;
        try {
            in = resolver.openInputStream(src);
        } catch (FileNotFoundException e) {
            // nop
        }
        if (in == null) {
            Logger2.lWarn("H51", "#copyFile, but can't get inputStream, " + src);
            closeQuietly(out);
            return result;
        }

        try {
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            out.flush();
            result = true;
        } catch (Exception ignored) {
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        return result;
    }

    /**
     * Extracts a frame with getVideoFrame, writes it as a JPEG at quality 90 into the TIMELINE
     * thumb folder under cacheFileName plus ".jpg", and returns that path; null when there is no
     * frame, the name is empty, compression fails or an IOException occurs.
     */
    public static String saveVideoFrameAsJpg(String videoPath, String cacheFileName) {
        Bitmap bitmap = getVideoFrame(videoPath);
        if (bitmap == null) {
            return null;
        }
        if (TextUtils.isEmpty(cacheFileName)) {
            return null;
        }
        final String path = FileUtils.buildFilePath(CacheType.TIMELINE, true, cacheFileName, ".jpg");
        File dst = new File(path);
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(dst);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)) {
                return null;
            }
            outputStream.close();
            bitmap.recycle();
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(outputStream);
        }
        return path;
    }

    /**
     * Inserts (1), (2), ... before the extension until the candidate is absent from others.
     * Example: "a.txt" with others ["a.txt", "a(1).txt"] gives "a(2).txt"; a name without an
     * extension gives "a(1)".
     */
    public static String uniqueFileName(String path, ArrayList<String> others) {
        String ext = getExtension(path);
        String name = getNameWithoutExtension(path);
        int index = 0;
        while (others.contains(path)) {
            path = name + "(" + (++index) + ")" + (ext == null ? "" : "." + ext);
        }
        return path;
    }

    /**
     * generate temp file name
     */
    public static String generateRandomName() {
        SecureRandom secureRandom = new SecureRandom();
        double random = secureRandom.nextDouble();
        // A double in [0,1) printed with 15 decimals in Locale.ROOT, so the separator is a dot in
        // every default locale, followed by an underscore and the current millis.
        return String.format(Locale.ROOT, "%.15f", random) + "_" + System.currentTimeMillis();
    }

    public static String getFileName(String path) {
        // Returns the text after the final slash: null for empty or "/", an empty string for a
        // path ending in a slash, and the whole string when there is no slash.
        if (TextUtils.isEmpty(path) || "/".equals(path)) {
            return null;
        }
        int index = path.lastIndexOf("/");
        if (-1 == index) return path;
        return path.substring(index + 1);
    }

    /**
     * Order matters: valueOf(int) indexes values(), so reordering or inserting constants changes
     * which type a stored number maps to.
     */
    public enum CacheType {
        PROFILE,
        CHATMESSAGE,
        CHATMESSAGE_TRANSFER_FILE,
        TIMELINE,
        TASK,
        ALBUM,
        PTT,
        EAS;

        public static CacheType valueOf(int temp) {
            // An index outside 0 to 7 throws ArrayIndexOutOfBoundsException.
            return CacheType.values()[temp];
        }
    }

    /**
     * doctype is the code from getDocTypeIndex: wps shares the word icon, et the spreadsheet icon
     * and dps the presentation icon. Sizes 20 and 48 choose those icon sets, every other size
     * falls back to the 50 set, and -1 or unknown codes get the generic icon.
     */
    public static int getFileIconRes(int size, int doctype) {
        switch (doctype) {
            case 1:
            case 5:
                return size == 20 ? DrawableIds.icon_20_word
                        : size == 48 ? DrawableIds.icon_48_word : DrawableIds.icon_50_word;
            case 9:
                return size == 20 ? DrawableIds.icon_20_zip
                        : size == 48 ? DrawableIds.icon_48_zip : DrawableIds.icon_50_zip;
            case 2:
            case 6:
                return size == 20 ? DrawableIds.icon_20_xls
                        : size == 48 ? DrawableIds.icon_48_xls : DrawableIds.icon_50_xls;
            case 3:
            case 7:
                return size == 20 ? DrawableIds.icon_20_ppt
                        : size == 48 ? DrawableIds.icon_48_ppt : DrawableIds.icon_50_ppt;
            case 4:
                return size == 20 ? DrawableIds.icon_20_pdf
                        : size == 48 ? DrawableIds.icon_48_pdf : DrawableIds.icon_50_pdf;
            case 0:
                return size == 20 ? DrawableIds.icon_20_txt
                        : size == 48 ? DrawableIds.icon_48_text : DrawableIds.icon_50_text;
            case 8:
                return size == 20 ? DrawableIds.icon_20_csv
                        : size == 48 ? DrawableIds.icon_48_csv : DrawableIds.icon_50_csv;
            default:
                return size == 20 ? DrawableIds.icon_20_other
                        : size == 48 ? DrawableIds.icon_48_other : DrawableIds.icon_50_other;
        }
    }

    /**
     * Lower-cases the extension, prefers MIME_TYPES and otherwise asks the AWS SDK Mimetypes
     * lookup by the whole name; no extension gives an empty string rather than null. Example:
     * "Report.XLSX" gives the spreadsheetml type from the table.
     */
    public static String getMimetype2(String name) {
        String ext = getExtension(name);
        if (TextUtils.isEmpty(ext)) {
            Logger2.lWarn("H51", "#getMimetype, ext is empty, file name: " + name);
            return "";
        }
        ext = ext.toLowerCase();
        String mimetype = MIME_TYPES.containsKey(ext) ? MIME_TYPES.get(ext) :
                Mimetypes.getInstance().getMimetype(name);
        Logger2.lDebug("H51", "#getMimetype, " + name + " => " + mimetype );
        return mimetype;
    }

    public static long getFolderSizeKb(String filePath) {
        long fSize = getFolderSize(filePath);
        // Ceiling to whole kilobytes: 1025 bytes gives 2 and 0 gives 0.
        long remain = fSize % 1024;
        fSize/=1024;
        if (remain != 0) fSize++;
        return fSize;
    }

    /**
     * Sums file lengths recursively through folders; an empty or missing path gives 0 and a plain
     * file gives its own length.
     */
    public static long getFolderSize(String filePath) {
        if (TextUtils.isEmpty(filePath)){
            return 0;
        }

        File file = new File(filePath);
        long totalSize = 0;
        if (!file.exists()){
            return totalSize;
        }

        if (file.isFile()){
            totalSize = file.length();
        } else {
            for (File childFile : file.listFiles()) {
                totalSize += getFolderSize(childFile.getAbsolutePath());
            }
        }
        return totalSize;

    }

    public static String getLogDir() {
        return rootDir + "/.logs/";
    }

    public static String getShareDir() {
        return rootDir + "/.cache/share/";
    }

    public static String getCacheDir() {
        return rootDir + "/.cache/";
    }

    public static String getUploadDir() {
        return rootDir + "/.cache/upload/";
    }

    public static String getOriginalImageDir() {
        return rootDir + "/.cache/original/";
    }

    public static String getStampDir() {
        return rootDir + "/.cache/moji/";
    }

    public static void deleteUserFiles(Context context) {
        // Each cache folder goes through deleteDirectory, so deletions pass the isCachePath check
        // and folders are removed once empty; logs, share, upload, original, moji and .temp are
        // not listed and stay.
        deleteDirectory(getChatMessageCacheDir());
        deleteDirectory(getTransferFileCacheDir());
        deleteDirectory(getMomentCacheDir());
        deleteDirectory(getProfilePhotoDir());
        deleteDirectory(getProfileThumbDir());
        deleteDirectory(getTaskCacheDir());
        deleteDirectory(getAlbumCacheDir());
        deleteDirectory(getAidocDir());
        deleteDirectory(getAiChatDir());
        // The internal files .cache tree is removed with deleteTree, which does not check
        // isCachePath.
        deleteTree(new File(context.getFilesDir(), ".cache"));
    }

    public static void deleteObsoleteFiles() {
        String legacyRoot = Environment.getExternalStorageDirectory().getPath() + "/weldabex";
        // Only when rootDir has been reassigned away from the default external path is the old
        // tree removed, entirely and without the cache-path check.
        if (!legacyRoot.equals(rootDir)) {
            deleteTree(new File(legacyRoot));
        }
    }

    /**
     * Depth-first, so each folder is empty by the time delete runs on it; listFiles returns null
     * for a plain file, which ends the recursion, and delete results are ignored.
     */
    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
