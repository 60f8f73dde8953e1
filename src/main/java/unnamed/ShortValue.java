/*
 * Short constant whose type is the module's built-in primitive short. toString prints the value as
 * an int with a .toShort() suffix, so -3 gives "-3.toShort()".
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ShortValue extends IntegralConstant<Short> {
	public ShortValue(short s) {
		super(s);
	}

	@Override
	public final TypeInfo getType(ModuleInfo moduleDescriptor) {
		Intrinsics.checkNotNullParameter(moduleDescriptor, "module");
		TypeRef builtIns = moduleDescriptor.getBuiltIns();
		builtIns.getClass();
		PlainType type = builtIns.getPrimitiveType(PrimitiveKind.SHORT);
		if (type != null) {
			return type;
		}
		// A missing built-in type is reported with code 57, and then throw null raises a
		// NullPointerException.
		TypeRef.reportNull(57);
		throw null;
	}

	@Override
	public final String toString() {
		return ((Number) value).intValue() + ".toShort()";
	}
}
