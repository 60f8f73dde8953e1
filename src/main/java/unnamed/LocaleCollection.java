/*
 * Indexed, read-only access to a list of Locale values and to its wrapped object.
 */
package unnamed;

import java.util.Locale;

public interface LocaleCollection {
    String toTagString();

    Object getWrapped();

    Locale get(int index);

    boolean isEmpty();

    int size();
}
