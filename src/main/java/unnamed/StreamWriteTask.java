/*
 * Callable that writes a ContentSource2's content to an output stream and returns true; any
 * exception from writeTo reaches the caller of call, such as a Future.
 */
package unnamed;

import java.io.OutputStream;
import java.util.concurrent.Callable;

public final class StreamWriteTask implements Callable {
    /**
     * Always WriteDispatcher.DEFAULT, set by the constructor.
     */
    public final WriteDispatcher.Policy owner;
    public final OutputStream stream;
    public final ContentSource2 writer;

    public StreamWriteTask(ContentSource2 contentSource, OutputStream outputStream) {
        WriteDispatcher.DefaultPolicy defaultPolicy = WriteDispatcher.DEFAULT;
        this.owner = defaultPolicy;
        this.stream = outputStream;
        this.writer = contentSource;
    }

    @Override
    public final Object call() throws Exception {
        ((WriteDispatcher.DefaultPolicy) this.owner).getClass();
        this.writer.writeTo(this.stream);
        return Boolean.TRUE;
    }
}
