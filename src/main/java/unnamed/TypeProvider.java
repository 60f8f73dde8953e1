/*
 * Annotation owner that also exposes a java.lang.reflect.Type.
 */
package unnamed;

import java.lang.reflect.Type;

public interface TypeProvider extends AnnotationOwner {
    Type getJavaType();
}
