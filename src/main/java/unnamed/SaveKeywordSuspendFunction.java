/*
 * Coroutine body that saves a search keyword with type 1 to the chat database. The new row id is
 * returned boxed as a Long. Each invocation builds a fresh instance for the given continuation and
 * runs it at once.
 */
package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.common.search.SearchModel$saveKeyword$2", f = "SearchModel.kt", l = {}, m = "invokeSuspend")
public final class SaveKeywordSuspendFunction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int type;
    public final String keyword;

    public SaveKeywordSuspendFunction(String keyword, Continuation continuation) {
        super(2, continuation);
        // Type is fixed at 1 for every instance; only the keyword varies.
        this.type = 1;
        this.keyword = keyword;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // The first argument is cast to CoroutineScope, but create ignores it.
        return ((SaveKeywordSuspendFunction) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object coroutineScope, Continuation continuation) {
        return new SaveKeywordSuspendFunction(keyword, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // No suspension point exists, so the database write runs directly on the calling
        // coroutine's thread.
        long rowId = FragmentTransactions.getChatDatabase(obj).saveSearchKeyword(this.type, this.keyword);
        return new Long(rowId);
    }
}
