/*
 * Immutable value pairing a work spec id with a generation number; two instances are equal only
 * when both parts match, and hashCode combines the same two parts, so it works as a hash key.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class WorkGenerationalId {
    public final int generation;
    public final String workSpecId;

    public WorkGenerationalId(String workSpecId, int generation) {
        // A null id is rejected here, which hashCode relies on when it calls
        // workSpecId.hashCode().
        Intrinsics.checkNotNullParameter(workSpecId, "workSpecId");
        this.workSpecId = workSpecId;
        this.generation = generation;
    }

    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WorkGenerationalId)) return false;
        WorkGenerationalId workGenId = (WorkGenerationalId) o;
        if (!Intrinsics.areEqual(this.workSpecId, workGenId.workSpecId)) return false;
        if (this.generation != workGenId.generation) return false;
        return true;
    }

    public final int hashCode() {
        // For an id with hash h and generation 2 the result is 31 * h + 2, with int overflow
        // wrapping around.
        return this.workSpecId.hashCode() * 31 + this.generation;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("WorkGenerationalId(workSpecId=");
        sb.append(this.workSpecId);
        sb.append(", generation=");
        // Appends the generation and a closing parenthesis to finish the text.
        return ChannelBindingHelpers.appendIntAndChar(sb, this.generation, ')');
    }
}
