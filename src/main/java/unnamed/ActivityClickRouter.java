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
            case 12:
                // The several-messages forward's Continue for a group of over 500: the forward's own
                // confirmation, stored before the prompt.
                ((org.garrorio.wowtalkbiz.ui.ForwardMessageActivity) target).mPendingFwdDialog.show(false);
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
            case 16:
                // A button message's first reply button sends its label, as the second one does.
                new ViewClickRouter(target, 16).onClick(v);
                return;
            case 17:
                // The new task's "Notice" on leaving a changed form: OK discards it and closes, as
                // leaving an unchanged form does.
            case 28:
                // The likes screen's back button.
            case 25:
                ((Activity) target).finish();
                return;
            case 20:
                // "Log in again" of the PIN lock's "Forgot the PIN?": the log-out of the lock's other
                // "Log in again".
                new ClickDispatcher2(target, 24).onClick(v);
                return;
            case 21:
                // The gesture check's "Log in again" after too many wrong tries, as its forgot dialog's.
                new ClickDispatcher2(target, 25).onClick(v);
                return;
            case 23: {
                // The message filter's conversation Edit: the recent chats to pick from, the filter's picks
                // ticked, up to three as the senders beside it, answered as request 2.
                org.garrorio.wowtalkbiz.common.search.SearchActivity search =
                        (org.garrorio.wowtalkbiz.common.search.SearchActivity) target;
                Intent intent = new Intent(search, org.garrorio.wowtalkbiz.sms.SelectRecentTalkActivity.class);
                intent.putExtra("max_contacts", 3);
                intent.putExtra("contacts_select_mode", 0);
                intent.putParcelableArrayListExtra("select_contacts", search.filterParams.chatFilter.contacts);
                java.util.ArrayList<String> ids = new java.util.ArrayList<>();
                for (org.garrorio.wowtalkbiz.model.IContact contact : search.filterParams.chatFilter.contacts) {
                    ids.add(contact.getId());
                }
                intent.putStringArrayListExtra("select_contact_ids", ids);
                search.startActivityForResult(intent, 2);
                return;
            }
            case 15:
                // The attendance screen's entry area (KOTMainActivity's kot_entry): its clock-in and
                // clock-out rows have their own listeners, and a tap beside them does nothing.
            default:
                return;
        }
    }
}
