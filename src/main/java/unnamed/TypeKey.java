/*
 * Identifies a type together with an annotation type, as a value that can be used for lookups.
 * Equality and the hash code use both fields. of() builds an unqualified key from the nested
 * Unqualified marker annotation, which toString leaves out.
 */
package unnamed;

import java.lang.annotation.Annotation;

public final class TypeKey<T> {

    public final Class<? extends Annotation> annotationType;

    public final Class<T> type;

    public TypeKey(Class<? extends Annotation> annotationType, Class<T> type) {
        this.annotationType = annotationType;
        this.type = type;
    }

    public static <T> TypeKey<T> of(Class<T> type) {
        return new TypeKey<>(Unqualified.class, type);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // Compares exact classes, so only another TypeKey can be equal.
        if (obj == null || getClass() != obj.getClass())
            return false;
        TypeKey<?> other = (TypeKey<?>) obj;
        if (!type.equals(other.type)) {
            return false;
        }
        if (!annotationType.equals(other.annotationType)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Computes 31 * type.hashCode() + annotationType.hashCode(), the same two fields that
        // equals compares.
        int result = type.hashCode() * 31;
        result = annotationType.hashCode() + result;
        return result;
    }

    @Override
    public String toString() {
        // A qualified key prints as "@" plus the annotation name, a space and the type name.
        return annotationType == Unqualified.class
            ? type.getName()
            : "@" + annotationType.getName() + ' ' + type.getName();
    }

    public @interface Unqualified {}
}
