/*
 * Animates a point built from two separate float animations, one for x and one for y. j(progress)
 * moves both sub-animations, caches their plain values as startPoint and notifies listeners.
 * computeValue builds the point from evaluator callbacks where they are set and falls back to
 * startPoint for each axis. The same PointF instance is returned and overwritten on every call.
 */
package unnamed;

import android.graphics.PointF;

import java.util.Collections;

public final class SplitPointAnimation extends Fe {
    public final PointF currentPoint;
    public final PointF startPoint;
    public final Fe<Float, Float> xAnimation;
    public d4 xEvaluator;
    public final Fe<Float, Float> yAnimation;
    public d4 yEvaluator;

    public SplitPointAnimation(RQ xAnimation, RQ yAnimation) {
        super(Collections.emptyList());
        this.startPoint = new PointF();
        this.currentPoint = new PointF();
        this.xAnimation = xAnimation;
        this.yAnimation = yAnimation;
        // Running j once at construction fills startPoint from the progress already held in d.
        this.j(this.d);
    }

    @Override
    public final Object f() {
        // f() evaluates with progress 0. g() ignores the keyframe it is given and uses only the
        // progress.
        return this.computeValue(0f);
    }

    @Override
    public final Object g(i80 keyframe, float animationProgress) {
        return this.computeValue(animationProgress);
    }

    public final PointF computeValue(float animationProgress) {
        Float yValue = null;
        Float xValue;
        // A keyframe is fetched only when an evaluator is set. Without xEvaluator, x comes from
        // startPoint.x.
        i80<Float> xKf = this.xEvaluator == null ? null : this.xAnimation.b();
        if(xKf == null) {
            xValue = null;
        }
        else {
            float interpolatedProgress = this.xAnimation.d();
            Float endFrame = xKf.h;
            if(endFrame == null) {
                // A keyframe with no end frame uses its start frame as the end, so the evaluator
                // sees a zero-length span.
                endFrame = xKf.g;
            }

            // The evaluator receives start frame, end frame, the keyframe's b and c values, the
            // progress twice and the sub-animation's interpolated progress.
            xValue = (Float)this.xEvaluator.g(xKf.g, endFrame.floatValue(), (Float)xKf.b, (Float)xKf.c, animationProgress, animationProgress, interpolatedProgress);
        }

        i80<Float> yKf = this.yEvaluator == null ? null : this.yAnimation.b();
        if(yKf != null) {
            float interpolatedProgress1 = this.yAnimation.d();
            Float endFrame1 = yKf.h;
            if(endFrame1 == null) {
                endFrame1 = yKf.g;
            }

            yValue = (Float)this.yEvaluator.g(yKf.g, endFrame1.floatValue(), (Float)yKf.b, (Float)yKf.c, animationProgress, animationProgress, interpolatedProgress1);
        }

        if(xValue == null) {
            // x is written first with a placeholder y of 0. The y branch below always overwrites
            // that placeholder.
            this.currentPoint.set(this.startPoint.x, 0f);
        }
        else {
            this.currentPoint.set(xValue.floatValue(), 0f);
        }

        if(yValue == null) {
            this.currentPoint.set(this.currentPoint.x, this.startPoint.y);
        }
        else {
            this.currentPoint.set(this.currentPoint.x, yValue.floatValue());
        }

        return this.currentPoint;
    }

    @Override
    public final void j(float progress) {
        this.xAnimation.j(progress);
        this.yAnimation.j(progress);
        // startPoint takes each sub-animation's value after its progress is set. This is the
        // fallback when no evaluator applies.
        this.startPoint.set(this.xAnimation.f().floatValue(), this.yAnimation.f().floatValue());
        // Listeners are told only after both axes and startPoint are updated.
        for(int i = 0; i < this.a.size(); ++i) {
            ((Fe.a)this.a.get(i)).a();
        }
    }
}
