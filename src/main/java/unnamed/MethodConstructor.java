/*
 * Creates instances by calling a stored static factory method with the type and a fixed
 * constructor id, after checking that the type can be instantiated.
 */
package unnamed;

import java.lang.reflect.Method;

public final class MethodConstructor extends UnsafeAllocator {
    public final Method factoryMethod;
    public final int constructorId;

    public MethodConstructor(int constructorId, Method factoryMethod) {
        this.factoryMethod = factoryMethod;
        this.constructorId = constructorId;
    }

    /**
     * A type that fails the check throws AssertionError carrying the reason; otherwise the factory
     * is invoked with a null receiver and the arguments (type, constructorId).
     */
    @Override
    public <T> T newInstance(Class<T> type) throws Exception {
        String errorMessage = InstantiationCheck.checkInstantiable(type);

        if (errorMessage != null) {
            throw new AssertionError("UnsafeAllocator is used for non-instantiable type: " + errorMessage);
        } else {
            Object[] args = new Object[]{type, this.constructorId};
            return (T) this.factoryMethod.invoke((Object)null, args);
        }
    }
}
