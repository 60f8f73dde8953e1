/*
 * Broadcasts headset events to the registered HeadsetEventListeners. Each method walks the list in
 * order and calls one callback on each listener. Several method names differ from the callbacks
 * they call, so check the mapping when adding an event.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

public final class HeadsetListenerSet {
    /**
     * Each loop iterates a snapshot of this copy-on-write list, so listeners can be added or
     * removed during a broadcast without an exception. A listener added mid-broadcast first hears
     * the next event.
     */
    public final CopyOnWriteArrayList<HeadsetEventListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * A state is delivered as connect progress, with the int passed through unchanged.
     */
    public void setState(int state) {
        for (HeadsetEventListener l : listeners) {
            l.onConnectProgress(state);
        }
    }

    public void onConnect() {
        for (HeadsetEventListener l : listeners) {
            l.onConnect();
        }
    }

    public void onConnectFailure(int errorCode) {
        for (HeadsetEventListener l : listeners) {
            l.onConnectFailure(errorCode);
        }
    }

    public void onDisconnected() {
        for (HeadsetEventListener l : listeners) {
            l.onDisconnect();
        }
    }

    /**
     * Extended values are reported through onValuesRead, not onEnterpriseValuesRead.
     */
    public void onExtendedValuesRead() {
        for (HeadsetEventListener l : listeners) {
            l.onValuesRead();
        }
    }

    public void onEnterpriseValuesRead() {
        for (HeadsetEventListener l : listeners) {
            l.onEnterpriseValuesRead();
        }
    }

    public void onModeUpdate() {
        for (HeadsetEventListener l : listeners) {
            l.onModeUpdate();
        }
    }

    public void onModeUpdateFailure(int errorCode) {
        for (HeadsetEventListener l : listeners) {
            l.onModeUpdateFailure(errorCode);
        }
    }

    public void onProximityChanged(int state) {
        for (HeadsetEventListener l : listeners) {
            l.onProximityChange(state);
        }
    }

    /**
     * A press and a release are separate events, delivered as onButtonDown and then onButtonUp.
     */
    public void onButtonPressed() {
        for (HeadsetEventListener l : listeners) {
            l.onButtonDown();
        }
    }

    public void onButtonReleased() {
        for (HeadsetEventListener l : listeners) {
            l.onButtonUp();
        }
    }

    public void onButtonLongPressed() {
        for (HeadsetEventListener l : listeners) {
            l.onLongPress();
        }
    }

    /**
     * A held button is delivered to listeners as onTap, while a long press goes to onLongPress.
     */
    public void onButtonHeld() {
        for (HeadsetEventListener l : listeners) {
            l.onTap();
        }
    }

    public void onButtonDoublePressed() {
        for (HeadsetEventListener l : listeners) {
            l.onDoubleTap();
        }
    }
}
