/*
 * Accumulator bound to the given Reduction whose merge drops the earlier value and keeps the later
 * one.
 */
package unnamed;

public final class LastValueReducer extends Reduction<Object, Object>.Accumulator<Object> {
    public LastValueReducer(Reduction reduction) {
        reduction.super();
    }

    @Override
    public final Object merge(Object obj, Object obj2) {
        return obj2;
    }
}
