/*
 * Produces integer values for a keyframe animation. getValue boxes the result of getIntValue,
 * which lets a value interpolator set on the animation supply the value and otherwise blends the
 * keyframe's start and end values linearly.
 */
package unnamed;

import java.util.List;

public final class IntegerKeyframeAnimation extends KeyframeAnimation {
    @Override
    public final Object getValue(Keyframe keyframe, float keyframeProgress) {
        return Integer.valueOf(getIntValue(keyframe, keyframeProgress));
    }

    public IntegerKeyframeAnimation(List list) {
        super(list);
    }

    public final int getIntValue(Keyframe<Integer> keyframe, float keyframeProgress) {
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }
        ValueInterpolator valueInterpolator = this.valueInterpolator;
        Object startValue = keyframe.startValue;
        // The interpolator is asked only when the keyframe has an endFrame, and a null answer from
        // it falls back to the linear blend.
        if (valueInterpolator != null) {
            Float endFrame = keyframe.endFrame;
            if (endFrame != null) {
                float endFrameValue = endFrame;
                Integer start = (Integer) startValue;
                Integer end = keyframe.endValue;
                float linearCurrentProgress = getLinearCurrentProgress();
                float progress = this.progress;
                Integer interpolated = (Integer) valueInterpolator.interpolate(keyframe.startFrame, endFrameValue, start, end, keyframeProgress, linearCurrentProgress, progress);
                if (interpolated != null) {
                    return interpolated;
                }
            }
        }
        // Progress is clamped to 0..1 first, so 1.3 is treated as 1.0 and -0.2 as 0.
        return AlphaMath.lerpInt(GeometryUtils.clamp(keyframeProgress, 0.0f, 1.0f), (Integer) startValue, keyframe.endValue.intValue());
    }
}
