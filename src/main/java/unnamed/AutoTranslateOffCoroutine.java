/*
 * Deletes one room's row from the auto_translation_room_id table, which turns automatic
 * translation off for that room, and runs as a Kotlin suspend lambda. invoke builds a fresh copy
 * through create, which carries over the model and the room key, and then runs invokeSuspend
 * directly. The body never suspends, so it yields a Boolean at once.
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

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.ChattingModel$autoTranslateOff$2", f = "ChattingModel.kt", l = {}, m = "invokeSuspend")
public final class AutoTranslateOffCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String roomKey;
    public final ChattingModel model;

    // The arity 2 passed to the superclass matches the scope and continuation arguments that
    // invoke receives.
    public AutoTranslateOffCoroutine(final ChattingModel chattingModel, final Continuation continuation, final String roomKey) {
        super(2, continuation);
        this.model = chattingModel;
        this.roomKey = roomKey;
    }

    @Override
    public final Object invoke(final Object scope, final Object continuation) {
        final CoroutineScope coroutineScope = (CoroutineScope) scope;
        return ((AutoTranslateOffCoroutine) this.create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(final Object value, final Continuation continuation) {
        return new AutoTranslateOffCoroutine(this.model, continuation, this.roomKey);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        final CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The database is fetched from the model's application context on each run, so the lambda
        // keeps no database reference of its own.
        final ChatDatabase instance = ChatDatabase.getInstance(this.model.appContext);
        final String roomKey = this.roomKey;
        boolean turnOff = false;
        if (!instance.isDbUnavailable()) {
            // The value stays -1 only when delete throws. A delete that matches no rows returns 0
            // and still counts as success, so removing a key that was never stored yields true.
            long deletedRows = -1L;
            try {
                deletedRows = instance.database.delete("auto_translation_room_id", "unique_key=?", new String[] { roomKey });
            }
            catch (final Exception ex) {}
            if (deletedRows != -1L) {
                turnOff = true;
            }
        }
        // An unavailable database also yields false, and no delete is tried.
        return turnOff;
    }
}
