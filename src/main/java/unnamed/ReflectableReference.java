/*
 * Holds the data of a serializable reflective reference: an optional receiver, the owner class, a
 * name and a signature. Subclasses supply computeReflected to build the reflected form. The
 * reflected field is transient, so serialization skips it. EmptyReceiver is a serializable
 * singleton.
 */
package unnamed;

import java.io.ObjectStreamException;
import java.io.Serializable;

public abstract class ReflectableReference implements KReflectable, Serializable {
    public static final int NO_RECEIVER = 0;

    public transient KReflectable reflected;
    public final Object receiver;
    public final Class owner;
    public final String name;
    public final boolean ownerIsPackage;
    public final String signature;

    public ReflectableReference(Object receiver, Class owner, String name, String signature, boolean ownerIsPackage) {
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.ownerIsPackage = ownerIsPackage;
    }

    public abstract KReflectable computeReflected();

    public DeclarationContainer computeContainer() {
        Class ownerClass = this.owner;
        // With no owner there is no container. A package owner goes through containerWithName with
        // an empty name, and any other owner goes through container.
        return ownerClass == null ? null : this.ownerIsPackage ? LambdaPrinter.Printer.containerWithName(ownerClass, "") : LambdaPrinter.Printer.container(ownerClass);
    }

    public String getSignature() {
        return this.signature;
    }

    @Override
    public String getName() {
        return this.name;
    }

    public static final class EmptyReceiver implements Serializable {
        public static final EmptyReceiver INSTANCE = new EmptyReceiver();

        // Keeps the single instance when deserialized.
        private Object readResolve() throws ObjectStreamException {
            return INSTANCE;
        }
    }
}
