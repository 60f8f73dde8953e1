/*
 * Shared instance of the marker annotation that follows the annotation contract: annotationType
 * names the marker, any instance of the marker is equal to it, the hash is 0 because it has no
 * members, and it prints as @ plus the type name.
 */
package unnamed;

import java.lang.annotation.Annotation;

/**
 * Runtime instance of {@link MarkerAnnotation}.
 */
public final class NoArgsAnnotation implements MarkerAnnotation {

    public static final NoArgsAnnotation INSTANCE = new NoArgsAnnotation();

    @Override
    public Class<? extends Annotation> annotationType() {
        return MarkerAnnotation.class;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof MarkerAnnotation;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public String toString() {
        return "@" + MarkerAnnotation.class.getName() + "()";
    }
}
