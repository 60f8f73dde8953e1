/*
 * Contract for creating fresh stored data, opening it from a file stream, and loading a value with
 * options.
 */
package unnamed;

import kotlin.Unit;

import java.io.FileInputStream;

public interface MediaLoader<T> {
    StoredData createState();

    StoredData open(FileInputStream input);

    Unit load(Object value, SingleProcessStore.Options options);
}
