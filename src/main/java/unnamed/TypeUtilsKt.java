/*
 * Builds a MapTypeSubstitution that maps each declared type parameter of from to the matching type
 * parameter of to, pairing them by index through CollectionUtils.zip. Keys are the type
 * constructors of from's parameters, and values are type projections of the default types of to's
 * parameters. For from with [T, U] and to with [A, B], the map sends T's constructor to A's
 * projection and U's to B's.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class TypeUtilsKt {
    public static final MapTypeSubstitution createSubstitutor(Descriptor from, Descriptor to) {
        // Kotlin's Intrinsics checks throw at once if either descriptor is null.
        Intrinsics.checkNotNullParameter(from, "from");
        Intrinsics.checkNotNullParameter(to, "to");
        from.getChildren().size();
        to.getChildren().size();

        ConstructorSubstitution.Companion factory = ConstructorSubstitution.Companion;
        List<TypeParameter2> fromParameters = from.getChildren();
        Intrinsics.checkNotNullExpressionValue(fromParameters, "from.declaredTypeParameters");
        // The capacity is derived from the parameter list, so a list of n parameters needs no
        // regrowth.
        ArrayList from_ = new ArrayList(CollectionsUtil.collectionSizeOrDefault(10, fromParameters));
        for (TypeParameter2 parameter : fromParameters) {
            from_.add(parameter.getTypeConstructor());
        }

        List<TypeParameter2> toParameters = to.getChildren();
        Intrinsics.checkNotNullExpressionValue(toParameters, "to.declaredTypeParameters");
        ArrayList to_ = new ArrayList(CollectionsUtil.collectionSizeOrDefault(10, toParameters));
        for (TypeParameter2 parameter : toParameters) {
            // Each default type is null-checked before it is wrapped as a projection.
            AbstractSimpleKotlinType it = parameter.getDefaultType();
            Intrinsics.checkNotNullExpressionValue(it, "it.defaultType");
            to_.add(SegmentIndex.asTypeProjection(it));
        }

        Map substitutionMap = MapUtils.toMap(CollectionUtils.zip(from_, to_));
        return new MapTypeSubstitution(substitutionMap, false);
    }
}
