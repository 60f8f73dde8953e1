/*
 * Computes one of two results, chosen by the mode given at construction, with source cast to the
 * type that mode needs. Mode 0 treats source as a module descriptor and merges the package
 * providers of its dependency modules into one composite provider. Any other mode treats source as
 * a ClassLoader and reports whether the window extensions provider's getWindowExtensions method is
 * public and returns the WindowExtensions class. Exceptions from either path propagate unwrapped,
 * including checked reflection exceptions.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public final class ModuleProviderSupplier extends Lambda implements ResultSupplier {
    public final int mode;
    public final Object source;

    public ModuleProviderSupplier(Object obj, int i) {
        super(0);
        this.mode = i;
        this.source = obj;
    }

    @Override
    public final Object getResult() {
        try {
            switch (this.mode) {
                case 0:
                    ModuleDescriptorImpl moduleDescriptorImpl = (ModuleDescriptorImpl) this.source;
                    MessageQueue2 messageQueue2 = moduleDescriptorImpl.dependencies;
                    // Dependencies must be set before the result is first requested; otherwise an
                    // AssertionError naming the module is thrown.
                    if (messageQueue2 != null) {
                        List modules = messageQueue2.getModules();
                        moduleDescriptorImpl.checkDependencies();
                        modules.contains(moduleDescriptorImpl);
                        Iterable<ModuleDescriptorImpl> iterable = modules;
                        for (ModuleDescriptorImpl moduleDescriptorImpl2 : iterable) {
                            moduleDescriptorImpl2.getClass();
                        }
                        ArrayList arrayList = new ArrayList(CollectionsUtil.collectionSizeOrDefault(10, iterable));
                        for (ModuleDescriptorImpl moduleDescriptorImpl3 : iterable) {
                            WorkSpecFinder workSpecFinder = moduleDescriptorImpl3.packageProvider;
                            // Each dependency module must already have its packageProvider, or
                            // this check fails.
                            Intrinsics.checkNotNull(workSpecFinder);
                            arrayList.add(workSpecFinder);
                        }
                        // The composite's description embeds the module's name.
                        return new CompositePackageProvider(arrayList, "CompositeProvider@ModuleDescriptor for " + moduleDescriptorImpl.getName());
                    }
                    String string = moduleDescriptorImpl.getName().toString();
                    Intrinsics.checkNotNullExpressionValue(string, "name.toString()");
                    throw new AssertionError("Dependencies of module " + string + " were not set before querying module content");
                // Every mode other than 0 lands here.
                default:
                    WindowExtensionsHolder threadLocalWindowExtension = WindowExtensionsHolder.instance;
                    threadLocalWindowExtension.getClass();
                    ClassLoader classLoader = (ClassLoader) this.source;
                    // Both classes are looked up through the given loader. If either class or the
                    // method is missing, the reflection exception escapes rather than yielding
                    // false.
                    Method method = classLoader.loadClass("androidx.window.extensions.WindowExtensionsProvider").getDeclaredMethod("getWindowExtensions", null);
                    Class<?> extensionClazz = classLoader.loadClass("androidx.window.extensions.WindowExtensions");
                    Intrinsics.checkNotNullExpressionValue(method, "getWindowExtensionsMethod");
                    Intrinsics.checkNotNullExpressionValue(extensionClazz, "windowExtensionsClass");
                    // True only when both the return type and the public modifier match; the
                    // result is returned as a boxed Boolean.
                    return Boolean.valueOf(method.getReturnType().equals(extensionClazz) && Modifier.isPublic(method.getModifiers()));
            }
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so this throw only lets the method end without a return.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked reflection exceptions without wrapping them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call T is inferred as RuntimeException, so no checked exception has to be
        // declared; the cast is erased at runtime.
        throw (T) thrown;
    }
}
