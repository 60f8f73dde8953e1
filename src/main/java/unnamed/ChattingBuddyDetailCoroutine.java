/*
 * Wraps a database lookup of a buddy's detail as a coroutine body bound to a chatting model and a
 * buddy id. invoke builds a fresh copy through create, carrying the same model and id, and runs it
 * at once. invokeSuspend rethrows any failure passed in and then reads the detail synchronously
 * from ChatDatabase, so the body never reaches a suspension point.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import org.weldabex.api.ChatDatabase;

/* compiled from: ChattingModel.kt */
@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.ChattingModel$getBuddyDetail$2", f = "ChattingModel.kt", l = {}, m = "invokeSuspend")
public final class ChattingBuddyDetailCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChattingModel model;

    public final String buddyId;

    public ChattingBuddyDetailCoroutine(ChattingModel model, Continuation continuation, String str) {
        super(2, continuation);
        this.model = model;
        this.buddyId = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((ChattingBuddyDetailCoroutine) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ChattingBuddyDetailCoroutine(this.model, continuation, this.buddyId);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The database instance is looked up with the model's app context on each run.
        return ChatDatabase.getInstance(this.model.appContext).getBuddyDetail2(this.buddyId);
    }
}
