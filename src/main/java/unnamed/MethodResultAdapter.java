/*
 * Result adapter that encodes a method call's outcome with the handler's wrapper codec and passes
 * the resulting bytes to the stored reply.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class MethodResultAdapter implements MethodCallChannelWrapper.Result {
    public final MethodCallChannelWrapper.CallHandler handler;
    public final Qf.b result;

    public MethodResultAdapter(MethodCallChannelWrapper.CallHandler handler, MessageDispatcher.Reply reply) {
        this.handler = handler;
        this.result = reply;
    }

    @Override
    public final void onError(String errorCode, String errorMessage, Object errorDetails) {
        final ByteBuffer reply = this.handler.wrapper.codec.encodeError(errorCode, errorMessage, errorDetails);
        this.result.a(reply);
    }

    @Override
    public final void onSuccess(Object result) {
        final ByteBuffer reply = this.handler.wrapper.codec.encodeSuccess(result);
        this.result.a(reply);
    }

    @Override
    public final void onNotImplemented() {
        // Not-implemented is reported by passing a null buffer instead of an encoded envelope, so
        // the codec is not used.
        this.result.a((ByteBuffer)null);
    }
}
