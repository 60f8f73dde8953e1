/*
 * Bundles an index with two objects to serve as either of two callbacks, depending on the
 * constructor used.
 */
package unnamed;

public final class IndexedPairCallback implements EventDispatcher2.IterationEvent, Callbacks.Callback {
    public final int index;
    public final Object first;
    public final Object second;

    public IndexedPairCallback(int index, androidx.media3.common.o.c first, androidx.media3.common.o.c second) {
        this.index = index;
        this.first = first;
        this.second = second;
    }

    public IndexedPairCallback(ChatMessageSender chatMessageSender, Allocator allocator, int i) {
        this.first = chatMessageSender;
        this.second = allocator;
        this.index = i;
    }

    /**
     * Only valid after the first constructor: hands the index and both stored objects to the
     * listener.
     */
    @Override
    public void invoke(Object obj) {
        androidx.media3.common.o.b listener = (androidx.media3.common.o.b) obj;
        androidx.media3.common.o.c firstInfo = (androidx.media3.common.o.c) this.first;
        androidx.media3.common.o.c secondInfo = (androidx.media3.common.o.c) this.second;
        listener.Q(this.index, firstInfo, secondInfo);
    }

    /**
     * Only valid after the second constructor; dispatches the target at the following index, e.g.
     * 3 becomes 4, and returns null.
     */
    @Override
    public Object call() {
        int nextIndex = this.index + 1;
        ((ChatMessageSender) this.first).dispatcher.dispatch((IndexedTarget) this.second, nextIndex);
        return null;
    }
}
