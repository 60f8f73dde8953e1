/*
 * Element combining source, visibility, member and substitution roles, exposing type-parameter
 * children and whether it can be selected.
 */
package unnamed;

import java.util.List;

public interface PickableItem extends SourceElement2, VisibilityOwner, MemberElement, SubstitutableElement<PickableItem> {
    List<TypeParameter2> getChildren();

    boolean isSelectable();
}
