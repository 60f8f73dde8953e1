/*
 * Defines a single shared protected-static visibility whose display name reads as protected and
 * which normalizes to the plain protected visibility.
 */
package unnamed;

public final class ProtectedStaticVisibility extends VisibilityBase {
    public static final ProtectedStaticVisibility PROTECTED_STATIC = new ProtectedStaticVisibility("protected_static", true);

    public ProtectedStaticVisibility(String displayName, boolean isPublicAPI) {
        super(displayName, isPublicAPI);
    }

    @Override
    public String getDisplayName() {
        // Overrides the name passed to the constructor, so "protected_static" is never shown here.
        return "protected/*protected static*/";
    }

    @Override
    public VisibilityBase normalize() {
        return ModifierCatalog.Protected.INSTANCE;
    }
}
