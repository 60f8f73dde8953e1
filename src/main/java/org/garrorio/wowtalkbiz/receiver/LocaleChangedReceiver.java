package org.garrorio.wowtalkbiz.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.weldabex.api.AppPreferences;

import unnamed.BackgroundTask4;
import unnamed.Logger2;
import unnamed.ThreadPools;

/**
 * On "org.garrorio.wowtalkbiz.LOCALE_CHANGED" the contacts' sort keys are recomputed for the
 * app's current language, which is then saved as "locale_language".
 */
public class LocaleChangedReceiver extends BroadcastReceiver {

    public static final int DEFAULT_INT = 0;
    public static final String ACTION_LOCALE_CHANGED = "org.garrorio.wowtalkbiz.LOCALE_CHANGED";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
            return;
        }
        Context appContext = context.getApplicationContext();
        String language = context.getResources().getConfiguration().locale.getLanguage();
        AppPreferences.getInstance(appContext);
        String savedLanguage = AppPreferences.defaultPrefs.getString("locale_language", "");
        Logger2.info("LocaleChangedReceiver", "#onReceive, " + savedLanguage + " => " + language);
        // Task 3 takes the context, the new language (its keys are computed and it is saved) and
        // the previous one.
        ThreadPools.defaultExecutor.execute(new BackgroundTask4(appContext, language, savedLanguage, 3));
    }
}
