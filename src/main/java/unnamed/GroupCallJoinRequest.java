/*
 * Runs one request to join a group call inside a coroutine and returns a Triple of error number,
 * status and call info. invoke builds a fresh instance through create with the same room id and
 * group id, then calls invokeSuspend, which reaches no suspension point and always returns a
 * Triple. Without auth parameters the result is error -1, status 0 and no info; otherwise errNo
 * comes from the response, and status and info are filled only when errNo is 0 and a body exists.
 */
package unnamed;

import kotlin.Triple;

import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import com.google.gson.JsonObject;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import java.util.LinkedHashMap;

import org.weldabex.api.JsonHelper;
import org.weldabex.api.WebServerIF;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.call.AgoraCallModel$joinGroupCall$2", f = "AgoraCallModel.kt", l = {}, m = "invokeSuspend")
public final class GroupCallJoinRequest extends SuspendLambda implements Function2<Object, Object, Object> {

    // Sent with roomId in the join request; create copies both so each run uses the same values.
    public final String groupId;
    public final long roomId;

    public GroupCallJoinRequest(long roomId, Continuation continuation, String groupId) {
        super(2, continuation);
        this.groupId = groupId;
        this.roomId = roomId;
    }

    // Each call makes a new instance through create, so one run's state never carries over to
    // another.
    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope cst = (CoroutineScope) obj;
        return ((GroupCallJoinRequest) create(cst, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new GroupCallJoinRequest(roomId, continuation, this.groupId);
    }

    @Override
    public final Object invokeSuspend(Object oj) {
        GroupCallInfo groupCallInfo;
        int status;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure passed in as the resume value before any request is made.
        ResultKt.throwOnFailure(oj);
        LinkedHashMap<String, String> headerMap = WebServerIF.getInstance3().buildAuthParams();
        int errNo;
        // No auth parameters: nothing is sent and the error number becomes -1.
        if (headerMap == null) {
            groupCallInfo = null;
            status = 0;
            errNo = -1;
        } else {
            ApiService api = RetrofitUtil.createBizApi(false);
            String str = "join_group_call";
            JsonObject response = RetrofitUtil.execute(str, api.joinGroupCall(headerMap, groupId, roomId));

            errNo = JsonHelper.parseErrNo(response);

            if (errNo == 0) {
                JsonObject bodyObject = JsonHelper.getBodyObject(response, str);
                if (bodyObject != null) {
                    // status falls back to 0 when the body has no status field.
                    status = JsonUtils.getInt(0, bodyObject, "status");
                    groupCallInfo = new GroupCallInfo(bodyObject);
                } else {
                    status = 0;
                    groupCallInfo = null;
                }
            } else {
                status = 0;
                groupCallInfo = null;
            }
        }

        // The Triple is (errNo, status, info), with status 0 and info null on every failure path.
        return new Triple(errNo, status, groupCallInfo);
    }
}
