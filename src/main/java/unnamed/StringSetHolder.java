/*
 * Holds one public, mutable HashSet of strings, null until assigned.
 */
package unnamed;

import java.util.HashSet;

public final class StringSetHolder {
    public HashSet<String> names;
}
