/*
 * Stores one locale's gram counts as an immutable copy of a map from gram length to a map of gram
 * counts. At construction it sums the counts for each length, so getTotalCount is a single lookup.
 * getNGramLengths returns the lengths in ascending order, and getGrams returns the entries for one
 * length. Equality and the hash use only the locale and the gram maps, so two profiles built from
 * equal data match.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * N-gram counts of one locale, keyed by gram length, with per-length sums.
 */
public final class LanguageProfile implements NGramProfile {
    public final LocaleInfo locale;

    public final FrozenMap grams;

    public final CountTables stats;

    public LanguageProfile(LocaleInfo locale, HashMap hashMap) {
        this.locale = locale;
        grams = FrozenMap.copyOf(hashMap);
        HashMap totals = new HashMap(6);
        HashMap minimums = new HashMap(6);
        HashMap maximums = new HashMap(6);
        // For each length, sums the counts as a long and tracks the smallest and largest; counts
        // 3, 1 and 5 give total 9, min 1 and max 5. A length whose map is empty gets total 0 and
        // null min and max.
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            long total = 0;
            Long min = null;
            Long max = null;
            for (Integer num : (Collection<Integer>) ((Map) entry.getValue()).values()) {
                total += num.intValue();
                if (min == null || min > num.intValue()) {
                    min = Long.valueOf(num.intValue());
                }
                if (max == null || max < num.intValue()) {
                    max = Long.valueOf(num.intValue());
                }
            }
            totals.put(entry.getKey(), Long.valueOf(total));
            minimums.put(entry.getKey(), min);
            maximums.put(entry.getKey(), max);
        }
        stats = new CountTables(totals, minimums, maximums);
    }

    @Override
    public final ArrayList getNGramLengths() {
        FrozenMap frozenMap = this.grams;
        FrozenSet set = frozenMap.keySet;
        // The key set is built on first use and cached on the frozen map, so later calls reuse it.
        if (set == null) {
            set = frozenMap.createKeySet();
            frozenMap.keySet = set;
        }
        ArrayList arrayList = new ArrayList(set);
        Collections.sort(arrayList);
        return arrayList;
    }

    @Override
    public final long getTotalCount(int i) {
        Long l = (Long) ((ArrayFrozenMap) this.stats.counts).get(Integer.valueOf(i));
        // A length with no entry reports a total of 0.
        if (l == null) {
            return 0L;
        }
        return l.longValue();
    }

    @Override
    public final Set getGrams(int i) {
        return ((Map) ((ArrayFrozenMap) this.grams).get(Integer.valueOf(i))).entrySet();
    }

    @Override
    public final LocaleInfo getLocale() {
        return this.locale;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || LanguageProfile.class != obj.getClass()) {
            return false;
        }
        LanguageProfile languageProfile = (LanguageProfile) obj;
        if (!this.locale.equals(languageProfile.locale)) {
            return false;
        }
        FrozenMap frozenMap = this.grams;
        frozenMap.getClass();
        if (!MapViews.mapsEqual(frozenMap, languageProfile.grams)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Consistent with equals, which compares exactly these two fields.
        return this.grams.hashCode() + (this.locale.hashCode() * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("LanguageProfile{locale=");
        sb.append(this.locale);
        ArrayList nGramLengths = getNGramLengths();
        int i = 0;
        while (i < nGramLengths.size()) {
            sb.append(",");
            sb.append(nGramLengths.get(i));
            sb.append("-grams=");
            int intValue = ((Integer) nGramLengths.get(i)).intValue();
            // Any length below 1 makes toString throw IllegalArgumentException instead of
            // printing.
            if (intValue < 1) {
                throw new IllegalArgumentException(ColorUtils.concat(intValue, ""));
            }
            Map map = (Map) ((ArrayFrozenMap) this.grams).get(nGramLengths.get(i));
            // Prints the number of distinct grams of that length, so 26 one-letter grams appear as
            // ,1-grams=26.
            sb.append(map == null ? 0 : map.size());
            i++;
        }
        sb.append("}");
        return sb.toString();
    }

    public static final class CountTables {
        public final FrozenMap counts;

        public CountTables(HashMap counts, HashMap minimums, HashMap maximums) {
            this.counts = FrozenMap.copyOf(counts);
            FrozenMap.copyOf(minimums);
            FrozenMap.copyOf(maximums);
        }
    }
}
