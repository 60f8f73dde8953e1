/*
 * Abstract ReferenceBase that also implements ReferenceAccessor; its constructor passes all five
 * arguments unchanged to the superclass.
 */
package unnamed;

public abstract class BaseRequestHolder extends ReferenceBase implements ReferenceAccessor {
    public BaseRequestHolder(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
