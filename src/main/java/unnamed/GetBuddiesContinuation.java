package unnamed;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import java.util.HashSet;
import java.util.Set;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.remotefiles.ChatRemoteFileListModel$getBuddies$2", f = "ChatRemoteFileListModel.kt", l = {}, m = "invokeSuspend")
public final class GetBuddiesContinuation extends SuspendLambda implements BiFunction {
    public final Set<String> $buddyIds;

    public GetBuddiesContinuation(HashSet hashSet, Continuation2 continuation2) {
        super(2, continuation2);
        this.$buddyIds = hashSet;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        return ((GetBuddiesContinuation) create((Continuation2) obj2, scope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation2 create(Continuation2 continuation2, Object obj) {
        // The copy shares the same set instance.
        return new GetBuddiesContinuation((HashSet) this.$buddyIds, continuation2);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        return BaseModel.api(obj).fetchBuddies(this.$buddyIds, false);
    }
}
