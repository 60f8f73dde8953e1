/*
 * Wraps a list of float keyframes and turns them into a FloatKeyframeAnimation.
 */
package unnamed;

import java.util.List;

public final class FloatKeyframeList extends KeyframeWrapperBase<Float, Float> {
    public FloatKeyframeList() {
        super(null);
        throw null;
    }

    public FloatKeyframeList(List list) {
        super(list);
    }

    @Override
    public final BaseKeyframeAnimation<Float, Float> createValueAnimation() {
        // Each call builds a fresh animation over the keyframes held by the base class.
        return new FloatKeyframeAnimation(this.keyframes);
    }
}
