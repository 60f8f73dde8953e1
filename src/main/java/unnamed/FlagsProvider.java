/*
 * Value factory whose invoke returns the same fixed boxed integer on every call.
 */
package unnamed;

public final class FlagsProvider implements ValueFactory {
    @Override
    public final Object invoke() {
        return 33554432;
    }
}
