/*
 * Coroutine body that calls the reset_keyword_dcm_bot endpoint for one buddy and returns the
 * server's error number as an Integer. It has no suspension points, so invokeSuspend runs straight
 * through its network and database calls on whatever dispatcher launches it. create builds a fresh
 * instance holding the same BuddyDetail, and invoke creates one and runs it at once.
 */
package unnamed;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import com.google.gson.JsonObject;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import java.util.LinkedHashMap;

import org.weldabex.api.Buddy;
import org.weldabex.api.BuddyDetail;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.WebServerIF;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.ChattingModel$resetKeywordDcmBot$2", f = "ChattingModel.kt", l = {}, m = "invokeSuspend")
public final class ResetKeywordDcmBotCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BuddyDetail detail;

    public ResetKeywordDcmBotCoroutine(BuddyDetail buddyDetail, Continuation<? super ResetKeywordDcmBotCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.detail = buddyDetail;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ResetKeywordDcmBotCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new ResetKeywordDcmBotCoroutine(this.detail, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed result is a failure, before any network work starts.
        ResultKt.throwOnFailure(result);
        WebServerIF webServer = WebServerIF.getInstance();
        LinkedHashMap authParams = webServer.buildAuthParams();
        int code = -1;
        // Without auth parameters, or with a null detail, the result is -1 and no request or
        // change notification happens.
        if (authParams != null) {
            Buddy buddy = this.detail;
            if (buddy != null) {
                JsonObject response = RetrofitUtil.execute("reset_keyword_dcm_bot", RetrofitUtil.createBizApi(false).resetKeywordDcmBot(authParams, buddy.userId));
                int errorCode = JsonHelper.parseErrNo(response);
                // Only error number 0 stores the returned ret_message on the buddy. The two change
                // notifications below fire for every response, and the code is returned either
                // way.
                if (errorCode == 0) {
                    webServer.setRetMessage(buddy, JsonUtils.getString(JsonHelper.getBodyObject(response, "reset_keyword_dcm_bot"), "ret_message", null));
                }
                ChatDatabase.notifyDataChanged("chatmessage", buddy.userId);
                ChatDatabase.notifyDataChanged("chatmessage_latest_target", null);
                code = errorCode;
            }
            return new Integer(code);
        }
        return new Integer(-1);
    }
}
