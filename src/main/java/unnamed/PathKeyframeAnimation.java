/*
 * Animates a point along a keyframe's Path: getValue maps a fraction of the path's length to a
 * position with PathMeasure and reuses shared PointF and float buffers across calls. A value
 * interpolator overrides the path lookup when one is set and returns a non-null result. A keyframe
 * without a path yields its start value.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import java.util.List;

public final class PathKeyframeAnimation extends KeyframeAnimation<PointF> {
    public final PointF pointF = new PointF();
    public final float[] pathPoint = new float[2];
    public final float[] pathAngle = new float[2];
    public final PathMeasure pathMeasure = new PathMeasure();
    public PathKeyframe cachedPathKeyframe;

    public PathKeyframeAnimation(List<? extends Keyframe<PointF>> keyframes) {
        super(keyframes);
    }

    @Override
    public final PointF getValue(Keyframe<PointF> keyframe, float pathMeasureDistance) {
        PathKeyframe pathKeyframe = (PathKeyframe) keyframe;

        Path path = pathKeyframe.path;
        if (path == null) {
            return keyframe.startValue;
        }

        if (valueInterpolator != null) {
            PointF result = (PointF) valueInterpolator.interpolate(pathKeyframe.startFrame,
                    pathKeyframe.endFrame,
                    pathKeyframe.startValue,
                    pathKeyframe.endValue,
                    getInterpolatedProgress(),
                    pathMeasureDistance,
                    currentProgress);
            if (result != null) {
                return result;
            }
        }

        // PathMeasure is bound to a new path only when the keyframe changes, so frames on the same
        // keyframe reuse it.
        if (cachedPathKeyframe != pathKeyframe) {
            pathMeasure.setPath(path, false);
            cachedPathKeyframe = pathKeyframe;
        }

        float totalLength = pathMeasure.getLength();
        float distance = pathMeasureDistance * totalLength;
        pathMeasure.getPosTan(distance, pathPoint, pathAngle);
        pointF.set(pathPoint[0], pathPoint[1]);

        // Outside [0, length] the point is extrapolated along the end tangent; e.g. a length of
        // 100 and a distance of 110 moves the endpoint 10 units along the tangent. The same PointF
        // is returned and overwritten on each call.
        if (distance < 0) {
            pointF.offset(pathAngle[0] * distance, pathAngle[1] * distance);
        } else if (distance > totalLength) {
            distance -= totalLength;
            pointF.offset(pathAngle[0] * distance, pathAngle[1] * distance);
        }
        return pointF;
    }
}
