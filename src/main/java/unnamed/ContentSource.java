/*
 * Describes content by its length (which may throw IOException), its type and whether it is empty.
 */
package unnamed;

import java.io.IOException;

public interface ContentSource extends ContentSource2 {

    long getLength() throws IOException;

    String getType();

    boolean isEmpty();

}
