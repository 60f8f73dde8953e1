/*
 * A Kotlin function reference object that calls DescriptorLoader.loadFunction with a
 * FunctionProto, and reports its name, owner and JVM signature for reflection.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class LoadFunctionReference extends FunctionReferenceBase implements BiFunction {
    /**
     * The shared instance; its arity of 2 counts the loader receiver plus the proto argument.
     */
    public static final LoadFunctionReference INSTANCE = new LoadFunctionReference(2);

    public LoadFunctionReference(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        DescriptorLoader loader = (DescriptorLoader) p0;
        FunctionProto proto = (FunctionProto) p1;
        // These checks run after the casts, so an argument of the wrong type fails with
        // ClassCastException, while a null one is rejected here with its parameter name.
        Intrinsics.checkNotNull(loader, "p0");
        Intrinsics.checkNotNull(proto, "p1");
        return loader.loadFunction(proto);
    }

    @Override
    public final String getName() {
        return "loadFunction";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return LambdaPrinter.Printer.getOrCreateClass(DescriptorLoader.class);
    }

    @Override
    public final String getSignature() {
        // A JVM descriptor written in Kotlin's reflection form; it must agree with the call made
        // in invoke.
        return "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;";
    }
}
