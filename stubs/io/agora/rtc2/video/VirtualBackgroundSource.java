/*
 * Stand-in for the Agora RTC engine's virtual background (io.agora.rtc2.video), a native media engine that cannot run here: the kind of background drawn behind the speaker.
 */
package io.agora.rtc2.video;

public class VirtualBackgroundSource {
    public int backgroundSourceType = 1;
}
