/*
 * Supplies ObjectWrapper3 instances built from a string, and passes the class and string it was
 * given on to AbstractClassLookup.
 */
package unnamed;

public final class ObjectWrapperFactory extends AbstractClassLookup<ObjectWrapper3> {
    @Override // unnamed.AbstractClassLookup
    public final ParamsMap create(String str) {
        return new ObjectWrapper3(str);
    }

    public ObjectWrapperFactory(Class cls, String str) {
        super(cls, str);
    }
}
