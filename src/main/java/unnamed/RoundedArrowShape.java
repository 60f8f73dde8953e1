/*
 * Traces an edge as a V-shaped point centered at the given position, sized by the inset. Only
 * center and the inset shape the path; the start and end points lie below the apex by equal
 * amounts.
 */
package unnamed;

public final class RoundedArrowShape extends EdgeTreatment {
    public final float inset;

    public RoundedArrowShape(float inset) {
        this.inset = inset - 0.001f;
    }

    @Override
    public final void getEdgePath(float length, float center, float cornerSize, ArcPathBuilder shapePath) {
        // With inset 10, the stored 9.999 gives a half-width of about 7.07, offsetY of about 7.07
        // and apex height of about -4.14, so the path runs from (center-7.07, 2.93) up to (center,
        // -4.14) and down to (center+7.07, 2.93).
        float insetRadius = (float) (((Math.sqrt(2D) * this.inset) / 2F));
        float offsetY = (float) Math.sqrt(Math.pow(this.inset, 2D) - Math.pow(insetRadius, 2D));
        float angle = (float) (-(Math.sqrt(2D) * this.inset - this.inset));

        shapePath.reset(center - insetRadius, angle + offsetY, 270f, 0f);
        shapePath.addLine(center, (float) -(Math.sqrt(2D) * this.inset - this.inset));
        shapePath.addLine(center + insetRadius, (float) -(Math.sqrt(2D) * this.inset - this.inset) + offsetY);
    }
}
