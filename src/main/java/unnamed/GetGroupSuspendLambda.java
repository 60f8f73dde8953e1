/*
 * Coroutine body that looks up a group chat room by id. It gets the ChatDatabase instance from the
 * model's application context and returns the room as the coroutine's result.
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

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.ChattingModel$getGroup$2", f = "ChattingModel.kt", l = {}, m = "invokeSuspend")
public final class GetGroupSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String groupId;
    public final ChattingModel model;

    public GetGroupSuspendLambda(ChattingModel chattingModel, Continuation continuation2, String str) {
        super(2, continuation2);
        this.model = chattingModel;
        this.groupId = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        // Each new continuation gets a fresh instance carrying the same model and group id.
        return new GetGroupSuspendLambda(this.model, continuation2, this.groupId);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        // Called with a scope and a continuation, it builds a fresh instance and runs its body at
        // once with Unit as input.
        return ((GetGroupSuspendLambda) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the error if the resumed value is a failure; the body itself never suspends, so
        // it finishes in a single call.
        ResultKt.throwOnFailure(obj);
        ChatDatabase chatDatabase = ChatDatabase.getInstance(this.model.appContext);
        return chatDatabase.getGroupChatRoom(this.groupId);
    }
}
