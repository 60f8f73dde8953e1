/*
 * Coroutine body that fills the messages list with a window around one anchor message: the first
 * history batch, then the anchor, then the second batch. The two history requests each ask for
 * half the page size, with third argument false and then true. A message-info lookup for the
 * anchor runs between them. The result is a Pair2 of a status code and the anchor's index in the
 * list, or -1 when the anchor was not placed.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.WeldaBexApplication;

public final class MessageHistoryLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean includeDraft;
    public final boolean isGroup;
    public final int pageSize;
    public final long threadId;
    public final String targetId;
    public final List<ChatMessage3> messages;

    public MessageHistoryLoader(ArrayList arrayList, String str, boolean z, long j, boolean z2, Continuation continuation) {
        super(2, continuation);
        this.messages = arrayList;
        this.targetId = str;
        this.isGroup = z;
        this.threadId = j;
        // pageSize is always 20 whatever the arguments, so each history request asks for 10
        // messages.
        this.pageSize = 20;
        this.includeDraft = z2;
    }

    @Override
    public final Object invoke(Object scopeArg, Object continuationArg) {
        CoroutineScope scope = (CoroutineScope) scopeArg;
        return ((MessageHistoryLoader)create(scope, (Continuation) continuationArg)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The new instance shares the same messages list, so filling it in invokeSuspend updates
        // the list given to the constructor.
        return new MessageHistoryLoader(((ArrayList)this.messages), this.targetId, this.isGroup, this.threadId, this.includeDraft, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The list is cleared first so a rerun does not append to an earlier window; on every
        // early return it stays empty.
        this.messages.clear();
        WebServerIF server = WebServerIF.getInstance2(WeldaBexApplication.instance);
        Pair firstPair = server.getMessageHistory(this.threadId, this.isGroup, false, this.targetId, this.pageSize / 2);
        Integer firstCode = (Integer)firstPair.first;
        ArrayList firstList = (ArrayList)firstPair.second;
        // A 500 from either history call aborts at once with (500, -1); other codes let the
        // sequence continue.
        if(firstCode != null && 500 == ((int)firstCode)) {
            return new Pair2(new Integer(500), new Integer(-1));
        }
        ChatMessage3 anchorMessage = new ChatMessage3();
        // The target id is passed to the info lookup only for group chats; one-to-one chats send
        // null.
        String s = this.isGroup ? this.targetId : null;
        int infoCode = server.getMessageInfo(this.threadId, s, this.includeDraft, anchorMessage);
        anchorMessage.checked = true;
        // Any non-zero code from the info lookup is returned as is, with index -1.
        if(infoCode != 0) {
            return new Pair2(new Integer(infoCode), new Integer(-1));
        }
        Pair secondPair = server.getMessageHistory(this.threadId, this.isGroup, true, this.targetId, this.pageSize / 2);
        Integer secondCode = (Integer)secondPair.first;
        ArrayList secondList = (ArrayList)secondPair.second;
        if(secondCode != null && 500 == ((int)secondCode)) {
            return new Pair2(new Integer(500), new Integer(-1));
        }
        int anchorIndex = -1;
        // The window is built if at least one history call returned 0, and a null list is skipped.
        // For example, 10 messages in the first batch and 7 in the second give 18 entries with the
        // anchor at index 10. If neither call returned 0, the result is (0, -1) and the list stays
        // empty.
        if((firstCode != null && ((int)firstCode) == 0) || (secondCode != null && ((int)secondCode) == 0)) {
            if(firstList != null) {
                ((List)this.messages).addAll(firstList);
            }
            anchorIndex = ((List)this.messages).size();
            ((List)this.messages).add(anchorMessage);
            if(secondList != null) {
                ((List)this.messages).addAll(secondList);
            }
        }
        return new Pair2(new Integer(0), new Integer(anchorIndex));
    }
}
