/*
 * A fixed qH implementation. It always reports state 1, the UUID in Ki.a and null from d(). It
 * returns false from b() and from g(), ignores listeners passed to e and f, and only hands back
 * the listener given at construction.
 */
package unnamed;

import java.util.UUID;

public final class IdleSessionState implements qH {
    public final qH.a listener;

    public IdleSessionState(qH.a listener) {
        super();
        this.listener = listener;
    }

    @Override  // qH
    public final UUID a() {
        return Ki.a;
    }

    @Override  // qH
    public final boolean b() {
        return false;
    }

    @Override  // qH
    public final qH.a c() {
        return this.listener;
    }

    @Override  // qH
    public final ly d() {
        return null;
    }

    @Override  // qH
    public final void e(rH.a eventListener) {
    }

    @Override  // qH
    public final void f(rH.a eventListener) {
    }

    @Override  // qH
    public final boolean g(String value) {
        return false;
    }

    @Override  // qH
    public final int getState() {
        return 1;
    }
}
