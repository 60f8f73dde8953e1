/*
 * Declares the factory that builds a package fragment provider, and exposes one shared
 * implementation through Companion.loader, found lazily by LoadBuiltInsLoader when the Lazy is
 * read, with SyncMode.PUBLICATION.
 */
package unnamed;

public interface BuiltInsLoader {

    public static final class Companion {

        public static final BuiltInsLoader.Companion INSTANCE = new BuiltInsLoader.Companion();
        public static final Lazy<BuiltInsLoader> loader = LazyFactory.lazy(SyncMode.PUBLICATION, LoadBuiltInsLoader.INSTANCE);
    }

    public static final BuiltInsLoader.Companion Companion = BuiltInsLoader.Companion.INSTANCE;

    public WorkSpecFinder createPackageFragmentProvider(StorageManager storageManager, Element builtInsModule, Iterable<? extends DeclarationFactory> platformDependentDeclarationFilter, ClassFilter additionalClassPartsProvider, SourceElementFactory sourceElementFactory, boolean isAdditionalBuiltInsFeatureSupported);


}
