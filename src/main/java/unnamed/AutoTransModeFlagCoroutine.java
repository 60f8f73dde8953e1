/*
 * Runs a one-shot coroutine body that asks the ChatDatabase singleton, opened with the model's app
 * context, whether the chat named by chatId is an auto-translation room. invoke builds a fresh
 * instance through create and runs it at once, so each launch gets its own continuation while
 * reusing the captured model and chatId.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import org.weldabex.api.ChatDatabase;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.ChattingModel$getAutoTransModeFlag$2", f = "ChattingModel.kt", l = {}, m = "invokeSuspend")
public final class AutoTransModeFlagCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChattingModel model;
    public final String chatId;

    public AutoTransModeFlagCoroutine(ChattingModel chattingModel, Continuation hv, String str) {
        super(2, hv);
        this.model = chattingModel;
        this.chatId = str;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a CoroutineScope and the second a Continuation; create does
        // not use the scope itself.
        return ((AutoTransModeFlagCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation hv) {
        return new AutoTransModeFlagCoroutine(model, hv, chatId);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed prior result is rethrown here before any database access; the lookup then runs
        // without suspending, and its value is returned directly as the coroutine's result.
        ResultKt.throwOnFailure(obj);
        return ChatDatabase.getInstance(model.appContext).isAutoTranslationRoom(chatId);
    }
}
