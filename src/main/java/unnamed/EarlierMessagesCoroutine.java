/*
 * Coroutine body that queries the local chat database for one chat's messages in a range, with -1
 * as the lower bound, the given message id as the upper bound, and a page size of 20. It returns
 * that list as its result. invokeSuspend runs the query directly and never suspends.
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

/**
 * Loads the page of messages that precede the given message of a chat.
 */
@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.ChattingModel$getEarlierMessages$2", f = "ChattingModel.kt", l = {}, m = "invokeSuspend")
public final class EarlierMessagesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String chatId;
    public final long messageId;
    public final int pageSize;
    public final ChattingModel model;

    // The page size is fixed at 20 here rather than passed in, so every copy made by create uses
    // it too.
    public EarlierMessagesCoroutine(ChattingModel chattingModel, String chatId, long messageId, Continuation continuation) {
        super(2, continuation);
        this.model = chattingModel;
        this.chatId = chatId;
        this.messageId = messageId;
        this.pageSize = 20;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh instance bound to the given continuation and runs it at once,
        // so one lambda object can be started many times.
        return ((EarlierMessagesCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new EarlierMessagesCoroutine(this.model, this.chatId, this.messageId, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows any failure carried in the resumed result before doing any work.
        ResultKt.throwOnFailure(obj);
        // The database is looked up from the model's app context on every run.
        ChatDatabase database = ChatDatabase.getInstance(this.model.appContext);
        String chatId = this.chatId;
        long messageId = this.messageId;
        return database.getMessagesInRange(chatId, -1L, messageId, this.pageSize);
    }
}
