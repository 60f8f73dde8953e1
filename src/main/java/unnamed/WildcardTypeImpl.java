/*
 * Reflective wildcard type holding at most one upper bound and one lower bound, where null marks a
 * bound that is absent. UNBOUNDED has neither bound and prints as "?". Equality and hashing go
 * through the bound arrays, so it compares equal to any WildcardType whose bound arrays match.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.Arrays;

public final class WildcardTypeImpl implements WildcardType, Type {
    public static final WildcardTypeImpl UNBOUNDED = new WildcardTypeImpl(null, null);
    public final Type lowerBound;
    public final Type upperBound;

    public WildcardTypeImpl(Type type, Type type2) {
        this.upperBound = type;
        this.lowerBound = type2;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj instanceof WildcardType) {
            Type[] upperBounds = getUpperBounds();
            WildcardType wildcardType = (WildcardType) obj;
            if (Arrays.equals(upperBounds, wildcardType.getUpperBounds()) && Arrays.equals(getLowerBounds(), wildcardType.getLowerBounds())) {
                return true;
            }
        }
        return false;
    }

    @Override // java.lang.reflect.WildcardType
    public final Type[] getLowerBounds() {
        Type type = this.lowerBound;
        if (type == null) {
            // A missing lower bound yields an empty array, never an array holding null.
            return new Type[0];
        }
        return new Type[]{type};
    }

    @Override // java.lang.reflect.Type
    public final String getTypeName() {
        Type type = this.lowerBound;
        if (type != null) {
            // A lower bound takes precedence, so a wildcard with both bounds set prints only "?
            // super X".
            return "? super " + TypeNames.nameOf(type);
        }
        Type type2 = this.upperBound;
        // An upper bound of null or Object prints as plain "?", in line with getUpperBounds, which
        // reports Object when no upper bound was given.
        if (type2 == null || Intrinsics.areEqual(type2, Object.class)) {
            return "?";
        }
        return "? extends " + TypeNames.nameOf(type2);
    }

    @Override // java.lang.reflect.WildcardType
    public final Type[] getUpperBounds() {
        Type type = this.upperBound;
        if (type == null) {
            type = Object.class;
        }
        return new Type[]{type};
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // getUpperBounds puts Object in place of null, so a null upper bound and an explicit
        // Object.class upper bound give equal instances with equal hashes.
        return Arrays.hashCode(getUpperBounds()) ^ Arrays.hashCode(getLowerBounds());
    }

    @Override // java.lang.Object
    public final String toString() {
        return getTypeName();
    }
}
