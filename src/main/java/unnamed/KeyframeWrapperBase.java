/*
 * Wraps a list of animation keyframes for an animatable value. It reports whether the value is
 * constant and renders the keyframe values as text for debugging.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public abstract class KeyframeWrapperBase<V, O> implements AnimatableValue<V, O> {
    public final List<Keyframe<V>> keyframes;

    public KeyframeWrapperBase(List<Keyframe<V>> list) {
        this.keyframes = list;
    }

    @Override
    public final boolean isStatic() {
        List<Keyframe<V>> list = this.keyframes;
        // Static when there are no keyframes, or exactly one keyframe that is itself static. Two
        // keyframes count as not static even if they are identical.
        return list.isEmpty() || (list.size() == 1 && list.get(0).isStatic());
    }

    @Override
    public final List<Keyframe<V>> getKeyframes() {
        return this.keyframes;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        List<Keyframe<V>> list = this.keyframes;
        // An empty list renders as an empty string instead of "values=[]".
        if (!list.isEmpty()) {
            sb.append("values=");
            sb.append(Arrays.toString(list.toArray()));
        }
        return sb.toString();
    }
}
