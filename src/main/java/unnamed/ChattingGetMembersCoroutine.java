/*
 * Kotlin coroutine body that reads a group's member list from the local ChatDatabase, using the
 * application context held by the owning ChattingModel. invoke calls create to copy the owner,
 * group id and both flags into a fresh instance bound to the new continuation, then runs
 * invokeSuspend. invokeSuspend does no suspending work and returns the database result as the
 * coroutine's value.
 */
package unnamed;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import org.weldabex.api.ChatDatabase;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.ChattingModel$getMembers$2", f = "ChattingModel.kt", l = {}, m = "invokeSuspend")
public final class ChattingGetMembersCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChattingModel owner;
    public final String groupId;
    public final boolean excludeSelf;
    public final boolean activeOnly;

    public ChattingGetMembersCoroutine(ChattingModel chattingModel, Continuation hv, String str, boolean z, boolean z2) {
        super(2, hv);
        this.owner = chattingModel;
        this.groupId = str;
        this.excludeSelf = z;
        this.activeOnly = z2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ChattingGetMembersCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation hv) {
        return new ChattingGetMembersCoroutine(this.owner, hv, this.groupId, this.excludeSelf, this.activeOnly);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure the coroutine was resumed with, so the database is not touched in
        // that case.
        ResultKt.throwOnFailure(obj);
        ChatDatabase chatDatabase = ChatDatabase.getInstance(this.owner.appContext);
        // The group id and both flags are passed through unchanged, and the result is returned as
        // is.
        return chatDatabase.getGroupMembers(this.groupId, this.excludeSelf, this.activeOnly);
    }
}
