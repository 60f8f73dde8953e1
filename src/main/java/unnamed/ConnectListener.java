/*
 * Turns a finished Netty connect future into a callback: onConnected gets 1 on success or -1 on
 * failure, together with the future itself.
 */
package unnamed;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

public final class ConnectListener implements ChannelFutureListener {
    public final MpsTcpClient.ConnectCallback callback;

    public ConnectListener(MpsTcpClient.ConnectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void operationComplete(ChannelFuture future) {
        callback.onConnected(future.isSuccess() ? 1 : -1, future);
    }
}
