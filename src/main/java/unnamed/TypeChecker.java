/*
 * Type checker built around a KotlinTypeRefiner and a fixed KotlinTypePreparator. equalTypes and
 * isSubtypeOf both expand their types and compare them in a new context created on each call. The
 * two differ in the first flag passed to TypeCheckingContexts.create: false for equality, true for
 * subtyping. getStore returns the object built at construction, and getSettings returns the
 * refiner.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class TypeChecker implements ConfigHolder2 {
    public final KotlinTypeRefiner refiner;
    public final KotlinTypePreparator preparator;
    public final tr0 context;

    @Override
    public final tr0 getStore() {
        return this.context;
    }

    @Override
    public final boolean equalTypes(AbstractType a, AbstractType b) {
        Intrinsics.checkNotNullParameter(a, "a");
        Intrinsics.checkNotNullParameter(b, "b");
        return TypeComparison.equalTypes(
                TypeCheckingContexts.create(false, false, null, this.preparator, this.refiner, 6),
                a.getExpandedType(),
                b.getExpandedType()
        );
    }

    public final boolean isSubtypeOf(AbstractType subtype, AbstractType supertype) {
        Intrinsics.checkNotNullParameter(subtype, "subtype");
        Intrinsics.checkNotNullParameter(supertype, "supertype");
        return TypeComparison.isSubtypeOf(
                TypeComparison.INSTANCE,
                TypeCheckingContexts.create(true, false, null, this.preparator, this.refiner, 6),
                subtype.getExpandedType(),
                supertype.getExpandedType()
        );
    }

    public TypeChecker(KotlinTypeRefiner refiner) {
        // The preparator is always KotlinTypePreparator.a.a; the constructor takes only the
        // refiner and rejects a null one.
        KotlinTypePreparator.a preparator = KotlinTypePreparator.a.a;
        Intrinsics.checkNotNullParameter(refiner, "kotlinTypeRefiner");
        Intrinsics.checkNotNullParameter(preparator, "kotlinTypePreparator");
        this.refiner = refiner;
        this.preparator = preparator;
        this.context = new tr0(tr0.g, this.refiner, this.preparator);
    }

    @Override
    public final KotlinTypeRefiner getSettings() {
        return this.refiner;
    }
}
