/*
 * Records a chat room as auto-translated by inserting its key into a local table, as a one-shot
 * coroutine body run for a chat model. invoke takes a scope and a continuation, builds a fresh
 * copy through create and runs invokeSuspend. That body never suspends, so its Boolean is returned
 * directly. The result is true only when the row insert succeeded.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import android.content.ContentValues;

import org.weldabex.api.ChatDatabase;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.ChattingModel$autoTranslateOn$2", f = "ChattingModel.kt", l = {}, m = "invokeSuspend")
public final class AutoTranslationEnabler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChattingModel model;
    public final String roomKey;

    // Arity 2 matches the scope and continuation arguments that invoke receives.
    public AutoTranslationEnabler(ChattingModel chattingModel, Continuation continuation2, String str) {
        super(2, continuation2);
        this.model = chattingModel;
        this.roomKey = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new AutoTranslationEnabler(this.model, continuation2, this.roomKey);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AutoTranslationEnabler) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any database work starts.
        ResultKt.throwOnFailure(obj);
        ChatDatabase chatDatabase = ChatDatabase.getInstance(this.model.appContext);
        String str = this.roomKey;
        // With no usable database nothing is written and false is returned.
        if (chatDatabase.isDbUnavailable()) {
            return Boolean.FALSE;
        }
        // An insert counts as failed when it returns -1; this starting value is also kept if
        // insert throws, so an exception also yields false.
        long j = -1;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("unique_key", str);
            j = chatDatabase.database.insert("auto_translation_room_id", null, contentValues);
        } catch (Exception e) {
        }
        return Boolean.valueOf(j != -1);
    }
}
