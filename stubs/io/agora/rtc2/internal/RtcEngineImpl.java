/*
 * Stand-in for the Agora RTC engine's implementation class (io.agora.rtc2.internal), a native media engine that cannot run here: no native library is loaded.
 */
package io.agora.rtc2.internal;

public class RtcEngineImpl {
    public static boolean initializeNativeLibs() {
        return true;
    }
}
