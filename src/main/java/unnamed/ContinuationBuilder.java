/*
 * Compares a version string stored in preferences with the installed app's versionName.
 * hasNewerVersion reads the pending value and asks isNewerVersion, which compares the two part by
 * part as integers. currentUid returns the stored user id.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import org.weldabex.api.AppPreferences;

public final class ContinuationBuilder {

    public static String currentUid() {
        return AppPreferences.getUid();
    }

    public static boolean hasNewerVersion(Context context) {
        String pending = AppPreferences.rootPrefs.getString("app_version_to_check", "");
        // An empty or missing stored value means no newer version.
        return !TextUtils.isEmpty(pending) && isNewerVersion(pending);
    }

    public static boolean isNewerVersion(String version) {
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        Context context = AppContext.getContext();
        String installed;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        // An installed app without a versionName treats any given version as newer.
        if (installed == null) {
            return true;
        }
        String[] newer = version.split("\\.");
        // The installed name also splits on '-', so "1.2.3-4" has four parts against the three of
        // "1.2.3".
        String[] current = installed.split("[.-]");
        for (int i = 0; i < Math.max(newer.length, current.length); i++) {
            // Missing parts count as 0, so "2.0" against "2" is equal and gives false.
            int a = i < newer.length ? Helpers.parseIntOr(0, newer[i]) : 0;
            int b = i < current.length ? Helpers.parseIntOr(0, current[i]) : 0;
            // The first differing part decides, e.g. "1.10" against "1.9" compares 10 with 9 and
            // gives true.
            if (a != b) {
                return a > b;
            }
        }
        return false;
    }
}
