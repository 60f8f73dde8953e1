/*
 * Models a property read with two arguments, d and e, on top of PropertyImpl. Reads go through one
 * getter object per property, built lazily by Property2ImplGetterSupplier and held in getterCache.
 * get on the property and get on that getter both fetch the cached getter and invoke its call with
 * both arguments. The two constructors differ only in how PropertyImpl is set up; each then builds
 * the same lazy getter.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public class Property2Impl<D, E, V> extends PropertyImpl<V> implements ReactiveChain<D, E, V> {

    /**
     * Filled under PUBLICATION mode: the supplier may run on several threads at once, but every
     * reader sees the first getter stored.
     */
    public final Lazy<Getter<D, E, V>> getterCache;

    /**
     * Getter bound to one Property2Impl; getProperty and getPropertyImpl both return that owner.
     */
    public static final class Getter<D, E, V> extends PropertyImpl.Getter<V> implements ReactiveChain.Builder<D, E, V> {

        public final Property2Impl<D, E, V> property;

        public Getter(Property2Impl<D, E, ? extends V> property) {
            Intrinsics.checkNotNullParameter(property, "property");
            // Unchecked cast widening the value type from a subtype of V to V.
            this.property = (Property2Impl<D, E, V>) property;
        }

        @Override
        public final Property getProperty() {
            return this.property;
        }

        @Override
        public final V get(D d, E e) {
            // Routes through the owner's cache, so the call is made on the getter cached there
            // rather than directly on this instance.
            return this.property.getterCache.getValue().call(d, e);
        }

        @Override
        public final PropertyImpl getPropertyImpl() {
            return this.property;
        }
    }

    public Property2Impl(DeclarationContainer container, String name, String signature) {
        // NoReceiver marks the property as not bound to a receiver object.
        super(container, name, signature, CallableReference.NoReceiver.INSTANCE);
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(signature, "signature");
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.PUBLICATION;
        this.getterCache = LazyKt.lazy(mode, new Property2ImplGetterSupplier(this));
        // the delegate lazy is created, but its result is not kept
        LazyKt.lazy(mode, new Property2ImplMemberSupplier(this));
    }

    @Override
    public final V get(D d, E e) {
        // The first read creates the getter; later reads reuse it.
        return this.getterCache.getValue().call(d, e);
    }

    @Override
    public final PropertyImpl.Getter getGetterImpl() {
        return this.getterCache.getValue();
    }

    @Override
    public final ReactiveChain.Builder getGetter() {
        // Returns the same cached instance as getGetterImpl.
        return this.getterCache.getValue();
    }

    public Property2Impl(DeclarationContainer container, DescriptorSpec descriptor) {
        super(container, descriptor);
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.PUBLICATION;
        this.getterCache = LazyKt.lazy(mode, new Property2ImplGetterSupplier(this));
        // the delegate lazy is created, but its result is not kept
        LazyKt.lazy(mode, new Property2ImplMemberSupplier(this));
    }
}
