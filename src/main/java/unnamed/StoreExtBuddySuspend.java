/*
 * Suspend block that saves an external chat link as an ExtBuddy in the ChatDatabase instance for
 * the app context and then calls notifyChange2 with the key ext_contact. create copies the link
 * into a fresh instance for each run, and invokeSuspend finishes in one pass without suspending.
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
import org.weldabex.api.ExtBuddy;
import org.garrorio.wowtalkbiz.model.ExternalChatLink;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.contacts.ExternalChatRepository$storeExtBuddy$2", f = "ExternalChatRepository.kt", l = {}, m = "invokeSuspend")

public final class StoreExtBuddySuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    // Link captured at construction and carried into each instance made by create.
    public final ExternalChatLink $link;

    public StoreExtBuddySuspend(ExternalChatLink link, Continuation<? super StoreExtBuddySuspend> continuation) {
        super(2, (Continuation) continuation);
        $link = link;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new StoreExtBuddySuspend($link, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        // invoke builds a new instance bound to the given continuation and runs that one, so the
        // receiving instance itself is never run.
        return ((StoreExtBuddySuspend) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result passed in is rethrown here, before any database work.
        ResultKt.throwOnFailure(obj);
        ChatDatabase.getInstance(AppContext.getContext()).storeExtBuddy(new ExtBuddy($link));
        // The notice is sent only after storeExtBuddy returns; if the store throws, no notice goes
        // out.
        ChatDatabase.notifyChange2("ext_contact", null);
        return Unit.INSTANCE;
    }
}
