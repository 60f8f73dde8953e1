/*
 * Float constant whose type is the module's built-in primitive float, and whose toString adds a
 * .toFloat() suffix to the value: 1.5 gives "1.5.toFloat()".
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class FloatValue extends LiteralConstant<Float> {
	public FloatValue(float f) {
		super(f);
	}

	@Override
	public final TypeInfo getType(ModuleInfo moduleDescriptor) {
		Intrinsics.checkNotNullParameter(moduleDescriptor, "module");
		TypeRef builtIns = moduleDescriptor.getBuiltIns();
		builtIns.getClass();
		PlainType type = builtIns.getPrimitiveType(PrimitiveKind.FLOAT);
		if (type != null) {
			return type;
		}
		// A missing built-in type is reported with code 60, and then throw null raises a
		// NullPointerException.
		TypeRef.reportNull(60);
		throw null;
	}

	@Override
	public final String toString() {
		return ((Number) value).floatValue() + ".toFloat()";
	}
}
