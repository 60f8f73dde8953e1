/*
 * Static Android helpers for keyboards, error codes, opening links, click throttling, package
 * checks, password rules and a persistent device UUID. getDeviceUuid does the most work: it keeps
 * the id in rootPrefs and, on API 29 and up, mirrors it into backupPrefs under the device model.
 * When nothing is stored, it blocks on latches while permission and fallback callbacks run, then
 * settles on a random UUID if no id was found. The computed UUID is also held in the static
 * deviceUuid, which those checks read.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.FirebaseApp;
import com.google.firebase.installations.FirebaseInstallations;

import java.io.UnsupportedEncodingException;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Pattern;

import org.weldabex.api.AppPreferences;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.garrorio.wowtalkbiz.ui.FAQPageActivity;

public final class DeviceUtils {
    /**
     * Shared across calls, so a value left here by an earlier call skips the fallbacks and is
     * saved again.
     */
    public static UUID deviceUuid;

    /**
     * Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS, so the keyboard is hidden unless it was shown
     * forcibly.
     */
    public static void hideSoftKeyboard(Context context, EditText editText) {
        ((InputMethodManager) context.getSystemService("input_method"))
                .hideSoftInputFromWindow(editText.getWindowToken(), 2);
    }

    /**
     * Each code in the first list shows a toast with the code (when messageBox is given) and
     * becomes -101; -401 and -3 become -101 without a toast; any other value is returned
     * unchanged. For example, 37 with a messageBox shows a toast and returns -101, while 0 returns
     * 0.
     */
    public static int handleErrorCode(Context context, MessageBox messageBox, int i) {
        if (i == -404 || i == -402 || i == -100 || i == -5 || i == 37 || i == -405 || i == -403 || i == -1 || i == -2) {
            if (messageBox != null) {
                messageBox.showShortToast(context.getString(R.string.operation_failed_with_errno, Integer.valueOf(i)));
            }
            return -101;
        } else if (i == -401) {
            return -101;
        } else {
            if (i != -3) {
                return i;
            }
            return -101;
        }
    }

    /**
     * startActivity throws ActivityNotFoundException when nothing on the device handles the VIEW
     * intent for this URI.
     */
    public static void openUri(Context context, String str) {
        Uri parse = Uri.parse(str);
        context.startActivity(new Intent("android.intent.action.VIEW", parse));
    }

    public static void disableClickBriefly(View view) {
        disableClickTemporarily(800, view);
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this must run on a thread
     * that has one, normally the main thread; the view becomes clickable again after i
     * milliseconds.
     */
    public static void disableClickTemporarily(int i, View view) {
        view.setClickable(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setClickable(true);
            }
        }, (long) i);
    }

    /**
     * A missing package raises NameNotFoundException, which leaves packageInfo null and yields
     * false.
     */
    public static boolean isKeyAppInstalled(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo("org.garrorio.wowtalkbiz.key", 0);
        } catch (PackageManager.NameNotFoundException unused) {
        }
        return packageInfo != null;
    }

    /**
     * The built regex requires at least one letter and one digit, or, when i2 is 1, at least one
     * lowercase letter, one uppercase letter and one digit, over i to 32 allowed characters. With
     * i = 8, "Abcdefg1" passes in both modes, "abcdefg1" fails only in mode 1, and a 33-character
     * string always fails.
     */
    public static boolean isValidPassword(int i, int i2, String str) {
        return matchesPattern(i2 == 1 ? "(?=.*?[a-z])(?=.*?[A-Z])(?=.*?[0-9])[\\w@#$%^&*()_+-=\\[\\]{};:'\"\\\\|,./<>?]{" + i + ",32}$" : "(?=.*?[a-zA-Z])(?=.*?[0-9])[\\w@#$%^&*()_+-=\\[\\]{};:'\"\\\\|,./<>?]{" + i + ",32}$", str);
    }

    /**
     * matches requires the whole string to fit the pattern, not just a substring; the pattern is
     * compiled again on every call.
     */
    public static boolean matchesPattern(String str, String str2) {
        return Pattern.compile(str).matcher(str2).matches();
    }

    public static void openWebPage(Context context, Uri uri) {
        boolean equals;
        if (uri == null) {
            return;
        }
        String uri2 = uri.toString();
        // In such links the query sits after the '#', so it is part of the URI fragment, where
        // getQueryParameter cannot see it. Dropping the '#' turns it into a real query, so
        // from_site and apply_id can be read.
        if (uri2.contains("/#/newapproval") && uri2.contains("&from_site=eas")) {
            Uri parse = Uri.parse(uri2.replace("/#/newapproval", "/newapproval"));
            String queryParameter = parse.getQueryParameter("from_site");
            String queryParameter2 = parse.getQueryParameter("apply_id");
            equals = "eas".equals(queryParameter) && !TextUtils.isEmpty(queryParameter2);
        } else {
            equals = false;
        }
        Logger2.debug("org.garrorio.wowtalkbiz.utils.Utils", "#webPageEnable, isEasUri(" + equals + "), uri: " + uri);
        AppPreferences.getInstance(context).getClass();
        // These links, and every link when the on_off_web_page_open preference is false, go to an
        // external viewer; otherwise the link opens in FAQPageActivity. The preference defaults to
        // true.
        if (equals || !AppPreferences.defaultPrefs.getBoolean("on_off_web_page_open", true)) {
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            // FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // This is the Browser.EXTRA_APPLICATION_ID extra, which lets a browser reuse one
            // window for links coming from this app.
            intent.putExtra("com.android.browser.application_id", context.getPackageName());
            if (!context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
                context.startActivity(intent);
                return;
            }
            Toast.makeText(context, "device not supported", Toast.LENGTH_SHORT).show();
            return;
        }
        FAQPageActivity.start(context, FAQPageActivity.class, uri, false);
    }

    /**
     * Returns whether a fixed viewer package is usable, plus the download URL to offer, which
     * defaults to an empty string. With the on_off_use_pay_wps flag set, the package must also
     * have versionCode 200 or more and the paid URL key is read; otherwise any installed version
     * counts.
     */
    public static Pair3<Boolean, String> getWpsDownloadInfo(Context context) {
        AppPreferences instance = AppPreferences.getInstance(context);
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo("jp.kingsoft.officeview", 0);
        } catch (PackageManager.NameNotFoundException unused) {
        }
        instance.getClass();
        if (AppPreferences.defaultPrefs.getBoolean("on_off_use_pay_wps", false)) {
            boolean z = packageInfo != null && packageInfo.versionCode >= 200;
            return new Pair3<>(Boolean.valueOf(z), AppPreferences.defaultPrefs.getString("pay_wps_download_url", ""));
        }
        boolean z2 = packageInfo != null;
        return new Pair3<>(Boolean.valueOf(z2), AppPreferences.defaultPrefs.getString("wps_download_url", ""));
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    public static SpannableStringBuilder buildLastLoginText(Context context, String str) {
        String prefix = context.getResources().getString(R.string.contactinfo_last_login) + ": ";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(prefix + str);
        // Flag 34 is SPAN_INCLUSIVE_INCLUSIVE, so the gray colour covers both the label and the
        // value, as well as text later inserted at either end.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gray8)), 0, spannableStringBuilder.length(), 34);
        return spannableStringBuilder;
    }

    /**
     * The synchronized modifier and the inner block both lock DeviceUtils.class, so concurrent
     * callers compute the id one at a time.
     */
    @SuppressLint({"MissingPermission"})
    public static synchronized String getDeviceUuid(Context context) {
        synchronized (DeviceUtils.class) {
            AppPreferences instance = AppPreferences.getInstance(context);
            instance.getClass();
            String string = AppPreferences.rootPrefs.getString("uuid_preference", null);
            Activity activity = WeldaBexApplication.currentActivity;
            PermissionHelper permissionHelper = new PermissionHelper(activity);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Logger2.debug("org.garrorio.wowtalkbiz.utils.Utils", "#getUUID, android OS api version higher than 29. use new logic");
                String str = Build.MODEL;
                // When the main preference is empty, a copy saved under the device model in
                // backupPrefs is restored into rootPrefs.
                if (TextUtils.isEmpty(string) && !TextUtils.isEmpty(str)) {
                    AppPreferences instance2 = AppPreferences.getInstance(context);
                    instance2.getClass();
                    String string2 = AppPreferences.backupPrefs.getString(str, null);
                    if (!TextUtils.isEmpty(string2)) {
                        AppPreferences instance3 = AppPreferences.getInstance(context);
                        instance3.getClass();
                        SharedPreferences.Editor edit = AppPreferences.rootPrefs.edit();
                        edit.putString("uuid_preference", string2);
                        edit.apply();
                        string = string2;
                    }
                }
                // A known id is copied into backupPrefs under the model only when no backup exists
                // there yet, so this step never overwrites a backup.
                if (!TextUtils.isEmpty(string) && !TextUtils.isEmpty(str)) {
                    AppPreferences instance4 = AppPreferences.getInstance(context);
                    instance4.getClass();
                    if (TextUtils.isEmpty(AppPreferences.backupPrefs.getString(str, null))) {
                        AppPreferences instance5 = AppPreferences.getInstance(context);
                        instance5.getClass();
                        SharedPreferences.Editor edit2 = AppPreferences.backupPrefs.edit();
                        edit2.putString(str, string);
                        edit2.apply();
                    }
                }
                if (!TextUtils.isEmpty(string)) {
                    Logger2.debug("org.garrorio.wowtalkbiz.utils.Utils", "#getUUID, the uuid is " + string);
                    return string;
                }
                // Blocks the calling thread until the permission callback counts the latch down;
                // an interrupt ends the wait early and restores the thread's interrupted flag.
                CountDownLatch countDownLatch = new CountDownLatch(1);
                permissionHelper.requestPermissions(PermissionHelper.mergePermissions(PermissionHelper.storagePermissions, PermissionHelper.phoneStatePermissions), new UuidPermissionCallback(context, countDownLatch, 1), true);
                try {
                    countDownLatch.await();
                } catch (InterruptedException unused) {
                    Thread.currentThread().interrupt();
                }
                // If deviceUuid is still unset, the thread waits on a second latch, handed to
                // InstallationIdListener, for the Firebase installation ID request to complete.
                if (deviceUuid == null) {
                    CountDownLatch countDownLatch2 = new CountDownLatch(1);
                    FirebaseApp appHolder = FirebaseApp.getInstance();
                    Preconditions.checkArgument(true, "Null is not a valid value of FirebaseApp.");
                    FirebaseInstallations.getInstance(appHolder).getId().addOnCompleteListener(new InstallationIdListener(countDownLatch2));
                    try {
                        countDownLatch2.await();
                    } catch (InterruptedException unused2) {
                        Thread.currentThread().interrupt();
                    }
                }
            } else {
                Logger2.debug("org.garrorio.wowtalkbiz.utils.Utils", "#getUUID, android OS api version lower than 29. use old logic");
                if (!TextUtils.isEmpty(string)) {
                    Logger2.debug("org.garrorio.wowtalkbiz.utils.Utils", "#getUUID, the uuid is " + string);
                    return string;
                }
                CountDownLatch countDownLatch3 = new CountDownLatch(1);
                // Below API 29 only storage permissions are requested, and the callback is created
                // with 3 instead of 1.
                permissionHelper.requestPermissions(PermissionHelper.storagePermissions, new UuidPermissionCallback(context, countDownLatch3, 3), true);
                try {
                    countDownLatch3.await();
                } catch (InterruptedException unused3) {
                    Thread.currentThread().interrupt();
                }
                if (deviceUuid == null) {
                    String string3 = Settings.Secure.getString(context.getContentResolver(), "android_id");
                    try {
                        // Skip the ANDROID_ID value shared by many devices
                        if (!"9774d56d682e549c".equals(string3)) {
                            Logger2.debug("org.garrorio.wowtalkbiz.utils.Utils", "#getUUID : uuid generated from android ID");
                            // nameUUIDFromBytes builds a name-based version 3 (MD5) UUID, so the
                            // same ANDROID_ID always maps to the same UUID.
                            deviceUuid = UUID.nameUUIDFromBytes(string3.getBytes("utf8"));
                        }
                    } catch (UnsupportedEncodingException unused4) {
                    }
                }
            }
            // This is the last resort when every source above left the id unset; a random UUID
            // differs on each fresh computation.
            if (deviceUuid == null) {
                deviceUuid = UUID.randomUUID();
                Logger2.debug("org.garrorio.wowtalkbiz.utils.Utils", "getUUID : uuid generated randomly");
            }
            // The computed id is written to rootPrefs and, on API 29 and up, to backupPrefs under
            // the model, where it replaces any earlier backup.
            String uuid = deviceUuid.toString();
            AppPreferences instance6 = AppPreferences.getInstance(context);
            instance6.getClass();
            SharedPreferences.Editor edit3 = AppPreferences.rootPrefs.edit();
            edit3.putString("uuid_preference", uuid);
            edit3.apply();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                AppPreferences instance7 = AppPreferences.getInstance(context);
                String str4 = Build.MODEL;
                instance7.getClass();
                SharedPreferences.Editor edit4 = AppPreferences.backupPrefs.edit();
                edit4.putString(str4, uuid);
                edit4.apply();
            }
            Logger2.e("org.garrorio.wowtalkbiz.utils.Utils", "#getUUID, compute the uuid is " + uuid);
            return uuid;
        }
    }
}
