/*
 * Runs as a coroutine body that writes a chat message to the chat database and then signals that
 * the latest message changed. The message's display name is refreshed before any write, and the
 * flag picks between an update-and-store path and a plain save. It has no suspension points, so
 * each run completes in one invokeSuspend call.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;

import kotlin.Unit;

import org.weldabex.api.ChatDatabase;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.ChattingModel$saveLocMessageBeforeSending$2", f = "ChattingModel.kt", l = {}, m = "invokeSuspend")
public final class SaveLocMessageTask extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ChattingModel model;
    public final ChatMessage3 message;
    public final boolean uploadFlag;

    public SaveLocMessageTask(ChattingModel chattingModel, ChatMessage3 chatMessage3, boolean value, Continuation<? super SaveLocMessageTask> continuation2) {
        super(2, (Continuation) continuation2);
        this.model = chattingModel;
        this.message = chatMessage3;
        this.uploadFlag = value;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows the failure if the coroutine is resumed with one.
        ResultKt.throwOnFailure(obj);
        ChatDatabase database = ChatDatabase.getInstance(this.model.appContext);
        this.message.refreshDisplayName(this.model.appContext);
        ChatMessage3 chatMessage = this.message;
        // With the flag set the message is updated first and then stored; otherwise a single
        // saveMessage call writes it.
        if (this.uploadFlag) {
            database.updateMessage(chatMessage);
            database.storeMessage(chatMessage);
        } else {
            database.saveMessage(chatMessage);
        }

        ChatDatabase.notifyChange2("chatmessage_latest_target", null);

        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SaveLocMessageTask(model, message, uploadFlag, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((SaveLocMessageTask) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }
}
