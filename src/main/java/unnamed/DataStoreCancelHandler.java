/*
 * Two-argument handler that fails a DataStore Update message's pending response with the given
 * error and ignores other message types, always returning Unit.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.CancellationException;

public final class DataStoreCancelHandler extends Lambda
        implements Function2 {
    /**
     * Shared instance; 2 is the arity passed to Lambda, matching the two arguments of invoke.
     */
    public static final DataStoreCancelHandler INSTANCE = new DataStoreCancelHandler(2);

    public DataStoreCancelHandler(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DataStoreActor.Message msg = (DataStoreActor.Message)obj;
        Throwable error = (Throwable)obj2;
        Intrinsics.checkNotNullParameter(msg, "msg");
        if (msg instanceof DataStoreActor.Message.Update) {
            DataStoreActor.Message.Update update = (DataStoreActor.Message.Update)msg;
            Throwable ex = error;
            // A null error still fails the response, with a CancellationException, so anyone
            // awaiting the response is released even without a cause.
            if (error == null) {
                ex = new CancellationException("DataStore scope was cancelled before updateData could complete");
            }
            update.response.completeExceptionally(ex);
        }
        return Unit.INSTANCE;
    }
}
