/*
 * Provides a stateless lambda singleton whose getResult returns the swipe view id.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

public final class SwipeGestureAction extends Lambda implements ResultSupplier {
    public static final SwipeGestureAction INSTANCE = new SwipeGestureAction(0);

    @Override
    public final Object getResult() {
        return ViewIds2.swipe;
    }

    public SwipeGestureAction(int arity) {
        super(arity);
    }
}
