/*
 * Task that asks its FrameConnection's writer to write a frame for the stored start and end
 * values, and reports any IOException to the connection through fail.
 */
package unnamed;

import java.io.IOException;

public final class ConnectionWriteTask extends NamedTask {
    public final FrameConnection owner;
    public final int start;
    public final int end;

    public ConnectionWriteTask(String name, FrameConnection owner, int start, int end) {
        super(name, true);
        this.owner = owner;
        this.start = start;
        this.end = end;
    }

    @Override
    public final long execute() {
        int start = this.start;
        int end = this.end;
        FrameConnection owner = this.owner;
        try {
            owner.writer.writeFrame(start, end, true);
        } catch (IOException ex) {
            owner.fail(ex);
        }
        // The return value is -1 whether the write succeeded or failed.
        return -1L;
    }
}
