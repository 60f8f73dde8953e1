/*
 * A coroutine body that asks the web server API to end a one-to-one call and returns its (status,
 * flag, message) result unchanged. A status of 0 counts as success. It then clears the receiver's
 * calling state in the chat database and signals a "chat_calling_target" change. For a message
 * whose ioType is 1, it also sends that message's stored read receipts. The body runs straight
 * through without suspending.
 */
package unnamed;

import kotlin.Triple;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import java.util.ArrayList;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.call.AgoraCallModel$endPersonCall$2", f = "AgoraCallModel.kt", l = {}, m = "invokeSuspend")
public final class EndPersonCallContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int callType;
    public final boolean isGroup;
    public final long msgId;
    public final String receiver;
    public final boolean video;

    // The constructor's argument order differs from the field order. The two booleans map to video
    // and isGroup in that order.
    public EndPersonCallContinuation(int callType, long msgId, Continuation continuation, String receiver, boolean z, boolean z2) {
        super(2, continuation);
        this.receiver = receiver;
        this.video = z;
        this.msgId = msgId;
        this.callType = callType;
        this.isGroup = z2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        // A fresh instance bound to the new continuation carries all five values, so each run
        // starts from the same inputs.
        return new EndPersonCallContinuation(this.callType, this.msgId, continuation2, this.receiver, this.video, this.isGroup);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Invoking builds a new instance and runs it at once with Unit as the resume value.
        return ((EndPersonCallContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine was resumed with a failure, that exception is rethrown here before any
        // server call.
        ResultKt.throwOnFailure(obj);
        org.weldabex.api.WebServerIF wIf = org.weldabex.api.WebServerIF.getInstance3();
        long j = this.msgId;
        int i = this.callType;
        String str = this.receiver;
        // The call is blocking and runs on whatever thread executes this coroutine.
        Triple<Integer, Boolean, ChatMessage3> triple = (Triple) wIf.endSinglePersonCall(j, this.video, this.isGroup, str, i);
        Integer num = triple.getFirst();
        Boolean bool = triple.getSecond();
        ChatMessage3 chatMessage3 = triple.getThird();
        // A null or nonzero status skips all local updates, but the triple is still returned.
        if (num != null && num.intValue() == 0) {
            org.weldabex.api.ChatDatabase chatDatabase = org.weldabex.api.ChatDatabase.getInstance(AppContext.getAppContext());
            chatDatabase.updateCallingState(0, this.receiver, false);
            org.weldabex.api.ChatDatabase.notifyChange2("chat_calling_target", null);
            // Receipts are sent only for messages with ioType 1, looked up by the message's
            // uniqueKey.
            if (chatMessage3 != null && chatMessage3.ioType == 1) {
                long str2 = chatMessage3.uniqueKey;
                ArrayList<ReadReceipt> msgReceipts = chatDatabase.getMsgReceipts(str2);
                // An empty receipt list causes no server call.
                if (!msgReceipts.isEmpty()) {
                    wIf.setMessageReadReceipt(msgReceipts);
                }
            }
        }
        return new Triple(num, bool, chatMessage3);
    }
}
