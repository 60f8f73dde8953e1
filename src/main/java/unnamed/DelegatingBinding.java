/*
 * Makes a property reference callable: invoke reads the property from the given receiver through
 * its getter. The getter comes from the reflected property that
 * LambdaPrinter.Printer.reflectProperty builds.
 */
package unnamed;

public abstract class DelegatingBinding extends PropertyReferenceBase implements ReadableProperty {
    @Override
    public final Object invoke(Object p) {
        // This cast means any concrete subclass must also be a ConcretePropertyReference;
        // otherwise invoke throws ClassCastException.
        return ((ConcretePropertyReference) this).getGetter().call(p);
    }

    @Override
    public final KReflectable computeReflected() {
        return LambdaPrinter.Printer.reflectProperty(this);
    }

    @Override
    public final ReadableProperty.Getter getGetter() {
        return ((ReadableProperty) getReflected()).getGetter();
    }

    public DelegatingBinding(Object obj, Class owner, String name, String signature, int i) {
        super(obj, owner, name, signature, i);
    }
}
