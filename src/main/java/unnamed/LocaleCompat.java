/*
 * Reads and writes a Configuration's locale list; setLocaleList casts the wrapper's localeList
 * field to LocaleList, so any other value throws ClassCastException.
 */
package unnamed;

import android.content.res.Configuration;
import android.os.LocaleList;

public final class LocaleCompat {
    public static LocaleList getLocaleList(Configuration configuration) {
        return configuration.getLocales();
    }

    public static void setLocaleList(Configuration configuration, LocaleListWrapper locales) {
        configuration.setLocales((LocaleList) locales.localeList);
    }
}
