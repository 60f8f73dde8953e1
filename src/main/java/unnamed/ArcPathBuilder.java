package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import java.util.ArrayList;

/**
 * Builds a path out of line and arc segments, along with the operations that draw their shadows.
 */
public final class ArcPathBuilder {

    /**
     * A shadow draw step. Its matrix is scratch space that every draw overwrites, so one instance
     * cannot draw concurrently.
     */
    public abstract static class FoldingShadowHost {
        public static final Matrix tmpMatrix = new Matrix();
        public final Matrix matrix = new Matrix();

        public abstract void draw(Matrix maskMatrix, ShadowPaints shadowPaints, int shadowWidth,
                        Canvas canvas);
    }

    /**
     * Abstract class for a segment in the path
     */
    public abstract static class PathSegment {
        /**
         * Scratch space for the inverse transform, overwritten on every applyToPath.
         */
        public final Matrix matrix = new Matrix();

        /**
         * Adds this segment to the path.
         *
         * @param matrixToPathSpace The transform of the path; its inverse is applied while the
         *                          segment is added.
         * @param path              The path to which this segment should be added.
         */
        public abstract void applyToPath(Matrix matrixToPathSpace, Path path);
    }

    public static final class LineDrawSegment extends FoldingShadowHost {
        public final LineSegment segment;
        public final float originX;
        public final float originY;

        public LineDrawSegment(LineSegment segment, float startX, float startY) {
            this.segment = segment;
            originX = startX;
            originY = startY;
        }

        /**
         * The result lies in -180..180 and follows the direction from origin to end point. A
         * vertical line gives ±90 and a zero-length one gives 0.
         */
        public final float getAngle() {
            return (float) Math.toDegrees(
                    Math.atan2(segment.y - originY, segment.x - originX)
            );
        }

        @Override
        public final void draw(Matrix maskMatrix, ShadowPaints shadowPaints, int shadowWidth, Canvas canvas) {
            // A zero-height rectangle as long as the segment; the steps below widen it.
            RectF bounds = new RectF(0, 0,
                    (float) Math.hypot(segment.y - originY, segment.x - originX), 0);
            Matrix m = matrix;
            // Mask matrix first, then origin, then rotation, so local x runs along the segment.
            m.set(maskMatrix);
            m.preTranslate(originX, originY);
            m.preRotate(getAngle());

            final Paint paint = shadowPaints.strokePaint;
            final int shadowSize = shadowWidth;
            bounds.bottom += shadowSize;
            // The strip spans y from -shadowWidth to 0. For example, shadowWidth 8 gives top -8
            // and bottom 0, on one side of the line.
            bounds.offset(0, -shadowSize);
            // These static arrays are shared by every instance and are rewritten before each
            // gradient is built.
            final int[] shadowColors3 = ShadowPaints.shadowColors3;
            shadowColors3[0] = shadowPaints.shadowBlue;
            shadowColors3[1] = shadowPaints.shadowGreen;
            shadowColors3[2] = shadowPaints.shadowRed;
            final Shader shader = new LinearGradient(
                    bounds.left, bounds.top, bounds.left, bounds.bottom,
                    shadowColors3, ShadowPaints.shadowPositions3, Shader.TileMode.CLAMP
            );
            paint.setShader(shader);

            //finally, draw the shadow
            canvas.save();
            canvas.concat(m);
            canvas.drawRect(bounds, paint);
            canvas.restore();
        }
    }

    public static final class ArcDrawSegment extends FoldingShadowHost {
        public final ArcSegment segment;

        public ArcDrawSegment(ArcSegment segment) {
            this.segment = segment;
        }

        @Override
        public final void draw(Matrix maskMatrix, ShadowPaints shadowPaints, int shadowWidth, Canvas canvas) {
            float startAngle = segment.startAngle;
            float sweepAngle = segment.sweepAngle;
            RectF bounds = new RectF(segment.left, segment.top, segment.right,
                    segment.bottom
            );

            final boolean isCCW = sweepAngle < 0;

            final Path poi = shadowPaints.shadowPath;
            final int[] shadowColors4 = ShadowPaints.shadowColors4;
            // Counterclockwise arcs keep their bounds and skip the wedge.
            if (isCCW) {
                shadowColors4[0] = 0;
                shadowColors4[1] = shadowPaints.shadowBlue;
                shadowColors4[2] = shadowPaints.shadowGreen;
                shadowColors4[3] = shadowPaints.shadowRed;
            } else {
                // wedge of the arc, kept free of shadow below
                poi.rewind();
                poi.moveTo(bounds.centerX(), bounds.centerY());
                poi.arcTo(bounds, startAngle, sweepAngle);
                poi.close();
                // Clockwise arcs grow by shadowWidth on each side, so a zero-size arc from
                // rotateTo gets radius shadowWidth.
                bounds.inset(-shadowWidth, -shadowWidth);
                shadowColors4[0] = 0;
                shadowColors4[1] = shadowPaints.shadowRed;
                shadowColors4[2] = shadowPaints.shadowGreen;
                shadowColors4[3] = shadowPaints.shadowBlue;
            }

            // Radius uses the width only; the vertical scale below stretches the circle to the
            // oval's height.
            final float radius = (bounds.width()) / 2.0f;
            if (radius <= 0) {
                return;
            }

            // Radius 40 with shadowWidth 8 gives 0.8, and the middle stop lands at 0.9, so colour
            // starts only in the outer shadowWidth band.
            final float outerRingRadiusScale = 1.0f - shadowWidth / radius;
            final float[] shadowPositions4 = ShadowPaints.shadowPositions4;
            shadowPositions4[1] = outerRingRadiusScale;
            shadowPositions4[2] =
                    outerRingRadiusScale + (1.0f - outerRingRadiusScale) / 2.0f;
            final Shader shader = new RadialGradient(
                    bounds.centerX(), bounds.centerY(), radius,
                    shadowColors4, shadowPositions4,
                    Shader.TileMode.CLAMP
            );
            final Paint fillPaint = shadowPaints.fillPaint;
            fillPaint.setShader(shader);

            canvas.save();
            canvas.concat(maskMatrix);
            canvas.scale(1.0f, bounds.height() / bounds.width());
            if (!isCCW) {
                canvas.clipPath(poi, Region.Op.DIFFERENCE);
                canvas.drawPath(poi, shadowPaints.clearPaint);
            }
            // useCenter true draws a pie slice. The transparent first colour leaves only its outer
            // ring visible.
            canvas.drawArc(bounds, startAngle, sweepAngle, true, fillPaint);
            canvas.restore();
        }
    }

    /**
     * A segment of a path representing a straight line to a point
     */
    public static final class LineSegment extends PathSegment {
        public float x, y;

        @Override
        public final void applyToPath(Matrix matrixToPathSpace, Path path) {
            // The path is taken back to local space, extended, then mapped forward again, so x and
            // y are in the pre-transform space.
            matrixToPathSpace.invert(matrix);
            path.transform(matrix);
            path.lineTo(x, y);
            path.transform(matrixToPathSpace);
        }
    }

    /**
     * A segment of a path describing an arc inside an oval
     */
    public static final class ArcSegment extends PathSegment {
        /**
         * Shared by every instance and rewritten before each arcTo.
         */
        public static final RectF circleSize = new RectF();
        @Deprecated
        public final float left, top, right, bottom;
        @Deprecated
        public float startAngle, sweepAngle;

        public ArcSegment(float left, float top, float right, float bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        @Override
        public final void applyToPath(Matrix matrixToPathSpace, Path path) {
            matrixToPathSpace.invert(matrix);
            path.transform(matrix);
            circleSize.set(left, top, right, bottom);
            // forceMoveTo false joins the arc to the current point with a line.
            path.arcTo(circleSize, startAngle, sweepAngle, false);
            path.transform(matrixToPathSpace);
        }
    }

    @Deprecated public float startAngle;
    /**
     * The starting x position.
     */
    @Deprecated public float startX;
    /**
     * The starting y position.
     */
    @Deprecated public float startY;
    /**
     * The current shadow angle.
     */
    @Deprecated public float lastAngle;
    /**
     * The x component of the last point.
     */
    @Deprecated public float lastX;
    /**
     * The y component of the last point.
     */
    @Deprecated public float lastY;
    /**
     * A list of the segments that are in the path.
     */
    public final ArrayList segments = new ArrayList<>();

    /**
     * A list of all the segments that need to be drawn for the shadows to be
     * applied to this path.
     */
    public final ArrayList drawSegments = new ArrayList<>();

    /**
     * Construct a new, empty path builder.
     */
    public ArcPathBuilder() {
        // Starts at the origin with shadow angle 270.
        reset(0, 0, 270, 0);
    }

    public final void addArc(float left, float top, float right, float bottom,
                float newStartAngle, float newSweepAngle) {
        final ArcSegment path = new ArcSegment(left, top, right, bottom);
        path.startAngle = newStartAngle;
        path.sweepAngle = newSweepAngle;
        segments.add(path);
        final ArcDrawSegment shadow = new ArcDrawSegment(path);
        // Example: start 0 and sweep 90 on the oval 0,0,100,50 end at angle 90, with last point
        // (50, 50).
        final float endAngle = newStartAngle + newSweepAngle;
        final boolean isCCW = newSweepAngle < 0;
        // Counterclockwise sweeps turn shadow angles by 180. Java % keeps the sign, so angles
        // below -180 stay negative.
        final float shadowStartAngle = isCCW ? (180.0f + endAngle) % 360.0f : endAngle;
        rotateTo(isCCW ? (newStartAngle + 180.0f) % 360.0f : newStartAngle);
        drawSegments.add(shadow);
        lastAngle = shadowStartAngle;
        lastX = ((right - left) / 2.0f) * (float) Math.cos(Math.toRadians(endAngle)) + (left + right) * 0.5f;
        lastY = (bottom - top) / 2.0f * (float) Math.sin(Math.toRadians(endAngle)) + (top + bottom) * 0.5f;
    }

    public final void applyTo(Matrix matrix, Path path) {
        // Replays the segments onto path in insertion order.
        for (Object segment : segments) {
            ((PathSegment) segment).applyToPath(matrix, path);
        }
    }

    /**
     * Adds a shadow arc at the last point that turns the current shadow angle clockwise
     * to the new angle; turns of more than 180 degrees are skipped.
     *
     * @param newAngle the new angle
     */
    public final void rotateTo(float newAngle) {
        if (lastAngle == newAngle) {
            return;
        }
        // Last 350 and new 10 give sweep 20. A skipped turn leaves lastAngle unchanged.
        float newSweepAngle = (newAngle - lastAngle + 360.0f) % 360.0f;
        if (newSweepAngle > 180.0f) {
            return;
        }
        // A zero-size oval at the last point; its shadow draws as a corner fan of radius
        // shadowWidth.
        final ArcSegment segment = new ArcSegment(lastX, lastY, lastX, lastY);
        segment.startAngle = lastAngle;
        segment.sweepAngle = newSweepAngle;
        drawSegments.add(new ArcDrawSegment(segment));
        lastAngle = newAngle;
    }

    public final void reset(float newStartX, float newStartY, float newAngle, float newSweep) {
        startX = newStartX;
        startY = newStartY;
        lastX = newStartX;
        lastY = newStartY;
        lastAngle = newAngle;
        // Angle 270 with sweep 0 gives startAngle 270. Both lists are emptied.
        startAngle = (newAngle + newSweep) % 360.0f;
        segments.clear();
        drawSegments.clear();
    }

    public final void addLine(float newX, float newY) {
        final LineSegment segment = new LineSegment();
        segment.x = newX;
        segment.y = newY;
        segments.add(segment);
        // The origin is taken before lastX and lastY move, and rotateTo turns at the old point.
        final LineDrawSegment shadow = new LineDrawSegment(segment, lastX, lastY);
        // A line from (0, 0) to (10, 10) gives 45, so the shadow angle is 315. A horizontal line
        // running right gives 270.
        final float newAngle = 270 + shadow.getAngle();
        final float newShadowAngle = 270 + shadow.getAngle();
        rotateTo(newAngle);
        drawSegments.add(shadow);
        lastAngle = newShadowAngle;
        lastX = newX;
        lastY = newY;
    }
}
