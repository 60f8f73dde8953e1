/*
 * Makes deserialization yield NameRegistry.intern(getName()) in place of the object read, so
 * subclasses decide the result by overriding getName, which returns null here.
 */
package unnamed;

import java.io.ObjectStreamException;
import java.io.Serializable;

public abstract class NamedSerializable implements Named, Serializable {
    private static final long serialVersionUID = 7535258609338176893L;

    @Override // unnamed.Named
    public String getName() {
        return null;
    }

    public Object readResolve() throws ObjectStreamException {
        return NameRegistry.intern(getName());
    }
}
