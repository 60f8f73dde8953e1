/*
 * Value holder that bundles the name resolver, class proto, metadata version and source element of
 * one class, with equality, hashing and text built from all four fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ClassData {
    public final ClassProto classProto;
    public final MetadataVersion metadataVersion;
    public final NameResolver nameResolver;
    public final SourceElement sourceElement;

    /**
     * nameResolver, classProto and sourceElement are null-checked and throw on null;
     * metadataVersion is accepted as null, which equals and hashCode both tolerate.
     */
    public ClassData(NameResolver nameResolver2, ClassProto classProto2, MetadataVersion metadataVersion2, SourceElement sourceElement2) {
        Intrinsics.checkNotNullParameter(nameResolver2, "nameResolver");
        Intrinsics.checkNotNullParameter(classProto2, "classProto");
        Intrinsics.checkNotNullParameter(sourceElement2, "sourceElement");
        this.nameResolver = nameResolver2;
        this.classProto = classProto2;
        this.metadataVersion = metadataVersion2;
        this.sourceElement = sourceElement2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ClassData)) {
            return false;
        }
        // Fields are compared in declaration order with Intrinsics.areEqual, which treats two
        // nulls as equal, so two instances with null metadataVersion and equal other fields are
        // equal.
        ClassData hq = (ClassData) obj;
        if (!Intrinsics.areEqual(this.nameResolver, hq.nameResolver)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.classProto, hq.classProto)) {
            return false;
        }
        if (Intrinsics.areEqual(this.metadataVersion, hq.metadataVersion)) {
            return Intrinsics.areEqual(this.sourceElement, hq.sourceElement);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier chain in field order. metadataVersion may be null and then
        // contributes 0. Keep this in step with equals when adding fields.
        int hashCode = this.nameResolver.hashCode();
        int metadataVersionHash = this.metadataVersion == null ? 0 : this.metadataVersion.hashCode();
        return this.sourceElement.hashCode() + ((metadataVersionHash + ((this.classProto.hashCode() + (hashCode * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        // Lists every field by name, printing null for a missing metadataVersion.
        return "ClassData(nameResolver=" + this.nameResolver + ", classProto=" + this.classProto + ", metadataVersion=" + this.metadataVersion + ", sourceElement=" + this.sourceElement + ')';
    }
}
