/*
 * Callbacks for a headset's connection steps and failures, value reads, mode updates, proximity
 * changes and button gestures. HeadsetListenerSet fans each one out to its listeners.
 */
package unnamed;

public interface HeadsetEventListener {
    void onConnect();

    void onConnectFailure(int errorCode);

    void onConnectProgress(int progressCode);

    void onDisconnect();

    void onEnterpriseValuesRead();

    void onModeUpdate();

    void onModeUpdateFailure(int errorCode);

    void onProximityChange(int state);

    void onValuesRead();

    void onButtonDown();

    void onButtonUp();

    void onDoubleTap();

    void onLongPress();

    void onTap();
}
