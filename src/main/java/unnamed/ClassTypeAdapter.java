/*
 * Binds TypeAdapterBase to a given Class object, which is passed straight to the superclass
 * constructor.
 */
package unnamed;

public final class ClassTypeAdapter extends TypeAdapterBase {
    public ClassTypeAdapter(Class<?> clazz) {
        super(clazz);
    }
}
