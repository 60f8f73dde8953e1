/*
 * Opens a previewed file in an external app once a permission request reports its result; if the
 * permission is denied, nothing happens. When local media saving is off, the file is sent to the
 * viewer package fixed in the intent, or a download prompt is built if that viewer is unavailable.
 * When it is on, any app that handles the view intent is used unless it is blocked, falling back
 * to a market page and then to a warning toast.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import java.util.List;

import org.weldabex.api.AppPreferences;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.sms.FilePreviewActivity;

public final class OpenFileCallback2 implements PermissionHelper.PermissionCallback {

    public final FilePreviewActivity activity;
    public final Uri fileUri;
    public final String finalName;

    public OpenFileCallback2(FilePreviewActivity activity, Uri fileUri, String finalName) {
        this.activity = activity;
        this.fileUri = fileUri;
        this.finalName = finalName;
    }

    @Override
    public final void onResult(boolean isGranted) {
        FilePreviewActivity activity = this.activity;
        // The captured activity, uri and name must be non-null, or these checks throw.
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Uri fileUri = this.fileUri;
        Intrinsics.checkNotNullParameter(fileUri, "$fileUri");
        String finalName = this.finalName;
        Intrinsics.checkNotNullParameter(finalName, "$finalName");
        if (isGranted) {
            AppPreferences appPreferences = activity.getUserInstance();
            // The preference instance is only checked for being set; the setting itself is read
            // through a static call.
            if (appPreferences == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mPrefUtil");
                throw null;
            }
            if (!AppPreferences.isLocalSaveMediaOn()) {
                Logger2.d("FilePreviewActivity", "#openFileWithWPS, uri " + fileUri + ", file name " + finalName);
                // first decides whether the viewer is launched; second is passed as a String to
                // the download prompt action.
                Pair3 wpsDownloadInfo = DeviceUtils.getWpsDownloadInfo(activity);
                if (((Boolean) wpsDownloadInfo.first).booleanValue()) {
                    activity.setAppForeground(false);
                    Intent intent2 = FileOpenIntents.buildViewIntent(fileUri, finalName);
                    intent2.setClassName("jp.kingsoft.officeview", "cn.wps.moffice.documentmanager.PreStartActivity2");
                    Bundle bundle = new Bundle();
                    // The extras ask the viewer to open in read mode, with the close broadcast,
                    // buffer clearing and trace clearing switched on.
                    bundle.putString("OPEN_MODE", "ReadMode");
                    bundle.putBoolean("SendCloseBroad", true);
                    bundle.putBoolean("ClearBuffer", true);
                    bundle.putBoolean("ClearTrace", true);
                    intent2.putExtras(bundle);
                    activity.startActivity(intent2);
                } else {
                    // The builder gets a title, a positive button whose action receives the
                    // download string, and cancelling turned off.
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(activity);
                    alertDialogBuilder.setTitle(R.string.wps_download);
                    alertDialogBuilder.setPositiveButton(R.string.progress_btn_init);
                    alertDialogBuilder.positiveListener = new DownloadPromptAction(4, (String) wpsDownloadInfo.second, activity);
                    alertDialogBuilder.setCancelable(false);
                }
            } else {
                Logger2.d("FilePreviewActivity", "#openFileWithThirdApp, uri " + fileUri + ", file name " + finalName);
                Intent intent3 = FileOpenIntents.buildViewIntent(fileUri, finalName);
                // Two checks must both pass: the activity query must be non-empty, and the package
                // that resolves the intent must pass the block check. When nothing resolves, a
                // null package is passed to that check as it is.
                List<ResolveInfo> queryIntentActivities = activity.getPackageManager().queryIntentActivities(intent3, 65536);
                Intrinsics.checkNotNullExpressionValue(queryIntentActivities, "queryIntentActivities(...)");
                ComponentName resolveActivity = intent3.resolveActivity(activity.getPackageManager());
                String packageName = resolveActivity == null ? null : resolveActivity.getPackageName();
                if (!queryIntentActivities.isEmpty() && FileOpenIntents.isNotBlocked(packageName)) {
                    activity.setAppForeground(false);
                    activity.startActivity(intent3);
                    return;
                }
                Logger2.e("FilePreviewActivity", "go to download wps...");
                // Fallback: query for an app that can show the market page; if there is none, a
                // warning toast is shown, otherwise that page is opened.
                Intent intent4 = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=cn.wps.moffice_eng"));
                List<ResolveInfo> queryIntentActivities2 = activity.getPackageManager().queryIntentActivities(intent4, 64);
                Intrinsics.checkNotNullExpressionValue(queryIntentActivities2, "queryIntentActivities(...)");
                if (queryIntentActivities2.isEmpty()) {
                    ToastUtils.showToastWithIcon(activity, DrawableResourceIds.icon_28_warning, "please download wps to open file", false);
                } else {
                    activity.setAppForeground(false);
                    activity.startActivity(intent4);
                }
            }
        }
    }
}
