/*
 * Runs as a coroutine body that marks one chat room as read in the local ChatDatabase. It then
 * reports that room's unread receipts to the server through WebServerIF. The body has no
 * suspension point, so one call to invokeSuspend runs it to completion.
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

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.ChattingModel$readAllUnreadMsg$2", f = "ChattingModel.kt", l = {}, m = "invokeSuspend")
/* compiled from: ChattingModel.kt */
public final class ReadAllUnreadMsgCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChattingModel repository;
    public final String roomId;

    public ReadAllUnreadMsgCoroutine(ChattingModel messageRepository, Continuation continuation2, String str) {
        super(2, continuation2);
        this.repository = messageRepository;
        this.roomId = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        // Each invocation builds a fresh instance carrying the same repository and room id, so
        // this object can be started more than once; the scope argument is not kept.
        return ((ReadAllUnreadMsgCoroutine) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new ReadAllUnreadMsgCoroutine(this.repository, continuation2, this.roomId);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result passed in is rethrown before any database work is done.
        ResultKt.throwOnFailure(obj);
        ChatDatabase db = ChatDatabase.getInstance(this.repository.appContext);
        String roomId = this.roomId;
        db.markChatTargetRead(roomId);
        ArrayList unreadReceipts = db.getUnreadReceipts(roomId);
        // Receipts are fetched only after the room is marked read, and the server is called only
        // when at least one receipt was found.
        if (!unreadReceipts.isEmpty()) {
            WebServerIF.getInstance().setMessageReadReceipt(unreadReceipts);
        }
        return Unit.INSTANCE;
    }
}
