/*
 * Watches a system setting and tells each listener whether the navigation bar counts as visible,
 * reading the value again on every change. The application and listeners fields must be set before
 * a change arrives, or onChange returns without doing anything. The one shared instance is built
 * on a main-looper handler and starts with enabled set to false.
 */
package unnamed;

import android.app.Application;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.ArrayList;

public final class NavigationBarObserver extends ContentObserver {

    public static final int DEFAULT_MODE = 0;
    public Application application;
    public Boolean enabled;
    public ArrayList<NavBarListener> listeners;

    public NavigationBarObserver(Handler handler) {
        super(handler);
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (application == null) {
            return;
        }
        if (application.getContentResolver() == null) {
            return;
        }
        if (listeners == null || listeners.isEmpty()) {
            return;
        }

        final int navBarMinValue = Settings.System.getInt(application.getContentResolver(), "navigationbar_is_min", DEFAULT_MODE);
        for (NavBarListener listener : listeners) {
            // Only a stored value of 1 reports false; the default 0 used for a missing setting,
            // and any other value, report true.
            listener.onNavigationBarVisibilityChanged(navBarMinValue != 1);
        }
    }

    public static final class SingletonHolder {
        public static final NavigationBarObserver INSTANCE = new NavigationBarObserver(new Handler(Looper.getMainLooper()));

        static {
            INSTANCE.enabled = Boolean.FALSE;
        }
    }
}
