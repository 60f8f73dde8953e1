/*
 * Static helpers for 2D geometry: clamping, point addition, interpolation, converting a shape of
 * cubic segments into an Android Path, collecting name-path matches, and integer floor modulus.
 * buildPath keeps the current pen position in the shared static tempPoint, so calls to it must not
 * overlap across threads.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;

public final class GeometryUtils {
    public static final PointF tempPoint = new PointF();

    public static float clamp(float f, float f2, float f3) {
        // Limits f to the range [f2, f3]. When f2 > f3 the result is always f2.
        return Math.max(f2, Math.min(f3, f));
    }

    public static PointF addPoints(PointF pointF, PointF pointF2) {
        return new PointF(pointF.x + pointF2.x, pointF.y + pointF2.y);
    }

    public static float lerp(float f, float f2, float f3) {
        return ChannelRegistry.interpolate(f2, f, f3, f);
    }

    public static void buildPath(PathShape shape, Path path) {
        path.reset();
        PointF pointF = shape.initialPoint;
        path.moveTo(pointF.x, pointF.y);
        tempPoint.set(pointF.x, pointF.y);
        for (int i = 0; i < shape.curves.size(); i++) {
            BezierPoints bezierPoints = (BezierPoints) shape.curves.get(i);
            PointF pointF2 = bezierPoints.startControl;
            PointF pointF3 = bezierPoints.endControl;
            PointF pointF4 = bezierPoints.anchor;
            // A segment whose first control equals the previous anchor and whose second control
            // equals its own anchor is drawn as a straight line. All other segments become cubics.
            if (pointF2.equals(tempPoint) && pointF3.equals(pointF4)) {
                path.lineTo(pointF4.x, pointF4.y);
            } else {
                path.cubicTo(pointF2.x, pointF2.y, pointF3.x, pointF3.y, pointF4.x, pointF4.y);
            }
            tempPoint.set(pointF4.x, pointF4.y);
        }
        if (shape.closed) {
            path.close();
        }
    }

    public static void collectMatching(NamePath namePath, int i, ArrayList<NamePath> arrayList, NamePath namePath2, NamedElement element) {
        // On a match, builds a copy of namePath2 extended by the element's name, then a second
        // copy bound to the element, and appends that second copy.
        if (namePath.matches(i, element.getName())) {
            String name = element.getName();
            NamePath namePath3 = new NamePath(namePath2);
            namePath3.keys.add(name);
            NamePath namePath4 = new NamePath(namePath3);
            namePath4.resolvedElement = element;
            arrayList.add(namePath4);
        }
    }

    // Floor modulus of both operands truncated to int.
    public static int floorMod(float f, float f2) {
        int iFloor = ((int) f) / ((int) f2);
        // Integer division truncates toward zero, so when the signs differ and there is a
        // remainder, the quotient is lowered by one. Example: f=-7, f2=3 gives -7/3 = -2, signs
        // differ, and -6 ≠ -7, so the result is -7 - 3*(-3) = 2. An f2 that truncates to 0 throws
        // ArithmeticException.
        if ((((int) f ^ ((int) f2)) >= 0) || (iFloor * ((int) f2) == ((int) f))) {
            return ((int) f) - (((int) f2) * iFloor);
        }
        return ((int) f) - (((int) f2) * (iFloor - 1));
    }
}
