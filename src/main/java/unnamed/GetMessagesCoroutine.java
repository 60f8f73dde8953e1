/*
 * Loads one page of messages for a chat from the local database inside a coroutine and returns
 * them as a Kotlin Pair. create builds a fresh instance for the same chat id bound to the given
 * continuation. invoke calls create and then runs invokeSuspend once with Unit. invokeSuspend
 * never suspends: it rethrows any failure it is handed, queries the database directly on whatever
 * thread runs it, and returns the result.
 */
package unnamed;

import org.weldabex.api.ChatDatabase;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import android.util.Pair;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.ChattingModel$getMessages$2", f = "ChattingModel.kt", l = {}, m = "invokeSuspend")
public final class GetMessagesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String chatId;
    // Fixed at 20 for every instance, including those made by create, because the constructor
    // never takes a size.
    public final int pageSize;

    public GetMessagesCoroutine(String chatId, Continuation continuation) {
        super(2, continuation);
        this.chatId = chatId;
        this.pageSize = 20;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new GetMessagesCoroutine(this.chatId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        return ((GetMessagesCoroutine) create(scope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If obj is a failed Result, its exception is rethrown here, before any database access.
        ResultKt.throwOnFailure(obj);
        // The database is reached through the application context, so the work does not depend on
        // any activity.
        Pair page = ChatDatabase.getInstance(AppContext.getContext()).fetchChatMessagesWithUser(this.pageSize, -1L, this.chatId);
        // The Pair's two values are repacked into a Kotlin Pair in the same order.
        return new kotlin.Pair<>(page.first, page.second);
    }
}
