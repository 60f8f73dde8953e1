/*
 * Edge treatment that draws its delegate's edge with the center moved back by offset;
 * forceIntersection passes straight through.
 */
package unnamed;

public final class OffsetEdge extends EdgeTreatment {
    public final EdgeTreatment delegate;
    public final float offset;

    public OffsetEdge(RoundedArrowShape delegate, float offset) {
        this.delegate = delegate;
        this.offset = offset;
    }

    @Override
    public final boolean forceIntersection() {
        return delegate.forceIntersection();
    }

    @Override
    public final void getEdgePath(float length, float center, float interpolation, ArcPathBuilder shapePath) {
        // Example: center 50 with offset 8 draws the delegate's edge centered at 42.
        delegate.getEdgePath(length, center - offset, interpolation, shapePath);
    }
}
