/*
 * Stand-in for the Agora RTC engine's constants (io.agora.rtc2), a native media engine that cannot run here: the video source type its handler receives.
 */
package io.agora.rtc2;

public class Constants {
    public enum VideoSourceType {
        VIDEO_SOURCE_CAMERA_PRIMARY,
        VIDEO_SOURCE_CAMERA_SECONDARY,
        VIDEO_SOURCE_SCREEN_PRIMARY,
        VIDEO_SOURCE_REMOTE
    }
}
