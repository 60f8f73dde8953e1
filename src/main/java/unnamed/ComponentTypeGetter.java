/*
 * Function reference that wraps Class.getComponentType in a single shared instance, so a Class can
 * be mapped to its array element type wherever a one-argument function is expected.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class ComponentTypeGetter extends FunctionReferenceBase implements Function1 {
    public static final ComponentTypeGetter COMPONENT_TYPE_GETTER = new ComponentTypeGetter(1, Class.class, "getComponentType", "getComponentType()Ljava/lang/Class;", 0);

    public ComponentTypeGetter(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    @Override
    public final Object a(Object obj) {
        Class cls = (Class) obj;
        Intrinsics.checkNotNullParameter(cls, "p0");
        // Returns null when the class is not an array type.
        return cls.getComponentType();
    }
}
