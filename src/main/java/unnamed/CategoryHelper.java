/*
 * Returns the parent Category's binding when the parent is a Category with a non-null binding;
 * otherwise returns a new binding around a new LayoutHolder that is stored nowhere, so repeated
 * calls give distinct objects.
 */
package unnamed;

public final class CategoryHelper {
    public static ActivityFavoriteVideoPlayBinding getOrCreateCategory(ScanItem scanItem) {
        ScanItem parent = scanItem.getParent();
        Category category = null;
        if (parent instanceof Category) {
            category = (Category) parent;
        }
        if (category != null && category.binding != null) {
            return category.binding;
        }
        return new ActivityFavoriteVideoPlayBinding(new LayoutHolder());
    }
}
