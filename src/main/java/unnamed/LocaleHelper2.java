package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.util.Locale;

import org.weldabex.api.AppPreferences;

/**
 * Puts the language chosen in the app's settings (app_locale_language, see
 * AppPreferences.getAppLocale) on contexts and resources; "auto" follows the system.
 */
public final class LocaleHelper2 {

    private LocaleHelper2() {
    }

    /**
     * The chosen locale; null when the setting is automatic or empty. The Application asks before
     * AppPreferences is set up, so then the default preferences are read from the given context.
     */
    static Locale appLocale(Context context) {
        SharedPreferences prefs = AppPreferences.defaultPrefs != null
                ? AppPreferences.defaultPrefs : PreferenceManager.getDefaultSharedPreferences(context);
        String stored = prefs.getString("app_locale_language", null);
        if (TextUtils.isEmpty(stored)) {
            return null;
        }
        JsonObject setting = JsonUtils.parseObject(stored);
        String lang = JsonUtils.optString(setting, "lang", null);
        if (JsonUtils.optBoolean(setting, "auto", true) || TextUtils.isEmpty(lang)) {
            return null;
        }
        return Locale.forLanguageTag(lang.replace('_', '-'));
    }

    /** A context whose resources speak the chosen language; the base itself when it is automatic. */
    public static Context wrapWithAppLocale(Context base) {
        Locale locale = appLocale(base);
        if (locale == null) {
            return base;
        }
        Configuration conf = new Configuration(base.getResources().getConfiguration());
        conf.setLocale(locale);
        return base.createConfigurationContext(conf);
    }

    /**
     * Switches the resources of the context and of its application to the chosen language, or
     * back to the system's when it is automatic (after an account switch or a settings change).
     */
    public static void updateResourcesLocale(Context context) {
        Locale locale = appLocale(context);
        if (locale == null) {
            locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        }
        update(context.getResources(), locale);
        Context app = context.getApplicationContext();
        if (app != null && app.getResources() != context.getResources()) {
            update(app.getResources(), locale);
        }
    }

    private static void update(Resources res, Locale locale) {
        Configuration conf = new Configuration(res.getConfiguration());
        conf.setLocale(locale);
        res.updateConfiguration(conf, res.getDisplayMetrics());
    }
}
