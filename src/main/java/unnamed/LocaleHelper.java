/*
 * Returns the first adjusted default locale's BCP 47 language tag, or null when the list is empty.
 */
package unnamed;

import android.os.LocaleList;

public final class LocaleHelper {
    public static String getDefaultLanguageTag() {
        LocaleList localeList = LocaleList.getAdjustedDefault();
        return localeList.size() > 0 ? localeList.get(0).toLanguageTag() : null;
    }
}
