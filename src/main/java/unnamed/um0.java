/*
 * Builds an xj0 on the given messenger for channel "flutter/navigation" and hands it a um0$a.
 */
package unnamed;

public final class um0 {
    public final xj0 a;

    public um0(Sz messenger) {
        um0$a handler = new um0$a();
        this.a = new xj0(messenger, "flutter/navigation", xD.q, null);
        this.a.b(handler);
    }
}
