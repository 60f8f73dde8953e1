/*
 * Abstract holder whose sole member is the empty generic class TypeToken<C>.
 */
package unnamed;

public abstract class TypeTokenBase {

    public static abstract class TypeToken<C> {
    }
}
