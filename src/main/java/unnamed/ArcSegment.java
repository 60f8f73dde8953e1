/*
 * Supplies MapBase with a segment shape: it resets the builder with fixed angles and then adds one
 * line whose length is scaled by factor.
 */
package unnamed;

public final class ArcSegment extends MapBase {
    public final float radius;

    public ArcSegment() {
    }

    {
        this.radius = -1.0f;
    }

    @Override // unnamed.MapBase
    public final void drawSegments(ArcPathBuilder arcPathBuilder, float factor, float length) {
        arcPathBuilder.reset(0.0f, length * factor, 180.0f, 90.0f);
        // sin(90°) is 1 and sin(0°) is 0, so with length 2 and factor 3 the line goes to (6, 0).
        arcPathBuilder.addLine((float) (length * Math.sin(Math.toRadians(90.0f)) * factor), (float) (Math.sin(Math.toRadians(0.0f)) * length * factor));
    }
}
