/*
 * Adapts an android.os.LocaleList to the LocaleCollection interface, forwarding each query and the
 * object methods to the wrapped list.
 */
package unnamed;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListWrapper implements LocaleCollection {
    public final LocaleList localeList;

    /**
     * The argument is cast to LocaleList here, so a value of another type fails at construction.
     */
    public LocaleListWrapper(Object list) {
        this.localeList = (LocaleList) list;
    }

    @Override
    public final boolean equals(Object object) {
        // Compares the other collection's wrapped object with this list through ObjectUtils.equal.
        return ObjectUtils.equal(((LocaleCollection) object).getWrapped(), this.localeList);
    }

    @Override
    public final int hashCode() {
        return this.localeList.hashCode();
    }

    @Override
    public final String toString() {
        return this.localeList.toString();
    }

    @Override
    public final Locale get(int index) {
        return this.localeList.get(index);
    }

    @Override
    public final Object getWrapped() {
        return this.localeList;
    }

    @Override
    public final boolean isEmpty() {
        return this.localeList.isEmpty();
    }

    @Override
    public final String toTagString() {
        return this.localeList.toLanguageTags();
    }

    @Override
    public final int size() {
        return this.localeList.size();
    }
}
