/*
 * Describes one value parameter through its type, reflected annotations, optional name and vararg
 * flag. Finding and listing annotations both go to ReflectAnnotations using the stored array.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.lang.annotation.Annotation;
import java.util.Collection;

public final class ReflectJavaValueParameter
        extends ReflectJavaElement
        implements TypedNamedItem {
    public final Descriptor2 origin;
    public final Annotation[] annotations;
    public final String name;
    public final boolean vararg;

    public ReflectJavaValueParameter(Descriptor2 type, Annotation[] reflectAnnotations, String name, boolean vararg) {
        super();
        // Only the annotation array is checked; the type and name are stored as given, and the
        // name may be null.
        Intrinsics.checkNotNullParameter(reflectAnnotations, "reflectAnnotations");
        this.origin = type;
        this.annotations = reflectAnnotations;
        this.name = name;
        this.vararg = vararg;
    }

    @Override
    public final boolean isValid() {
        return this.vararg;
    }

    @Override
    public final Name getName() {
        String string = this.name;
        // A missing name yields null rather than a Name.
        return string != null ? Name.g(string) : null;
    }

    @Override
    public final DeclarationMarker getType() {
        return this.origin;
    }

    @Override
    public final AnnotationItem findClass(FqName fqName) {
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        return ReflectAnnotations.findAnnotation(this.annotations, fqName);
    }

    @Override
    public final Collection getClasses() {
        return ReflectAnnotations.getAnnotations(this.annotations);
    }

    @Override
    public final String toString() {
        // A vararg parameter gives "<class name>: vararg <name>: <type>"; without the flag the
        // "vararg " part is left out, and a null name prints as "null".
        return ReflectJavaValueParameter.class.getName() + ": " + (this.vararg ? "vararg " : "") + this.getName() + ": " + this.origin;
    }
}
