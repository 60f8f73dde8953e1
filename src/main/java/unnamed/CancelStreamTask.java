/*
 * Scheduled task that cancels one stream on a connection. runOnce sends a reset with the CANCEL
 * error code through the connection's writer. It then removes the stream's entry from the
 * connection's pending push requests.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public final class CancelStreamTask extends ScheduledTask {
    public final StreamConnection connection;
    public final int streamId;
    public final List requestHeaders;

    public CancelStreamTask(String str, StreamConnection streamConnection, int i, List list) {
        super(str, true);
        this.connection = streamConnection;
        this.streamId = i;
        this.requestHeaders = list;
    }

    // Resets the pushed stream and forgets its pending push request; write errors are ignored.
    @Override
    public final long runOnce() {
        try {
            this.connection.writer.resetStream(this.streamId, StreamErrorCode.CANCEL);
            // The removal holds the connection's monitor, so it is ordered with other code that
            // synchronizes on the same connection.
            synchronized (this.connection) {
                this.connection.pendingPushRequests.remove(this.streamId);
            }
            return -1;
        } catch (IOException e) {
            return -1;
        }
    }
}
