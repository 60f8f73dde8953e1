/*
 * Subclasses supply constructor, arguments, nullability, expanded type and descriptor, and the
 * final equals, hashCode and provide() build identity and annotations from them. Expanded types
 * are compared with MapBase.strictEqualTypes under ClassicTypeContext.INSTANCE only after
 * nullability matches, and provide() turns getDescriptor() into Annotations through
 * AttributeAnnotations.
 */
package unnamed;

import java.util.List;

/**
 * Base type. Equality compares nullability and the expanded types; the hash code is computed once
 * and cached.
 */
public abstract class AbstractType implements ValueProvider2, TypeMarker {

    public int cachedHashCode;

    public abstract TypeConstructor getConstructor();

    public abstract List<NullableType> getArguments();

    public abstract boolean isMarkedNullable();

    public abstract ConfigBuilder getExpandedType();

    /** Attributes from which the annotations of this type are taken. */
    public abstract AttributeSet2 getDescriptor();

    public abstract AbstractType replaceAnnotations(KotlinTypeRefiner kotlinTypeRefiner);

    public abstract TypeMemberScope getMemberScope();

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AbstractType)) return false;

        AbstractType other = (AbstractType) o;
        return isMarkedNullable() == other.isMarkedNullable()
                && MapBase.strictEqualTypes(
                        ClassicTypeContext.INSTANCE, getExpandedType(), other.getExpandedType());
    }

    @Override
    public final int hashCode() {
        // A cached value of 0 counts as not yet computed, so a hash that works out to exactly 0 is
        // recomputed on every call.
        int result = cachedHashCode;
        if (result != 0) return result;
        // Error types use the identity hash. Other types combine constructor, arguments and
        // nullability: constructor hash 7, arguments hash 3 and nullable give (7*31+3)*31+1 =
        // 6821.
        result =
                MapBase.isError(this)
                        ? super.hashCode()
                        : (getConstructor().hashCode() * 31 + getArguments().hashCode()) * 31
                                + (isMarkedNullable() ? 1 : 0);
        cachedHashCode = result;
        return result;
    }

    @Override
    public final Annotations provide() {
        return AttributeAnnotations.annotationsOf(getDescriptor());
    }
}
