/*
 * Substitutes a captured type constructor by its projection. A star projection is replaced with an
 * out-variance projection of the same type, any other projection is returned unchanged, and a
 * descriptor that isn't a CapturedTypeConstructor maps to null.
 */
package unnamed;

public final class TypeProjectionSubstitutor extends TypeSubstitution {
    @Override
    public final TypeProjection get(ClassDescriptor classDescriptor) {
        CapturedTypeConstructor capturedConstructor = null;
        if (classDescriptor instanceof CapturedTypeConstructor) {
            capturedConstructor = (CapturedTypeConstructor) classDescriptor;
        }
        if (capturedConstructor == null) {
            return null;
        }
        if (capturedConstructor.getProjection().isStarProjection()) {
            TypePosition typePosition = TypePosition.OUT_VARIANCE;
            AbstractType type = capturedConstructor.getProjection().getType();
            return new TypeProjectionImpl(type, typePosition);
        }
        return capturedConstructor.getProjection();
    }
}
