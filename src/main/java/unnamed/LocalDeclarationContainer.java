/*
 * Stands in for the declaration container of local functions, lambdas, anonymous functions, local
 * variables and type aliases in Kotlin reflection. Every lookup a caller can make by name or for
 * constructors or the Java class throws ValidationError, while getLocalDescriptor returns null for
 * any index.
 */
package unnamed;

import java.util.Collection;

public final class LocalDeclarationContainer extends DeclarationContainerBase {
    /**
     * A single shared instance is enough because the class holds no state.
     */
    public static final LocalDeclarationContainer INSTANCE = new LocalDeclarationContainer();

    @Override // unnamed.DeclarationContainerBase
    public final Class<?> getJavaClass() {
        // Every introspection entry point throws the same error, so callers learn at once that
        // these declarations cannot be reflected.
        throw new ValidationError("Introspecting local functions, lambdas, anonymous functions, local variables and typealiases is not yet fully supported in Kotlin reflection", 0);
    }

    @Override // unnamed.DeclarationContainerBase
    public final Collection<DescriptorSpec> getDescriptors(Name name) {
        throw new ValidationError("Introspecting local functions, lambdas, anonymous functions, local variables and typealiases is not yet fully supported in Kotlin reflection", 0);
    }

    @Override // unnamed.DeclarationContainerBase
    public final Collection<ConstructorSpec> getConstructors() {
        throw new ValidationError("Introspecting local functions, lambdas, anonymous functions, local variables and typealiases is not yet fully supported in Kotlin reflection", 0);
    }

    @Override // unnamed.DeclarationContainerBase
    public final Collection<CallableSpec> getCallables(Name name) {
        throw new ValidationError("Introspecting local functions, lambdas, anonymous functions, local variables and typealiases is not yet fully supported in Kotlin reflection", 0);
    }

    @Override // unnamed.DeclarationContainerBase
    public final DescriptorSpec getLocalDescriptor(int i) {
        // Unlike the other lookups this returns null rather than throwing, so callers must handle
        // a null descriptor for every index.
        return null;
    }
}
