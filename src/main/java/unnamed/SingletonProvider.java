/*
 * Each get call returns the current static ProvidedValues.value; InstanceHolder creates one shared
 * instance when that class is first used.
 */
package unnamed;

public final class SingletonProvider implements ValueProvider {

    @Override
    public final Object get() {
        return ProvidedValues.value;
    }


    public static final class InstanceHolder {
        public static final SingletonProvider instance = new SingletonProvider();

    }
}
