/*
 * Coroutine body that deletes the stored unread record of one message id from the chat database,
 * opened with the model's application context. invoke builds a fresh copy through create for each
 * scope and continuation, then runs invokeSuspend at once. The body never suspends and returns
 * Unit.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import org.weldabex.api.ChatDatabase;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.ChattingModel$readMarkAsUnreadMsg$2", f = "ChattingModel.kt", l = {}, m = "invokeSuspend")
public final class MarkAsUnreadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChattingModel chattingModel;
    public final String msgId;

    public MarkAsUnreadCoroutine(ChattingModel chattingModel, Continuation completion, String str) {
        super(2, completion);
        this.chattingModel = chattingModel;
        this.msgId = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((MarkAsUnreadCoroutine) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        // Copies keep the same model and id, so every run deletes the same record.
        return new MarkAsUnreadCoroutine(this.chattingModel, continuation2, this.msgId);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result passed in is rethrown here before any database work, so the delete runs
        // only on a normal start.
        ResultKt.throwOnFailure(obj);
        ChatDatabase.getInstance(this.chattingModel.appContext).deleteChatUnread(this.msgId);
        return Unit.INSTANCE;
    }
}
