/*
 * Stand-in for the Agora RTC engine's segmentation settings (io.agora.rtc2.video), a native media engine that cannot run here.
 */
package io.agora.rtc2.video;

public class SegmentationProperty {
    public int modelType = 1;
}
