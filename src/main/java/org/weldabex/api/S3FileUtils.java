/*
 * Static entry points for moving files through S3FileUploader and S3FileDownloader, using a shared
 * static Context. Each transfer method first checks that AppPreferences holds a user id and web
 * password, except downloadTransferFile, which gets that check through downloadFile. The
 * transfer-file methods place files under "transferfile/<company id>/", with the company id
 * trimmed and lowercased. uploadThumbAndFile chains a thumbnail upload and a file upload through
 * callback adapters. Failures are logged or reported, then returned as null or a silent return
 * instead of being thrown.
 */
package org.weldabex.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Set;

import unnamed.AppContext;
import unnamed.Logger2;
import unnamed.CancelFlag;
import unnamed.DispatchAdapter;
import unnamed.ExceptionConsumer;
import unnamed.S3FileDownloader;
import unnamed.S3FileInfo;
import unnamed.S3FileUploader;
import unnamed.ColorUtil;
import kotlin.text.StringsKt;

/**
 * Lint suppression for the static Context field below.
 */
@SuppressLint("StaticFieldLeak")
public final class S3FileUtils {

    public static final Context appContext = AppContext.getAppContext();

    /**
     * Copies the given files into the company's transfer directory. Returns the uploader's map, or
     * null when the company id is empty, credentials are missing or copying throws.
     */
    public static HashMap<String, S3FileInfo> copyTransferFile(final Set<S3FileInfo> filePathAry) {
        Context context = appContext;
        // The preferences instance is obtained with the context before the static getters are
        // read.
        AppPreferences.getInstance(context);
        String companyId = AppPreferences.getCompanyId();
        if (TextUtils.isEmpty(companyId)) {
            DispatchAdapter.reportEvent("post transfer file, but company id is empty(", companyId, "S3FileUtils");
            return null;
        }

        // For example, a company id of " AbC " gives "transferfile/abc/".
        String s3Dir = ColorUtil.concat("transferfile/", StringsKt.trim((CharSequence) companyId).toString().toLowerCase(), "/");
        if (isAnyEmpty(AppPreferences.getUid(), AppPreferences.getWebPassword())) {
            Logger2.warn("S3FileUtils", "#copyTransferFile: UserID and password invalid");
            return null;
        }
        try {
            S3FileUploader uploader = new S3FileUploader(context);
            return uploader.copyFile(s3Dir, filePathAry);
        } catch (Exception e) {
            Logger2.error("S3FileUtils", "#copyTransferFile failed", e);
            return null;
        }
    }

    /**
     * Downloads file_id from dir and reports through cb. When credentials or file_id are missing,
     * or an exception is thrown, it only logs and cb is never called. requestHolder may be null,
     * as downloadTransferFile passes.
     */
    public static void downloadFile(final String file_id, final String dir, final FileTransferListener cb, final int flag, final String foldername, final CancelFlag requestHolder) {
        if (isAnyEmpty(AppPreferences.getUid(), AppPreferences.getWebPassword())) {
            Logger2.warn("S3FileUtils", "#downloadFile: UserID and password invalid");
            return;
        }
        if (TextUtils.isEmpty(file_id)) {
            Logger2.warn("S3FileUtils", "#downloadFile: file_id invalid");
            return;
        }

        try {
            Context context = appContext;
            S3FileDownloader downloader = new S3FileDownloader(context);
            downloader.requestHolder = requestHolder;
            // The downloader is configured with the callback, flag and folder before download
            // starts.
            downloader.configure(cb, flag, foldername);
            downloader.download(dir, file_id);

        } catch (Exception e) {
            Logger2.error("S3FileUtils", "#downloadFile failed", e);
        }
    }

    /**
     * Stamp downloads always use the fixed "shop/" directory, flag 0 and no cancel holder.
     */
    public static void downloadStamp(String file_id, FileTransferListener cb, String foldername) {
        if (isAnyEmpty(AppPreferences.getUid(), AppPreferences.getWebPassword())) {
            Logger2.warn("S3FileUtils", "#downloadStamp: UserID and password invalid");
            return;
        }
        if (TextUtils.isEmpty(file_id)) {
            Logger2.warn("S3FileUtils", "#downloadStamp: file_id invalid");
            return;
        }

        try {
            S3FileDownloader downloader = new S3FileDownloader(appContext);
            downloader.configure(cb, 0, foldername);
            downloader.download("shop/", file_id);

        } catch (Exception e) {
            Logger2.error("S3FileUtils", "#downloadStamp failed", e);
        }
    }

    /**
     * Returns without calling cb when the company id is empty. The credential check happens inside
     * downloadFile.
     */
    public static void downloadTransferFile(String file_id, FileTransferListener cb, String foldername) {
        Context context = appContext;
        AppPreferences.getInstance(context);
        String companyId = AppPreferences.getCompanyId();
        if (TextUtils.isEmpty(companyId)) {
            DispatchAdapter.reportEvent("get transfer file, but company id is empty(", companyId, "S3FileUtils");
            return;
        }

        String s3Dir = ColorUtil.concat("transferfile/", StringsKt.trim((CharSequence) companyId).toString().toLowerCase(), "/");
        downloadFile(file_id, s3Dir, cb, 0, foldername, null);
    }

    /**
     * Handles four cases. With no paths, onSuccess(null, null) is called at once. With only a file
     * or only a thumbnail, there is a single upload. With both, the thumbnail uploads first and
     * ThumbUploadCallback uploads the file. Thumbnails are always uploaded as public, and only the
     * file uses isFilePublic.
     */
    public static void uploadThumbAndFile(String thumbTargetDir, String thumbnailPath,
                                          boolean isFilePublic, String fileTargetDir,
                                          String filePath, FileTransferListener.UploadCallback userCallback) {
        if (thumbnailPath == null && filePath == null) {
            userCallback.onSuccess(null, null);
            return;
        }
        if (thumbnailPath == null) {
            uploadFile(isFilePublic, filePath, fileTargetDir, new SimpleUploadCallback(userCallback), 0);
            return;
        }
        if (filePath == null) {
            uploadFile(true, thumbnailPath, thumbTargetDir, new TextUploadCallback(userCallback), 0);
            return;
        }
        // Upload the thumbnail first; the callback then uploads the file.
        uploadFile(true, thumbnailPath, thumbTargetDir,
                new ThumbUploadCallback(isFilePublic, filePath, fileTargetDir, userCallback),
                0);
    }

    /**
     * Turns the media-cache check of S3FileDownloader on in the foreground and off in the
     * background.
     */
    public static void enableCacheCheck(boolean enabled) {
        // The stored flag is the inverse of the argument.
        S3FileDownloader.cacheCheckDisabled = !enabled;
    }

    /**
     * True when either value is null or empty.
     */
    public static boolean isAnyEmpty(String account, String webPassword) {
        return TextUtils.isEmpty(account) || TextUtils.isEmpty(webPassword);
    }

    /**
     * Uploads file_path under to_dir, defaulting to "uploadfile/". The object key is to_dir plus a
     * generated name, e.g. "a/" and "k" give "a/k". Missing credentials, a missing path or an
     * exception are only logged, so cb receives nothing in those cases.
     */
    public static void uploadFile(boolean is_public, String file_path, String to_dir, FileTransferListener cb, int flag) {
        if (isAnyEmpty(AppPreferences.getUid(), AppPreferences.getWebPassword())) {
            Logger2.warn("S3FileUtils", "#uploadFile: UserID and password invalid");
            return;
        }
        if (TextUtils.isEmpty(file_path)) {
            Logger2.warn("S3FileUtils", "#uploadFile: filePath invalid");
            return;
        }

        try {
            S3FileUploader uploader = new S3FileUploader(appContext);
            // Callback, upload id and input path are set on the uploader before the key is
            // generated and the upload starts.
            uploader.uploadCallback = cb;
            uploader.uploadId = flag;
            uploader.inputFilePath = file_path;
            if (to_dir == null) {
                to_dir = "uploadfile/";
            }
            String uploadFileName = uploader.generateS3Key();
            String file_name = to_dir + uploadFileName;
            Logger2.debug(
                    "S3FileUploader",
                    "#upload, S3 upload file, file_path "
                            + file_name);
            uploader.upload2(uploadFileName, file_name, is_public,
                    new ExceptionConsumer(uploader, uploadFileName, file_name, is_public));

        } catch (Exception e) {
            Logger2.error("S3FileUtils", "#uploadFile failed", e);
        }
    }
}
