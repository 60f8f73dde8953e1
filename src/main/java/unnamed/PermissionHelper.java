/*
 * Groups Android permission names into per-feature arrays, some chosen by SDK level when the class
 * loads, and checks or requests them for an Activity. Request results pass through static state
 * shared by all instances: requestPermissions hands a PermissionRequestTask to the UI thread, and
 * finishRequest clears the in-progress flag and delivers the result to the single pending
 * callback. permissionToFlag gives each known permission its own bit.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import org.weldabex.api.AppPreferences;

import java.util.ArrayList;

public final class PermissionHelper {
    /**
     * Shared by every instance; finishRequest resets it to false whenever it runs, even when no
     * callback is pending.
     */
    public static boolean pendingRequestInProgress;
    public static PermissionCallback pendingCallback;
    public final AppPreferences permissionManager;

    public final Activity activity;
    public static final ArrayList<PendingRequest> pendingRequests = new ArrayList<>();
    public static boolean rationaleShown;

    public static final class PendingRequest {
        public Activity activity;

        public PermissionCallback callback;
        public String[] permissions;
    }

    public interface PermissionCallback {
        void onResult(boolean granted);
    }

    public PermissionHelper(Activity activity) {
        this.activity = activity;
        this.permissionManager = AppPreferences.getInstance(activity);
    }

    public static final String[] phoneStatePermissions = {"android.permission.READ_PHONE_STATE"};
    public static final String[] audioPermissions = {"android.permission.RECORD_AUDIO"};
    public static final String[] accountPermissions = {"android.permission.GET_ACCOUNTS"};
    public static final String[] locationPermissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    public static final String[] cameraPermissions = {"android.permission.CAMERA"};
    public static final String[] foregroundServicePermissions = {"android.permission.FOREGROUND_SERVICE", "android.permission.FOREGROUND_SERVICE_CONNECTED_DEVICE", "android.permission.FOREGROUND_SERVICE_DATA_SYNC", "android.permission.FOREGROUND_SERVICE_MEDIA_PLAYBACK", "android.permission.FOREGROUND_SERVICE_MEDIA_PROJECTION", "android.permission.FOREGROUND_SERVICE_MICROPHONE"};
    public static final String[] smsPermissions = {"android.permission.READ_SMS", "android.permission.READ_PHONE_NUMBERS"};
    public static String[] bluetoothPermissions = {Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? "android.permission.BLUETOOTH_CONNECT" : "android.permission.BLUETOOTH"};
    /**
     * On Q and above this array is empty, which makes hasPermissions return true and
     * checkAndRequestStoragePermission return true without any request.
     */
    public static String[] storagePermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? new String[0] : new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    public static String[] mediaImagePermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{"android.permission.READ_MEDIA_IMAGES"} : new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
    public static String[] mediaVideoPermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{"android.permission.READ_MEDIA_VIDEO"} : new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
    public static String[] notificationPermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{"android.permission.POST_NOTIFICATIONS"} : new String[0];
    public static final int REQUEST_CODE = 201;
    /**
     * Must stay below phoneStatePermissions and notificationPermissions, because static fields
     * initialize in order and an earlier position would pass null arrays to mergePermissions. On
     * TIRAMISU and above it is {READ_PHONE_STATE, POST_NOTIFICATIONS}; otherwise it is only
     * READ_PHONE_STATE.
     */
    public static final String[] LOGIN_PERMISSIONS = mergePermissions(phoneStatePermissions, notificationPermissions);

    public static void finishRequest(Boolean result) {
        pendingRequestInProgress = false;
        PermissionCallback callback = pendingCallback;
        if (callback != null) {
            // The callback is cleared before it runs, so a callback that starts another request
            // can set a new pendingCallback without it being wiped afterwards; the Boolean is
            // unboxed for onResult, so null must not be passed while a callback is waiting.
            pendingCallback = null;
            callback.onResult(result);
        }
    }

    /**
     * Concatenates the arrays in argument order and keeps duplicates; with no arguments the result
     * is an empty array.
     */
    public static String[] mergePermissions(String[]... permissionArrays) {
        ArrayList result = new ArrayList();
        for (String[] permissions : permissionArrays) {
            for (String permission : permissions) {
                result.add(permission);
            }
        }
        return (String[]) result.toArray(new String[result.size()]);
    }

    /**
     * Each known permission gets a distinct power of two, since 2 << n is 2^(n+1):
     * READ_PHONE_STATE 1, RECORD_AUDIO 2, GET_ACCOUNTS 4, ACCESS_FINE_LOCATION 8, up to
     * POST_NOTIFICATIONS 8192. Unlisted names such as BLUETOOTH_CONNECT give 0, and a null name
     * throws NullPointerException from the string switch.
     */
    public static int permissionToFlag(String permission) {
        switch (permission) {
            case "android.permission.ACCESS_COARSE_LOCATION":
                return 2 << 3;
            case "android.permission.ACCESS_FINE_LOCATION":
                return 2 << 2;
            case "android.permission.CAMERA":
                return 2 << 4;
            case "android.permission.GET_ACCOUNTS":
                return 2 << 1;
            case "android.permission.POST_NOTIFICATIONS":
                return 2 << 12;
            case "android.permission.READ_EXTERNAL_STORAGE":
                return 2 << 5;
            case "android.permission.READ_MEDIA_AUDIO":
                return 2 << 11;
            case "android.permission.READ_MEDIA_IMAGES":
                return 2 << 9;
            case "android.permission.READ_MEDIA_VIDEO":
                return 2 << 10;
            case "android.permission.READ_PHONE_NUMBERS":
                return 2 << 8;
            case "android.permission.READ_PHONE_STATE":
                return 1;
            case "android.permission.READ_SMS":
                return 2 << 7;
            case "android.permission.RECORD_AUDIO":
                return 2;
            case "android.permission.WRITE_EXTERNAL_STORAGE":
                return 2 << 6;
            default:
                return 0;
        }
    }

    /**
     * Stops at the first permission not granted and returns false; an empty array returns true,
     * and any exception thrown by the check also yields false.
     */
    public final boolean hasPermissions(String[] permissions) {
        boolean z = false;
        try {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    return z;
                }
            }
            return true;
        } catch (Exception e) {
            return z;
        }
    }

    /**
     * runOnUiThread runs the task at once when called on the UI thread and posts it otherwise, so
     * callers on other threads return without waiting for it.
     */
    public final void requestPermissions(String[] permissions, PermissionCallback callback, boolean showRationale) {
        this.activity.runOnUiThread(new PermissionRequestTask(this, permissions, callback, showRationale, 0));
    }

    /**
     * Uses the activity argument, not the field. At the first missing permission it requests the
     * whole storage array under requestCode and returns false; the user's answer then arrives
     * through that activity's permission-result callback, not through this return value.
     */
    public final boolean checkAndRequestStoragePermission(Activity activity, int requestCode) {
        for (String permission : storagePermissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, storagePermissions, requestCode);
                return false;
            }
        }
        return true;
    }
}
