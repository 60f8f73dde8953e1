/*
 * Function reference bound to a KotlinTypeChecker that turns equalTypes into a two-argument
 * function; the owner, name and signature getters describe that member for reflection.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class EqualTypesReference extends FunctionReferenceBase implements Function2 {
    public EqualTypesReference(int i, Object receiver) {
        super(i, receiver);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        KotlinType first = (KotlinType) p1;
        KotlinType second = (KotlinType) p2;
        // Casts run before the null checks, so a wrong argument type fails with ClassCastException
        // while a null argument fails the check.
        Intrinsics.checkNotNullParameter(first, "p0");
        Intrinsics.checkNotNullParameter(second, "p1");
        return ((KotlinTypeChecker) this.receiver).equalTypes(first, second);
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.factory.getOrCreateKotlinClass(KotlinTypeChecker.class);
    }

    @Override
    public final String getName() {
        return "equalTypes";
    }

    @Override
    public final String getSignature() {
        return "equalTypes(Lorg/jetbrains/kotlin/types/KotlinType;Lorg/jetbrains/kotlin/types/KotlinType;)Z";
    }
}
