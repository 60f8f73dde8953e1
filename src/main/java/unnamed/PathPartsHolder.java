/*
 * Groups a PathKey, a list of PathPart arrays and an int depth; the list is kept as passed, not
 * copied.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class PathPartsHolder {

    public final PathKey keyPath;
    public final List<PathPart[]> parts;
    public final int depth;

    public PathPartsHolder(PathKey keyPath, ArrayList arrayList, int i) {
        this.keyPath = keyPath;
        this.parts = arrayList;
        this.depth = i;
    }
}
