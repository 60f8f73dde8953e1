/*
 * Supplies the BuiltInsLoader for the lazy in BuiltInsLoader.Companion by asking ServiceLoader for
 * implementations, using the interface's own class loader.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import java.util.ServiceLoader;

public final class LoadBuiltInsLoader extends Lambda implements ResultSupplier {
    public static final LoadBuiltInsLoader INSTANCE = new LoadBuiltInsLoader(0);

    public LoadBuiltInsLoader(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke() {
        // Returns the first implementation the iterator yields and ignores any others; an empty
        // result falls through to the exception.
        for (BuiltInsLoader loader : ServiceLoader.load(BuiltInsLoader.class, BuiltInsLoader.class.getClassLoader())) {
            return loader;
        }

        throw new IllegalStateException("No BuiltInsLoader implementation was found. Please ensure that the META-INF/services/ is not stripped from your application and that the Java virtual machine is not running under a security manager");
    }
}
