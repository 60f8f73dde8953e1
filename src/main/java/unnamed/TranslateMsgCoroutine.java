/*
 * Coroutine body that queues a translation for one message. invoke copies the lambda through
 * create and calls invokeSuspend straight away with Unit. The body checks pendingTranslations,
 * then the translator, before asking for a translation.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import java.util.Iterator;

import org.garrorio.wowtalkbiz.sms.ChattingViewModel;

/**
 * Coroutine body that asks for a translation of one message unless it is already among
 * pendingTranslations. It never suspends.
 */
@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.ChattingViewModel$translateMsg$2", f = "ChattingViewModel.kt", l = {}, m = "invokeSuspend")
public final class TranslateMsgCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChatMessage3 message;
    public final ChattingViewModel viewModel;

    public TranslateMsgCoroutine(ChatMessage3 chatMessage3, Continuation continuation2, ChattingViewModel chattingViewModel) {
        super(2, continuation2);
        this.viewModel = chattingViewModel;
        this.message = chatMessage3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((TranslateMsgCoroutine) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        // The copy keeps the same message and view model, so every run checks the same key.
        return new TranslateMsgCoroutine(this.message, continuation2, this.viewModel);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result passed in is rethrown before the pending list is read.
        ResultKt.throwOnFailure(obj);
        ChatMessage3 chatMessage3 = this.message;
        ChattingViewModel chattingViewModel = this.viewModel;
        // Linear scan that compares each pending message's uniqueKey with the message's uniqueKey.
        Iterator<ChatMessage3> it = chattingViewModel.pendingTranslations.iterator();
        while (true) {
            if (!it.hasNext()) {
                TranslateUtil translator = TranslateUtil.getInstance();
                // No request is made when the text needs no translation.
                if (!translator.needsTranslation(chatMessage3.getText())) {
                    return Unit.INSTANCE;
                }
                // The message is recorded as pending before translate is called, so a later run
                // for the same uniqueKey stops at the scan; nothing here removes it.
                chattingViewModel.pendingTranslations.add(chatMessage3);
                // The request is keyed by the message's uniqueKey and addressed with the view
                // model's chatTargetId.
                translator.translate(chatMessage3.uniqueKey, chattingViewModel.chatTargetId, chatMessage3.getText(), true, false, null);
                return Unit.INSTANCE;
            } else if (it.next().uniqueKey == chatMessage3.uniqueKey) {
                // this message is already listed, nothing to do
                return Unit.INSTANCE;
            }
        }
    }
}
