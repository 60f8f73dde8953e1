/*
 * Keyframe wrapper over Integer values whose animation is an IntegerKeyframeAnimation built from
 * the wrapped keyframes.
 */
package unnamed;

import java.util.List;

public final class IntegerPageSource extends KeyframeWrapperBase<Integer, Integer> {
    public IntegerPageSource(List list) {
        super(list);
    }

    @Override
    public final BaseKeyframeAnimation<Integer, Integer> createAnimation() {
        return new IntegerKeyframeAnimation(this.keyframes);
    }
}
