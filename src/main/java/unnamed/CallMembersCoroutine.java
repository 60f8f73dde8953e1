/*
 * Coroutine body that turns a list of user ids into Buddy records from the local chat database, in
 * the given order. invoke builds a fresh copy through create, carrying the ids, and runs
 * invokeSuspend on that copy with Unit. invokeSuspend has no suspension point and returns the
 * finished list as the coroutine's result.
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
import java.util.List;

import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.call.GroupVCallMemberModel$getCallMembers$2", f = "GroupVCallMemberModel.kt", l = {}, m = "invokeSuspend")
public final class CallMembersCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // The ids to resolve; create hands this same list reference to each copy.
    public final List<String> ids;


    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        // create makes a new instance bound to the given continuation, so each invoke runs on its
        // own copy rather than on this one.
        return ((CallMembersCoroutine) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }


    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new CallMembersCoroutine(this.ids, continuation2);
    }

    public CallMembersCoroutine(List<String> list, Continuation<? super CallMembersCoroutine> continuation2) {
        // Arity 2 matches invoke's two arguments, the scope and the continuation.
        super(2, (Continuation) continuation2);
        this.ids = list;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure carried in the resume value is rethrown before any database work starts.
        ResultKt.throwOnFailure(obj);
        // The result holds one entry per id, so duplicate ids give duplicate entries and an empty
        // id list gives an empty result.
        ArrayList arrayList = new ArrayList();
        List<String> list = this.ids;
        ChatDatabase chatDatabase = ChatDatabase.getInstance(AppContext.getContext());
        for (String str : list) {
            Buddy buddy = chatDatabase.getBuddy(str);
            if (buddy == null) {
                // An id missing from the database still yields a Buddy, flagged notInLocalDb so
                // callers can tell it apart.
                buddy = new Buddy(str);
                buddy.notInLocalDb = true;
            }
            arrayList.add(buddy);
        }
        return arrayList;
    }
}
