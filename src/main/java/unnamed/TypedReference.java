/*
 * Reference type whose createNewInstance hands out DefaultStringHolder objects.
 */
package unnamed;

public final class TypedReference extends ReferenceBase {
    @Override // unnamed.ReferenceBase
    public final StringHolder createNewInstance() {
        // A new holder is created on every call; none is cached or shared.
        return new DefaultStringHolder();
    }

    public TypedReference(Class cls, String str) {
        super(cls, str);
    }
}
