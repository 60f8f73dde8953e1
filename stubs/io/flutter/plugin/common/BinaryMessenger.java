/*
 * Stand-in for the Flutter engine (io.flutter), which is not rebuilt: the messenger a method
 * channel registers its handler with, keyed by channel name, with no Dart side behind it.
 */
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    MethodChannel.MethodCallHandler getMethodCallHandler(String channel);
}
