/*
 * Returns a new mutable instance of the given generated message by calling dynamicMethod with
 * NEW_MUTABLE_INSTANCE.
 */
package unnamed;

public final class MutableInstanceFactory implements Transformer2 {
    @Override
    public final Object transform(Object obj) {
        return ((GeneratedMessageLite) obj).dynamicMethod(GeneratedMessageLite.MethodToInvoke.NEW_MUTABLE_INSTANCE);
    }
}
