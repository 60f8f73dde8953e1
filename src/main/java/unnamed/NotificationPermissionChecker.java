/*
 * Reports whether the app may post notifications. On API 24 and later it asks NotificationManager
 * directly. On older releases it reads the notification app-op by reflection and treats mode 0 as
 * allowed. Any reflection failure is reported as enabled.
 */
package unnamed;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;

public final class NotificationPermissionChecker {
    public final Context context;
    public final NotificationManager notificationManager;

    static {
        new HashSet<>();
    }

    public NotificationPermissionChecker(Context context) {
        this.context = context;
        // The service is looked up once at construction and reused by every check.
        this.notificationManager = (NotificationManager) context.getSystemService("notification");
    }

    public final boolean isNotificationEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return this.notificationManager.areNotificationsEnabled();
        }
        Context context = this.context;
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String packageName = context.getApplicationContext().getPackageName();
        // The app-op is checked against the app's own uid and package name.
        int i = applicationInfo.uid;
        try {
            // Older releases only expose the notification app-op through hidden AppOpsManager members
            Class<?> cls = Class.forName(AppOpsManager.class.getName());
            // Integer.class is passed as the receiver, which a static field read ignores.
            // checkOpNoThrow returns a mode instead of throwing, and 0 means allowed.
            return ((Integer) cls.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class).invoke(appOpsManager, (Integer) cls.getDeclaredField("OP_POST_NOTIFICATION").get(Integer.class), Integer.valueOf(i), packageName)).intValue() == 0;
        } catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException | NoSuchFieldException | NoSuchMethodException | RuntimeException unused) {
            return true;
        }
    }

    /**
     * Wraps API 24 NotificationManager calls as static methods.
     */
    public static final class Api24Helper {
        public static boolean areNotificationsEnabled(NotificationManager manager) {
            return manager.areNotificationsEnabled();
        }

        /**
         * Returns the app-wide notification importance level, an API 24 call.
         */
        public static int getImportance(NotificationManager manager) {
            return manager.getImportance();
        }
    }
}
