/*
 * Df0.a implementation that only holds the Up passed to its constructor; it declares no methods of
 * its own.
 */
package unnamed;

public final class Tp implements Df0.a<Df0<Object>> {
    public final Up a;

    public Tp(Up owner) {
        this.a = owner;
    }
}
