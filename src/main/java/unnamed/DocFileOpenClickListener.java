/*
 * Handles a tap on a timeline document entry by checking an admin extension rule and the file's
 * expiry, then either opening a local copy in an external app or starting a download. The owner
 * adapter supplies the activity, the transfer helper and the downloadTasks map keyed by fileKey,
 * which keeps a second task for the same key from starting while an entry for it is present. When
 * local saving of media is off, the file opens only through the office app found by DeviceUtils.
 * When it is on, a cached copy goes to whatever app resolves the view intent, with a store page or
 * a toast as fallback.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.util.List;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.WFile;
import org.garrorio.wowtalkbiz.R;

public final class DocFileOpenClickListener implements View.OnClickListener {
    public final WFile wFile;
    public final File localFile;
    public final String fileKey;
    public final TimelineDocAdapter.FileViewHolder callback;
    public final TimelineDocAdapter owner;

    /**
     * Captures the item's state when the row is bound; localFile is only checked for existence at
     * tap time, so a download that finishes in between changes which branch runs.
     */
    public DocFileOpenClickListener(TimelineDocAdapter owner, WFile wFile, File localFile, String fileKey, TimelineDocAdapter.FileViewHolder callback) {
        this.owner = owner;
        this.wFile = wFile;
        this.localFile = localFile;
        this.fileKey = fileKey;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        final Activity mContext = owner.activity;
        Callback player = owner.transferManager;
        // The extension rule is checked before expiry or any file work, so a forbidden type is
        // refused even when the file is already on disk.
        if (!AppPreferences.getInstance(mContext).isMediaIpAllowedForExt(wFile.extension)) {
            ToastUtils.show(mContext, R.string.operation_forbidden_by_admin);
            return;
        }

        // check expiration
        final long expiryTime = wFile.getExpiryTime(mContext);
        // A non-positive expiry means the file never expires (ALWAYS); otherwise it is compared
        // with server time rather than the device clock. With expiry 1000 and server time 1001 the
        // state is OUT_OF_DATE and the tap ends here, while at exactly 1000 it is still AVAILABLE.
        final FileUtils.CacheState state = expiryTime > 0
                ? (DateTimeUtils.getServerTimeMillis(mContext) > expiryTime
                ? FileUtils.CacheState.OUT_OF_DATE
                : FileUtils.CacheState.AVAILABLE)
                : FileUtils.CacheState.ALWAYS;
        if (state == FileUtils.CacheState.OUT_OF_DATE) {
            Toast.makeText(mContext, R.string.timeline_document_expiration_alert, Toast.LENGTH_SHORT).show();
            return;
        }

        // open local file, or download the file if needed
        if (localFile.exists()) {
            String path = null;
            if (!AppPreferences.getInstance(mContext).isLocalSaveMediaOn()) {
                // open the file with WPS if it is installed, otherwise offer to download WPS
                Pair3<Boolean, String> pair = DeviceUtils.getWpsDownloadInfo(mContext);
                // pair.first tells whether the app is installed; pair.second is the download URL
                // handed to the dialog when it is not.
                final boolean installed = pair.first;
                final String url = pair.second;
                if (installed) {
                    // The foreground flag is cleared before handing control to another app. The
                    // same is done on every branch that starts an activity.
                    if (null != player) {
                        player.onComplete2();
                    }
                    path = wFile.localPath;
                    if (TextUtils.isEmpty(path)) {
                        LogHelper.log("#openFile, path is ", path, "eZ0");
                        return;
                    }
                    File file = new File(path);
                    if (!file.exists() || file.isDirectory()) {
                        LogHelper.log("#openFile, file is invalid: ", path, "eZ0");
                        return;
                    }
                    // Returns straight after starting the activity, so this branch never reaches
                    // the resolve-and-fallback code further down.
                    Intent it = FileOpenIntents.getWpsOpenIntent(mContext, path);
                    mContext.startActivity(it);
                    return;
                } else {
                    AlertDialogBuilder ad = new AlertDialogBuilder(mContext);
                    ad.setMessage(R.string.wps_download);
                    ad.setPositiveButton(R.string.progress_btn_init);
                    // The dialog's positive button passes the owner and the download URL to
                    // ClickActionListener2.
                    ad.positiveListener = new ClickActionListener2(13, owner, url);
                    ad.show(false);
                    return;
                }
            } else {
                path = wFile.localPath;
                if (TextUtils.isEmpty(path)) {
                    LogHelper.log("#openFile, path is ", path, "eZ0");
                    return;
                }
                File file = new File(path);
                if (!file.exists() || file.isDirectory()) {
                    LogHelper.log("#openFile, file is invalid: ", path, "eZ0");
                    return;
                }
                // open a cached copy of the file instead of the original
                path = FileUtils.copyUriToCache(mContext, FileOpenIntents.getOpenFileIntent(mContext, path).getData(), wFile.title);
                File file1 = new File(path);
                if (!file1.exists() || file1.isDirectory()) {
                    LogHelper.log("#openFile, file is invalid: ", path, "eZ0");
                    return;
                }
            }

            // open with a resolvable, allowed app; otherwise send the user to the store page of WPS
            Intent it = FileOpenIntents.getOpenFileIntent(mContext, path);
            // Both checks must pass: at least one activity matches with MATCH_DEFAULT_ONLY, and
            // the package of the default resolver is allowed by isNotBlocked. A null package from
            // resolveActivity is passed on unchanged.
            List<ResolveInfo> resolveList = mContext.getPackageManager().queryIntentActivities(it, PackageManager.MATCH_DEFAULT_ONLY);
            String targetPackageName = null;
            ComponentName componentName = it.resolveActivity(mContext.getPackageManager());
            if (componentName != null) {
                targetPackageName = componentName.getPackageName();
            }
            if (resolveList != null && !resolveList.isEmpty() && FileOpenIntents.isNotBlocked(targetPackageName)) {
                if (null != player) {
                    player.onComplete2();
                }
                mContext.startActivity(it);
            } else {
                Logger2.e("eZ0", "go to download wps...");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=cn.wps.moffice_eng"));
                // If no installed app can handle the market link either, only a toast is shown and
                // nothing is started.
                resolveList = mContext.getPackageManager().queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
                if (resolveList != null && !resolveList.isEmpty()) {
                    if (null != player) {
                        player.onComplete2();
                    }
                    mContext.startActivity(intent);
                } else {
                    Toast.makeText(mContext, "please download wps to open file", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // download
            if (!owner.downloadTasks.containsKey(fileKey)) {
                Logger2.log("eZ0", "#getDocFileFromServer, don't contain the file");

                DownloadDocTask docTask = new DownloadDocTask(owner, callback, wFile, fileKey);
                // The listener wraps the same view holder that is given to the task.
                docTask.listener = new DownloadCallback2(callback);
                owner.downloadTasks.put(fileKey, docTask);
                // Runs on ThreadPools.defaultExecutor with an empty argument array.
                docTask.executeOnExecutor(ThreadPools.defaultExecutor, new Void[0]);
            } else {
                Logger2.log("eZ0", "#getDocFileFromServer, contains the file");
            }

        }
    }
}
