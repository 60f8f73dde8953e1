package unnamed;

import android.content.Context;

import com.google.gson.JsonObject;

/**
 * Usage events by code ("05_003"). The Application loads {@link #config} from res/raw/analytics,
 * which names each code; an event is recorded under that name (or under its code when the config
 * does not name it) with its optional flag. The analytics service that received these events is not part of this build: the events go to
 * the log.
 */
public final class Analytics {

    private static final Analytics INSTANCE = new Analytics();

    public JsonObject config;

    private Analytics() {
    }

    public static Analytics getInstance() {
        return INSTANCE;
    }

    /** The event name that the config gives the code, or null. */
    public String eventName(String code) {
        return JsonUtils.getString(config, code, null);
    }

    /** Records the event of the code with its flag (null when it has none). */
    public void logEvent(Context context, String code, Boolean flag) {
        String name = eventName(code);
        if (name == null) {
            name = code;
        }
        Logger2.info("Analytics", name + (flag == null ? "" : " " + flag));
    }

    public void trackEvent(Context context, String code, Boolean flag) { logEvent(context, code, flag); }
    public void track(Context context, String code, Boolean flag) { logEvent(context, code, flag); }

    /** Records a manual translation: languages, user and text length. */
    public static void logTranslation(Context context, String sourceLanguage, String targetLanguage, String uid, int length) {
        Logger2.info("Analytics", "translation " + sourceLanguage + " -> " + targetLanguage + " uid " + uid + " length " + length);
    }
}
