/*
 * Receives RTC engine events, logs most of them under the "rtc" tag, and passes a subset on to the
 * listener field, which may be null, in which case nothing is forwarded. Every forwarding method
 * reads the listener into a local first, so a listener set or cleared between the null check and
 * the call does not affect that call. Some events are only logged; others are reduced before
 * forwarding, with two quality values collapsed to one number or frame sizes and elapsed times
 * dropped.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;

public final class RtcEventForwarder extends IRtcEngineEventHandler {
    /**
     * Receiver of forwarded events; when null, events reach only the log.
     */
    public RtcCallback listener;

    @Override
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
        // Forwarded without logging, and totalVolume is dropped; only the per-speaker array
        // reaches the listener.
        RtcCallback l = listener;
        if (l != null) {
            l.onAudioVolumeIndication(speakers);
        }
    }

    @Override
    public void onCameraReady() {
        Logger2.log("rtc", "#onCameraReady");
    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {
        Logger2.log("rtc",
                "#onConnectionStateChanged, state " + state + ", reason " + reason);
        RtcCallback l = listener;
        if (l != null) {
            // State and reason are forwarded unchanged, after being logged.
            l.onConnectionStateChanged(state, reason);
        }
    }

    @Override
    public void onError(int err) {
        Logger2.log("rtc", "#onError, err " + err);
        RtcCallback l = listener;
        if (l != null) {
            l.onError(err);
        }
    }

    @Override
    public void onFirstLocalVideoFrame(Constants.VideoSourceType source, int width, int height, int elapsed) {
        // Throws if source is null, before anything is logged or forwarded.
        Intrinsics.checkNotNullParameter(source, "source");
        Logger2.log("rtc",
                "#onFirstLocalVideoFrame, source " + source
                        + ", width " + width + ", height " + height + ", elapsed " + elapsed);
        RtcCallback l = listener;
        if (l != null) {
            // The listener only learns that a first local frame arrived; source, size and elapsed
            // time appear only in the log.
            l.onFirstLocalVideoFrame();
        }
    }

    @Override
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
        // Only logged; remote first frames are not forwarded to the listener.
        Logger2.log("rtc",
                "#onFirstRemoteVideoFrame, uid " + uid
                        + ", width " + width + ", height " + height + ", elapsed " + elapsed);
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        Intrinsics.checkNotNullParameter(channel, "channel");
        Logger2.log("rtc",
                "#onJoinChannelSuccess, uid " + uid
                        + ", channel " + channel + ", elapsed " + elapsed);
        RtcCallback l = listener;
        if (l != null) {
            // Channel, uid and elapsed are forwarded unchanged, after the channel name has been
            // checked for null.
            l.onJoinChannelSuccess(channel, uid, elapsed);
        }
    }

    @Override
    public void onLeaveChannel(RtcStats stats) {
        Intrinsics.checkNotNullParameter(stats, "stats");
        Logger2.log("rtc",
                "#onLeaveChannel, stats " + stats);
        RtcCallback l = listener;
        if (l != null) {
            // The same stats object that was logged is handed to the listener.
            l.onLeaveChannel(stats);
        }
    }

    @Override
    public void onLocalAudioStateChanged(int state, int error) {
        Logger2.log("rtc", "#onLocalAudioStateChanged, state " + state + ", error " + error);
    }

    @Override
    public void onLocalAudioStats(LocalAudioStats stats) {
        Intrinsics.checkNotNullParameter(stats, "stats");
        Logger2.log("rtc",
                "#onLocalAudioStats, localAudioStats " + stats);
    }

    @Override
    public void onLocalVideoStateChanged(Constants.VideoSourceType source, int state, int error) {
        Intrinsics.checkNotNullParameter(source, "source");
        // Source is null-checked but not written to the log; only state and error appear, and
        // nothing is forwarded.
        Logger2.log("rtc",
                "#onLocalVideoStateChanged, state " + state + ", error " + error);
    }

    @Override
    public void onLocalVideoStats(Constants.VideoSourceType source, LocalVideoStats stats) {
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(stats, "stats");
        // Logs three frame sizes as width*height: captured, encoded and regulated capture.
        Logger2.log("rtc",
                "#onLocalVideoStats"
                        + ", stats.captureFrame " + stats.captureFrameWidth
                        + "*" + stats.captureFrameHeight
                        + ", stats.encodedFrame " + stats.encodedFrameWidth
                        + "*" + stats.encodedFrameHeight
                        + ", stats.regulatedCaptureFrame " + stats.regulatedCaptureFrameWidth
                        + "*" + stats.regulatedCaptureFrameHeight);
    }

    @Override
    public void onNetworkQuality(int uid, int uploadQuality, int downloadQuality) {
        Logger2.log("rtc",
                "#onNetworkQuality, uid("
                        + uid + "), upload quality " + uploadQuality
                        + ", download quality " + downloadQuality);
        RtcCallback l = listener;
        if (l != null) {
            // The larger of the two quality values is forwarded as one number; for example upload
            // 1 and download 4 forward 4, and equal values forward that value.
            l.onNetworkQualityChanged(uid, Math.max(uploadQuality, downloadQuality));
        }
    }

    @Override
    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
        Logger2.log("rtc",
                "#onRemoteAudioStateChanged, state " + state + ", reason " + reason);
    }

    @Override
    public void onRemoteAudioStats(RemoteAudioStats stats) {
        Intrinsics.checkNotNullParameter(stats, "stats");
        Logger2.log("rtc",
                "#onRemoteAudioStats, quality " + stats.quality);
    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
        Logger2.log("rtc",
                "#onRemoteVideoStateChanged"
                        + ", uid " + uid + ", state " + state
                        + ", reason " + reason + ", elapsed " + elapsed);
        // state 2: remote video is being decoded
        if (state == 2) {
            // Any other state value reaches only the log; uid and elapsed are passed through and
            // reason is dropped.
            RtcCallback l = listener;
            if (l != null) {
                l.onRemoteVideoDecoding(uid, elapsed);
            }
        }
    }

    @Override
    public void onRemoteVideoStats(RemoteVideoStats stats) {
        Intrinsics.checkNotNullParameter(stats, "stats");
        Logger2.log("rtc",
                "#onRemoteVideoStats, stats " + stats.width + "*" + stats.height);
    }

    @Override
    public void onRtcStats(RtcStats stats) {
        Intrinsics.checkNotNullParameter(stats, "stats");
        RtcCallback l = listener;
        if (l != null) {
            // The listener gets the stats before they are logged, so an exception from the
            // listener would skip this log line.
            l.onRtcStats(stats);
        }

        // Logs user count, last-mile delay, and receive and send bit rates, each split into total,
        // audio and video.
        Logger2.log("rtc",
                "#onRtcStats, users " + stats.users
                                + ", lastMileDelay " + stats.lastmileDelay
                                + ", receiveKBRate(" + stats.rxKBitRate + "Kbps, audio " + stats.rxAudioKBitRate + "Kbps, video " + stats.rxVideoKBitRate + "Kbps)"
                                + ", sendKBRate(" + stats.txKBitRate + "Kbps, audio " + stats.txAudioKBitRate + "Kbps, video " + stats.txVideoKBitRate + "Kbps)"
                );
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        Logger2.log("rtc", "#onUserJoined, uid " + uid + ", elapsed " + elapsed);
        RtcCallback l = listener;
        if (l != null) {
            // Elapsed time is dropped; only the uid is forwarded.
            l.onUserJoined(uid);
        }
    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {
        Logger2.log("rtc", "#onUserMuteVideo, uid " + uid + ", muted " + muted);
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        Logger2.log("rtc", "#onUserOffline, uid " + uid + ", reason " + reason);
        RtcCallback l = listener;
        if (l != null) {
            // The reason is logged but not forwarded; the listener receives only the uid.
            l.onUserOffline(uid);
        }
    }

    @Override
    public void onVideoStopped() {
        Logger2.log("rtc", "#onVideoStopped");
    }
}
