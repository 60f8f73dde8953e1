package unnamed;

import java.util.LinkedHashMap;

import org.weldabex.api.Buddy;
import org.weldabex.api.BuddyDetail;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.WebServerIF;

/**
 * Resets the keyword bot for one buddy and returns the server error code.
 */
@CoroutineMetadata(c = "org.garrorio.wowtalkbiz.sms.ChattingModel$resetKeywordDcmBot$2", f = "ChattingModel.kt", l = {}, m = "invokeSuspend")
public final class ResetKeywordDcmBotCoroutine extends SuspendBlock implements TwoArgFunction {
    public final BuddyDetail detail;

    public ResetKeywordDcmBotCoroutine(BuddyDetail buddyDetail, Continuation2<? super ResetKeywordDcmBotCoroutine> continuation) {
        super(2, (Continuation2) continuation);
        this.detail = buddyDetail;
    }

    @Override
    public final Object apply(Object scope, Object continuation) {
        return ((ResetKeywordDcmBotCoroutine) create((Continuation2) continuation, (TaskScope) scope)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Continuation2 create(Continuation2 continuation, Object scope) {
        // Each start gets a fresh instance that shares the same detail.
        return new ResetKeywordDcmBotCoroutine(this.detail, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        SuspendMarker suspendMarker = SuspendMarker.COROUTINE_SUSPENDED;
        ResultChecks.throwOnFailure(result);
        WebServerIF webServer = WebServerIF.getInstance();
        LinkedHashMap authParams = webServer.buildAuthParams();
        // Stays -1 when there are no auth parameters or the detail is null, and no request is sent
        // then.
        int code = -1;
        if (authParams != null) {
            Buddy buddy = this.detail;
            if (buddy != null) {
                JsonResult response = RetrofitUtil.execute("reset_keyword_dcm_bot", RetrofitUtil.createBizApi(false).resetKeywordDcmBot(authParams, buddy.userId));
                int errorCode = JsonHelper.getErrorCode(response);
                // The return message is stored only on success (error code 0).
                if (errorCode == 0) {
                    webServer.setRetMessage(buddy, JsonUtils.getString(JsonHelper.getObject(response, "reset_keyword_dcm_bot"), "ret_message"));
                }
                // Change notifications fire whatever the error code, so observers reload after
                // every request.
                ChatDatabase.notifyDataChanged("chatmessage", buddy.userId);
                ChatDatabase.notifyDataChanged("chatmessage_latest_target", null);
                code = errorCode;
            }
            return new Integer(code);
        }
        return new Integer(-1);
    }
}
