/*
 * Wraps an ordered list of locales behind LocaleCollection. It uses the platform LocaleList on API
 * 24 and later and a plain array wrapper on older versions. The factories build instances from
 * locales or from comma-separated language tags, while equals, hashCode and toString defer to the
 * wrapped collection. LocaleUtils adds tag parsing and a loose match test that compares language,
 * then script or country.
 */
package unnamed;

import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListCompat {
    /**
     * Built at class load through forLocales with no locales, so its wrapper type follows the
     * running API level.
     */
    public static final LocaleListCompat EMPTY = forLocales(new Locale[0]);
    public final LocaleCollection localeList;

    public static final class LocaleListApi {
        public static LocaleList create(Locale... localeArr) {
            return new LocaleList(localeArr);
        }

        public static LocaleList getAdjustedDefault() {
            return LocaleList.getAdjustedDefault();
        }

        public static LocaleList getDefault() {
            return LocaleList.getDefault();
        }
    }

    public static final class LocaleUtils {
        public static final Locale[] pseudoLocales = {new Locale("en", "XA"), new Locale("ar", "XB")};

        public static Locale forTag(String str) {
            return Locale.forLanguageTag(str);
        }

        /**
         * Tests run in order: exact equality, then language, then pseudo-locales, then script or
         * country. Example: en-US against en-GB is false when ScriptLookup finds no script for
         * en-US, because both countries are set and differ; en against en-GB passes, since en
         * names no country.
         */
        public static boolean matchesLocale(Locale locale, Locale locale2) {
            if (locale.equals(locale2)) {
                return true;
            }
            if (!locale.getLanguage().equals(locale2.getLanguage())) {
                return false;
            }
            // If either side is en-XA or ar-XB, there is no match unless the two locales were
            // already equal above.
            for (Locale locale3 : pseudoLocales) {
                if (locale3.equals(locale)) {
                    return false;
                }
            }
            for (Locale locale4 : pseudoLocales) {
                if (locale4.equals(locale2)) {
                    return false;
                }
            }
            String script = ScriptLookup.scriptOf(locale);
            // The test depends on the first locale alone: country is compared only when its script
            // is empty, and only if it names a country.
            if (script.isEmpty()) {
                String country2 = locale.getCountry();
                if (!country2.isEmpty() && !country2.equals(locale2.getCountry())) {
                    return false;
                }
            } else if (!script.equals(ScriptLookup.scriptOf(locale2))) {
                return false;
            }
            return true;
        }
    }

    public LocaleListCompat(LocaleCollection localeCollection) {
        this.localeList = localeCollection;
    }

    public static LocaleListCompat forLanguageTags(String str) {
        // Null and empty strings both return the shared EMPTY instance.
        if (str != null && !str.isEmpty()) {
            // The -1 limit keeps trailing empty pieces, so "en,," yields three entries; pieces are
            // not trimmed before parsing.
            String[] split = str.split(",", -1);
            int length = split.length;
            Locale[] localeArr = new Locale[length];
            for (int i = 0; i < length; i++) {
                localeArr[i] = LocaleUtils.forTag(split[i]);
            }
            return forLocales(localeArr);
        }
        return EMPTY;
    }

    @Override
    public final boolean equals(Object obj) {
        if ((obj instanceof LocaleListCompat) && this.localeList.equals(((LocaleListCompat) obj).localeList)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.localeList.hashCode();
    }

    @Override
    public final String toString() {
        return this.localeList.toString();
    }

    public static LocaleListCompat forLocales(Locale... localeArr) {
        if (Build.VERSION.SDK_INT >= 24) {
            return new LocaleListCompat(new LocaleListWrapper(LocaleListApi.create(localeArr)));
        }
        return new LocaleListCompat(new LocaleArrayWrapper(localeArr));
    }
}
