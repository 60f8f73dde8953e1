/*
 * Binds a named channel on a binary messenger to method calls: outgoing calls are encoded with the
 * codec and sent, and incoming buffers are decoded into calls for a registered handler.
 * ResultHandler turns a raw reply buffer into a success, error or not-implemented callback.
 * CallHandler dispatches decoded calls and converts a handler's runtime exception into an encoded
 * error reply. The messenger, channel name, codec and optional task-queue handle are fixed at
 * construction and shared by both inner classes.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class MethodCallChannelWrapper {
    public final BinaryMessenger messenger;
    public final String channelName;
    public final MethodCallCodec codec;
    /**
     * When non-null, handlers are registered with this handle through the three-argument
     * setMessageHandler.
     */
    public final BinaryMessenger.MessageCodecHandle taskQueue;

    /**
     * Uses StandardCallCodec.INSTANCE and no task queue.
     */
    public MethodCallChannelWrapper(final BinaryMessenger messenger, final String s) {
        this(messenger, s, StandardCallCodec.INSTANCE, null);
    }

    /**
     * Encodes the method name and arguments as one call and sends it on this channel. With a null
     * result, no reply callback is passed to the messenger.
     */
    public final void send(final String s, final Object o, final MethodResult result) {
        final MultiPurposeHolder methodCall = new MultiPurposeHolder(2, s, o);
        final ByteBuffer encodeMethodCall = this.codec.encodeMethodCall(methodCall);
        BinaryMessenger.BinaryReply callback;
        if (result == null) {
            callback = null;
        } else {
            callback = new ResultHandler(result);
        }
        this.messenger.send(this.channelName, encodeMethodCall, callback);
    }

    /**
     * A non-null handler is wrapped in a CallHandler, and a null handler is passed through as
     * null. A set task-queue handle selects the overload that takes it.
     */
    public final void setMethodCallHandler(final MethodCallHandler methodCallHandler) {
        CallHandler methodCallHandler2 = null;
        final String channelName = this.channelName;
        final BinaryMessenger messenger = this.messenger;
        final BinaryMessenger.MessageCodecHandle taskQueue = this.taskQueue;
        if (taskQueue != null) {
            BinaryMessenger.BinaryMessageHandler handler;
            if (methodCallHandler == null) {
                handler = null;
            } else {
                handler = new CallHandler(methodCallHandler);
            }
            messenger.setMessageHandler(channelName, handler, taskQueue);
        } else {
            if (methodCallHandler != null) {
                methodCallHandler2 = new CallHandler(methodCallHandler);
            }
            messenger.setMessageHandler(channelName, methodCallHandler2);
        }
    }

    public MethodCallChannelWrapper(final BinaryMessenger messenger, final String channelName, final MethodCallCodec codec, final BinaryMessenger.MessageCodecHandle taskQueue) {
        this.messenger = messenger;
        this.channelName = channelName;
        this.codec = codec;
        this.taskQueue = taskQueue;
    }

    public interface Result {
        void onSuccess(Object p0);

        void onError(String p0, String p1, Object p2);

        void onNotImplemented();
    }

    public final class ResultHandler implements BinaryMessenger.BinaryReply {
        public final Result p_callback;

        /**
         * A MethodResult is stored as a Result, so its three callbacks are the ones reply invokes.
         */
        public ResultHandler(final MethodResult result) {
            this.p_callback = result;
        }

        /**
         * A null reply buffer maps to onNotImplemented. Otherwise the envelope decodes to a
         * success value, or its ErrorEnvelopeException supplies the code, message and details for
         * onError.
         */
        @Override
        public final void reply(final ByteBuffer byteBuffer) {
            try {
                if (byteBuffer == null) {
                    this.p_callback.onNotImplemented();
                }
                else {
                    try {
                        this.p_callback.onSuccess(MethodCallChannelWrapper.this.codec.decodeEnvelope(byteBuffer));
                        return;
                    }
                    catch (ErrorEnvelopeException e) {
                        this.p_callback.onError(e.code, e.getMessage(), e.details);
                        return;
                    }
                }
            }
            catch (RuntimeException ex) {
                final StringBuilder sb = new StringBuilder();
                sb.append("MethodChannel#");
                sb.append(MethodCallChannelWrapper.this.channelName);
                Log.e(sb.toString(), "Failed to handle method call result", (Throwable) ex);
            }
        }
    }

    public final class CallHandler implements BinaryMessenger.BinaryMessageHandler {
        public final MethodCallHandler handler;
        public final MethodCallChannelWrapper wrapper = MethodCallChannelWrapper.this;

        public CallHandler(final MethodCallHandler handler) {
            this.handler = handler;
        }

        /**
         * Decoding happens outside the try, so a malformed call propagates to the caller instead
         * of producing an error reply.
         */
        @Override
        public final void onMessage(final ByteBuffer byteBuffer, final MessageDispatcher.PendingReply reply) throws IOException {
            final MultiPurposeHolder methodCall = MethodCallChannelWrapper.this.codec.decodeMethodCall(byteBuffer);
            try {
                // The handler answers through the adapter, which carries this handler and the
                // pending reply.
                this.handler.onMethodCall(methodCall, new MethodResultAdapter(this, reply));
            }
            catch (RuntimeException ex) {
                final StringBuilder sb = new StringBuilder();
                sb.append("MethodChannel#");
                sb.append(MethodCallChannelWrapper.this.channelName);
                Log.e(sb.toString(), "Failed to handle method call", (Throwable) ex);
                reply.reply(MethodCallChannelWrapper.this.codec.encodeErrorWithStacktrace(ex.getMessage(), Log.getStackTraceString((Throwable) ex)));
            }
        }
    }


    public interface MethodCallHandler {
        void onMethodCall(MultiPurposeHolder p0, MethodResultAdapter p1);
    }
}
