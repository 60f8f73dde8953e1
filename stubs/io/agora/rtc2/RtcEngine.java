/*
 * Stand-in for the Agora RTC engine (io.agora.rtc2), a native media engine that cannot run here: each create() makes an engine, engines of this process meet in named channels, destroy() ends them all, and each handler hears what a real engine reports on join and leave (joined, a user joined, a user offline, left), on one event thread; media is neither captured nor sent.
 */
package io.agora.rtc2;

import android.content.Context;
import android.text.TextUtils;

import io.agora.rtc2.video.CameraCapturerConfiguration;
import io.agora.rtc2.video.SegmentationProperty;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;
import io.agora.rtc2.video.VirtualBackgroundSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RtcEngine {
    public static final int ERR_INVALID_ARGUMENT = -2;
    public static final int ERR_JOIN_CHANNEL_REJECTED = -17;

    private static final Map<String, Map<Integer, RtcEngine>> CHANNELS = new HashMap<>();
    private static final ExecutorService EVENTS = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "rtc-events");
        thread.setDaemon(true);
        return thread;
    });
    private static final List<RtcEngine> LIVE = new ArrayList<>();

    private final IRtcEngineEventHandler handler;
    private String channelId;
    private int uid;
    private String callId;
    private ChannelMediaOptions options = new ChannelMediaOptions();
    private boolean videoEnabled;
    private boolean localVideoEnabled = true;
    private boolean localAudioMuted;
    private boolean localVideoMuted;
    private boolean remoteVideoMuted;
    private boolean speakerphone;
    private boolean defaultSpeakerphone = true;
    private VideoCanvas localCanvas;
    private final Map<Integer, VideoCanvas> remoteCanvases = new HashMap<>();

    protected RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /**
     * Only a null context or an empty app id is rejected. No other check of the app id is made.
     */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("invalid app id");
        }
        RtcEngine engine = new RtcEngine(handler);
        LIVE.add(engine);
        return engine;
    }

    public static synchronized void destroy() {
        for (RtcEngine engine : LIVE) {
            engine.leaveChannel();
        }
        LIVE.clear();
    }

    /**
     * Returns a fixed text instead of the SDK's version number.
     */
    public static String getSdkVersion() {
        return "stand-in";
    }

    /**
     * The token is ignored and uid 0 is kept as given, where the SDK assigns a uid when 0 is
     * passed. Every elapsed value reported to the handlers is 0.
     */
    public int joinChannel(String token, String channelId, int uid, ChannelMediaOptions options) {
        if (TextUtils.isEmpty(channelId)) {
            return ERR_INVALID_ARGUMENT;
        }
        List<RtcEngine> present;
        synchronized (CHANNELS) {
            if (this.channelId != null) {
                return ERR_JOIN_CHANNEL_REJECTED;
            }
            Map<Integer, RtcEngine> members = CHANNELS.get(channelId);
            if (members == null) {
                members = new LinkedHashMap<>();
                CHANNELS.put(channelId, members);
            }
            present = new ArrayList<>(members.values());
            members.put(uid, this);
            this.channelId = channelId;
            this.uid = uid;
            this.callId = UUID.randomUUID().toString();
            updateChannelMediaOptions(options);
        }
        final String joined = channelId;
        EVENTS.execute(() -> {
            handler.onJoinChannelSuccess(joined, uid, 0);
            for (RtcEngine other : present) {
                handler.onUserJoined(other.uid, 0);
                other.handler.onUserJoined(uid, 0);
            }
        });
        return 0;
    }

    public int leaveChannel() {
        List<RtcEngine> remaining;
        int left;
        synchronized (CHANNELS) {
            if (channelId == null) {
                return 0;
            }
            Map<Integer, RtcEngine> members = CHANNELS.get(channelId);
            members.remove(uid);
            if (members.isEmpty()) {
                CHANNELS.remove(channelId);
            }
            remaining = new ArrayList<>(members.values());
            left = uid;
            channelId = null;
            callId = null;
            remoteCanvases.clear();
        }
        // Only users is filled in, counting the leaver, so a leaver with two others gives 3. Every
        // other statistic stays 0.
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.users = remaining.size() + 1;
        EVENTS.execute(() -> {
            handler.onLeaveChannel(stats);
            for (RtcEngine other : remaining) {
                other.handler.onUserOffline(left, 0);
            }
        });
        return 0;
    }

    public String getCallId() {
        synchronized (CHANNELS) {
            return callId;
        }
    }

    public int updateChannelMediaOptions(ChannelMediaOptions update) {
        if (update == null) {
            return ERR_INVALID_ARGUMENT;
        }
        if (update.publishCameraTrack != null) {
            options.publishCameraTrack = update.publishCameraTrack;
        }
        if (update.publishMicrophoneTrack != null) {
            options.publishMicrophoneTrack = update.publishMicrophoneTrack;
        }
        if (update.autoSubscribeAudio != null) {
            options.autoSubscribeAudio = update.autoSubscribeAudio;
        }
        if (update.autoSubscribeVideo != null) {
            options.autoSubscribeVideo = update.autoSubscribeVideo;
        }
        return 0;
    }

    /**
     * These setters return 0 and change nothing, where the SDK applies the chosen profile or
     * scenario.
     */
    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setAudioProfile(int profile) {
        return 0;
    }

    public int setAudioScenario(int scenario) {
        return 0;
    }

    /**
     * No onAudioVolumeIndication is ever sent, unlike the SDK, which reports at the given
     * interval.
     */
    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return 0;
    }

    public int adjustRecordingSignalVolume(int volume) {
        return volume < 0 || volume > 400 ? ERR_INVALID_ARGUMENT : 0;
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int disableVideo() {
        videoEnabled = false;
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        localVideoEnabled = enabled;
        return 0;
    }

    /**
     * Only the flag is stored. Other members' handlers hear nothing, where the SDK reports a
     * remote video state change to them.
     */
    public int muteLocalVideoStream(boolean muted) {
        localVideoMuted = muted;
        return 0;
    }

    public int muteAllRemoteVideoStreams(boolean muted) {
        remoteVideoMuted = muted;
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean speakerphone) {
        defaultSpeakerphone = speakerphone;
        this.speakerphone = speakerphone;
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return 0;
    }

    public boolean isSpeakerphoneEnabled() {
        return speakerphone;
    }

    public int setCameraCapturerConfiguration(CameraCapturerConfiguration config) {
        return config == null ? ERR_INVALID_ARGUMENT : 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return config == null ? ERR_INVALID_ARGUMENT : 0;
    }

    public int enableVirtualBackground(boolean enabled, VirtualBackgroundSource source, SegmentationProperty property) {
        return source == null ? ERR_INVALID_ARGUMENT : 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
        return 0;
    }

    /**
     * The canvas is only recorded by uid and nothing is drawn in its view. A canvas with a null
     * view removes that uid's entry.
     */
    public int setupRemoteVideo(VideoCanvas canvas) {
        if (canvas == null) {
            return ERR_INVALID_ARGUMENT;
        }
        if (canvas.view == null) {
            remoteCanvases.remove(canvas.uid);
        } else {
            remoteCanvases.put(canvas.uid, canvas);
        }
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    public int stopPreview() {
        return 0;
    }
}
