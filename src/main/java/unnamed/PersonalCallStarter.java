/*
 * Coroutine body that asks the server to start a one-to-one call with the target user, as a voice
 * or video call. If the server returns status 0 and call state 1 or 11, it records the calling
 * state in the chat database and clears the saved calling target setting. It always returns the
 * server's status, call state and call id as a Triple, for the caller to interpret.
 */
package unnamed;

import kotlin.Triple;

import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.WebServerIF;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.call.AgoraCallModel$startPersonalCall$2", f = "AgoraCallModel.kt", l = {}, m = "invokeSuspend")
public final class PersonalCallStarter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String targetUid, sessionId;
    public final boolean isVideo;

    public PersonalCallStarter(String str, String str2, boolean z, Continuation<? super PersonalCallStarter> continuation) {
        super(2, (Continuation) continuation);
        this.targetUid = str;
        this.sessionId = str2;
        this.isVideo = z;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        // Each invocation runs on a fresh copy bound to the given continuation, so the same
        // instance can be invoked more than once.
        return ((PersonalCallStarter) this.create(scope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        String sessionId = this.sessionId;
        boolean isVideo = this.isVideo;
        return new PersonalCallStarter(this.targetUid, sessionId, isVideo, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failure passed in as the resume value before any call starts.
        ResultKt.throwOnFailure(obj);
        WebServerIF server = WebServerIF.getInstance();
        boolean isVideo = this.isVideo;
        // The final -1L argument is passed unchanged to the server call.
        Triple result = server.start1on1Call(this.targetUid, this.sessionId, isVideo, -1L);
        Integer status = (Integer) result.getFirst();
        Integer callState = (Integer) result.getSecond();
        Long callId = (Long) result.getThird();
        // A null status counts as failure and skips the database update.
        if (status != null && status.intValue() == 0) {
            // Call type 1 stands for voice and 2 for video; for example, a video call that returns
            // state 11 stores type 2.
            int callType = 1;
            // Call states 1 and 11 mark the target as being called
            if (callState != null && callState.intValue() == 1 || callState != null && callState.intValue() == 11) {
                ChatDatabase.getInstance(AppContext.getContext()).updateCallingState(this.isVideo ? 2 : callType, this.targetUid, false);
                ChatDatabase.saveSetting("chat_calling_target", null);
            }
        }
        return new Triple<>(status, callState, callId);
    }
}
