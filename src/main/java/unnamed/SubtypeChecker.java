/*
 * A subtype checker that accepts only AbstractType markers and leaves the decision to the owner's
 * subtypeFunction, which it casts to Function2, calls and unboxes as a Boolean. The base
 * constructor receives two true flags, the owner, the type preparator and the refiner.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class SubtypeChecker extends SubtypeCheckerBase {
    public final SubtypeCheckerOwner owner;

    public SubtypeChecker(SubtypeCheckerOwner subtypeCheckerOwner, KotlinTypePreparator kotlinTypePreparator, KotlinTypeRefiner kotlinTypeRefiner) {
        super(true, true, subtypeCheckerOwner, kotlinTypePreparator, kotlinTypeRefiner);
        this.owner = subtypeCheckerOwner;
    }

    @Override // unnamed.SubtypeCheckerBase
    public final boolean isSubtypeOf(TypeMarker subType, TypeMarker superType) {
        Intrinsics.checkNotNullParameter(subType, "subType");
        Intrinsics.checkNotNullParameter(superType, "superType");
        // Null checks throw first; a non-null argument that is not an AbstractType then throws
        // IllegalArgumentException with "Failed requirement.".
        if (!(subType instanceof AbstractType)) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        } else if (!(superType instanceof AbstractType)) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        } else {
            return ((Boolean) ((Function2) this.owner.subtypeFunction).invoke(subType, superType)).booleanValue();
        }
    }
}
