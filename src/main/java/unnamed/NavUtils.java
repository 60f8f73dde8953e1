/*
 * Resolves the parent activity declared for an activity and builds an Intent for it. The name
 * comes from the manifest's parentActivityName or, failing that, the support-library
 * PARENT_ACTIVITY meta-data. If the parent declares no parent of its own, the intent is built with
 * Intent.makeMainActivity; otherwise it only names the component.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Build;
import android.util.Log;

public final class NavUtils {
    public static Intent getParentIntent(Activity activity) {
        // The platform lookup is tried first; the manifest is read only when it returns null.
        Intent parentIntent = activity.getParentActivityIntent();
        if(parentIntent == null) {
            String parentName;
            try {
                parentName = getParentActivityName(activity, activity.getComponentName());
            }
            catch(PackageManager.NameNotFoundException ex) {
                // Failing to find the activity's own component is rethrown as an unchecked
                // IllegalArgumentException, whereas an unknown parent below is only logged and
                // yields null.
                throw new IllegalArgumentException(ex);
            }
            if(parentName != null) {
                ComponentName parentComponent = new ComponentName(activity, parentName);
                try {
                    return getParentActivityName(activity, parentComponent) == null ? Intent.makeMainActivity(parentComponent) : new Intent().setComponent(parentComponent);
                }
                catch(PackageManager.NameNotFoundException ex) {
                    Log.e("NavUtils", "getParentActivityIntent: bad parentActivityName \'" + parentName + "\' in manifest");
                    return null;
                }
            }
            else {
                return null;
            }
        }
        return parentIntent;
    }

    public static Intent getParentIntent(Context context, ComponentName componentName) throws PackageManager.NameNotFoundException {
        String s = getParentActivityName(context, componentName);
        if(s == null) {
            return null;
        }
        // The parent component uses the child component's package rather than the context's, and
        // lookup failures propagate to the caller instead of being caught.
        ComponentName parentComponent = new ComponentName(componentName.getPackageName(), s);
        return getParentActivityName(context, parentComponent) == null ? Intent.makeMainActivity(parentComponent) : new Intent().setComponent(parentComponent);
    }

    public static String getParentActivityName(Context context, ComponentName componentName) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        int sdk = Build.VERSION.SDK_INT;
        // The flag set passed to getActivityInfo is chosen by SDK level.
        ActivityInfo activityInfo = packageManager.getActivityInfo(componentName, (sdk < Build.VERSION_CODES.Q ? (sdk < Build.VERSION_CODES.N ? 640 : 787072) : 269222528));
        String s = activityInfo.parentActivityName;
        if(s != null) {
            return s;
        }
        BaseBundle metaData = activityInfo.metaData;
        if(metaData == null) {
            return null;
        }
        s = metaData.getString("android.support.PARENT_ACTIVITY");
        if(s == null) {
            return null;
        }
        // A meta-data value starting with the checked character is prefixed with the context's
        // package name; other values are returned unchanged.
        return s.charAt(0) == 46 ? context.getPackageName() + s : s;
    }
}
