/*
 * Immutable pair of a target id and a prerequisite id, where only the prerequisite id is checked
 * as non-null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class Prerequisite {
    public final String prerequisiteId;
    public final String targetId;

    public Prerequisite(String str, String str2) {
        Intrinsics.checkNotNullParameter(str2, "prerequisiteId");
        this.targetId = str;
        this.prerequisiteId = str2;
    }
}
