package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * A click listener that runs one of the jobs below on its target, chosen by kind.
 */
public final class ActivityClickRouter implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ActivityClickRouter(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 3: {
                // Clear cache's task files OK: the progress shows, then the task folder is cleared.
                org.garrorio.wowtalkbiz.me.ClearCacheActivity clearCacheActivity =
                        (org.garrorio.wowtalkbiz.me.ClearCacheActivity) target;
                clearCacheActivity.progressHelper.show();
                ThreadPools.defaultExecutor.execute(new org.garrorio.wowtalkbiz.me.ClearTaskCacheTask(clearCacheActivity));
                return;
            }
            case 7:
                // Drive's back arrow.
                ((org.garrorio.wowtalkbiz.cooperation.googleapps.DriveActivity) target).onBackClick(v);
                return;
            case 13: {
                // The Google search's search button searches as the keyboard's search key does.
                org.garrorio.wowtalkbiz.cooperation.googleapps.GoogleAppsSearchActivity search =
                        (org.garrorio.wowtalkbiz.cooperation.googleapps.GoogleAppsSearchActivity) target;
                search.setSearchFocus(false);
                search.runSearch();
                ViewTextHelper.hideKeyboardFromView(v);
                return;
            }
            case 18: {
                // The permission dialog's OK: the app's settings page opens, where the user can
                // grant what was refused, and the request ends as denied.
                PermissionHelper permissionHelper = (PermissionHelper) target;
                PermissionHelper.rationaleShown = false;
                Activity activity = permissionHelper.activity;
                try {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    CrashLogger.log(5, "PermissionHelper", "#jumpAppSettings, ", e);
                }
                PermissionHelper.finishRequest(false);
                return;
            }
            case 19: {
                // The personal settings' WPS permission row: the permission screen, whose result
                // relabels the row.
                org.garrorio.wowtalkbiz.me.PersonalSettingActivity settings =
                        (org.garrorio.wowtalkbiz.me.PersonalSettingActivity) target;
                settings.wpsPermissionLauncher.launch(new Intent(settings,
                        org.garrorio.wowtalkbiz.me.ChatFileUploadWpsPermissionActivity.class));
                return;
            }
            case 25:
                ((Activity) target).finish();
                return;
            default:
                return;
        }
    }
}
