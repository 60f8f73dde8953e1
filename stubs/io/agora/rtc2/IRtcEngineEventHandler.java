/*
 * Stand-in for the Agora RTC engine's event handler (io.agora.rtc2), a native media engine that cannot run here: the callbacks and report types the app's handler overrides, each doing nothing until overridden.
 */
package io.agora.rtc2;

public abstract class IRtcEngineEventHandler {
    /**
     * Each report class here carries only the fields listed. The SDK's versions carry many more,
     * such as byte counts and CPU usage in RtcStats.
     */
    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
        public int vad;
    }

    public static class RtcStats {
        public int totalDuration;
        public int users;
        public int lastmileDelay;
        public int rxKBitRate;
        public int rxAudioKBitRate;
        public int rxVideoKBitRate;
        public int txKBitRate;
        public int txAudioKBitRate;
        public int txVideoKBitRate;
    }

    public static class LocalAudioStats {
        public int sentBitrate;
    }

    public static class LocalVideoStats {
        public int captureFrameWidth;
        public int captureFrameHeight;
        public int encodedFrameWidth;
        public int encodedFrameHeight;
        public int regulatedCaptureFrameWidth;
        public int regulatedCaptureFrameHeight;
    }

    public static class RemoteAudioStats {
        public int uid;
        public int quality;
    }

    public static class RemoteVideoStats {
        public int uid;
        public int width;
        public int height;
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onCameraReady() {
    }

    public void onConnectionStateChanged(int state, int reason) {
    }

    public void onError(int err) {
    }

    public void onFirstLocalVideoFrame(Constants.VideoSourceType source, int width, int height, int elapsed) {
    }

    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onLocalAudioStateChanged(int state, int error) {
    }

    public void onLocalAudioStats(LocalAudioStats stats) {
    }

    public void onLocalVideoStateChanged(Constants.VideoSourceType source, int state, int error) {
    }

    public void onLocalVideoStats(Constants.VideoSourceType source, LocalVideoStats stats) {
    }

    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
    }

    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onRemoteAudioStats(RemoteAudioStats stats) {
    }

    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onRemoteVideoStats(RemoteVideoStats stats) {
    }

    public void onRtcStats(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserMuteVideo(int uid, boolean muted) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onVideoStopped() {
    }
}
