/*
 * A classifier that also reports a string name and its upper bounds.
 */
package unnamed;

import java.util.List;

public interface TypeParameter extends ClassifierBase {
    String getName();

    List<AnnotationOwner> getUpperBounds();
}
