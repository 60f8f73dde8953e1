/*
 * Coroutine body that collects pending read receipts from the local chat database, marks the
 * related chat targets read, posts an event and sends the receipts to the web server. The empty
 * set given to getPendingReceipts is iterated afterwards as chat target ids, so that call is what
 * fills it. invoke copies the lambda through create and runs invokeSuspend on the copy with Unit.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import org.greenrobot.eventbus.EventBus;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.WebServerIF;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.SmsModel$reportReceiptOfDeletedTargets$2", f = "SmsModel.kt", l = {}, m = "invokeSuspend")
public final class SmsReceiptReportCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public SmsReceiptReportCoroutine(int i, Continuation continuation2) {
        super(i, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((SmsReceiptReportCoroutine) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }


    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        // Copies carry no state, only arity 2 and the new continuation.
        return new SmsReceiptReportCoroutine(2, continuation2);
    }


    public SmsReceiptReportCoroutine() {
        super(0, null);
        throw null;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ChatDatabase chatDatabase = ChatDatabase.getInstance(AppContext.getContext());
        HashSet hashSet = new HashSet();
        ArrayList pendingReceipts = chatDatabase.getPendingReceipts(hashSet);
        Unit unit = Unit.INSTANCE;
        // When there are no pending receipts, nothing is marked, no event is posted and the server
        // is not called.
        if (pendingReceipts.isEmpty()) {
            return unit;
        }
        Iterator it = hashSet.iterator();
        while (it.hasNext()) {
            chatDatabase.markChatTargetRead((String) it.next());
        }

        // The type 1003 event goes to the default EventBus before the server call, so subscribers
        // still receive it even if that call throws.
        AvatarUpdatedEvent avatarUpdatedEvent = new AvatarUpdatedEvent();
        avatarUpdatedEvent.type = 1003;
        EventBus.getDefault().post(avatarUpdatedEvent);
        WebServerIF.getInstance3().setMessageReadReceipt(pendingReceipts);
        return unit;
    }
}
