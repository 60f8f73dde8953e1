/*
 * Describes a class member by a name and a descriptor string in two forms that differ only in how
 * describe() joins them. ConcatSignature appends the descriptor directly to the name, and
 * NameDescSignature puts a colon between the two. toString returns describe(), and each subclass
 * compares and hashes by both fields, so equal signatures behave as one key in hash maps and sets.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public abstract class MemberSignature {
    public abstract String describe();

    @Override // java.lang.Object
    public final String toString() {
        return describe();
    }

    public static final class ConcatSignature extends MemberSignature {
        public final String descriptor;
        public final String name;

        public ConcatSignature(String name2, String descriptor2) {
            super();
            // Both fields are rejected when null, which lets describe(), equals and hashCode use
            // them without null checks.
            Intrinsics.checkNotNullParameter(name2, "name");
            Intrinsics.checkNotNullParameter(descriptor2, "desc");
            this.name = name2;
            this.descriptor = descriptor2;
        }

        @Override // unnamed.MemberSignature
        public final String describe() {
            // For example, the name "get" and the descriptor "()I" give "get()I".
            return this.name + this.descriptor;
        }

        @Override // java.lang.Object
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // Instances of the two subclasses never compare equal, even when name and descriptor
            // match.
            if (!(obj instanceof ConcatSignature)) {
                return false;
            }
            ConcatSignature concatSignature = (ConcatSignature) obj;
            String str = concatSignature.name;
            if (!Intrinsics.areEqual(this.name, str) || !Intrinsics.areEqual(this.descriptor, concatSignature.descriptor)) {
                return false;
            }
            return true;
        }

        @Override // java.lang.Object
        public final int hashCode() {
            // The hash is 31 times the name's hash plus the descriptor's hash, consistent with
            // equals comparing both fields.
            return this.descriptor.hashCode() + (this.name.hashCode() * 31);
        }
    }

    public static final class NameDescSignature extends MemberSignature {
        public final String descriptor;
        public final String name;

        public NameDescSignature(String name2, String descriptor2) {
            super();
            Intrinsics.checkNotNullParameter(name2, "name");
            Intrinsics.checkNotNullParameter(descriptor2, "desc");
            this.name = name2;
            this.descriptor = descriptor2;
        }

        @Override // unnamed.MemberSignature
        public final String describe() {
            // For example, the name "count" and the descriptor "I" give "count:I".
            return this.name + ":" + this.descriptor;
        }

        @Override // java.lang.Object
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof NameDescSignature)) {
                return false;
            }
            NameDescSignature nameDescSignature = (NameDescSignature) obj;
            String str = nameDescSignature.name;
            if (!Intrinsics.areEqual(this.name, str) || !Intrinsics.areEqual(this.descriptor, nameDescSignature.descriptor)) {
                return false;
            }
            return true;
        }

        @Override // java.lang.Object
        public final int hashCode() {
            // This is the same formula as ConcatSignature, so equal fields give equal hashes
            // across the two subclasses even though equals keeps them apart.
            return this.descriptor.hashCode() + (this.name.hashCode() * 31);
        }
    }
}
