/*
 * Runs the pooling-container listeners stored in view tags, for every view yielded by
 * AllViewsSequence starting from the given view.
 */
package unnamed;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import java.util.ArrayList;

/**
 * 控件容器工具类
 */
public final class PoolingContainers {
    public static final int poolingContainerListenerHolderTag = ViewTagIds.pooling_container_listener_holder_tag;
    public static final int isPoolingContainerTag = ViewTagIds.is_pooling_container_tag;

    public static final void notifyPoolingContainerListeners(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        AllViewsSequence sequence = new AllViewsSequence(view, null);
        SequenceBuilderIterator iterator = new SequenceBuilderIterator<>();
        // The sequence is driven as a coroutine: nextStep is set to the unstarted sequence body,
        // and each hasNext call resumes it until the next view is yielded.
        iterator.nextStep = ContinuationBuilder.createCoroutineUnintercepted(sequence, iterator, iterator);
        while (iterator.hasNext()) {
            View view1 = (View) iterator.next();
            int tagKey = PoolingContainers.poolingContainerListenerHolderTag;
            PoolingContainerListenerHolder tag = (PoolingContainerListenerHolder) view1.getTag(tagKey);
            // A view without a holder gets an empty one stored under the tag, so later lookups
            // find it; that view has no listeners to run now.
            if (tag == null) {
                tag = new PoolingContainerListenerHolder();
                view1.setTag(tagKey, tag);
            }
            ArrayList<Action> listeners = tag.listeners;
            // Listeners are invoked from last to first
            for (int index = CollectionsKt.getLastIndex(listeners); -1 < index; index--) {
                listeners.get(index).run();
            }
        }
    }
}
