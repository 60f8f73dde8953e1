/*
 * Stand-in for the Agora RTC engine's channel options (io.agora.rtc2), a native media engine that cannot run here: what a member publishes and subscribes to; unset fields keep the engine's current choice.
 */
package io.agora.rtc2;

public class ChannelMediaOptions {
    public Boolean publishCameraTrack;
    public Boolean publishMicrophoneTrack;
    public Boolean autoSubscribeAudio;
    public Boolean autoSubscribeVideo;
}
