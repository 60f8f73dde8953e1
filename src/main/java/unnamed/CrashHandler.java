/*
 * Replaces the default uncaught-exception handling. Each crash is logged and recorded; unless
 * crashes are coming too fast, the handler schedules a SplashActivity launch one second later and
 * kills the process. needRestartApp keeps up to ten crash times in root preferences and makes the
 * decision from them. When it refuses a restart, the previous handler, if there is one, receives
 * the exception.
 */
package unnamed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.garrorio.wowtalkbiz.SplashActivity;
import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.weldabex.api.AppPreferences;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
  /**
   * Context used for the restart intent, the alarm service and the preferences.
   */
  public final WeldaBexApplication app;

  /**
   * The handler that was in place before this one. It receives the crash only when no restart is
   * wanted, and it may be null.
   */
  public final Thread.UncaughtExceptionHandler defaultHandler;

  public CrashHandler(WeldaBexApplication app, Thread.UncaughtExceptionHandler defaultHandler) {
    this.app = app;
    this.defaultHandler = defaultHandler;
  }

  @Override
  public void uncaughtException(Thread thread, Throwable th) {
    if (th != null) {
      StringWriter str_writer = new StringWriter();
      // Only the message is logged, not the stack trace; a null message is logged as "null".
      str_writer.write(String.valueOf(th.getMessage()));
      Logger2.error("CrashHandler", str_writer.toString());
    }

    boolean needRestart = needRestartApp();

    if (!needRestart) {
      if (this.defaultHandler != null) {
        this.defaultHandler.uncaughtException(thread, th);
      }
      return;
    }

    Intent intent = new Intent(this.app, SplashActivity.class);
    // FLAG_CANCEL_CURRENT replaces any restart intent still pending from an earlier crash, so only
    // one launch is queued.
    PendingIntent restartIntent = PendingIntent.getActivity(this.app, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    AlarmManager mgr = (AlarmManager) this.app.getSystemService(Context.ALARM_SERVICE);
    // The alarm must be set before the kill. RTC_WAKEUP fires one second later even if the device
    // is asleep.
    mgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000, restartIntent);

    // The default handler is never called on this path.
    android.os.Process.killProcess(android.os.Process.myPid());
    System.exit(0);
  }

  // Records this crash and returns false when the previous-but-one crash was within a minute
  private boolean needRestartApp() {
    AppPreferences account = AppPreferences.getInstance(app);
    account.getClass();
    AppPreferences.rootPrefs.edit().commit();
    AppPreferences.defaultPrefs.edit().commit();

    AppPreferences account2 = AppPreferences.getInstance(app);
    account2.getClass();
    List<Long> crashTimes = new ArrayList<>();
    String json_arr = AppPreferences.rootPrefs.getString("crash_time", null);
    // Missing or unparsable history and non-numeric entries are treated as if there were no
    // earlier crashes.
    if (!TextUtils.isEmpty(json_arr)) {
      JsonArray json_array = JsonUtils.parseArray(json_arr);
      if (json_array != null) {
        for (int i = 0; i < json_array.size(); i++) {
          Long time = null;
          JsonElement element = json_array.get(i);
          if (element instanceof JsonPrimitive && ((JsonPrimitive) element).isNumber()) {
            time = element.getAsLong();
          }
          if (time != null) {
            crashTimes.add(time);
          }
        }
      }
    }

    long now = System.currentTimeMillis();
    boolean needRestart = true;
    // Example: stored [100000, 130000] with now 150000 compares against 100000; the gap of 50000
    // ms is within 60000, so there is no restart. A restart is refused when this is at least the
    // third crash within a minute.
    if (crashTimes.size() > 1) {
      long lastCrashTime = crashTimes.get(crashTimes.size() - 2);
      if (now - lastCrashTime <= 60000) {
        Logger2.warn("CrashHandler", "no need to restart, time " + lastCrashTime + " => " + now);
        needRestart = false;
      } else {
        Logger2.info("CrashHandler", "#needRestartApp, time " + lastCrashTime + " => " + now);
      }
    } else {
      Logger2.info("CrashHandler", "#needRestartApp, crashTimes.size " + crashTimes.size());
    }

    // The current crash is recorded whatever the decision. Only the newest ten times are kept, so
    // with eleven entries the oldest is dropped.
    crashTimes.add(Long.valueOf(now));
    List<Long> saveCrashTimes = crashTimes;
    if (crashTimes.size() > 10) {
      saveCrashTimes =
          crashTimes.subList(crashTimes.size() - 10, crashTimes.size());
    }
    if (saveCrashTimes != null) {
      JsonElement json = JsonUtils.toJsonArray(saveCrashTimes);
      SharedPreferences.Editor editor = AppPreferences.rootPrefs.edit();
      editor.putString("crash_time", json.toString());
      editor.apply();
      editor.commit();
    }

    return needRestart;
  }
}
