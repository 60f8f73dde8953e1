/*
 * Stand-in for the Agora RTC engine's camera settings (io.agora.rtc2.video), a native media engine that cannot run here: the capture size and frame rate.
 */
package io.agora.rtc2.video;

public class CameraCapturerConfiguration {
    public static class CaptureFormat {
        public int width = 640;
        public int height = 480;
        public int fps = 15;
    }

    public CaptureFormat captureFormat;

    public CameraCapturerConfiguration(CaptureFormat captureFormat) {
        this.captureFormat = captureFormat;
    }
}
