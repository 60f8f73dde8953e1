/*
 * Kotlin suspend lambda that saves the video file at a given path as public media under
 * FileUtils.WELDABEX_VIDEO_DIR, using the model's application context. It has no suspension
 * points, so invokeSuspend completes in a single step and returns the save result directly. create
 * clones it with the same model and path for each new continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.Unit;

import android.net.Uri;

import java.io.File;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.ChattingModel$saveVideo$2", f = "ChattingModel.kt", l = {}, m = "invokeSuspend")
public final class SaveVideoCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String path;

    public final ChattingModel model;

    public SaveVideoCoroutine(ChattingModel chattingModel, Continuation continuation2, String str) {
        super(2, continuation2);
        this.path = str;
        this.model = chattingModel;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation2) {
        // Builds a fresh instance for this continuation and runs it at once with Unit as the
        // resume value.
        return ((SaveVideoCoroutine) create(coroutineScope, (Continuation) continuation2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new SaveVideoCoroutine(this.model, continuation2, this.path);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows any failure carried in the resume value before the save runs.
        ResultKt.throwOnFailure(obj);
        return FileUtils.savePublicMedia(this.model.appContext, true, Uri.fromFile(new File(this.path)), FileUtils.WELDABEX_VIDEO_DIR);
    }
}
