/*
 * Runs one of two deferred jobs chosen by taskType, with the same fields meaning different things
 * per job. Type 0 asks for runtime permissions through PermissionHelper. It queues behind a
 * request already in progress and sorts the missing permissions by rationale and by a remembered
 * bit flag. It then requests them, shows an explanation dialog or finishes with a result, and
 * records newly asked permissions in preferences. Any other type starts an S3 upload with the
 * stored path, text and flag. Static fields on PermissionHelper mark a request in progress, hold
 * the pending callback and record whether the dialog was shown.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.util.ArrayUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;

public final class PermissionRequestTask implements Runnable {
    public final int taskType;
    /**
     * For type 0, target is a PermissionHelper, permissions a String[], extra a
     * PermissionCallback, and showRationale allows the dialog. For any other type, target is an
     * S3FileUploader, permissions and extra are Strings, and showRationale is passed to the
     * upload.
     */
    public final Object target;
    public final Serializable permissions;
    public final Object extra;
    public final boolean showRationale;

    public PermissionRequestTask(Object target, Serializable permissions, Object extra, boolean showRationale, int taskType) {
        this.taskType = taskType;
        this.target = target;
        this.permissions = permissions;
        this.extra = extra;
        this.showRationale = showRationale;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                boolean inProgress = PermissionHelper.pendingRequestInProgress;
                final PermissionHelper permissionHelper = (PermissionHelper) this.target;
                Activity activity = permissionHelper.activity;
                String[] requested = (String[]) this.permissions;
                PermissionHelper.PermissionCallback callback = (PermissionHelper.PermissionCallback) this.extra;
                // Only one request runs at a time. A request arriving while another is in progress
                // is queued as a PendingRequest.
                if (!inProgress) {
                    PermissionHelper.pendingRequestInProgress = true;
                    ArrayList permissionList = ArrayUtils.toArrayList(requested);
                    PermissionHelper.pendingCallback = callback;
                    ArrayList newlyAsked = new ArrayList();
                    // getClass() here only forces a NullPointerException if permissionManager is
                    // null.
                    permissionHelper.permissionManager.getClass();
                    // Every permission asked for once is remembered as a bit flag in the preferences
                    int askedFlags = AppPreferences.defaultPrefs.getInt("requested_permission", 0);
                    if (permissionList.size() > 0) {
                        Iterator it = permissionList.iterator();
                        ArrayList alreadyAsked = new ArrayList();
                        boolean allGranted = true;
                        boolean requestFromSystem = false;
                        while (it.hasNext()) {
                            String permission = (String) it.next();
                            // Granted permissions are skipped. A missing permission goes to the
                            // system if the system offers a rationale for it or its flag shows it
                            // was never asked. One already asked with no rationale offered is set
                            // aside in alreadyAsked. Example: stored flags 0b0101 and a permission
                            // whose flag is 0b0100 count as already asked.
                            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                                    requestFromSystem = true;
                                } else {
                                    int permissionToFlag = PermissionHelper.permissionToFlag(permission);
                                    if ((askedFlags & permissionToFlag) == permissionToFlag) {
                                        alreadyAsked.add(permission);
                                    } else {
                                        newlyAsked.add(permission);
                                        requestFromSystem = true;
                                    }
                                }
                                allGranted = false;
                            }
                        }
                        if (!allGranted) {
                            if (requestFromSystem) {
                                // The whole list, granted permissions included, is passed to the
                                // system under REQUEST_CODE.
                                ActivityCompat.requestPermissions(activity, (String[]) permissionList.toArray(new String[permissionList.size()]), PermissionHelper.REQUEST_CODE);
                            } else if (this.showRationale) {
                                // The dialog appears at most once while rationaleShown stays set.
                                // A repeat finishes the request as denied and returns before the
                                // flag update. That update would add nothing here, because
                                // newlyAsked is only filled alongside a system request.
                                if (PermissionHelper.rationaleShown) {
                                    PermissionHelper.finishRequest(false);
                                    return;
                                } else {
                                    PermissionHelper.rationaleShown = true;
                                    AlertDialogBuilder builder = new AlertDialogBuilder(activity);
                                    // The notification-specific message is used only when the
                                    // single set-aside permission is POST_NOTIFICATIONS.
                                    if (alreadyAsked.size() == 1 && "android.permission.POST_NOTIFICATIONS".equals(alreadyAsked.get(0))) {
                                        builder.message = activity.getResources().getString(R.string.permission_dialog_notification);
                                        builder.confirmListener = new ClickDispatcher2(permissionHelper, 22);
                                    } else {
                                        builder.message = activity.getResources().getString(R.string.permission_dialog_message);
                                        builder.confirmListener = new ActivityClickRouter(permissionHelper, 18);
                                    }
                                    builder.cancelListener = new PermissionDialogCancelListener();
                                    builder.show(false);
                                }
                            } else {
                                PermissionHelper.finishRequest(false);
                            }
                            String[] newlyAskedArray = (String[]) newlyAsked.toArray(new String[newlyAsked.size()]);
                            int length = newlyAskedArray.length;
                            // Reads the stored flags again and adds the flag of each newly asked
                            // permission, whose bit was clear before. Example: stored 0b0001 plus
                            // a new flag 0b0100 gives 0b0101.
                            int updatedFlags = AppPreferences.defaultPrefs.getInt("requested_permission", 0);
                            for (int index = 0; index < length; index++) {
                                updatedFlags += PermissionHelper.permissionToFlag(newlyAskedArray[index]);
                            }
                            SharedPreferences.Editor edit = AppPreferences.defaultPrefs.edit();
                            edit.putInt("requested_permission", updatedFlags);
                            edit.apply();
                        } else {
                            PermissionHelper.finishRequest(true);
                        }
                    } else {
                        // An empty permission list finishes at once as granted.
                        PermissionHelper.finishRequest(true);
                    }
                } else {
                    PermissionHelper.PendingRequest pendingRequest = new PermissionHelper.PendingRequest();
                    pendingRequest.activity = activity;
                    pendingRequest.permissions = requested;
                    pendingRequest.callback = callback;
                    PermissionHelper.pendingRequests.add(pendingRequest);
                }
                return;
            default:
                S3FileUploader s3FileUploader = (S3FileUploader) this.target;
                // getClass() only forces a NullPointerException on a null uploader. The S3
                // temporary token is requested before the upload starts.
                s3FileUploader.getClass();
                WebServerIF.getInstance3().getS3TemporaryToken();
                String extraText = (String) this.extra;
                boolean enabled = this.showRationale;
                s3FileUploader.upload2((String) this.permissions, extraText, enabled, null);
                return;
        }
    }
}
