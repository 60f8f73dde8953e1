/*
 * Background task that joins a push-to-talk channel and then updates the service to match. It
 * sends the channel id, the name and a speaker flag of 1 or 0 to join_ptt_channel, and reduces the
 * reply to an error code plus, on code 0, its body. The channel and target ids are saved when
 * channel_info is not empty. Whatever the code, it then clears the joining state. On code 0 it
 * plays the join tone, stores the channel id, starts the service, marks it connected, requests
 * active channels, updates the floating button and records the group mode and channel.
 */
package unnamed;

import com.google.gson.JsonObject;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkService;
import org.garrorio.wowtalkbiz.sms.ptt.helper.PttOverlayService;

public final class JoinPttChannelTask implements Runnable {
    /**
     * Sent to the server as 1 or 0, and later passed to setInGroupChat.
     */
    public final boolean joinAsSpeaker;
    public final PushToTalkService service;
    public final String sessionChannelId;
    public final String sessionName;

    public JoinPttChannelTask(String str, String str2, boolean z, PushToTalkService pushToTalkService) {
        this.sessionChannelId = str;
        this.sessionName = str2;
        this.joinAsSpeaker = z;
        this.service = pushToTalkService;
    }

    @Override
    public final void run() {
        Pair<Integer, JsonObject> pair;
        int i = PushToTalkService.DEFAULT_INT;
        String sessionChannelId = this.sessionChannelId;
        Intrinsics.checkNotNullParameter(sessionChannelId, "$sessionChannelId");
        PushToTalkService service = this.service;
        Intrinsics.checkNotNullParameter(service, "this$0");
        WebServerIF wowServerApi = WebServerIF.getInstance(WeldaBexApplication.instance);
        LinkedHashMap authParams = wowServerApi.buildAuthParams();
        int speakerFlag = this.joinAsSpeaker ? 1 : 0;
        // Without auth params no request is made, and -1 then reaches the branch that only marks
        // disconnected.
        if (authParams == null) {
            pair = new Pair<>(-1, null);
        } else {
            JsonObject response = RetrofitUtil.execute("join_ptt_channel", RetrofitUtil.createBizApi(false).joinPttChannel(authParams, sessionChannelId, this.sessionName, speakerFlag));
            int errorCode = JsonHelper.parseErrNo(response);
            JsonObject body;
            if (errorCode == 0) {
                body = JsonHelper.getBodyObject(response, "join_ptt_channel");
                JsonObject channelInfo = body.getAsJsonObject("channel_info");
                // An empty channel_info skips saving the ids, but the body is still passed on, so
                // the join still counts as success.
                if (channelInfo.size() != 0) {
                    String channelName = channelInfo.get("channel_name").getAsString();
                    String targetId = channelInfo.get("target_id").getAsString();
                    Intrinsics.checkNotNullParameter(targetId, "targetId");
                    Intrinsics.checkNotNullParameter(channelName, "channelName");
                    SharedPreferences.Editor editor = AppPreferences.defaultPrefs.edit();
                    editor.putString("ptt_channel_id", sessionChannelId);
                    editor.putString("ptt_target_id", targetId);
                    // apply updates the preferences in memory at once and writes them to disk in
                    // the background.
                    editor.apply();
                }
            } else {
                body = null;
            }
            pair = new Pair<>(errorCode, body);
        }
        // Posted before the code is checked, so every outcome ends the joining state.
        PttStateHolder.INSTANCE.getJoiningState().postValue(Boolean.FALSE);
        service.refreshNotification();
        Integer num = pair.first;
        // 0 is success. 500 goes to handleNoPermission. -3 marks disconnected and shows the
        // no-network error. Any other code, -1 included, only marks disconnected.
        if (num == null || num.intValue() != 0) {
            Integer num2 = pair.first;
            if (num2 == null || 500 != num2.intValue()) {
                Integer num3 = pair.first;
                if (num3 == null || -3 != num3.intValue()) {
                    PttStateHolder.INSTANCE.getConnectedState().postValue(Boolean.FALSE);
                    service.refreshNotification();
                    return;
                } else {
                    PttStateHolder.INSTANCE.getConnectedState().postValue(Boolean.FALSE);
                    service.refreshNotification();
                    PushToTalkService.Companion.postStatus(PushToTalkService.PttUtils.PttErrorType.ERROR_NO_NETWORK);
                    return;
                }
            }
            service.handleNoPermission();
            return;
        }
        PttAudioRecorder pttAudioRecorder = service.audioManager;
        // audioManager must already be initialized on the service, or the success path stops here
        // by throwing.
        if (pttAudioRecorder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("audioManager");
            throw null;
        }
        // On success the join tone plays before the service is started and before connected is
        // set.
        pttAudioRecorder.playJoinLeaveTone(true);
        AppPreferences.getInstance().getClass();
        SharedPreferences.Editor editor2 = AppPreferences.defaultPrefs.edit();
        // The channel id is saved again on success even when channel_info was empty; the target id
        // is written only in the branch above.
        editor2.putString("ptt_channel_id", sessionChannelId);
        editor2.apply();
        service.startService(new Intent(service, PushToTalkService.class));
        PttStateHolder.INSTANCE.getConnectedState().postValue(Boolean.TRUE);
        service.refreshNotification();
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(sessionChannelId);
        // Passes a list holding only this channel id.
        WebServerIF.getInstance(WeldaBexApplication.instance).getPttActiveChannels(arrayList);
        PttOverlayService pttOverlayService = new PttOverlayService();
        FloatingButtonController floatingButtonController = pttOverlayService.getFloatingButtonHelper();
        if (floatingButtonController != null && floatingButtonController.isFloatingButtonShown()) {
            FloatingButtonController floatingButtonController2 = pttOverlayService.getFloatingButtonHelper();
            Intrinsics.checkNotNull(floatingButtonController2);
            // The floating button task is posted to the main looper instead of running here, and
            // only when a helper exists and its button is shown.
            new Handler(Looper.getMainLooper()).post(new FloatingButtonTask(floatingButtonController2, 5));
        }
        // The service records the group mode and channel only on success, as the last step.
        service.setInGroupChat(speakerFlag != 0);
        service.setChannelId(sessionChannelId);
    }
}
