/*
 * Coroutine body that parses an HTTP response from its raw text together with the Retrofit
 * response it came with. invoke builds a fresh copy bound to the caller's continuation through
 * create and runs it at once. invokeSuspend first rethrows any failure carried in the resumed
 * result. It then returns RetrofitUtil.parseResponse's value directly and never suspends.
 */
package unnamed;

import kotlin.ResultKt;

import okhttp3.ResponseBody;
import retrofit2.Response;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

@DebugMetadata(c = "org.weldabex.api.WeldaBexWebServerKt$parseResponse$2", f = "WeldaBexWebServerKt.kt", l = {}, m = "invokeSuspend")
public final class ParseResponseLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String rawResponse;
    public final Response<ResponseBody> response;

    @SuppressWarnings("unchecked")
    public ParseResponseLambda(String rawResponse, Response<ResponseBody> response, Continuation<? super ParseResponseLambda> continuation) {
        // Arity 2 matches Function2: a scope plus a continuation.
        super(2, (Continuation) continuation);
        this.rawResponse = rawResponse;
        this.response = response;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        return ((ParseResponseLambda) create((Object) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Continuation create(Object value, Continuation continuation) {
        // create ignores its first argument. The copy reuses the captured raw text and response,
        // so each invocation parses the same input.
        String str = this.rawResponse;
        return new ParseResponseLambda(str, this.response, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        return RetrofitUtil.parseResponse(this.rawResponse, this.response);
    }
}
