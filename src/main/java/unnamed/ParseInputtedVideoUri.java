/*
 * Coroutine body that turns a video URI string into a file path, or null. content URIs with the
 * listed file-provider authority are resolved by FileUtils.parseFileProvider. Other content URIs
 * go through MediaInputHelper with the chat-message cache type, and success or failure is logged.
 * URIs with any other scheme use the URI's path.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import android.app.Activity;
import android.net.Uri;

import org.weldabex.MediaPath;
import org.weldabex.ui.MediaInputHelper;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.ChattingModel$parseUriOfInputtedVideo$2", f = "ChattingModel.kt", l = {}, m = "invokeSuspend")
public final class ParseInputtedVideoUri extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Activity activity;
    public final String uriString;

    public ParseInputtedVideoUri(String uriString, Activity activity, Continuation<? super ParseInputtedVideoUri> continuation2) {
        super(2, (Continuation) continuation2);
        this.uriString = uriString;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ParseInputtedVideoUri) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new ParseInputtedVideoUri(uriString, activity, continuation2);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String str;
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Uri uri = Uri.parse(uriString);
        // The scheme comparison is exact. A URI with no scheme makes equals return false and falls
        // to the path branch.
        if ("content".equals(uri.getScheme())) {
            if ("org.garrorio.wowtalkbiz.fileprovider".equals(uri.getAuthority())) {
                str = FileUtils.parseFileProvider(uri);
            } else {
                MediaPath mediaPath = MediaInputHelper.resolveMediaPath(activity, uri, FileUtils.CacheType.CHATMESSAGE);
                // A null result, a null path or a blank path all count as failure, so null is
                // returned.
                if (mediaPath == null || mediaPath.path == null || StringsKt.isBlank(mediaPath.path)) {
                    Logger2.warn(ChattingModel.TAG, "#parseUriOfInputtedVideo failure, " + uri + " => " + mediaPath);
                    str = null;
                } else {
                    str = mediaPath.path;
                    Logger2.info(ChattingModel.TAG, "#parseUriOfInputtedVideo, " + uri + " => " + str);
                }
            }
        } else {
            // getPath can be null, in which case null is returned here as well.
            str = uri.getPath();
        }
        // Returned as the coroutine's result, so callers get a String or null.
        return str;
    }
}
