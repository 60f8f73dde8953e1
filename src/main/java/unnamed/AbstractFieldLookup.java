/*
 * Resolves an image format from the shared three-key table on LookupImageFormat by building a
 * three-slot key array with only one slot filled. A third-key search goes through findByKeys,
 * while first-key and second-key searches go through getByKeys.
 */
package unnamed;

public abstract class AbstractFieldLookup<T extends LookupEntry> extends AbstractFactory {
    public AbstractFieldLookup(Class cls, String str) {
        super(cls, str);
    }

    @Override
    public final ImageFormat lookupByThird(String str) {
        return (LookupImageFormat) LookupImageFormat.lookup.findByKeys(new String[]{null, null, str});
    }

    @Override
    public final ImageFormat lookupBySecond(String str) {
        return (LookupImageFormat) LookupImageFormat.lookup.getByKeys(new String[]{null, str, null});
    }

    @Override
    public final ImageFormat lookupByFirst(String str) {
        return (LookupImageFormat) LookupImageFormat.lookup.getByKeys(new String[]{str, null, null});
    }
}
