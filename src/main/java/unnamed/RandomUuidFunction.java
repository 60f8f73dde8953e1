/*
 * Method-reference object standing for UUID.randomUUID. One shared instance is kept, and each
 * getResult call returns a fresh random UUID.
 */
package unnamed;

import java.util.UUID;

public final class RandomUuidFunction extends MethodReference implements ResultSupplier {
    public static final RandomUuidFunction randomUuidFunction = new RandomUuidFunction(0, UUID.class, "randomUUID", "randomUUID()Ljava/util/UUID;", 0);

    @Override
    public final Object getResult() {
        return UUID.randomUUID();
    }

    public RandomUuidFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
