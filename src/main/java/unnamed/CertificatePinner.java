/*
 * Value holder that pairs a set of Pin entries with an optional MetadataDecoder, with equality and
 * hashing over both fields; DEFAULT holds an empty set and no decoder.
 */
package unnamed;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Set;

public final class CertificatePinner {
    public static final CertificatePinner DEFAULT;
    public final Set<Pin> pins;
    public final MetadataDecoder b;

    public static final class Pin {

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Pin)) return false;

            if (!Intrinsics.areEqual(null, null)) {
                return false;
            }
            if (!Intrinsics.areEqual(null, null)) {
                return false;
            }
            if (!Intrinsics.areEqual(null, null)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            throw null;
        }

        @Override
        public final String toString() {
            throw null;
        }
    }

    /**
     * A null pins set is rejected on entry; b may be null, and both equals and hashCode handle
     * that case.
     */
    public CertificatePinner(Set<Pin> pins, MetadataDecoder b) {
        Intrinsics.checkNotNullParameter(pins, "pins");
        this.pins = pins;
        this.b = b;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof CertificatePinner) {
            CertificatePinner that = (CertificatePinner) other;
            return Intrinsics.areEqual(that.pins, this.pins) && Intrinsics.areEqual(that.b, this.b);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Combines both fields, and a null b adds 0. For DEFAULT the empty set hashes to 0, giving
        // (0 + 1517) * 41 = 62197.
        int result = (this.pins.hashCode() + 1517) * 41;
        MetadataDecoder b = this.b;
        return result + (b != null ? b.hashCode() : 0);
    }

    static {
        ArrayList list = new ArrayList<>();
        // DEFAULT is built from an empty list, so its pin set is empty.
        DEFAULT = new CertificatePinner(CollectionsKt.toSet(list), null);
    }
}
