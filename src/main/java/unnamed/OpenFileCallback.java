/*
 * Runs after a permission request for opening a saved file. If the permission is not granted,
 * nothing happens. If it is, the file is opened in a matching app whose package is not blocked.
 * Otherwise an app-store details page is opened, and if nothing can show that, a short toast is
 * displayed.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import java.util.Collection;
import java.util.List;

import org.garrorio.wowtalkbiz.me.FavMsgActivity;

public final class OpenFileCallback implements PermissionHelper.PermissionCallback {
    public final FavMsgActivity activity;
    public final String filePath;

    public OpenFileCallback(FavMsgActivity favMsgActivity, String filePath) {
        this.activity = favMsgActivity;
        this.filePath = filePath;
    }

    @Override
    public final void onResult(boolean result) {
        int i = FavMsgActivity.DEFAULT_CODE;
        FavMsgActivity favMsgActivity = this.activity;
        Intrinsics.checkNotNullParameter(favMsgActivity, "this$0");
        String path = this.filePath;
        Intrinsics.checkNotNullParameter(path, "$filePath");
        if (result) {
            Intent openFileIntent = FileOpenIntents.getOpenFileIntent(favMsgActivity, path);
            // The 65536 flag is PackageManager.MATCH_DEFAULT_ONLY, so only activities accepting
            // default intents count.
            List<ResolveInfo> queryIntentActivities = favMsgActivity.getPackageManager().queryIntentActivities(openFileIntent, 65536);
            Intrinsics.checkNotNullExpressionValue(queryIntentActivities, "queryIntentActivities(...)");
            ComponentName resolveActivity = openFileIntent.resolveActivity(favMsgActivity.getPackageManager());
            // No default resolution gives a null package name, which is still passed to
            // isNotBlocked.
            String packageName = resolveActivity != null ? resolveActivity.getPackageName() : null;
            // Both checks must pass: at least one handler exists and the resolved package is
            // allowed.
            if (!((Collection) queryIntentActivities).isEmpty() && FileOpenIntents.isNotBlocked(packageName)) {
                // The activity is marked as not in the foreground before handing off to another
                // app; the store path does the same.
                favMsgActivity.setAppForeground(false);
                favMsgActivity.startActivity(openFileIntent);
                return;
            }
            Logger2.info("FavMsgActivity", "go to download wps...");
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=cn.wps.moffice_eng"));
            List<ResolveInfo> queryIntentActivities2 = favMsgActivity.getPackageManager().queryIntentActivities(intent, 64);
            Intrinsics.checkNotNullExpressionValue(queryIntentActivities2, "queryIntentActivities(...)");
            if (!((Collection) queryIntentActivities2).isEmpty()) {
                favMsgActivity.setAppForeground(false);
                favMsgActivity.startActivity(intent);
                return;
            }
            // Reached only when neither the file viewer nor the store page can be resolved.
            Toast.makeText(favMsgActivity, "please download wps to open file", Toast.LENGTH_SHORT).show();
        }
    }
}
