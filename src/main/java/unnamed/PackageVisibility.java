package unnamed;

/**
 * Package-level visibility.
 */
public final class PackageVisibility extends VisibilityBase {
    public static final PackageVisibility INSTANCE = new PackageVisibility("package", false);

    public PackageVisibility(String name, boolean isPublicAPI) {
        super(name, isPublicAPI);
    }

    @Override
    public final Integer compareTo(VisibilityBase visibility) {
        // Identity, not equals, gives the 0 result.
        if (this == visibility) {
            return 0;
        }
        ModifierInfo modifierInfo = ModifierCatalog.MODIFIER_INFO;
        // Example: against Restricted.INSTANCE this gives 1; against any other non-identical
        // visibility it gives -1.
        return (visibility == ModifierCatalog.Restricted.INSTANCE
                || visibility == ModifierCatalog.RestrictedToInstance.INSTANCE) ? 1 : -1;
    }

    @Override
    public final String getInternalDisplayName() {
        return "public/*package*/";
    }

    @Override
    public final VisibilityBase normalize() {
        return ModifierCatalog.Normalized.INSTANCE;
    }
}
