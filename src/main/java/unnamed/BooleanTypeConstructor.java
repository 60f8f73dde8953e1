/*
 * Constant holding a Boolean value whose type is the module's built-in boolean primitive type.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class BooleanTypeConstructor extends TypedConstant<Boolean> {
    @Override
    public final AbstractType getType(Element module) {
        Intrinsics.checkNotNullParameter(module, "module");
        TypeRef classDescriptor = module.getBuiltIns();
        classDescriptor.getClass();
        PrimitiveKind name = PrimitiveKind.BOOLEAN;
        SimpleType defaultType = classDescriptor.getPrimitiveType(name);
        // A null lookup is reported with code 63 and then fails by throwing, so callers never
        // receive null.
        if (defaultType != null) {
            return defaultType;
        }
        TypeRef.reportNull(63);
        throw null;
    }

    public BooleanTypeConstructor(Object obj) {
        super(obj);
    }
}
