/*
 * Contract for an element that reports its owning descriptor and its declared annotation
 * references.
 */
package unnamed;

import java.util.List;

public interface AnnotationOwner {
    DeclarationDescriptor getOwnerDescriptor();

    List<AnnotationReference> getDeclaredAnnotations();
}
