/*
 * Coroutine body that passes a list of message strings, a null fallback list and a force flag to
 * the web server's loadMessageInfo, then finishes with Unit. invoke builds a fresh copy through
 * create and runs it at once. create carries msgs and forceSend over to that copy, so each run
 * keeps the original arguments.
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

import org.weldabex.api.WebServerIF;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.ChattingModel$getNonsupportMsgs$2", f = "ChattingModel.kt", l = {}, m = "invokeSuspend")
public final class NonsupportMsgsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List<String> msgs;
    public final List<String> fallbackMsgs;
    public final boolean forceSend;

    // The arity 2 covers the scope and continuation arguments; fallbackMsgs is null in every
    // instance because no constructor takes it.
    public NonsupportMsgsCoroutine(ArrayList list, boolean z, Continuation continuation2) {
        super(2, continuation2);
        this.msgs = list;
        this.fallbackMsgs = null;
        this.forceSend = z;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((NonsupportMsgsCoroutine) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        // The cast holds because the only constructor accepts an ArrayList.
        return new NonsupportMsgsCoroutine((ArrayList) this.msgs, this.forceSend, continuation2);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown before any work starts.
        ResultKt.throwOnFailure(obj);
        // The call runs directly and Unit is returned, so this body completes without ever
        // returning the suspension marker.
        WebServerIF.getInstance3().loadMessageInfo((ArrayList) this.msgs, (ArrayList) this.fallbackMsgs, this.forceSend);
        return Unit.INSTANCE;
    }
}
