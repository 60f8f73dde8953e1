/*
 * Creates a module object by reflection from a class name, through its no-argument constructor,
 * and returns it only if it implements GlideModuleContract. Every failure ends in an unchecked
 * exception: IllegalArgumentException when the class is missing, and RuntimeException otherwise,
 * with the reflective cause attached where there is one.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

@Deprecated
public final class GlideModuleLoader {

    public static GlideModuleContract instantiateModule(String name) {
        Class cls;
        try {
            cls = Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to find GlideModule implementation", e);
        }
        try {
            // A null parameter-types array selects the constructor that takes no arguments.
            Object newInstance = cls.getDeclaredConstructor(null).newInstance(null);
            if (newInstance instanceof GlideModuleContract) {
                return (GlideModuleContract) newInstance;
            }
            throw new RuntimeException(TextConcat.prefixed(newInstance, "Expected instanceof GlideModule, but found: "));
        } catch (InstantiationException e2) {
            throwInstantiationError(cls, e2);
            // The helper always throws, so this statement never runs; it only ends the branch.
            throw null;
        } catch (IllegalAccessException e3) {
            throwInstantiationError(cls, e3);
            throw null;
        } catch (NoSuchMethodException e4) {
            throwInstantiationError(cls, e4);
            throw null;
        } catch (InvocationTargetException e5) {
            throwInstantiationError(cls, e5);
            throw null;
        }
    }

    /**
     * Never returns normally, and each catch branch above relies on that.
     */
    public static void throwInstantiationError(Class cls, ReflectiveOperationException cause) {
        throw new RuntimeException(TextConcat.prefixedClass(cls, "Unable to instantiate GlideModule implementation for "), cause);
    }
}
