/*
 * Maps a normalized position px, py in [0, 1] onto a scaled, offset and angled point, overwriting
 * the base point stored in point[0] and point[1].
 */
package unnamed;

public final class PointTransformer {
    public float scaleX;
    public float scaleY;
    public float offsetX;
    public float offsetY;
    public float angleX;
    public float angleY;

    public final void transformPoint(float px, float py, int signX, int signY, float[] point) {
        float x = point[0];
        float y = point[1];
        // Map the position from [0, 1] to [-1, 1].
        float normX = (px - 0.5F) * 2.0F;
        float normY = (py - 0.5F) * 2.0F;
        // The incoming point plus the offsets is the centre around which scaling and the angle
        // term act.
        float baseX = x + this.offsetX;
        float baseY = y + this.offsetY;
        float scaledX = this.scaleX * normX + baseX;
        float scaledY = this.scaleY * normY + baseY;
        // angleY sets the direction of the angle term, while angleX, converted to radians, scales
        // its size. Example: point (0,0), zero offsets, scales 1, angleY 0, angleX 90, signs 1, px
        // 1, py 0.5 give normX 1, normY 0 and result (1, about 1.571).
        float rotation = (float) Math.toRadians(this.angleY);
        float rotationScale = (float) Math.toRadians(this.angleX);
        double angle = rotation;
        double sinTerm = Math.sin(angle) * (-signX * normX);
        double heightTerm = signY * normY;
        float resultX = (float) (sinTerm - Math.cos(angle) * heightTerm) * rotationScale + scaledX;
        float resultY = rotationScale * (float) (Math.cos(angle) * (signX * normX) - Math.sin(angle) * heightTerm) + scaledY;
        // The array is written in place, so it needs at least two elements and the caller's input
        // is lost.
        point[0] = resultX;
        point[1] = resultY;
    }
}
