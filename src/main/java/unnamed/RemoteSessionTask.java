/*
 * A zero-argument function object that ends a call through the web server interface when its
 * result is requested. Batch mode ends a group call using the session id, email and message id.
 * Otherwise it ends a one-person call by message id and email. It returns Unit, so callers use it
 * only for this side effect.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import org.weldabex.api.WebServerIF;

public final class RemoteSessionTask
        extends Lambda
        implements ResultSupplier
{

    public final boolean batchMode;
    public final String sessionId;
    public final String email;
    public final long messageId;

    public RemoteSessionTask(String s, String s1, boolean mode, long mid)
    {
        super(0);
        batchMode = mode;
        sessionId = s;
        email = s1;
        messageId = mid;
    }
    // 执行会话任务
    @Override
    public final Object getResult() {
        WebServerIF inst = WebServerIF.getInstance2(AppContext.getContext());
        if (batchMode) {
            inst.endGroupCall(sessionId, email, false, 0, false, true, messageId);
        } else {
            inst.endSinglePersonCall(messageId, false, true, email, 0);
        }
        return Unit.INSTANCE;
    }
}
