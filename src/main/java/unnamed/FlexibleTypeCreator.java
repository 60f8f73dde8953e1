/*
 * Builds flexible types from a proto and a pair of bounds, accepting only the id
 * "kotlin.jvm.PlatformType"; any other id yields an error type that carries the id and both
 * bounds' text.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class FlexibleTypeCreator implements FlexibleTypeFactory {
    public static final FlexibleTypeCreator INSTANCE = new FlexibleTypeCreator();

    @Override
    public final AbstractType create(ProtoType proto, String flexibleId, AbstractSimpleKotlinType lowerBound, AbstractSimpleKotlinType upperBound) {
        Intrinsics.checkNotNullParameter(proto, "proto");
        Intrinsics.checkNotNullParameter(flexibleId, "flexibleId");
        Intrinsics.checkNotNullParameter(lowerBound, "lowerBound");
        Intrinsics.checkNotNullParameter(upperBound, "upperBound");
        if (!flexibleId.equals("kotlin.jvm.PlatformType")) {
            return ErrorTypes.createErrorType(ErrorTypeKind.ERROR_FLEXIBLE_TYPE, flexibleId, lowerBound.toString(), upperBound.toString());
        }
        // A proto with the raw extension gets a FlexibleType built directly, while all other
        // protos go through the standard flexible type factory.
        return proto.hasExtension(ProtoFlags.isRaw) ? new FlexibleType(lowerBound, upperBound) : KotlinTypeFactory.flexibleType(lowerBound, upperBound);
    }
}
