/*
 * Builds captured type arguments when type parameters are substituted. substituteCaptured pairs
 * each argument with its parameter and passes each pair to createCapturedIfNeeded, which returns
 * the argument unchanged, wraps its type, or wraps a new captured type node. Any other
 * substitution kind is wrapped in CapturingWrapper instead of being rewritten.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;

public final class TypeCaptureUtils {
    public static final NullableType createCapturedIfNeeded(NullableType nullableType, TypeParameter2 typeParameter2) {
        // A missing parameter or an invariant projection is returned as is, with no capture.
        if (typeParameter2 == null || nullableType.getProjectionKind() == TypePosition.INVARIANT) {
            return nullableType;
        }
        // When the projection kind equals the parameter's variance, the argument's own type is
        // wrapped without a captured node.
        if (typeParameter2.getVariance() == nullableType.getProjectionKind()) {
            // A star projection's type is not read here but through LazyType with NO_LOCKS, on
            // first use.
            if (nullableType.isStarProjection()) {
                LockStorage lock = LockStorage.NO_LOCKS;
                Intrinsics.checkNotNullExpressionValue(lock, "NO_LOCKS");
                // Computes the projected type lazily.
                final class CapturedTypeSupplier extends KLambda implements Func0 {
                    public CapturedTypeSupplier() {
                        super(0);
                    }

                    @Override
                    public final Object invoke() {
                        // Reads the projected type only when the lazy type is first evaluated.
                        AbstractType type = nullableType.getType();
                        Intrinsics.checkNotNullExpressionValue(type, "this@createCapturedIfNeeded.type");
                        return type;
                    }
                }
                ProjectionWrapper capturedType = new ProjectionWrapper(new LazyType(lock, new CapturedTypeSupplier()));
                return capturedType;
            }
            ProjectionWrapper capturedType2 = new ProjectionWrapper(nullableType.getType());
            return capturedType2;
        }
        // A projection kind that differs from the variance gets a captured type node built around
        // the original projection, with empty attributes.
        CapturedConstructor constructor = new CapturedConstructor(nullableType);
        AttributeSet2.Companion.getClass();
        CapturedTypeNode typeProjection = new CapturedTypeNode(nullableType, constructor, false, AttributeSet2.EMPTY);
        ProjectionWrapper refinedType = new ProjectionWrapper(typeProjection);
        return refinedType;
    }

    public static TypeEnhancement substituteCaptured(TypeEnhancement typeEnhancement) {
        if (typeEnhancement instanceof ParameterSubstitution) {
            ParameterSubstitution substitution = (ParameterSubstitution) typeEnhancement;
            NullableType[] argumentTypes = substitution.arguments;
            Intrinsics.checkNotNullParameter(argumentTypes, "<this>");
            TypeParameter2[] parameters = substitution.parameters;
            Intrinsics.checkNotNullParameter(parameters, "other");
            // Zipping stops at the shorter array; for example, 3 arguments and 2 parameters give 2
            // pairs, so the extra argument is absent from the result.
            int size = Math.min(argumentTypes.length, parameters.length);
            ArrayList pairs = new ArrayList(size);
            for (int i = 0; i < size; i++) {
                pairs.add(new Pair2(argumentTypes[i], parameters[i]));
            }
            ArrayList destination = new ArrayList(CollectionsUtil.sizeOrDefault(10, pairs));
            Iterator it = pairs.iterator();
            while (it.hasNext()) {
                Pair2 pair2 = (Pair2) it.next();
                // Each argument is checked against its own parameter, so arguments are captured
                // one by one.
                NullableType captured = createCapturedIfNeeded((NullableType) pair2.first, (TypeParameter2) pair2.second);
                destination.add(captured);
            }
            Object[] arrayOfNulls = destination.toArray(new NullableType[0]);
            // The rebuilt substitution reuses the same parameters array, with the captured
            // arguments in the same order.
            return new ParameterSubstitution(parameters, (NullableType[]) arrayOfNulls, true);
        }
        // Other substitution kinds are not rewritten argument by argument; they are wrapped with
        // the flag true.
        return new CapturingWrapper(typeEnhancement, true);
    }
}
