/*
 * Writes a name or a boolean value, and each call returns a ValueWriter for chaining.
 */
package unnamed;

import java.io.IOException;

public interface ValueWriter {
    ValueWriter name(String str) throws IOException;

    ValueWriter value(boolean z) throws IOException;
}
