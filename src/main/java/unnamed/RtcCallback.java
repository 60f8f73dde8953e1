/*
 * Callback contract for Agora RTC engine events: channel join and leave, remote users joining or
 * going offline, connection and network quality, statistics, errors, first frames and speaker
 * volumes, in the SDK's own types.
 */
package unnamed;

import io.agora.rtc2.IRtcEngineEventHandler;

public interface RtcCallback {
    void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers);

    void onConnectionStateChanged(int state, int reason);

    void onError(int errorCode);

    void onFirstLocalVideoFrame();

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats);

    void onNetworkQualityChanged(int uid, int quality);

    void onRemoteVideoDecoding(int uid, int elapsed);

    void onRtcStats(IRtcEngineEventHandler.RtcStats stats);

    void onUserJoined(int uid);

    void onUserOffline(int uid);
}
