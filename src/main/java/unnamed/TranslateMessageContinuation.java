/*
 * Coroutine body that sends a chat message's text, and for button messages each button's content,
 * to MessageTranslator with the given translation argument. Non-empty text that needs no
 * translation is instead marked with state 1 under the message's uniqueKey, with a null item id
 * for the main text and the button's itemId for buttons. invoke builds a fresh instance via create
 * and runs the body once; there is no suspension point and it returns Unit.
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

import kotlin.jvm.internal.Intrinsics;

import android.text.TextUtils;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.ChattingModel$translateMessage$2", f = "ChattingModel.kt", l = {}, m = "invokeSuspend")
public final class TranslateMessageContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MessageTranslator messageSender;
    public final ChatMessage3 message;
    public final String translation;

    public TranslateMessageContinuation(final MessageTranslator messageSender, final ChatMessage3 message, final String translation, final Continuation<? super TranslateMessageContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.messageSender = messageSender;
        this.message = message;
        this.translation = translation;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        CoroutineScope scope = (CoroutineScope) object;
        return ((TranslateMessageContinuation)this.create(scope, (Continuation)object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(final Object object, final Continuation continuation) {
        return new TranslateMessageContinuation(this.messageSender, this.message, this.translation, continuation);
    }

    @Override
    public final Object invokeSuspend(final Object object) {
        final CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(object);
        // The main text is translated with a null item id, while the button calls below pass each
        // button's itemId.
        if (this.messageSender.needsTranslation(this.message.getText())) {
            this.messageSender.translate(this.message.uniqueKey, this.translation, this.message.getText(), false, true, null);
        }
        else if (!TextUtils.isEmpty(this.message.getText())) {
            MessageTranslator.markTranslationState(1, this.message.uniqueKey, null);
        }
        // areEqual is null-safe, so a message with a null type skips the button pass.
        if (Intrinsics.areEqual(this.message.messageType, "button")) {
            // attachments is cast to MessageButton items without a check; a null list is skipped.
            final Iterable<MessageButton> attachments = (Iterable<MessageButton>)this.message.attachments;
            if (attachments != null) {
                for (final MessageButton next : attachments) {
                    if (this.messageSender.needsTranslation(next.content)) {
                        this.messageSender.translate(this.message.uniqueKey, this.translation, next.content, false, true, next.itemId);
                    }
                    else {
                        // Empty button content is skipped, so no state is recorded for that
                        // button.
                        if (TextUtils.isEmpty(next.content)) {
                            continue;
                        }
                        MessageTranslator.markTranslationState(1, this.message.uniqueKey, next.itemId);
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
