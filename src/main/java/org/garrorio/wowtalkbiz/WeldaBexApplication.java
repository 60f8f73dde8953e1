/*
 * Sets up process-wide state for the app: file and console logging, analytics, notification
 * channels, broadcast receivers, and an activity lifecycle callback. That callback tracks the
 * resumed activity and counts started activities to detect when the app moves between foreground
 * and background. Static fields such as instance, currentActivity, settingsManager and
 * offlineFetchRunning are shared with the rest of the app and are filled in during onCreate. On
 * each return to the foreground the callback starts the MPS controller, may force PIN setup or a
 * lock screen, and reapplies the screen-capture flag; onEnterBackground stops the service and its
 * work. The password policy check and the lock screen wait while a call or lock screen is in front
 * and run again when that activity is destroyed. fetchOfflineMessages pulls offline messages page
 * by page, and getOfflineMessagesWith and handleOfflineResult bracket each run with a flag guarded
 * by a lock.
 */
package org.garrorio.wowtalkbiz;

import unnamed.NetworkUtils;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.media.AudioAttributes;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;

import org.weldabex.api.Account;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.GroupChatRoom;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.S3FileUtils;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.model.ExternalChatLink;
import org.garrorio.wowtalkbiz.call.GroupCallActivity;
import org.garrorio.wowtalkbiz.call.PersonalCallActivity;
import org.garrorio.wowtalkbiz.cooperation.MyFlutterActivity;
import org.garrorio.wowtalkbiz.login.LoginActivity;
import org.garrorio.wowtalkbiz.me.PinCodeLockActivity;
import org.garrorio.wowtalkbiz.me.PinGestureLockActivity;
import org.garrorio.wowtalkbiz.me.PinSettingActivity;
import org.garrorio.wowtalkbiz.me.SettingPasswordActivity;
import org.garrorio.wowtalkbiz.mps.MPSService;
import org.garrorio.wowtalkbiz.receiver.AuthFailureReceiver;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.sms.FavoriteContactWidget;
import org.garrorio.wowtalkbiz.sms.FavoriteContactWidgetConfigureActivity;
import org.garrorio.wowtalkbiz.sms.MessageHistoryActivity;
import org.garrorio.wowtalkbiz.sms.NoticeType;
import org.garrorio.wowtalkbiz.sms.album.AlbumActivity;
import org.garrorio.wowtalkbiz.sms.album.AlbumListActivity;
import org.garrorio.wowtalkbiz.sms.album.AlbumPhotosActivity;
import org.garrorio.wowtalkbiz.sms.note.NoteActivity;
import org.garrorio.wowtalkbiz.sms.note.NoteListActivity;
import org.garrorio.wowtalkbiz.sms.remotefiles.ChatRemoteFileListActivity;
import org.garrorio.wowtalkbiz.ui.NetworkStateChangeReceiver;
import org.garrorio.wowtalkbiz.ui.DeptChatInfoActivity;
import org.garrorio.wowtalkbiz.ui.ForwardMessageActivity;
import org.garrorio.wowtalkbiz.ui.GroupChatInfoActivity;
import org.garrorio.wowtalkbiz.ui.IPMacNotMatchActivity;
import org.garrorio.wowtalkbiz.ui.ManageAccountsActivity;
import org.garrorio.wowtalkbiz.ui.StartActivity;

import unnamed.ThreadPools;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;
import unnamed.MpsController;
import unnamed.DeviceUtils;
import unnamed.MessageButton;
import unnamed.Helpers;
import unnamed.ToastUtils;
import unnamed.JsonUtils;
import unnamed.FileUtils;
import unnamed.Logger2;
import unnamed.AlertDialogBuilder;
import unnamed.BaseModel;
import kotlinx.coroutines.CoroutineScope;
import unnamed.LazyHolder;
import unnamed.NotificationHelper;
import unnamed.AndroidApiHelper;
import unnamed.SqlArgs;
import unnamed.NotificationHelper2;
import unnamed.TreeSearch;
import unnamed.ScreenshotWatcher;
import unnamed.Analytics;
import unnamed.ChatMessage3;
import unnamed.TaskRunnable2;
import org.greenrobot.eventbus.EventBus;
import unnamed.AiChatFinishTask;
import unnamed.CrashLogger;
import androidx.multidex.MultiDex;
import unnamed.OfflineFetchTask;
import unnamed.SoundFile;
import unnamed.BackgroundTask3;
import unnamed.DeferredAction2;
import unnamed.LogConfig;
import unnamed.RetrofitUtil;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import unnamed.ChannelImportancePolicy;
import unnamed.AppStateHolder;
import androidx.work.WorkManager;
import unnamed.ComponentFactory;
import unnamed.ThemeColors;
import unnamed.StartupJob;
import unnamed.CoroutineLauncher;
import com.google.gson.JsonArray;
import unnamed.ColorMath;
import unnamed.LogWriterListener;
import unnamed.FileLogWriter;
import unnamed.ConsoleLogger;
import unnamed.RotatingFileWriter;
import unnamed.SettingsClickListener;
import androidx.core.content.ContextCompat;
import unnamed.MapBase;
import unnamed.HandlerHolder;
import unnamed.LocaleHelper2;
import unnamed.DispatchAdapter;
import unnamed.ChannelVibrationPolicy;
import unnamed.ChannelLightPolicy;
import unnamed.AppContext;
import unnamed.MomentTagUtil;
import com.google.gson.JsonObject;
import unnamed.MdmConfig;
import unnamed.AvatarUpdatedEvent;

public class WeldaBexApplication extends Application {

    /**
     * Coroutine scope for the whole application: a SupervisorJob, so one failing child does not
     * cancel the others, on the immediate main dispatcher. Because this is a field initializer, it
     * is already set when the constructor body hands it to the task scheduler.
     */
    public final ComponentHolder component = new ComponentHolder(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getMain().getImmediate()));
    /**
     * Built in the constructor around the application scope; onCreate launches the startup job on
     * this scheduler's scope.
     */
    public final TreeSearch taskScheduler;

    /**
     * Set in onCreate, so it is null for any code that reads it earlier.
     */
    public static WeldaBexApplication instance;
    /**
     * The activity resumed last, set in onActivityResumed and cleared once no activity is started;
     * the lock, password and screen-capture checks look at its type.
     */
    public static Activity currentActivity;
    /**
     * True while an offline message fetch is running; it is read and written only under
     * offlineLock, set by getOfflineMessagesWith and cleared by handleOfflineResult.
     */
    public static boolean offlineFetchRunning;
    public static AppPreferences settingsManager;

    public static final Object offlineLock = new Object();
    public static NetworkStateChangeReceiver networkStateReceiver;
    /**
     * Set by every activity resume; the last stop calls onEnterBackground only when this is true.
     */
    public boolean isMonitoring;
    /**
     * True while a PIN lock screen is shown or has just been started, which keeps the foreground
     * transition from starting a second one.
     */
    public boolean appLocked;
    /**
     * Stays false until a resumed activity completes the foreground transition; onEnterBackground
     * sets it back to false.
     */
    public boolean isForeground;
    /**
     * Number of activities between onStart and onStop; when it drops to zero in onActivityStopped,
     * the app has gone to the background.
     */
    public int startedActivityCount;
    /**
     * A widget-configure or forward-message activity that was resumed, kept so it can be brought
     * back to the front after a return from the background.
     */
    public Activity pendingActivity = null;
    /**
     * True once pendingActivity has been relaunched, so the relaunch happens only once per return
     * to the foreground.
     */
    public boolean pendingRedirected = false;
    /**
     * Set by onEnterBackground when the security level is the highest.
     */
    public boolean pendingUpload;
    public ScreenOffReceiver screenOffReceiver;
    /** Remembers if we have forced the PIN setting screen */
    public boolean pinForceShown;
    public boolean passwordActivityShown;
    /**
     * Set when a lock was due while a call screen was in front; the lock screen is then shown when
     * the call activity is destroyed.
     */
    public boolean lockAfterCall;
    /**
     * Set when checkPasswordPolicy had to wait for a chat target, a call or a lock screen; the
     * check runs again when a call or lock activity is destroyed.
     */
    public boolean lockPending;
    /**
     * Holds the file observers that onCreate starts, taken from the watcher's data list.
     */
    public ScreenshotWatcher logFileObserver;
    public boolean chatTargetActive;
    public final MpsController mpsController = new MpsController(this);
    /**
     * The chat currently in focus; a null or empty id means there is no chat target, and
     * hasChatTarget and the lock checks depend on that.
     */
    public String chatTargetId;
    /**
     * Message key that the focused chat is bound to, or -1 after resetChatTarget; isFocusedOn
     * compares it only when it is given a positive key.
     */
    public long chatMessageId;
    public boolean launchedFlag;
    /**
     * Set at the end of onCreate.
     */
    public boolean created;
    /**
     * Keeps onCreate from registering serverObserver a second time.
     */
    public boolean serverListenerRegistered = false;

    public WeldaBexApplication() {
        // The scheduler gets the application scope, so its jobs run on the main dispatcher under
        // the same SupervisorJob.
        TreeSearch scheduler = new TreeSearch();
        scheduler.scope = component;
        scheduler.helpers = new Helpers();
        scheduler.cache = new MapBase();
        taskScheduler = scheduler;
    }

    @Override
    public void attachBaseContext(Context base) {
        // The base context is wrapped with the app's locale before it is attached, so resources
        // resolved through this application use that locale; MultiDex is installed afterwards,
        // once the base context exists.
        super.attachBaseContext(LocaleHelper2.wrapWithAppLocale(base));
        MultiDex.install(this);
    }

    /**
     * Closes a Flutter screen running the ai_chat entry point when the AI assistant list setting
     * is off, then posts follow-up work to the main looper. Nothing happens when any other
     * activity is in front.
     */
    public void showFinishAiChat() {
        if (currentActivity instanceof MyFlutterActivity) {
            String name = ((MyFlutterActivity) currentActivity).getDartEntrypointFunctionName2();
            if (!AppPreferences.isAiAssistantListOn() && name.equals("ai_chat")) {
                currentActivity.finish();
                new Handler(Looper.getMainLooper()).post(new AiChatFinishTask(this, 0));
            }
        }
    }

    /**
     * Opens the password setting screen when the stored password violates the
     * password policy, or marks the check as pending while it cannot be shown.
     */
    public static void checkPasswordPolicy(WeldaBexApplication app) {
        // A chat target means the user is focused on a chat, so lockPending defers the check
        // instead of interrupting that chat.
        if (app.hasChatTarget()) {
            app.lockPending = true;
            return;
        }
        Activity activity = currentActivity;
        // With a call or a lock screen in front, the check also waits; onActivityDestroyed runs it
        // again when such an activity ends.
        if (activity instanceof PersonalCallActivity || activity instanceof GroupCallActivity
                || activity instanceof PinGestureLockActivity || activity instanceof PinCodeLockActivity) {
            app.lockPending = true;
            return;
        }

        // The policy type starts as none and each later check overwrites it, so the last rule that
        // matches wins: expired, then format violated, then first login, then initial value.
        SettingPasswordActivity.PasswordPolicyType none = SettingPasswordActivity.PasswordPolicyType.POLICY_NONE;
        SettingPasswordActivity.PasswordPolicyType policyType = none;
        // Both the policy flag and the password-modify switch (on by default) must be set;
        // otherwise the type stays none and the plain password is cleared further down.
        if (AppPreferences.preferences.getBoolean("password_policy_flag", false)
                && AppPreferences.preferences.getBoolean("on_off_password_modify", true)) {
            String policyJson = AppPreferences.preferences.getString("password_policy", null);
            JsonObject policy;
            if (!TextUtils.isEmpty(policyJson)) {
                policy = JsonUtils.parseObject(policyJson);
            } else {
                policy = null;
            }
            if (policy != null) {
                long limitDays = JsonUtils.getLong(policy, "limit_days", 0L);
                if (limitDays > 0L) {
                    // Timestamps are in seconds. Example: a 90-day limit counted from 1,000,000
                    // gives 1,000,000 + 90 × 86,400 = 8,776,000, so the password counts as expired
                    // once now passes that value.
                    long now = System.currentTimeMillis() / 1000L;
                    long lastUpdate = JsonUtils.getLong(policy, "last_password_update_timestamp", 0L);
                    // When no password update is recorded, the limit is counted from the creation
                    // timestamp instead.
                    long since = lastUpdate == 0L ? JsonUtils.getLong(policy, "create_timestamp", 0L) : lastUpdate;
                    if (limitDays * 86400L + since < now) {
                        policyType = SettingPasswordActivity.PasswordPolicyType.PASSWORD_EXPIRED;
                    }
                }
                // The remaining rules need the stored plain password; without it, only expiry can
                // be detected.
                String plainPassword = AppPreferences.decryptString(AppPreferences.preferences.getString("plain_password", null));
                if (!TextUtils.isEmpty(plainPassword)) {
                    if (!DeviceUtils.isValidPassword(JsonUtils.getInt(0, policy, "min_password_length"),
                            JsonUtils.getInt(0, policy, "required_pattern"), plainPassword)) {
                        policyType = SettingPasswordActivity.PasswordPolicyType.PASSWORD_FORMAT_VIOLATED;
                    }
                    // When a change on first login is required, a zero last-login time marks a
                    // first login. A zero last-update time, checked after it, overrides that as
                    // the initial password.
                    if (JsonUtils.getInt(0, policy, "change_first_login_flag") == 1) {
                        if (Long.parseLong(AppPreferences.preferences.getString("last_login_timestamp", "0")) == 0L) {
                            policyType = SettingPasswordActivity.PasswordPolicyType.PASSWORD_FIRST_LOGIN;
                        }
                        if (JsonUtils.getLong(policy, "last_password_update_timestamp", 0L) == 0L) {
                            policyType = SettingPasswordActivity.PasswordPolicyType.PASSWORD_INITIAL_VALUE;
                        }
                    }
                }
                // passwordActivityShown keeps the screen from being started twice;
                // onActivityResumed resets it to whether the password screen is the one in front.
                if (!app.passwordActivityShown && policyType != none) {
                    app.passwordActivityShown = true;
                    Intent intent = new Intent(app, SettingPasswordActivity.class);
                    intent.putExtra("password_policy_type", policyType.ordinal());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MdmConfig mdmPolicy = MdmConfig.INSTANCE;
                    // The MDM old-password extras are attached only while the password_changed
                    // flag is unset, and the next statement sets that flag on every launch, so
                    // later launches go without them.
                    if (mdmPolicy.isEnabled() && !app.getSharedPreferences("mdm_config", Context.MODE_PRIVATE)
                            .getBoolean("password_changed", false)) {
                        intent.putExtra("old_password", mdmPolicy.password);
                        intent.putExtra("change_for_mdm", true);
                    }
                    app.getSharedPreferences("mdm_config", Context.MODE_PRIVATE).edit()
                            .putBoolean("password_changed", true).apply();
                    app.startActivity(intent);
                }
            }
        }
        // Whenever the password screen is showing or has just been started, it receives the
        // current policy type by broadcast, even when the type is none.
        if (app.passwordActivityShown) {
            Intent intent = new Intent("org.weldabex.intent.pwd_policy_update");
            intent.putExtra("password_policy_type", policyType.ordinal());
            app.sendBroadcast(intent);
        }
        // When no rule applies, the stored plain password is not needed and is cleared.
        if (policyType == none) {
            AppPreferences.clearPlainPassword();
        }
        // Reaching this point means the check actually ran, so any earlier deferral is cancelled.
        app.lockPending = false;
    }

    /**
     * Builds the channel for one notice type, using the id NotificationHelper derives from that
     * type and a name and description formatted with the sound label. Badges are turned off, and
     * the vibration, light and importance policies are applied before the sound is set.
     */
    public static NotificationChannel createSoundChannel(Context context, NoticeType noticeType,
                                                         String soundName, SoundFile sound) {
        NotificationChannel channel = AndroidApiHelper.createNotificationChannel(
                NotificationHelper.getChannelId(context, noticeType),
                context.getResources().getString(R.string.notification_channel_sound_name, soundName));
        NotificationHelper2.disableBadge(channel);
        ChannelVibrationPolicy.apply(channel);
        ChannelLightPolicy.apply(channel);
        ChannelImportancePolicy.apply(channel);
        channel.setDescription(context.getResources().getString(R.string.notification_channel_sound_desc, soundName));
        AudioAttributes attributes = new AudioAttributes.Builder().setContentType(4).setUsage(8).build();
        // Resolves to the raw resource of the sound in this package, by its name.
        channel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + context.getResources().getResourceEntryName(sound.value())), attributes);
        return channel;
    }

    /**
     * When the PIN is forced on, opens the PIN setting screen if no PIN is on or if its type is
     * neither 1 nor 2, the two types showLockScreenIfNeeded can show. pinForceShown keeps it from
     * opening again while this object lives.
     */
    public void showPinSettingIfNeeded() {
        if (!AppPreferences.preferences.getBoolean("pin_code_force_on_off", false) || pinForceShown) {
            return;
        }

        boolean isSet = AppPreferences.isPinCodeOn();
        if (isSet) {
            final int selected = AppPreferences.getPinCodeSelect();
            // A PIN that is on but of any other type counts as not set.
            isSet = selected == 1 || selected == 2;
        }
        if (!isSet) {
            // Password not set
            pinForceShown = true;
            Intent intent = new Intent(this, PinSettingActivity.class);
            intent.putExtra("pincode_force_set", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Clears the focused chat; afterwards hasChatTarget is false, and the lock and password checks
     * are no longer held back by it.
     */
    public void resetChatTarget() {
        chatTargetId = null;
        chatMessageId = -1;
        chatTargetActive = false;
    }

    public WebServerIF getChatApi() {
        return WebServerIF.getInstance(getApplicationContext());
    }

    public boolean hasChatTarget() {
        return !TextUtils.isEmpty(chatTargetId);
    }

    /**
     * Compares the given user with the chat target and, when the key is positive, also compares
     * the bound message. Example: a target u1 bound to 42 gives true for (42, u1) and (0, u1), and
     * false for (7, u1).
     */
    public boolean isFocusedOn(long uniqueKey, String userUid) {
        if (!hasChatTarget())
            return false;
        boolean rv = userUid.equals(chatTargetId);
        if (uniqueKey > 0) {
            rv &= chatMessageId == uniqueKey;
        }
        return rv;
    }

    /**
     * True when no chat is focused or when the given one is focused; false only when a different
     * chat is focused.
     */
    public boolean isNotFocusedOn(long uniqueKey, String userUid) {
        return !hasChatTarget() || isFocusedOn(uniqueKey, userUid);
    }

    /**
     * Registered in onCreate for screen-off broadcasts: when a logged-in user turns off the screen
     * while an activity is started, the PIN lock screen is shown.
     */
    public final class ScreenOffReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!AppPreferences.isLoggedIn()) {
                return;
            }

            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                if (hasCurrentActivity()) {
                    showLockScreenIfNeeded();
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Firebase is initialized before the analytics and Crashlytics calls further down use it.
        FirebaseApp.initializeApp(this);
        // Cookies are cleared unless the preferences say this has already been done.
        if (!AppPreferences.isCookieCleared(this)) {
            ManageAccountsActivity.clearCookies(this);
        }

        LogConfig.instance = new ConsoleLogger();

        // init Logger
        File logDir = getExternalFilesDir(null);
        // Logs go under the app-specific external files directory when one is available; otherwise
        // FileUtils.rootDir keeps its earlier value, and if that is empty no file logger is set
        // up.
        if (logDir != null) {
            if (!TextUtils.isEmpty(logDir.getPath())) {
                FileUtils.rootDir = logDir.getPath();
            }
        }
        String rootDir = FileUtils.rootDir;
        if (!TextUtils.isEmpty(rootDir)) {
            File logDirFile = new File(rootDir, ".logs");
            HandlerThread loggerThread = new HandlerThread("AndroidFileLoggerThread");
            loggerThread.start();
            // Writes run on their own HandlerThread, so file I/O stays off the calling thread;
            // files rotate at 5 × 1024 × 1024 = 5,242,880 bytes.
            RotatingFileWriter fileWriter = new RotatingFileWriter(loggerThread.getLooper(), logDirFile.getAbsolutePath(), 5 * 1024 * 1024);
            HandlerHolder handlerHolder = new HandlerHolder(fileWriter);
            FileLogWriter.Builder builder = new FileLogWriter.Builder();
            builder.handlerHolder = handlerHolder;
            builder.tag = "WTag";
            if (builder.dateFormat == null) {
                // Timestamps use a fixed locale, so log lines look the same whatever the device
                // language is.
                builder.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.UK);
            }
            if (builder.handlerHolder == null) {
                String defaultDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separatorChar + "logger";
                HandlerThread defaultThread = new HandlerThread("AndroidFileLogger." + defaultDir);
                defaultThread.start();
                RotatingFileWriter defaultWriter = new RotatingFileWriter(defaultThread.getLooper(), defaultDir, 512000);
                builder.handlerHolder = new HandlerHolder(defaultWriter);
            }
            // The file writer is added to CrashLogger's listeners through a LogWriterListener.
            FileLogWriter logWriter = new FileLogWriter(builder);
            ((ArrayList) CrashLogger.instance.listeners).add(new LogWriterListener(logWriter));
        }

        Logger2.info("WeldaBexApplication", "#onCreate, sdcard path prefix: " + FileUtils.rootDir);

        // The status bar and navigation bar colors both come from the surface color.
        ThemeColors.statusBarColor = getResources().getColor(R.color.color_surface);
        ThemeColors.navBarColor = getResources().getColor(R.color.color_surface);

        // From here on, instance and the application references are set; code that reads them
        // before onCreate sees null.
        instance = this;
        AppContext.applicationRef = new SoftReference<>(this);
        AppContext.applicationRefCopy = new SoftReference<>(this);
        settingsManager = AppPreferences.getInstance(getApplicationContext());
        // The screen-off receiver is registered at runtime, and onTerminate unregisters it.
        screenOffReceiver = new ScreenOffReceiver();
        IntentFilter screenOffFilter = new IntentFilter();
        screenOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, screenOffFilter);
        // Any stored plain password is cleared at startup, and both lock deferral flags start as
        // false.
        AppPreferences.clearPlainPassword();
        lockAfterCall = false;
        lockPending = false;
        String uid = AppPreferences.getUid();
        String company_id = AppPreferences.getCompanyId();
        // Analytics is configured only when both a uid and a company id are stored. Its config is
        // read from a raw JSON resource in one piece, because the \A delimiter matches only at the
        // start of the input.
        if (uid != null && company_id != null) {
            Analytics analytics = Analytics.getInstance();
            Context applicationContext = getApplicationContext();
            InputStream stream = applicationContext.getResources().openRawResource(R.raw.analytics);
            try (Scanner scanner = new Scanner(stream)) {
                analytics.config = JsonUtils.parseObject(scanner.useDelimiter("\\A").next());
            }
            FirebaseAnalytics mFirebaseAnalytics=FirebaseAnalytics.getInstance(applicationContext);
            mFirebaseAnalytics.setUserId(uid);
            mFirebaseAnalytics.setUserProperty("company_id",company_id.toLowerCase() );
        }
        // The S3 transfer utility's network-loss handler is registered at runtime for connectivity
        // changes, in the same way as networkStateReceiver.
        registerReceiver(TransferNetworkLossHandler.getInstance(this), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registerActivityLifecycleCallbacks(activityCallbacks);
        // The null check keeps the watcher's file observers from being created and started twice.
        if (logFileObserver == null) {
            logFileObserver = new ScreenshotWatcher(this);
            ArrayList<FileObserver> observers = (ArrayList<FileObserver>) logFileObserver.data;
            if (observers != null) {
                for (FileObserver observer : observers) {
                    observer.startWatching();
                }
            }
        }
        created = true;

        // The component factory is built around a new AppStateHolder; the double-checked lock on
        // LazyHolder installs it only when no holder exists yet, and otherwise keeps the existing
        // one.
        AppStateHolder actionModel = new AppStateHolder();
        ComponentFactory compFactory = new ComponentFactory(new ComponentFactory.Builder(this, actionModel));
        if (LazyHolder.instance == null) {
            synchronized (LazyHolder.lock) {
                if (LazyHolder.instance == null) {
                    LazyHolder.instance = new LazyHolder(compFactory);
                }
            }
        }

        TreeSearch scheduler = taskScheduler;
        long startTime = System.currentTimeMillis();
        // The startup job receives the time at which onCreate reached this point and runs on the
        // scheduler's application scope.
        StartupJob job = new StartupJob(scheduler, startTime, null);
        CoroutineLauncher.launch((CoroutineScope) scheduler.scope, null, job, 3);
        // The observer on dummy_server_on_off is registered once, and onTerminate removes it.
        if (!serverListenerRegistered) {
            ChatDatabase.registerObserver("dummy_server_on_off", null, serverObserver);
            serverListenerRegistered = true;
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Undoes the screen-off receiver and server observer registrations made in onCreate.
        unregisterReceiver(screenOffReceiver);
        ChatDatabase.unregisterObserver(serverObserver);
    }

    /**
     * Shows the PIN lock screen if a PIN lock is enabled.
     *
     * @return true if the lock screen was started
     */
    public boolean showLockScreenIfNeeded() {
        // No lock is shown while a chat target is set.
        if (hasChatTarget()) {
            return false;
        }

        // The first time a call screen is in front, the lock is deferred: lockAfterCall is set,
        // and onActivityDestroyed shows the lock when the call activity ends. If the flag is
        // already set, the code falls through and locks.
        if (!lockAfterCall && (currentActivity instanceof PersonalCallActivity
                || currentActivity instanceof GroupCallActivity)) {
            lockAfterCall = true;
            return false;
        }

        AppPreferences.getInstance(getBaseContext());
        if (AppPreferences.isPinCodeOn()) {
            AppPreferences.getInstance(getBaseContext());
            int selected = AppPreferences.getPinCodeSelect();
            // Select value 2 opens the gesture lock and 1 opens the code lock; any other value
            // shows nothing and returns false.
            if (selected == 2) {
                Intent intent = new Intent();
                intent.setClass(this, PinGestureLockActivity.class);
                // REORDER_TO_FRONT brings an existing lock activity forward instead of stacking a
                // new one; NEW_TASK is needed because the start comes from the application
                // context.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return true;
            } else if (selected == 1) {
                Intent intent = new Intent();
                intent.setClass(this, PinCodeLockActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return true;
            }
        }
        return false;
    }

    public static boolean hasCurrentActivity() {
        return currentActivity != null;
    }

    /**
     * Returns true only when the capture switch is off and the front activity is one of the listed
     * chat, album, note or history screens, or is the start screen with its chat fragment visible.
     */
    public static boolean shouldBlockScreenCapture() {
        Activity activity = currentActivity;
        // Screen capture control is disabled.
        if (AppPreferences.preferences.getBoolean("on_off_screen_capture", false)) {
            return false;
        }
        // Activities which must disable screen capture:
        if (activity instanceof AlbumActivity                   // 相簿
                || activity instanceof NoteListActivity         // 我的便條紙
                || activity instanceof ChatRemoteFileListActivity    // 已下載檔案
                || activity instanceof NoteActivity             // 便條紙內容
                || activity instanceof GroupChatInfoActivity
                || activity instanceof DeptChatInfoActivity
                || activity instanceof MessageHistoryActivity   // 聊天記錄
                || activity instanceof AlbumListActivity        // 相簿
                || activity instanceof AlbumPhotosActivity      // 相簿
                || activity instanceof ChattingActivity
                ) {
            return true;
        }
        // The start screen blocks capture only while its smsFragment exists and is not hidden.
        if (activity instanceof StartActivity) {
            Fragment fragment = ((StartActivity) activity).smsFragment;
            if (fragment != null && !fragment.isHidden()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets FLAG_SECURE on the front window when shouldBlockScreenCapture returns true and clears
     * it otherwise; each resume that gets past the early returns calls this.
     */
    public static void updateScreenCaptureFlag() {
        if (currentActivity != null
                && currentActivity.getWindow() != null) {
            if (shouldBlockScreenCapture()) {
                currentActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
            } else {
                currentActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
    }

    public void setIsMonitoring(boolean flag) {
        Logger2.info("WeldaBexApplication", "#setIsMonitoring " + flag);
        this.isMonitoring = flag;
    }

    /**
     * Runs only when the server has flagged pending chat targets or the security level is the
     * highest; the download happens on the default executor.
     */
    public static void fetchLatestChatTarget(final Context appContext) {
        AppPreferences.getInstance(appContext);
        final boolean fetchData = AppPreferences.preferences.getBoolean("latest_chat_target_in_server", false);
        if (!fetchData) {
            AppPreferences.getInstance(appContext);
            if (!AppPreferences.isSecurityLevelHighest()) {
                return;
            }
        }

        Logger2.verbose("WeldaBexApplication", "#getLatestChatTargetAndMoments, start download...");
        ThreadPools.defaultExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Pair result = WebServerIF.getInstance(appContext).fetchLatestChatTargets(0L, true);
                // The server flag is cleared only after a successful fetch (code 0), so a failed
                // fetch is tried again the next time this method runs.
                if (fetchData && ((Integer) result.first) == 0) {
                    AppPreferences.getInstance(appContext);
                    BaseModel.putBoolean(AppPreferences.preferences, "latest_chat_target_in_server", false);
                }

                // And download group moments
                GroupChatRoom root = ChatDatabase.getInstance(appContext).getRootGroupChatRoom();
                String rootId = (root != null) ? root.groupID : null;
                // Moments are requested only when a root group is stored, passing its id, the
                // newest stored moment timestamp and a count of 20.
                if (!TextUtils.isEmpty(rootId)) {
                    ArrayList momentLatestContacts = MomentTagUtil.getTimelineTags(0);
                    long latestMomentDate = ChatDatabase.getInstance(appContext).getLatestMomentTimestamp();
                    WebServerIF.getInstance(appContext).getTimelinesOfDept(rootId, momentLatestContacts, true, latestMomentDate, -1L, 20);
                }
            }
        });
    }

    /**
     * Uses the default executor, so a call made while a fetch is running is dropped.
     */
    public static void getOfflineMessages(Context context) {
        getOfflineMessagesWith(context, ThreadPools.defaultExecutor);
    }

    /**
     * Starts fetching offline messages unless a fetch is already running;
     * a request on the parallel executor is always started.
     */
    public static void getOfflineMessagesWith(Context context,
                                              ThreadPools.NamedThreadPoolExecutor executor) {
        // The check and the set happen together under offlineLock, so two callers cannot both
        // start a fetch; the high-priority executor skips the running check and always starts one.
        synchronized (offlineLock) {
            if (offlineFetchRunning) {
                if (ThreadPools.highExecutor != executor) {
                    Logger2.verbose("WeldaBexApplication", "#getOfflineMessages is running!");
                    return;
                }
            }
            offlineFetchRunning = true;
        }

        Logger2.info("WeldaBexApplication", "#getOfflineMessages, begin...");
        // OfflineFetchTask does the work; handleOfflineResult is where the running flag is
        // cleared.
        executor.execute(new OfflineFetchTask(context, 1));
    }

    /**
     * Acts on the result code in object[0]. The mismatch screen is shown only while an activity is
     * started. Chat observers are notified about targets that received messages. The method always
     * clears offlineFetchRunning and posts an event of type 1001.
     */
    public static void handleOfflineResult(Context context, Object[] object,
                                           HashSet<String> observerTargets) {

        final boolean needObserver = hasCurrentActivity();
        Logger2.info("WeldaBexApplication",
                "#getOfflineMessages, the uuid is " + DeviceUtils.getDeviceUuid(context) + ", the result code is " + object[0]
                        + ", isOnForeground is " + needObserver);
        switch ((Integer) object[0]) {
            // Codes 1200 and 1201/1202 record different mismatch states (1 and 2) and set the
            // locked flag before starting IPMacNotMatchActivity; 1202 is passed to the screen as
            // 1201.
            case 1200:
                AppPreferences.setIpImeiMatched(1);
                if (needObserver) {
                    AppPreferences.setIpImeiLocked(true);
                    Intent intent = new Intent(context, IPMacNotMatchActivity.class);
                    intent.putExtra("env_error_code", 1200);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                break;
            case 1201:
            case 1202:
                AppPreferences.setIpImeiMatched(2);
                if (needObserver) {
                    AppPreferences.setIpImeiLocked(true);
                    Intent intent = new Intent(context, IPMacNotMatchActivity.class);
                    intent.putExtra("env_error_code", 1201);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                break;
            // Code 1203 is sent to AuthFailureReceiver as a limited_os broadcast, whether or not
            // the app is in front.
            case 1203: {
                Intent intent = new Intent(AppContext.getAppContext(), AuthFailureReceiver.class);
                intent.setAction("org.weldabex.api.limited_os");
                AppContext.getAppContext().sendBroadcast(intent);
                break;
            }
            case 0:
                // A success resets the match state to 0 unless a mismatch is still recorded.
                if (!AppPreferences.isIpImeiNotMatched()) {
                    AppPreferences.setIpImeiMatched(0);
                }
                if (needObserver) {
                    boolean locked;
                    synchronized (AppPreferences.class) {
                        locked = AppPreferences.preferences.getBoolean("ip_imei_locked", false);
                    }
                    // If the app was locked, it is unlocked and the mismatch screen is started
                    // with code 0.
                    if (locked) {
                        AppPreferences.setIpImeiLocked(false);
                        Intent intent2 = new Intent(context, IPMacNotMatchActivity.class);
                        intent2.putExtra("env_error_code", (Integer) object[0]);
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent2);
                    }
                }

                // A single target gets a change notice for its own chat; several targets share one
                // notice with a null key, and the latest-target list is notified in both cases.
                // Example: {a} notifies a, while {a, b} notifies null.
                if (!observerTargets.isEmpty()) {
                    if (observerTargets.size() == 1) {
                        String[] strings = observerTargets.toArray(new String[0]);
                        ChatDatabase.notifyChange2("chatmessage", strings[0]);
                    } else {
                        ChatDatabase.notifyChange2("chatmessage", null);
                    }
                    ChatDatabase.notifyChange2("chatmessage_latest_target", null);
                } else {
                    Logger2.debug("WeldaBexApplication",
                            "#getOfflineMessages, needObserver(true), observerTargets'size " + observerTargets.size());
                }
                break;
            default:
                break;
        }

        // Reached for every code, including unknown ones, so the flag never stays set after a
        // fetch ends.
        synchronized (offlineLock) {
            offlineFetchRunning = false;
        }
        AvatarUpdatedEvent event = new AvatarUpdatedEvent();
        event.type = 1001;
        EventBus.getDefault().post(event);
    }

    /**
     * Called from onActivityStopped when the last started activity stops. isForeground is cleared
     * before the cache check is switched, so that call receives false.
     */
    public static void onEnterBackground(WeldaBexApplication app) {

        Logger2.info("WeldaBexApplication", "#changeFromForegroundToBack");
        app.updateFavoriteWidget();
        app.isForeground = false;
        AvatarUpdatedEvent event = new AvatarUpdatedEvent();
        event.type = 101;
        EventBus.getDefault().post(event);

        MpsController controller = app.mpsController;
        Logger2.verbose(controller.tag, "stopMpsService called");
        // The MPS service is stopped directly on the controller's context, after the controller's
        // start count is set to zero.
        controller.startedCount = 0;
        Context ctx = controller.context;
        ctx.stopService(new Intent(ctx, MPSService.class));
        // With the MPS service, its retry work (MPSWork) stops too.
        WorkManager.getInstance().cancelAllWork();

        S3FileUtils.enableCacheCheck(app.isForeground);

        AppPreferences.getInstance(app);
        if (AppPreferences.isSecurityLevelHighest()) {
            app.pendingUpload = true;
        }

        // 在背景做這些事
        ThreadPools.defaultExecutor.execute(new DeferredAction2(app, 5));

        AppPreferences.getInstance(app);
        // The Crashlytics user id is set only when both the company id and the current uid are
        // known.
        String company_id = AppPreferences.getCompanyId();
        String uid = AppPreferences.getCurrentUid();
        ArrayList<Account> all_accounts = AppPreferences.getAccountList();
        if (company_id != null && uid != null) {
            String identifier = uid + "@" + company_id;
            // The Crashlytics user id is "uid@company" (Crashlytics keeps 1024 characters of it).
            FirebaseCrashlytics.getInstance().setUserId(identifier);
        }

        // Each stored account becomes a map that holds only its non-null fields. The list's
        // toString, for example [{uid=u1, name=A}] with key order set by HashMap, is stored as a
        // Crashlytics key when there is at least one account.
        ArrayList<Map<String, String>> accounts = new ArrayList<>();

        for (int i = 0; i < all_accounts.size(); i++) {
            Account account = all_accounts.get(i);
            Map<String, String> item = new HashMap<>();

            // The company id is passed through ColorMath.formatCompanyId and left out when that
            // returns null.
            String company = ColorMath.formatCompanyId(account.companyId);
            if (company != null) {
                item.put("companyID", company);
            }

            String companyName = account.companyName;
            if (companyName != null) {
                item.put("companyName", companyName);
            }

            String userUid = account.uid;
            if (userUid != null) {
                item.put("uid", userUid);
            }

            String userName = account.name;
            if (userName != null) {
                item.put("name", userName);
            }

            accounts.add(item);
        }

        if (accounts.size() > 0) {
            String customKey = accounts.toString();
            FirebaseCrashlytics.getInstance().setCustomKey("AllLoginUserInfo", customKey);
        }
    }

    /**
     * Coroutine scope given to the task scheduler; it only exposes the context passed in at
     * construction.
     */
    public static final class ComponentHolder implements CoroutineScope {
        public final CoroutineContext context;

        public ComponentHolder(CoroutineContext coroutineContext) {
            this.context = coroutineContext;
        }

        @Override
        public final CoroutineContext getCoroutineContext() {
            return this.context;
        }
    }

    /**
     * Registers the notice-sound channels that NotificationHelper names for the chat notices (one
     * for each sound but the default), so a notification on such a channel plays its sound.
     */
    public static void initComponents(Context context) {
        // Notification channels exist only from Android O onwards, so on earlier versions nothing
        // is created.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // The sound labels pair with the notice types by position, as on the notice sound screen.
        String[] labels = context.getResources().getStringArray(R.array.chat_notice_sound);
        for (NoticeType noticeType : NoticeType.values()) {
            // DEFAULT is skipped, and the ordinal bound skips any type without a label.
            // SoundFile.valueOf needs a constant with the same name and throws
            // IllegalArgumentException otherwise.
            if (noticeType != NoticeType.DEFAULT && noticeType.ordinal() < labels.length) {
                manager.createNotificationChannel(createSoundChannel(context, noticeType, labels[noticeType.ordinal()], SoundFile.valueOf(noticeType.name())));
            }
        }
    }

    /**
     * Registers the receiver of connectivity changes once: since Android 7 a receiver in the
     * manifest no longer gets them.
     */
    public static synchronized void initReceivers(Context context) {
        // Synchronized on the class, so concurrent callers see the receiver set by the first
        // caller.
        if (networkStateReceiver == null) {
            networkStateReceiver = new NetworkStateChangeReceiver();
            context.registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /** On a return to the foreground, the company structure changes since the last request are fetched. */
    public void startForegroundTasks() {
        ThreadPools.defaultExecutor.execute(new DeferredAction2(getChatApi(), 0));
    }

    /**
     * Asks the favorite-contact widget provider to redraw every placed instance by sending an
     * APPWIDGET_UPDATE broadcast with the AppWidgetManager ids in the appWidgetIds extra. Called
     * when the app enters the background.
     */
    public void updateFavoriteWidget() {
        Intent intent = new Intent(this, FavoriteContactWidget.class);
        intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        int[] ids = AppWidgetManager.getInstance(this)
                .getAppWidgetIds(new ComponentName(this, FavoriteContactWidget.class));
        intent.putExtra("appWidgetIds", ids);
        sendBroadcast(intent);
    }

    public final Application.ActivityLifecycleCallbacks activityCallbacks =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {
                    Logger2.debug("WeldaBexApplication", "onActivityStarted " + activity);
                    // Paired with the decrement in onActivityStopped; when switching between
                    // activities, the next one starts before the previous one stops, so the count
                    // stays above zero.
                    startedActivityCount += 1;
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    Logger2.debug("WeldaBexApplication", "onActivityResumed " + activity);
                    // Every resume marks the app as monitored and records the front activity;
                    // passwordActivityShown follows whether that activity is the password screen.
                    isMonitoring = true;
                    currentActivity = activity;
                    passwordActivityShown = activity instanceof SettingPasswordActivity;

                    // The splash screen only clears the lock flag and skips the foreground work
                    // and the capture flag.
                    if (activity instanceof SplashActivity) {
                        appLocked = false;
                        return;
                    }

                    // On the login screen while logged out, the app counts as in the foreground at
                    // once, with no lock screen and no MPS start.
                    if (activity instanceof LoginActivity) {
                        boolean loggedIn = AppPreferences.isLoggedIn();
                        if (!loggedIn) {
                            appLocked = false;
                            // 登出之後從背景開啟App 會進來這裡，需要把這些值都設定為真
                            isForeground = true;
                            S3FileUtils.enableCacheCheck(true);
                            return;
                        }
                    }

                    // A lock screen in front marks the app as locked and returns before the
                    // foreground work, so that work runs on a later resume.
                    if (activity instanceof PinCodeLockActivity || activity instanceof PinGestureLockActivity) {
                        appLocked = true;
                        return;
                    } else {
                        // Tracks a widget-configure or forward screen: resuming one records it;
                        // resuming the start screen while one is recorded allows another relaunch;
                        // any other resume after a relaunch forgets it.
                        if (activity instanceof FavoriteContactWidgetConfigureActivity ||
                                activity instanceof ForwardMessageActivity) {
                            pendingActivity = activity;
                        } else if (activity instanceof StartActivity &&
                                (pendingActivity instanceof FavoriteContactWidgetConfigureActivity ||
                                        pendingActivity instanceof ForwardMessageActivity)) {
                            pendingRedirected = false;
                        } else if (pendingRedirected) {
                            pendingActivity = null;
                        }
                    }

                    // isForeground is false only at startup or after the app went to the
                    // background, so this block is the return-to-foreground path.
                    if (!isForeground) {
                        mpsController.start();

                        S3FileUtils.enableCacheCheck(true);
                        showPinSettingIfNeeded();

                        // If a lock screen starts here, isForeground stays false and this block
                        // runs again on the first resume after the lock screen; otherwise the
                        // transition completes.
                        if (!appLocked && showLockScreenIfNeeded()) {
                            appLocked = true;
                            Logger2.info("WeldaBexApplication", "#changeFromBackgroundToFore, locked success.");
                        } else {
                            Logger2.info("WeldaBexApplication", "#changeFromBackgroundToFore, start do something...");

                            appLocked = false;
                            isForeground = true;
                            AppPreferences.getInstance();
                            // Before Android Q, with the highest security level or media caching
                            // turned off, a missing external-storage write permission is reported
                            // in a dialog whose positive button uses SettingsClickListener.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                if (AppPreferences.isSecurityLevelHighest() || !AppPreferences.preferences.getBoolean("on_off_media_cache", true)) {
                                    //check permission
                                    int perm_external = ContextCompat.checkSelfPermission(WeldaBexApplication.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                    Logger2.debug("WeldaBexApplication", "#changeFromBackgroundToFore, permission result " + perm_external);
                                    if (perm_external != PackageManager.PERMISSION_GRANTED) {
                                        AlertDialogBuilder builder = new AlertDialogBuilder(currentActivity);
                                        builder.message = getResources().getString(R.string.permission_dialog_sdcard);
                                        builder.positiveListener = new SettingsClickListener(WeldaBexApplication.this, 1);
                                        builder.show(false);
                                    }
                                }
                            }

                            // 從背景喚起時
                            if (pendingActivity instanceof FavoriteContactWidgetConfigureActivity || pendingActivity instanceof ForwardMessageActivity) {
                                // The recorded screen is relaunched once over the current activity
                                // with CLEAR_TOP and REORDER_TO_FRONT, and then forgotten.
                                if (!pendingRedirected) {
                                    Intent intent = pendingActivity.getIntent();
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    currentActivity.startActivity(intent);
                                    pendingRedirected = true;
                                    pendingActivity = null;
                                }
                            }

                            ThreadPools.defaultExecutor.execute(new TaskRunnable2(WeldaBexApplication.this, 27));
                            // A missing network is only reported with a toast; the background task
                            // has already been queued.
                            if (!NetworkUtils.isNetworkConnected(WeldaBexApplication.this)) {
                                ToastUtils.showToast(WeldaBexApplication.this, R.string.network_error_pls_check);
                            }
                        }
                    }
                    // Every resume that gets past the early returns reaches this line, so the
                    // capture flag follows the new front activity.
                    updateScreenCaptureFlag();
                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {
                    Logger2.debug("WeldaBexApplication", "onActivityStopped " + activity);
                    // When the count reaches zero no activity is visible: the front and pending
                    // activity state is cleared, and the background work runs if the app was
                    // monitored.
                    startedActivityCount -= 1;
                    if (startedActivityCount == 0) {
                        currentActivity = null;
                        pendingActivity = null;
                        pendingRedirected = false;
                        if (isMonitoring) {
                            onEnterBackground(WeldaBexApplication.this);
                        }
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    Logger2.debug("WeldaBexApplication", "onActivityDestroyed " + activity);
                    // When a call ends, the lock deferred by showLockScreenIfNeeded runs;
                    // otherwise, when a call or lock screen ends, the password check deferred by
                    // checkPasswordPolicy runs. At most one of the two runs per destroyed
                    // activity.
                    if (WeldaBexApplication.this.lockAfterCall && (activity instanceof PersonalCallActivity
                            || activity instanceof GroupCallActivity)) {
                        showLockScreenIfNeeded();
                        lockAfterCall = false;
                    } else if (WeldaBexApplication.this.lockPending && (activity instanceof PersonalCallActivity
                            || activity instanceof GroupCallActivity
                            || activity instanceof PinGestureLockActivity
                            || activity instanceof PinCodeLockActivity)) {
                        checkPasswordPolicy(WeldaBexApplication.this);
                    }

                    // Destroying any lock activity clears appLocked, so the next foreground
                    // transition can lock again.
                    if (activity instanceof PinGestureLockActivity
                            || activity instanceof PinCodeLockActivity) {
                        appLocked = false;
                    }
                }
            };
    /**
     * Registered in onCreate on dummy_server_on_off; each change posts a BackgroundTask3 to the
     * main looper, whichever thread onChange is called on.
     */
    public final ContentObserver serverObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            new Handler(Looper.getMainLooper()).post(new BackgroundTask3(WeldaBexApplication.this, 3));
        }
    };

    /**
     * Downloads offline messages page by page, stores them and collects the
     * chat targets that received messages.
     *
     * @return result code, whether more pages remain, and the latest stored message
     */
    public static Object[] fetchOfflineMessages(Context context,
                                                long uniqueKey,
                                                HashSet<String> observerTargets) {
        // Loops over pages of at most 500 messages, each requested from uniqueKey. While pages
        // come back full and are stored without error, the next key is read from the database. rv
        // holds the error code, whether the page was full, and the newest stored message.
        String uuid = DeviceUtils.getDeviceUuid(context);
        Object[] rv;
        do {
            Logger2.info("WeldaBexApplication", "#fetchOfflineMessages, start remote_id " + uniqueKey);
            WebServerIF api = WebServerIF.getInstance(context);
            boolean keyAppInstalled = DeviceUtils.isKeyAppInstalled(context);
            rv = new Object[3];
            LinkedHashMap params = api.buildAuthParams();
            // Without auth parameters no request is made and the result code is -1, which ends the
            // loop.
            if (params == null) {
                rv[0] = -1;
            } else {
                // The device uuid is sent encoded by SqlArgs.encode, and the key-app flag is sent
                // as "1" or "0".
                JsonObject response = RetrofitUtil.execute("get_offline_message",
                        RetrofitUtil.createBizApi(false).getOfflineMessage(params, SqlArgs.encode(uuid), uniqueKey, 500,
                                keyAppInstalled ? "1" : "0"));
                int errno = JsonHelper.parseErrNo(response);
                rv[0] = errno;
                if (errno == 0) {
                    JsonObject body = JsonHelper.getBodyObject(response, "get_offline_message");
                    long latestMessageId = JsonUtils.getLong(body, "latest_message_id", 0L);
                    JsonArray chatRecords = JsonUtils.getArray(body, "chat_record");
                    JsonArray recallRecords = JsonUtils.getArray(body, "recall_record");
                    if (chatRecords != null) {
                        // max is the larger of the start key and the server's latest id, and it is
                        // what gets saved as the next start. Example: a start of 100 and a server
                        // latest of 250 give 250.
                        long max = Math.max(uniqueKey, latestMessageId);
                        ArrayList<ChatMessage3> messages = new ArrayList<>();
                        ArrayList<ChatMessage3> newMessages = new ArrayList<>();
                        HashSet<ExternalChatLink> externalChatLinks = new HashSet<>();
                        // A full page, meaning 500 records (the count sent in the request), means
                        // more may remain. rv[1] stays null when chat_record is missing, which
                        // also ends the loop.
                        rv[1] = 500 <= chatRecords.size();
                        boolean stored;
                        if (chatRecords.size() > 0) {
                            // Each incoming message from the GPT bot uid updates the bot state and
                            // posts an event of type 1004.
                            String gptBotUid = AppPreferences.preferences.getString("gpt_bot_uid", null);
                            for (int i = 0; i < chatRecords.size(); i++) {
                                JsonObject record = JsonUtils.getObjectAt(i, chatRecords);
                                ChatMessage3 message = new ChatMessage3();
                                if (JsonHelper.parseMessageRecord(api.context, record, message, (String) params.get("uid"), true, externalChatLinks)) {
                                    messages.add(message);
                                    if (!TextUtils.isEmpty(gptBotUid) && gptBotUid.equals(message.contactId) && message.isIncoming()) {
                                        AppPreferences.updateBotState(0L, gptBotUid);
                                        EventBus eventBus = EventBus.getDefault();
                                        AvatarUpdatedEvent event = new AvatarUpdatedEvent();
                                        event.type = 1004;
                                        eventBus.post(event);
                                    }
                                    // New messages are those not yet in the database before this
                                    // page is stored; they feed the id list written further down.
                                    if (api.database.getMessageByUniqueKey(message.uniqueKey) == null) {
                                        newMessages.add(message);
                                    }
                                }
                            }

                            ChatDatabase database = api.database;
                            Pair<ChatMessage3, Boolean> result;
                            // The database monitor and then its write lock are held across one
                            // non-exclusive transaction, so the page is stored as a whole or not
                            // at all. A closed database gives a null message and false.
                            synchronized (database) {
                                if (database.isClosed()) {
                                    result = new Pair<>(null, Boolean.FALSE);
                                } else {
                                    ChatMessage3 latestMessage = null;
                                    boolean allStored = true;
                                    boolean committed;
                                    synchronized (database.writeLock) {
                                        long latestTimestamp = -1L;
                                        try {
                                            database.db.beginTransactionNonExclusive();
                                            for (ChatMessage3 message : messages) {
                                                int storeResult = database.saveMessage2(message);
                                                // Store results 1 and 2 both count as inserted: the
                                                // contact becomes an observer target, and button
                                                // messages have their buttons stored. Any other
                                                // result makes allStored false.
                                                boolean inserted = storeResult == 1 || storeResult == 2;
                                                if (inserted) {
                                                    observerTargets.add(message.contactId);
                                                    if (message.messageType.equals("button")) {
                                                        ArrayList<MessageButton> buttons = message.attachments;
                                                        database.insertBotButtons(message.uniqueKey, buttons);
                                                    }
                                                }
                                                allStored = allStored && inserted;
                                                long timestamp = message.sentDate;
                                                // Keeps the newest message by sentDate, but only if
                                                // it was stored with result 1. Example: sentDate 10
                                                // with result 1 and sentDate 20 with result 2 leave
                                                // latestMessage null.
                                                if (latestTimestamp < timestamp) {
                                                    latestMessage = storeResult == 1 ? message : null;
                                                    latestTimestamp = timestamp;
                                                }
                                            }
                                            database.db.setTransactionSuccessful();
                                            committed = true;
                                        } catch (Exception e) {
                                            Logger2.error("WeldaBex/Database", "#storeOfflineMessages", e);
                                            committed = false;
                                        } finally {
                                            // endTransaction commits only after
                                            // setTransactionSuccessful, so an exception rolls the
                                            // whole page back.
                                            database.endTransaction();
                                        }
                                    }
                                    result = new Pair<>(latestMessage, allStored && committed);
                                }
                            }
                            // External chat links collected while parsing are stored whether or
                            // not the page was stored.
                            if (!externalChatLinks.isEmpty()) {
                                ArrayList<ExternalChatLink> linkList = new ArrayList<>(externalChatLinks.size());
                                linkList.addAll(externalChatLinks);
                                api.database.storeExtContacts(linkList);
                            }
                            rv[2] = result.first;
                            stored = result.second;
                            if (stored) {
                                Logger2.info("WeldaBexWebServerIF",
                                        String.format("#offline(message), start_%d, max_%d, size_%d",
                                                uniqueKey, max, messages.size()));
                            } else {
                                Logger2.warning("WeldaBexWebServerIF",
                                        "#getOfflineMessages, don't update sp msg unique key,startMsgUniqueKey is "
                                                + uniqueKey + ", max msgUniqueKey is " + max);
                            }
                        } else {
                            stored = true;
                        }
                        // The offline start key advances only when the page was stored and the
                        // server reports a newer id; an empty page counts as stored.
                        if (stored && latestMessageId > uniqueKey) {
                            boolean updated = api.database.saveOfflineMessageId(max);
                            Logger2.info("WeldaBexWebServerIF",
                                    "#offline(message), max unique key " + max + ", updated(" + updated);
                            // After a successful update, unless the start key is -1, the primary
                            // id of each new message is appended to a comma-separated preference.
                            // Example: a saved 5 and new ids 7 and 9 give 5,7,9.
                            if (updated && uniqueKey != -1L) {
                                for (ChatMessage3 message : newMessages) {
                                    String ids = String.valueOf(message.primaryId);
                                    String saved = AppPreferences.preferences.getString("thanks_offline_msg_id_array", "");
                                    if (!saved.isEmpty()) {
                                        ids = saved + "," + ids;
                                    }
                                    DispatchAdapter.putString(AppPreferences.preferences, "thanks_offline_msg_id_array", ids);
                                }
                            }
                        }
                    }
                    // Recalls are applied only to messages already in the database; unknown ids
                    // are skipped.
                    if (recallRecords != null) {
                        for (int i = 0; i < recallRecords.size(); i++) {
                            JsonObject record = JsonUtils.getObjectAt(i, recallRecords);
                            long recallId = JsonUtils.getLong(record, "id", 0L);
                            if (api.database.getMessageByUniqueKey(recallId) != null) {
                                api.database.updateRecallDate(JsonUtils.getLong(record, "id", 0L),
                                        JsonUtils.getLong(record, "recall_timestamp", 0L));
                            }
                        }
                    }
                }
            }
            // An error or a page that is not full returns at once; otherwise the next start key
            // comes from the database, and the loop ends with the last result when that key is not
            // positive.
            if ((Integer) rv[0] != 0 || !Boolean.TRUE.equals(rv[1])) {
                return rv;
            }
            uniqueKey = ChatDatabase.getInstance(context).getLatestOfflineMessageId();
        } while (uniqueKey > 0L);
        return rv;
    }
}
