/*
 * Connects the app to a Bluetooth headset through one shared SDK object and turns the headset's
 * button events into broadcasts to PushToTalkReceiver. connect() obtains the shared headset on
 * first use, registers headsetListener on it once, sets the partner key or reports a failure, and
 * then starts the connection; disconnect() schedules the reverse. The listener mostly logs. The
 * button callbacks read the ptt_bt_record_method_setting preference to choose between
 * long-press-and-release and tap recording, and longPressActive links a long press to its later
 * button-up. A disconnect always broadcasts a stop without sending.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rennotia.blueparrottsdk.BPHeadsetImpl;

import org.weldabex.api.AppPreferences;
import org.garrorio.wowtalkbiz.receiver.PushToTalkReceiver;

/**
 * Wraps the shared RennoTia headset. It turns headset button events into broadcasts to
 * PushToTalkReceiver.
 */
public final class HeadsetManager {
    public static HeadsetManager instance;
    /**
     * Null until the first connect() call made while Bluetooth is enabled; after that it holds the
     * shared instance, and the listener callbacks assume it is set.
     */
    public BPHeadsetImpl headset;
    /**
     * Set by a long press under method 1 and cleared by the matching button-up; while it is set,
     * taps under method 0 are ignored.
     */
    public boolean longPressActive;

    /**
     * Headset SDK callbacks, added to the headset's listener set once, in connect(), when headset
     * is first assigned.
     */
    public final HeadsetEventListener headsetListener = new HeadsetEventListener() {
        @Override
        public final void onConnect() {
            Log.d("BPHeadsetImplTest", "onConnect");
        }

        @Override
        public final void onConnectFailure(int i) {
            Log.d("BPHeadsetImplTest", "onConnectFailure");
        }

        @Override
        public final void onConnectProgress(int i) {
            // Codes 1 to 8 map to progress texts, and any other code logs "Unknown status code".
            // The text is appended straight after the tag word with no separator, so code 2 logs
            // "onConnectProgressFound Headset".
            HeadsetManager.this.getClass();
            String str = "Unknown status code";
            if (i != 1) {
                if (i == 2) {
                    str = "Found Headset";
                } else if (i == 3) {
                    str = "Reusing existing connection";
                } else if (i == 4) {
                    str = "Scanning for BLE service";
                } else if (i == 5) {
                    str = "Found RennoTia BLE service";
                } else if (i == 6) {
                    str = "Connecting to BLE service";
                } else if (i == 7) {
                    str = "Reading headset values";
                } else if (i == 8) {
                    str = "Attempting connect over classic Bluetooth";
                }
            } else {
                str = "Connection Process Started";
            }
            Log.d("BPHeadsetImplTest", "onConnectProgress".concat(str));
        }

        @Override
        public final void onDisconnect() {
            Log.d("BPHeadsetImplTest", "onDisconnect");
            HeadsetManager.this.getClass();
            // Every disconnect reaches the receiver as a Bluetooth failure that stops recording
            // without sending.
            Intent intent = new Intent(AppContext.getContext(), PushToTalkReceiver.class);
            intent.setAction("stop_recording_without_sending");
            intent.putExtra("event_from_blt", true);
            intent.putExtra("blt_failure", true);
            AppContext.getContext().sendBroadcast(intent);
        }

        @Override
        public final void onEnterpriseValuesRead() {
            Log.d("BPHeadsetImplTest", "onEnterpriseValuesRead");
        }

        @Override
        public final void onModeUpdate() {
            Log.d("BPHeadsetImplTest", "onModeUpdate");
        }

        @Override
        public final void onModeUpdateFailure(int i) {
            Log.d("BPHeadsetImplTest", "onModeUpdateFailure");
        }

        @Override
        public final void onProximityChange(int i) {
            Log.d("BPHeadsetImplTest", "onProximityChange");
        }

        @Override
        public final void onValuesRead() {
            Log.d("BPHeadsetImplTest", "onValuesRead");
            HeadsetManager headsetManager = HeadsetManager.this;
            BPHeadsetImpl bpHeadset = headsetManager.headset;
            // Each read re-checks headset and throws NullPointerException if it is null. A
            // connectionState of 2 is logged as connected, which matches the check in connect().
            Intrinsics.checkNotNull(bpHeadset);
            String str = bpHeadset.firmwareVersion;
            // A missing firmware version is logged as an empty string rather than "null".
            Log.d("BPHeadsetImplTest", "Firmware Version:".concat(str == null ? "" : str));
            BPHeadsetImpl bpHeadset2 = headsetManager.headset;
            Intrinsics.checkNotNull(bpHeadset2);
            LogUtils.logLabeled(bpHeadset2.mode, "Mode:", "BPHeadsetImplTest");
            BPHeadsetImpl bpHeadset3 = headsetManager.headset;
            Intrinsics.checkNotNull(bpHeadset3);
            LogUtils.logLabeled(bpHeadset3.proximity, "Proximity State:", "BPHeadsetImplTest");
            BPHeadsetImpl bpHeadset4 = headsetManager.headset;
            Intrinsics.checkNotNull(bpHeadset4);
            Log.d("BPHeadsetImplTest", "Model:" + bpHeadset4.model);
            BPHeadsetImpl bpHeadset5 = headsetManager.headset;
            Intrinsics.checkNotNull(bpHeadset5);
            Log.d("BPHeadsetImplTest", "Friendly Name :" + bpHeadset5.deviceName);
            BPHeadsetImpl bpHeadset6 = headsetManager.headset;
            Intrinsics.checkNotNull(bpHeadset6);
            Log.d("BPHeadsetImplTest", "MacAddress:" + bpHeadset6.headsetAddress);
            BPHeadsetImpl bpHeadset7 = headsetManager.headset;
            Intrinsics.checkNotNull(bpHeadset7);
            Log.d("BPHeadsetImplTest", "Connected State:" + (bpHeadset7.connectionState == 2));
        }

        @Override
        public final void onButtonDown() {
            Log.d("BPHeadsetImplTest", "onButtonDown");
        }

        @Override
        public final void onButtonUp() {
            Log.d("BPHeadsetImplTest", "onButtonUp");
            AppPreferences.getInstance().getClass();
            // Preference value 1, which is also the default when the preference is unset, selects
            // the press-and-release method. A button-up counts only if a long press started it, so
            // stray releases send nothing.
            if (AppPreferences.defaultPrefs.getInt("ptt_bt_record_method_setting", 1) == 1) {
                HeadsetManager headsetManager = HeadsetManager.this;
                if (headsetManager.longPressActive) {
                    headsetManager.longPressActive = false;
                    // Mask 2 forces the long-tap flag to false, so the broadcast carries
                    // onButtonUp=true and onLongTap=false.
                    HeadsetManager.sendMediaButtonBroadcast(headsetManager, true, false, 2);
                }
            }
        }

        @Override
        public final void onDoubleTap() {
            Log.d("BPHeadsetImplTest", "onDoubleTap");
        }

        @Override
        public final void onLongPress() {
            Log.d("BPHeadsetImplTest", "onLongPress");
            AppPreferences.getInstance().getClass();
            if (AppPreferences.defaultPrefs.getInt("ptt_bt_record_method_setting", 1) == 1) {
                HeadsetManager headsetManager = HeadsetManager.this;
                // Marks the press so that the next button-up ends it. Mask 1 forces the button-up
                // flag to false, so the broadcast carries onButtonUp=false and onLongTap=true.
                headsetManager.longPressActive = true;
                HeadsetManager.sendMediaButtonBroadcast(headsetManager, false, true, 1);
            }
        }

        @Override
        public final void onTap() {
            Log.d("BPHeadsetImplTest", "onTap");
            AppPreferences.getInstance().getClass();
            // Only method 0 reacts to taps, and only while no long press is marked active. Mask 3
            // clears both flags, so the broadcast carries onButtonUp=false and onLongTap=false.
            if (AppPreferences.defaultPrefs.getInt("ptt_bt_record_method_setting", 1) == 0) {
                HeadsetManager headsetManager = HeadsetManager.this;
                if (headsetManager.longPressActive) {
                    return;
                }
                HeadsetManager.sendMediaButtonBroadcast(headsetManager, false, false, 3);
            }
        }
    };

    // bits in mask select the default (false) for the first and second flag
    public static void sendMediaButtonBroadcast(HeadsetManager headsetManager, boolean z, boolean z2, int mask) {
        // Example: z=true, z2=true and mask 2 give buttonUp true and longTap false; mask 3 gives
        // false for both whatever the arguments are.
        boolean buttonUp = (mask & 1) != 0 ? false : z;
        boolean longTap = (mask & 2) != 0 ? false : z2;
        // An explicit intent to PushToTalkReceiver with the MEDIA_BUTTON action and the VOICE
        // category; event_from_blt is always true here.
        Intent intent = new Intent(AppContext.getContext(), PushToTalkReceiver.class);
        intent.setAction("android.intent.action.MEDIA_BUTTON");
        intent.addCategory("android.intent.category.VOICE");
        intent.putExtra("event_from_blt", true);
        intent.putExtra("onButtonUp", buttonUp);
        intent.putExtra("onLongTap", longTap);
        AppContext.getContext().sendBroadcast(intent);
    }

    public final void disconnect() {
        BPHeadsetImpl current = this.headset;
        // Does nothing if connect() never created the headset; otherwise it only schedules the
        // disconnect and returns.
        if (current != null) {
            current.scheduleDisconnect();
        }
    }

    public final void connect(boolean z) {
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        // Nothing happens, not even a headset lookup, when the device has no Bluetooth adapter or
        // the adapter is turned off.
        if (defaultAdapter == null || !defaultAdapter.isEnabled()) {
            return;
        }
        // Setup runs only while headset is null, so the listener is added once per manager and
        // later connect() calls go straight to connecting.
        if (this.headset == null) {
            Context context = AppContext.getContext();
            Log.d("BPSdk", "BP SDK4.6.01 in use");
            Context applicationContext = context.getApplicationContext();
            BPHeadsetImpl created;
            // The SDK object is a process-wide singleton, created under the class lock with the
            // application context, so every manager going through this code shares one instance.
            synchronized (BPHeadsetImpl.class) {
                if (BPHeadsetImpl.instance == null) {
                    BPHeadsetImpl.instance = new BPHeadsetImpl(applicationContext);
                }
                created = BPHeadsetImpl.instance;
            }
            this.headset = created;
            Intrinsics.checkNotNull(created);
            HeadsetEventListener eventListener = this.headsetListener;
            created.listener.listeners.add(eventListener);
            BPHeadsetImpl bpHeadset = this.headset;
            Intrinsics.checkNotNull(bpHeadset);
            boolean gattConnected = bpHeadset.mGattConnected;
            HeadsetListenerSet listenerSet = bpHeadset.listener;
            Context headsetContext = bpHeadset.context;
            // When a GATT link is already up, the partner key is set only if the GATT object
            // exists and connectionState is 2; otherwise onConnectFailure(1) is reported through
            // the headset's listener set.
            if (gattConnected) {
                if (bpHeadset.mBluetoothGatt != null && bpHeadset.connectionState == 2) {
                    bpHeadset.setPartnerAppKey(headsetContext.getApplicationContext().getPackageName());
                } else {
                    listenerSet.onConnectFailure(1);
                }
            } else {
                // When there is no GATT link, a mode update is marked pending before the same
                // connection-state check.
                bpHeadset.mModeUpdatePending = true;
                if (bpHeadset.connectionState == 2) {
                    bpHeadset.setPartnerAppKey(headsetContext.getApplicationContext().getPackageName());
                } else {
                    listenerSet.onConnectFailure(1);
                }
            }
        }
        // Reached on every call that passes the Bluetooth check, whether or not setup ran.
        BPHeadsetImpl current = this.headset;
        if (current != null) {
            current.connect();
        }
        // When z is true, a TaskRunnable3 of kind 2 for this manager also runs on a new thread.
        if (z) {
            new Thread(new TaskRunnable3(this, 2)).start();
        }
    }
}
