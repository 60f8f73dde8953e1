/*
 * Stand-in for the Agora RTC engine's encoder settings (io.agora.rtc2.video), a native media engine that cannot run here: the sent video size.
 */
package io.agora.rtc2.video;

public class VideoEncoderConfiguration {
    public static class VideoDimensions {
        public int width;
        public int height;

        public VideoDimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static final VideoDimensions VD_640x360 = new VideoDimensions(640, 360);
    public VideoDimensions dimensions = VD_640x360;
}
