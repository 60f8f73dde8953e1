/*
 * Coroutine body that asks WebServerIF.checkUploadFile about a chat message's file, passing its
 * size, name and extension, and returns the Integer and Boolean it answers as a new Pair. invoke
 * builds a fresh instance through create and runs invokeSuspend with Unit. The body has no
 * suspension point, so it finishes in a single pass and never returns COROUTINE_SUSPENDED.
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

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.ChattingModel$checkTransferFile$2", f = "ChattingModel.kt", l = {}, m = "invokeSuspend")
public final class CheckTransferFileContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChatMessage3 message;

    public CheckTransferFileContinuation(ChatMessage3 chatMessage3, Continuation<? super CheckTransferFileContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.message = chatMessage3;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        CoroutineScope scope = (CoroutineScope) object;
        return ((CheckTransferFileContinuation)this.create(scope, (Continuation)object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(final Object object, final Continuation continuation) {
        return new CheckTransferFileContinuation(this.message, continuation);
    }

    @Override
    public final Object invokeSuspend(final Object object) {
        final CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value handed in is a failed Result, before any server call is made.
        ResultKt.throwOnFailure(object);
        final org.weldabex.api.WebServerIF webServer = org.weldabex.api.WebServerIF.getInstance();
        final ChatMessage3 message = this.message;
        final String fileName = message.getFileName();
        final String fileExtension = message.getFileExtension();
        final kotlin.Pair<Integer, Boolean> checkUploadFile = webServer.checkUploadFile(message.getFileSize(), fileName, fileExtension);
        // The parts are copied into a fresh Pair rather than returning the object checkUploadFile
        // gave back.
        return new kotlin.Pair<>(checkUploadFile.getFirst(), checkUploadFile.getSecond());
    }
}
