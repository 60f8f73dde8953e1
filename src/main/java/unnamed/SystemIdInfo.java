/*
 * Value type that ties a work spec id and its generation to a system id, with equality, hashing
 * and text output over all three fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class SystemIdInfo {
    public final int generation;
    public final int systemId;
    public final String workSpecId;

    public SystemIdInfo(String workSpecId, int generation, int systemId) {
        // A null workSpecId fails here, which lets hashCode call workSpecId.hashCode() without a
        // null check.
        Intrinsics.checkNotNullParameter(workSpecId, "workSpecId");
        this.workSpecId = workSpecId;
        this.generation = generation;
        this.systemId = systemId;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof SystemIdInfo)) {
            return false;
        }

        SystemIdInfo systemIdInfo = (SystemIdInfo) object;
        if (!Intrinsics.areEqual(this.workSpecId, systemIdInfo.workSpecId)) {
            return false;
        }
        if (this.generation != systemIdInfo.generation) {
            return false;
        }

        return this.systemId == systemIdInfo.systemId;
    }

    @Override
    public int hashCode() {
       // The standard 31-multiplier combination in field order; objects equal on all three fields
       // always get equal hashes.
       return (this.workSpecId.hashCode() * 31 + this.generation) * 31 + this.systemId;
    }

    @Override
    public String toString() {
        StringBuilder sbA = new StringBuilder("SystemIdInfo(workSpecId=");
        sbA.append(this.workSpecId);
        sbA.append(", generation=");
        sbA.append(this.generation);
        sbA.append(", systemId=");
        sbA.append(this.systemId);
        sbA.append(')');
        return sbA.toString();
    }
}
