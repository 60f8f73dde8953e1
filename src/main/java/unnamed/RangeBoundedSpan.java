/*
 * Extends SpanBase with a fixed RangeBounds and a mutable cursor that starts at 0.
 */
package unnamed;

public final class RangeBoundedSpan extends SpanBase {
    public final RangeBounds bounds;
    public int cursor;

    public RangeBoundedSpan(int i, int i2, RangeBounds rangeBounds) {
        super(i, i2);
        bounds = rangeBounds;
    }
}
