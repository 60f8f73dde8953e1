/*
 * Netty handler that turns writer-idle events into heartbeats. On a writer-idle event it runs a
 * single HeartbeatTask on the connection's executor, creating that executor on first use. The task
 * sends a heartbeat through the MpsTcpClient only while the channel is active. Reader-idle events
 * are only logged.
 */
package unnamed;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.timeout.IdleStateEvent;

import java.util.concurrent.ExecutorService;

public final class IdleHeartbeatHandler extends ChannelInboundHandlerAdapter {
    /**
     * Must be set before the first writer-idle event, because it supplies both the executor and
     * the heartbeat message.
     */
    public MpsTcpClient connection;
    public HeartbeatTask heartbeatTask;

    @Override
    public final void userEventTriggered(ChannelHandlerContext channelHandlerContext, Object obj) throws Exception {
        // The event is passed along the pipeline first, whatever its type.
        super.userEventTriggered(channelHandlerContext, obj);
        if (obj instanceof IdleStateEvent) {
            // In Netty's IdleState, ordinal 0 is READER_IDLE and 1 is WRITER_IDLE; ALL_IDLE,
            // ordinal 2, gets no action.
            int ordinal = ((IdleStateEvent) obj).state().ordinal();
            if (ordinal == 0) {
                Logger2.log("ZX", "#userEventTriggered, reader_idle...(do nothing)");
            } else if (ordinal == 1) {
                Logger2.log("ZX", "#userEventTriggered, writer_idle...");
                // Created with the first context seen and reused for every later event, even one
                // from another context.
                if (this.heartbeatTask == null) {
                    this.heartbeatTask = new HeartbeatTask(channelHandlerContext);
                }
                ExecutorHolder threadPool = this.connection.threadPool;
                HeartbeatTask heartbeatTask = this.heartbeatTask;
                // The executor is created lazily on first use.
                if (threadPool.executor == null) {
                    synchronized (threadPool) {
                        threadPool.init();
                    }
                }
                threadPool.executor.execute(heartbeatTask);
            }
        }
    }

    public final class HeartbeatTask implements Runnable {
        public final ChannelHandlerContext context;

        public HeartbeatTask(ChannelHandlerContext channelHandlerContext) {
            this.context = channelHandlerContext;
        }

        @Override
        public final void run() {
            if (this.context.channel().isActive()) {
                MpsTcpClient mpsTcpClient = IdleHeartbeatHandler.this.connection;
                MpsMessage createMessage = mpsTcpClient.buildHeartbeatMessage();
                // When the client builds no heartbeat message, nothing is sent.
                if (createMessage == null) {
                    return;
                }
                IdleHeartbeatHandler.this.connection.sendMessage(createMessage);
            }
        }
    }
}
