/*
 * Builds one edge of a shape as a path for ArcPathBuilder, going left to right. The edge is a
 * straight line of the given length, broken by a cradle cutout centred at center plus
 * horizontalOffset, with rounded corners where the cutout meets the edge. interpolation scales the
 * corner size and the vertical offset. A fabAlignmentMode of -1, or one within 0.1 of half the fab
 * diameter, gives one round cutout arc; any other value gives a flattened cutout of two arcs
 * joined by a line.
 */
package unnamed;

public final class CradleEdgeTreatment extends EdgeTreatment implements Cloneable {
    public float cradleVerticalOffset;
    public float cornerRadius;
    public float cradleWidth;
    public float fabDiameter;
    public float horizontalOffset;
    public float fabAlignmentMode;

    @Override
    public final void getEdgePath(float length, float center, float interpolation, ArcPathBuilder arcPathBuilder) {
        float fabDiameter = this.fabDiameter;
        // With no fab there is nothing to cut out, so the whole edge is one line.
        if (fabDiameter == 0.0f) {
            arcPathBuilder.addLine(length, 0.0f);
            return;
        }
        float cradleDiameter = (this.cornerRadius * 2.0f) + fabDiameter;
        float cradleRadius = cradleDiameter / 2.0f;
        float cornerOffset = this.cradleWidth * interpolation;
        float middle = center + this.horizontalOffset;
        float verticalOffset = ChannelRegistry.lerp(1.0f, interpolation, cradleRadius, this.cradleVerticalOffset * interpolation);
        float verticalRatio = verticalOffset / cradleRadius;
        // The cradle circle is centred verticalOffset away from the edge line, so once that offset
        // reaches cradleRadius the circle no longer dips into the edge and a plain line is drawn.
        if (verticalRatio >= 1.0f) {
            arcPathBuilder.addLine(length, 0.0f);
            return;
        }
        float alignment = this.fabAlignmentMode;
        float scaledAlignment = alignment * interpolation;
        // a round cradle is drawn when the alignment is unset or matches half the fab diameter
        boolean roundCradle = alignment != -1.0f ? Math.abs((alignment * 2.0f) - fabDiameter) < 0.1f : true;
        // A flattened cradle is kept on the edge line (offset 0), and its sweep is widened by 1.75
        // degrees.
        float angleOffset = roundCradle ? 0.0f : 1.75f;
        if (!roundCradle) {
            verticalOffset = 0.0f;
        }
        float outerRadius = cornerOffset + cradleRadius;
        float outerSquared = outerRadius * outerRadius;
        float innerHeight = cornerOffset + verticalOffset;
        // The corner arc centre and the cradle centre are outerRadius apart, so Pythagoras gives
        // their horizontal distance. Example: cornerRadius 4, fabDiameter 56, cradleWidth 8,
        // interpolation 1 and offset 0 give cradleRadius 32, outerRadius 40, innerHeight 8 and
        // halfWidth = sqrt(1600 - 64) ≈ 39.2.
        float halfWidth = (float) Math.sqrt(outerSquared - (innerHeight * innerHeight));
        float leftX = middle - halfWidth;
        float rightX = middle + halfWidth;
        // In that example cornerAngle = atan(39.2 / 8) ≈ 78.5 degrees and cutoutAngle ≈ 11.5, so
        // the round arc starts near 168.5 degrees and sweeps about -157.
        float cornerAngle = (float) Math.toDegrees(Math.atan(halfWidth / innerHeight));
        float straightAngle = 90.0f - cornerAngle;
        float cutoutAngle = angleOffset + straightAngle;
        arcPathBuilder.addLine(leftX, 0.0f);
        float cornerDiameter = cornerOffset * 2.0f;
        // Left corner arc, in a box of diameter cornerDiameter below the edge, starting at 270
        // degrees and turning cornerAngle toward the cradle.
        arcPathBuilder.addArc(leftX - cornerOffset, 0.0f, leftX + cornerOffset, cornerDiameter, 270.0f, cornerAngle);
        if (roundCradle) {
            float cradleLeft = middle - cradleRadius;
            float cradleRight = middle + cradleRadius;
            float startAngle = 180.0f - cutoutAngle;
            arcPathBuilder.addArc(cradleLeft, -cradleRadius - verticalOffset, cradleRight, cradleRadius - verticalOffset, startAngle, (cutoutAngle * 2.0f) - 180.0f);
        } else {
            float scaledDiameter = scaledAlignment * 2.0f;
            float cradleLeft = middle - cradleRadius;
            float cradleRight = middle + cradleRadius;
            // In the flattened cradle each side arc gets half the round sweep, and a line at depth
            // cornerRadius + scaledAlignment joins them.
            arcPathBuilder.addArc(cradleLeft, -(scaledAlignment + this.cornerRadius), cradleLeft + (this.cornerRadius + scaledDiameter), scaledAlignment + this.cornerRadius, 180.0f - cutoutAngle, ((cutoutAngle * 2.0f) - 180.0f) / 2.0f);
            arcPathBuilder.addLine(cradleRight - (this.cornerRadius / 2.0f + scaledAlignment), this.cornerRadius + scaledAlignment);
            arcPathBuilder.addArc(cradleRight - (scaledDiameter + this.cornerRadius), -(scaledAlignment + this.cornerRadius), cradleRight, scaledAlignment + this.cornerRadius, 90.0f, cutoutAngle + (-90.0f));
        }
        // Mirrors the left corner, ending at 270 degrees so the path is back on the edge line at
        // rightX.
        arcPathBuilder.addArc(rightX - cornerOffset, 0.0f, rightX + cornerOffset, cornerDiameter, 270.0f - cornerAngle, cornerAngle);
        arcPathBuilder.addLine(length, 0.0f);
    }

    /**
     * Rejects negative offsets; zero is accepted.
     */
    public final void setCradleVerticalOffset(float f) {
        if (f < 0.0f) {
            throw new IllegalArgumentException("cradleVerticalOffset must be positive.");
        }
        this.cradleVerticalOffset = f;
    }
}
