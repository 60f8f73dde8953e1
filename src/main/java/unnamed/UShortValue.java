/*
 * Holds a short constant. a() returns s() of PP.a's result, or NK.c(NOT_FOUND_UNSIGNED_TYPE,
 * "UShort") when either is null. toString prints the value 5 as 5.toUShort().
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class UShortValue extends F41<Short> {
    public UShortValue(short value) {
        super(value);
    }

    @Override
    public final L80 a(ck0 module) {
        Intrinsics.checkNotNullParameter(module, "module");
        Kq classDescriptor = PP.a(module, ((MR0.a) null).S);
        CN0 s = classDescriptor != null ? classDescriptor.s() : null;
        return s == null ? NK.c(MK.NOT_FOUND_UNSIGNED_TYPE, "UShort") : s;
    }

    @Override
    public final String toString() {
        return ((Number) this.a_4).intValue() + ".toUShort()";
    }
}
