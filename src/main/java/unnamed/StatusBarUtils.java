/*
 * Switches the status bar between dark and light icon styles, trying a vendor method before the
 * standard flags. The static block uses reflection to look up an Activity method that takes a
 * boolean, the statusBarColor layout field and the light status bar flag, keeping null or 0 when
 * one is absent. setExtraFlag separately sets or clears a named flag through a vendor window
 * class.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Utilities for setting status dark mode.
 */
public final class StatusBarUtils {

    /**
     * Holds 0 when the platform lacks the flag, so the fallback's OR and mask leave the visibility
     * unchanged.
     */
    public static final int lightStatusBarFlag;

    public static final Method setStatusBarDarkIconMethod;

    public static final Field statusBarColorField;

    static {
        // Probe for the int variant; the result is not kept.
        try {
            Activity.class.getMethod("setStatusBarDarkIcon", Integer.TYPE);
        } catch (NoSuchMethodException ignore) {
        }

        Method method = null;
        try {
            method = Activity.class.getMethod("setStatusBarDarkIcon", Boolean.TYPE);
        } catch (NoSuchMethodException ignore) {
        }

        setStatusBarDarkIconMethod = method;
        Field field = null;
        try {
            field = WindowManager.LayoutParams.class.getField("statusBarColor");
        } catch (NoSuchFieldException ignore) {
        }
        statusBarColorField = field;

        int flag = 0;
        try {
            // getInt(null) reads a static field, so no View instance is needed.
            flag = View.class.getField("SYSTEM_UI_FLAG_LIGHT_STATUS_BAR").getInt(null);
        } catch (NoSuchFieldException | IllegalAccessException ignore) {
        }
        lightStatusBarFlag = flag;
    }

    @SuppressLint("PrivateApi")
    public static void setExtraFlag(Window window, String flagName, boolean on) {
        if (window == null) {
            return;
        }
        Class<?> clazz = window.getClass();
        try {
            // The flag value is read from a static field named by flagName on a vendor layout
            // params class; a missing class, field or method, or a failed call, is swallowed and
            // leaves the window as it was.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int flag = layoutParams.getField(flagName).getInt(layoutParams);

            Method extraFlagField = clazz.getMethod("setExtraFlags", Integer.TYPE, Integer.TYPE);
            if (on) {
                // Turning the flag on passes it as both arguments; turning it off passes 0
                // together with the flag.
                extraFlagField.invoke(window, flag, flag);
            } else {
                extraFlagField.invoke(window, 0, flag);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Sets status bar color to dark or light mode.
     *
     * @param activity  activity object.
     * @param darkColor whether darkColor or not.
     * @param fallback  whether to use the system UI flags when the vendor method is missing.
     */
    public static void setStatusBarDark(Activity activity, boolean darkColor, boolean fallback) {
        if (setStatusBarDarkIconMethod != null) {
            try {
                setStatusBarDarkIconMethod.invoke(activity, darkColor);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (fallback) {
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            int systemUiVisibility = decorView.getSystemUiVisibility();
            // Dark ORs the light-status-bar bit into the current visibility and light masks it
            // out, leaving every other bit as it was.
            int wantedSystemUiVisibility =
                    darkColor ? systemUiVisibility | lightStatusBarFlag : systemUiVisibility & ~lightStatusBarFlag;

            // Writes only when the value changes, which avoids an update that would change
            // nothing.
            if (wantedSystemUiVisibility != systemUiVisibility) {
                decorView.setSystemUiVisibility(wantedSystemUiVisibility);
            }
            WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
            if (statusBarColorField != null) {
                try {
                    // Resets a non-zero status bar color to 0 and reapplies the attributes only in
                    // that case.
                    if (statusBarColorField.getInt(windowLayoutParams) != 0) {
                        statusBarColorField.set(windowLayoutParams, 0);
                        window.setAttributes(windowLayoutParams);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
