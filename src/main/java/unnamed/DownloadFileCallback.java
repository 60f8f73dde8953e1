/*
 * Handles the end of a chat file download: on success it either keeps the downloaded file where it
 * is or copies it into the public download folder, then builds a download record and publishes
 * what should be opened through the view model's live values. The copy path picks a destination
 * through MediaStore on Android Q and later, or through a free numbered file name in external
 * storage before Q, copies the bytes and then deletes the cached source. After a successful copy
 * the record is written into the download_file table, keyed by the message's cloud file id. Failed
 * copies and uncancelled download failures are reported through mutableDownloadFailed.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

import kotlin.Pair;
import kotlin.Triple;

import org.weldabex.api.ChatDatabase;

/**
 * Built per download with the message whose mediaPath holds the downloaded file; onResult is the
 * only entry point and runs the whole save sequence, including file copying and database access,
 * on the thread that calls it.
 */
public final class DownloadFileCallback implements PairAsyncTask.ResultCallback {
    /**
     * When true the downloaded file stays at mediaPath and is opened from there; when false it is
     * copied into the public download folder.
     */
    public final boolean saveToPublicDir;
    /**
     * Set as the file's modification time in the keep-in-place case, and stored as the record's
     * timestamp after a copy.
     */
    public final long lastModified;
    /**
     * Passed through unchanged as the middle element of the pending-open triple.
     */
    public final boolean notify;

    public final ChatFileViewModel viewModel;
    public final ChatMessage3 message;

    public DownloadFileCallback(ChatFileViewModel vm, ChatMessage3 msg, boolean saveToPublicDir, long lastModified, boolean notify) {
        this.viewModel = vm;
        this.message = msg;
        this.saveToPublicDir = saveToPublicDir;
        this.lastModified = lastModified;
        this.notify = notify;
    }

    @Override
    public void onResult(String path, boolean success, CancelFlag cancelFlag) {
        // Cleared before any branch, so the downloading state ends whether the download succeeded,
        // failed or was cancelled.
        this.viewModel.mutableDownloadingFlag.setLatest(Boolean.FALSE);
        if (success) {
            DownloadRecord obj = new DownloadRecord();
            String messageFileName = this.message.getFileName();
            // An empty file name leaves obj.name and obj.extension unset, and the copy path below
            // builds its display name from those two fields.
            if (TextUtils.isEmpty(messageFileName)) {
                Logger2.w(ChatFileViewModel.TAG, "#setDownloadDirAsFilePath, file name is empty!");
            } else {
                // The cloud file id is appended to the base name so two messages with the same
                // file name get different destination names, e.g. a base name report and id 42
                // give report_42.
                obj.name = FileUtils.getNameWithoutExtension(messageFileName) + "_" + this.message.getCloudFileId();
                obj.extension = this.message.getFileExtension();
            }
            // Keep-in-place path: no copy is made, so copied is false and the uri and file name
            // come straight from mediaPath before the record is published for opening.
            if (this.saveToPublicDir) {
                new File(this.message.mediaPath).setLastModified(this.lastModified);
                obj.copied = false;
                obj.uri = FileUtils.getFileUriFromPath(this.viewModel.getApplication(), this.message.mediaPath);
                obj.fileName = FileUtils.getFileName(this.message.mediaPath);
                this.viewModel.mutablePendingOpen.setLatest(new Triple<String, Boolean, DownloadRecord>(this.message.mediaPath, Boolean.valueOf(this.notify), obj));
                return;
            }
            Context application = this.viewModel.getApplication();
            Uri uri = Uri.fromFile(new File(this.message.mediaPath));
            String downloadDir = FileUtils.WELDABEX_DOWNLOAD_DIR;
            String displayName = obj.name;
            String extensionNameWithDot = obj.extension;
            // Normalises the extension to carry a leading dot: pdf becomes .pdf, .pdf is kept as
            // is, and null is left untouched.
            if (extensionNameWithDot != null && !extensionNameWithDot.startsWith(".")) {
                extensionNameWithDot = ".".concat(extensionNameWithDot);
            }

            // Pick the destination uri and file name in the public download folder.
            Pair<Uri, String> newUri;
            // Labelled block so the pre-Q branch can leave early with (null, null) when the folder
            // cannot be created; otherwise newUri holds the destination uri, which on Q is null if
            // the insert returns null, and the chosen name.
            generateUri:
            {
                String newName;
                Uri dstUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Uri collection = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
                    ContentResolver resolver = application.getContentResolver();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("_display_name", displayName);
                    String mimeType = FileUtils.getMimetype2(displayName + extensionNameWithDot);
                    contentValues.put("mime_type", mimeType);
                    contentValues.put("relative_path", downloadDir);
                    // is_pending 1 keeps the new MediaStore entry hidden from other apps until it
                    // is set back to 0 after the copy succeeds.
                    contentValues.put("is_pending", 1);
                    dstUri = resolver.insert(collection, contentValues);
                    Logger2.i("H51", "#generateDownloadUri(Q), uri " + dstUri + ", mimeType " + mimeType);
                    downloadDir.endsWith(File.separator);
                    newName = displayName + extensionNameWithDot;
                } else {
                    // Before Q the file is written directly under external storage, and a missing
                    // folder that mkdirs cannot create ends the block.
                    File dir = new File(Environment.getExternalStorageDirectory(), downloadDir);
                    if (!dir.exists() && !dir.mkdirs()) {
                        newUri = new Pair<>(null, null);
                        break generateUri;
                    }
                    File file = new File(dir, displayName + extensionNameWithDot);
                    // Appends a counter until the name is free, e.g. if report_42.pdf and
                    // report_42 (1).pdf both exist, report_42 (2).pdf is used.
                    if (file.exists()) {
                        int index = 0;
                        do {
                            index++;
                            file = new File(dir, displayName + " (" + index + ")" + extensionNameWithDot);
                        } while (file.exists());
                    }
                    newName = file.getName();
                    dstUri = FileUtils.getFileUri(application, file);
                    Logger2.i("H51", "#generateDownloadUri(sdk<Q), uri " + dstUri);
                }
                newUri = new Pair<>(dstUri, newName);
            }

            Triple<Boolean, String, Uri> trpl;
            // A null destination uri skips copying entirely and yields a failed result.
            if (newUri.getFirst() == null) {
                Logger2.w("H51", "#saveFileToDownloadDir, but dst uri is null!");
                trpl = new Triple<>(Boolean.FALSE, null, null);
            } else {
                Uri temp = newUri.getFirst();
                String fileName = newUri.getSecond();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentResolver resolver = application.getContentResolver();
                    boolean result = FileUtils.copyUri(resolver, uri, temp);
                    // On success the pending flag is cleared so the entry becomes visible, then
                    // the display name actually stored by the provider is read back and used for
                    // both the returned path and obj.fileName.
                    if (result) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("is_pending", 0);
                        int mod = resolver.update(temp, contentValues, null, null);
                        Logger2.d("H51", "#saveFileToDownloadDir(Q), saved to " + temp + ", dstFolder " + downloadDir + ", updated rows " + mod);
                        Cursor cursor = resolver.query(temp, new String[]{"_display_name"}, null, null, null);
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                fileName = cursor.getString(0);
                                obj.fileName = fileName;
                            }
                            cursor.close();
                        }
                    } else {
                        // A failed copy removes the MediaStore entry inserted above; the result
                        // still carries the path and uri, with success false.
                        int res = resolver.delete(temp, null, null);
                        Logger2.w("H51", "#saveFileToDownloadDir(Q), copy failed, delete " + temp + ", delete code " + res);
                    }
                    trpl = new Triple<>(result, downloadDir + fileName, temp);
                } else {
                    ContentResolver resolver = application.getContentResolver();
                    boolean result = FileUtils.copyUri(resolver, uri, temp);
                    if (result) {
                        obj.fileName = fileName;
                        Logger2.d("H51", "#saveFileToDownloadDir, saved to " + temp + ", dstFolder " + downloadDir);
                        // Asks the media scanner to index the new file so it shows up in the media
                        // store.
                        application.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, temp));
                    } else {
                        Logger2.w("H51", "#saveFileToDownloadDir, copy failed, delete " + temp + ", dstFolder " + downloadDir);
                    }
                    trpl = new Triple<>(result, downloadDir + fileName, temp);
                }
            }
            Logger2.d(ChatFileViewModel.TAG, "#downloadFile, saveFileToDownloadDir, success(" + trpl.getFirst() + ")" + ", path " + trpl.getSecond() + ", uri " + trpl.getThird());
            // A failed copy is reported through the same mutableDownloadFailed value as a failed
            // download and returns before the cached file is deleted or any record is written, so
            // the cached copy stays in place.
            if (!trpl.getFirst()) {
                this.viewModel.mutableDownloadFailed.setLatest(Boolean.FALSE);
                return;
            }

            // The cached download is removed only after the copy into the public folder has
            // succeeded.
            FileUtils.deleteCacheFile(this.message.mediaPath);

            // The record is keyed by the cloud file id, timestamped with lastModified and points
            // at the public copy's uri.
            obj.uniqueKey = this.message.getCloudFileId();
            obj.timestamp = this.lastModified;
            obj.uri = trpl.getThird();
            ChatDatabase db = ChatDatabase.getInstance(this.viewModel.getApplication());
            // Locks on the shared database instance so the lookup and the replace below run as one
            // step with respect to other code synchronized on the same instance.
            synchronized (db) {
                if (db.isDbUnavailable()) {
                    // Database is unavailable
                } else {
                    try {
                        String recordId = obj.uniqueKey;

                        String bd = "download_file";
                        String bf = "type=0 and unique_key=?";
                        String[] args = SqlArgs.toArgs(recordId);
                        DownloadRecord local = null;
                        Cursor cursor = null;
                        try {
                            // Looks up an existing type 0 row with this unique key so its id can
                            // be reused.
                            if (!db.isDbUnavailableForQuery()) {
                                cursor = db.database.query(
                                        true,
                                        bd,
                                        new String[]{"id", "file_name", "file_timestamp"},
                                        bf,
                                        args,
                                        null, null, null, null);
                                if (cursor != null && cursor.moveToFirst()) {
                                    local = new DownloadRecord();
                                    local.uniqueKey = recordId;
                                    local.id = cursor.getInt(0);
                                    local.fileName = cursor.getString(1);
                                    local.timestamp = cursor.getLong(2);
                                }
                            }
                        } catch (Exception e) {
                            Logger2.e("Messenger/Database", e);
                        } finally {
                            ChatDatabase.closeCursor(cursor);
                            db.releasePtr();
                        }

                        Object values = new ContentValues();
                        // Putting the existing id makes replace overwrite that row; without a
                        // match the id is left for the database to assign.
                        if (local != null) {
                            ((ContentValues) values).put("id", local.id);
                        }
                        ((ContentValues) values).put("type", 0);
                        ((ContentValues) values).put("unique_key", obj.uniqueKey);
                        ((ContentValues) values).put("file_name", obj.fileName);
                        ((ContentValues) values).put("file_timestamp", obj.timestamp);
                        long rowId = db.database.replace(bd, null, (ContentValues) values);
                        Logger2.i("Messenger/Database", "#saveChatDownloadFile, replaced row_id " + rowId);
                    } catch (Exception e) {
                        // Query and write errors are only logged, so the pending open below is
                        // still published even when the record was not saved.
                        Logger2.e("Messenger/Database", e);
                    }
                }
            }
            {
                // Publishes the public-folder path, the notify flag and the record for whoever
                // opens the file.
                viewModel.mutablePendingOpen.setLatest(
                    new Triple<String, Boolean, DownloadRecord>(trpl.getSecond(), notify, obj)
                );
            }
            return;
        } else if (cancelFlag != null && !cancelFlag.cancelled) {

            // Only a failure whose cancel flag is present and not set is reported; a cancelled
            // download or a null flag sends no failure signal.
            this.viewModel.mutableDownloadFailed.setLatest(Boolean.FALSE);
        }
    }

}
