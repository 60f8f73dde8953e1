/*
 * Maps a type argument through a TypeSubstitutor: the argument is turned into a simple type,
 * substituted in invariant position, and converted back to a simple type.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class SubstitutingTypeMapper extends TypeSystemContext.Builder.Base {
    public final TypeSubstitutor substitutor;
    public final TypeSystem typeSystem;

    public SubstitutingTypeMapper(TypeSystem typeSystem, TypeSubstitutor typeSubstitutor) {
        this.typeSystem = typeSystem;
        this.substitutor = typeSubstitutor;
    }

    @Override // unnamed.TypeSystemContext.Builder.Base
    public final TypeValue mapType(TypeSystemContext typeSystemContext, TypeArgument typeArgument) {
        Intrinsics.checkNotNullParameter(typeSystemContext, "state");
        Intrinsics.checkNotNullParameter(typeArgument, "type");
        KotlinType safeSubstitute = this.substitutor.safeSubstitute(this.typeSystem.asSimpleType(typeArgument), TypePosition.INVARIANT);
        Intrinsics.checkNotNullExpressionValue(safeSubstitute, "substitutor.safeSubstitu\u2026VARIANT\n                )");
        AbstractSimpleKotlinType simpleType = this.typeSystem.toSimpleType(safeSubstitute);
        // toSimpleType may return null; this check makes that case throw instead of returning null
        // to the caller.
        Intrinsics.checkNotNull(simpleType);
        return simpleType;
    }
}
