/*
 * Keyframe wrapper over TextLayoutStyle values whose task is an ItemListTask built from the same
 * keyframe list.
 */
package unnamed;

import java.util.List;

public final class ListPipelineFactory extends KeyframeWrapperBase<TextLayoutStyle, TextLayoutStyle> {

    public ListPipelineFactory(List keyframes) {
        super(keyframes);
    }

    @Override public final ValueAnimationBase createTask() {
        return new ItemListTask(keyframes);
    }
}
