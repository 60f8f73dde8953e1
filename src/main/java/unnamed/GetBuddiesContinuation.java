/*
 * Coroutine body that asks the web server for the buddies in a set of IDs and returns that call's
 * result as the lambda's value. invoke makes a fresh instance through create, bound to the given
 * continuation, and runs invokeSuspend on it at once with Unit. The body has no suspension point,
 * so it finishes in that single step. A failure delivered as the resumed result is rethrown before
 * any fetch.
 */
package unnamed;

import org.weldabex.api.WebServerIF;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import java.util.HashSet;
import java.util.Set;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.remotefiles.ChatRemoteFileListModel$getBuddies$2", f = "ChatRemoteFileListModel.kt", l = {}, m = "invokeSuspend")
public final class GetBuddiesContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Set<String> $buddyIds;

    public GetBuddiesContinuation(HashSet hashSet, Continuation continuation2) {
        super(2, continuation2);
        this.$buddyIds = hashSet;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        return ((GetBuddiesContinuation) create(scope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        // The cast requires $buddyIds to be the HashSet the constructor received.
        return new GetBuddiesContinuation((HashSet) this.$buddyIds, continuation2);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Passes false as fetchBuddies' second argument.
        return WebServerIF.getInstance(AppContext.getContext()).fetchBuddies(this.$buddyIds, false);
    }
}
