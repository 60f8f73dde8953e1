/*
 * Declares a single method returning an Iterator over T values.
 */
package unnamed;

import java.util.Iterator;

public interface Enumerable<T> {
    Iterator<T> iterator();
}
