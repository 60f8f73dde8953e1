/*
 * Coroutine body that marks one chat target as read in the local database and then sends that
 * target's read receipts to the server. invoke builds a fresh instance through create with the
 * same target id and runs invokeSuspend once. The body does its work in a single pass without
 * suspending and returns Unit. Database and server access both go through the application
 * instance.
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

import java.util.ArrayList;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.WeldaBexApplication;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.SmsModel$setChatTargetMessageRead$2", f = "SmsModel.kt", l = {}, m = "invokeSuspend")
public final class SetChatTargetMessageReadContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ String chatTargetId;

    public SetChatTargetMessageReadContinuation(String str, Continuation<? super SetChatTargetMessageReadContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.chatTargetId = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SetChatTargetMessageReadContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SetChatTargetMessageReadContinuation(this.chatTargetId, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ChatDatabase cdb = ChatDatabase.getInstance(WeldaBexApplication.instance);
        String str = chatTargetId;
        // The local read mark is written before receipts are fetched, so the query runs on the
        // updated state.
        cdb.markChatTargetRead(str);
        ArrayList<ReadReceipt> arrayList = cdb.getUnreadReceipts(str);
        // With no receipts the server is never contacted.
        if (!arrayList.isEmpty()) {
            WebServerIF.getInstance2(WeldaBexApplication.instance).setMessageReadReceipt(arrayList);
        }
        return Unit.INSTANCE;
    }
}
