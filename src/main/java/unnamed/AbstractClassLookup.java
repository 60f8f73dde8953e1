/*
 * Builds ClassLookup instances whose token kind is always TokenKind.DEFAULT.
 */
package unnamed;

public abstract class AbstractClassLookup<T extends ValueWrapper> extends ClassLookup<T> {
    public AbstractClassLookup(Class<T> cls, String str) {
        super(cls, str, TokenKind.DEFAULT);
    }
}
