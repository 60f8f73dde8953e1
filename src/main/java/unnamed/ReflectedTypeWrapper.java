/*
 * Wraps a raw Class and builds a descriptor for it, choosing the descriptor kind by type category.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.WildcardType;

public final class ReflectedTypeWrapper extends OC0 implements T30 {

    public final Class<?> rawType;

    public ReflectedTypeWrapper(Wl0 name, Class<?> type) {
        super(name);
        this.rawType = type;
    }

    @Override
    public final lD0 b() {
        Class<?> type = this.rawType;
        Intrinsics.checkNotNullParameter(type, "type");
        return type.isPrimitive() ? new jD0(type) : ((Object) type instanceof GenericArrayType) || type.isArray() ? new RC0(type) : (Object) type instanceof WildcardType ? new oD0((WildcardType) (Object) type) : new aD0(type);
    }
}
