/*
 * Manages one Bluetooth headset over two transports: the classic headset profile, where
 * vendor-specific events arrive through a broadcast receiver, and BLE GATT, driven by a serial
 * operation queue. After GATT service discovery the callback queues reads, notification enables
 * and marker commands, and processOperations runs them one at a time; each read or write callback
 * calls it again, and a 23-second watchdog is re-armed on every step. Classic events re-arm a
 * 3-second timeout that can fail the attempt or fall back to connectBle. Both paths fill the same
 * fields (connectionState, mode, model, firmwareVersion, proximity, mEnterpriseValues) and report
 * through a HeadsetListenerSet, and sendRemoteLog posts those fields as JSON from a background
 * thread.
 */
package com.rennotia.blueparrottsdk;

import org.garrorio.wowtalkbiz.R;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.ArrayMap;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.net.ssl.HttpsURLConnection;

import unnamed.BaseModel;
import unnamed.BleScanCallback;
import unnamed.DelayedConnect;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import unnamed.HeadsetListenerSet;
import unnamed.OperationQueue;
import unnamed.ProfileConnectListener;
import unnamed.ColorUtil;

/**
 * All state is held in public mutable fields that are shared by the GATT callback, the broadcast
 * receiver, the handler runnables, and the BleScanCallback, ProfileConnectListener and
 * DelayedConnect objects that receive this instance.
 */
public final class BPHeadsetImpl
{
    /**
     * The values set in this class are 0 (reset or failed), 1 (connect() and connectBle), 2 (after
     * ENDINIT or queue operation 6) and 3 (scheduleDisconnect and the BLE watchdog); connect()
     * refuses to start while it is 1 or 2.
     */
    public int connectionState = 0;
    /**
     * On GATT this is the first byte of the mode characteristic, read as a signed byte. On classic
     * it is the integer third argument of a MODE event. The value is sent as "mode" in the remote
     * log.
     */
    public int mode;
    /**
     * 0xffffffff is -1 as an int, so the remote log sends "-1" until the first proximity read,
     * notification or S1 event overwrites it.
     */
    public int proximity = 0xffffffff;
    /**
     * Read only by mClassicKillOperations; a value of 0 lets a classic timeout fall back to
     * connectBle for headsets whose names are not excluded.
     */
    public int connectMethod = 0;
    /**
     * While true, unregisterClassicReceivers does not call listener.onDisconnected(); that method
     * always resets the flag to false at its end.
     */
    public boolean mClassicDisconnecting;

    /**
     * Selects the transport in setPartnerAppKey, remoteLog, scheduleDisconnect and both timeouts:
     * true routes work through the GATT operation queue, false through vendor-specific result
     * codes on headsetProxy.
     */
    public boolean mGattConnected = false;
    /**
     * Decides which classic end marker completes a configuration: ENDENTSTATE when true, ENDSTATE
     * when false. setPartnerAppKey sets it to false on the classic path.
     */
    public boolean mEnterpriseUpdate;
    /**
     * Set by setPartnerAppKey and cleared by ENDSTATE or queue operation 7. While it is set,
     * either timeout reports onModeUpdateFailure(3) instead of a connect failure.
     */
    public boolean mModeUpdatePending;

    public String model;
    /**
     * An empty value makes sendRemoteLog derive the firmware from the text after the last 'v' or
     * 'V' in deviceName.
     */
    public String firmwareVersion = "";
    public BluetoothLeScanner scanner;
    public BluetoothDevice device;
    public BTReceiver receiver = null;
    /**
     * Set from the GATT device when the link connects, and sent as "headset_uid".
     */
    public String headsetAddress;
    public String deviceName;
    /**
     * Used to send the classic vendor-specific result codes, and closed by
     * unregisterClassicReceivers.
     */
    public BluetoothHeadset headsetProxy = null;

    private static final String TAG = "com.rennotia.blueparrottsdk.BPHeadsetImpl";
    /**
     * Logged when the object is built and sent as "sdk_version" in every remote log.
     */
    private static final String VXIGATTVERSION = "4.6.01";
    /**
     * Together with mLastEventTime, this suppresses a repeat of the same classic event and data
     * that arrives within 250 ms of the last one.
     */
    public String mLastEvent = "";
    public long mLastEventTime = 0;

    /**
     * Only cleared here, by stopBleScan; nothing in this class sets it.
     */
    public boolean mScanning = false;

    public final Context context;
    public final HeadsetListenerSet listener;
    public BluetoothGatt mBluetoothGatt;
    /**
     * Maps Integer keys to String values. Over GATT the key comes from the last two hex digits of
     * the characteristic UUID; over classic it comes from the suffix of an ENTKEY event name.
     * getConfigValue reads it, and the remote log sends keys 1 to 3.
     */
    public final ArrayMap mEnterpriseValues = new ArrayMap();
    public IntentFilter filter;
    /**
     * Runs only the 1-second delayed disconnect.
     */
    public final Handler handler;
    /**
     * Carries the 3-second classic timeout. The no-argument Handler constructors bind this handler
     * and the other two to the looper of the constructing thread, so the object must be created on
     * a looper thread.
     */
    public final Handler mMainHandler = new Handler();
    public final OperationQueue operationQueue;
    /**
     * Carries the 23-second BLE watchdog that processOperations removes and re-posts on every
     * step.
     */
    public final Handler operationHandler = new Handler();

    public static BPHeadsetImpl instance;

    /**
     * No connection starts here. The queue, the listener set and the scan callback are created
     * before any method can enqueue or scan.
     */
    public BPHeadsetImpl(final Context context)
    {
        Log.d(TAG, "Creating BPHeadsetImpl object "+VXIGATTVERSION);
        this.context = context;

        connectionState = 0;
        this.handler = new Handler();
        mGattConnected = false;
        this.listener = new HeadsetListenerSet();
        OperationQueue queue = new OperationQueue();
        // Every later enqueue, poll and clear goes through this queue. It must exist before any
        // GATT callback fires, because the callbacks dereference operationQueue.operations
        // directly.
        queue.operations = new ConcurrentLinkedQueue<>();
        this.operationQueue = queue;
        mScanCallback = new BleScanCallback(this);
    }

    /**
     * Starts the BLE attempt. It first checks the runtime permissions, failing with code 11 if
     * they are missing, then requests the headset profile proxy through ProfileConnectListener,
     * failing with code 2 when the adapter is missing or disabled.
     */
    public final void connectBle()
    {
        Log.d(TAG, "in connectBLE");

        // Switches all transport-dependent branches to the GATT path before the permission check,
        // so they take the GATT branch even if this method returns early.
        mGattConnected = true;
        mModeUpdatePending = false;

        boolean androidVersionOk = false;
        // From Android 12 (API 31, S) onward both BLUETOOTH_CONNECT and BLUETOOTH_SCAN are
        // required; earlier versions need only ACCESS_FINE_LOCATION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            Log.d(TAG,"S Bluetooth Permissions");
            boolean connectPermission = hasPermission(Manifest.permission.BLUETOOTH_CONNECT);
            Log.d(TAG,"Connect permission "+connectPermission);
            boolean scanPermission = hasPermission(Manifest.permission.BLUETOOTH_SCAN);
            Log.d(TAG,"Scan permission "+scanPermission);
            androidVersionOk = (scanPermission && connectPermission);
        } else {
            Log.d(TAG,"Pre S Permissions"+Build.VERSION.SDK_INT);
            if (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                androidVersionOk = true;
            }
        }
        if (!androidVersionOk) {
            Log.d(TAG, "BLE Connect requires permission");
            setConnectedState(0);

            listener.onConnectFailure(11);

            return;
        }
        Log.d(TAG, "Android verison ok - connect");

        // Uses the same monitor as the synchronized setConnectedState, so state changes from other
        // threads cannot interleave with this block.
        synchronized (this) {
            notifyState(1);
            setConnectedState(1);
            stopBleScan();
            final BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();

            if (ba != null && ba.isEnabled()) {
                // getProfileProxy answers asynchronously: the proxy is delivered later to the
                // ProfileConnectListener, not returned here.
                ba.getProfileProxy(context, new ProfileConnectListener(this),BluetoothProfile.HEADSET);
            } else {
                setConnectedState(0);
                listener.onConnectFailure(2);
            }
        }
    }

    /**
     * Checks the permission for this process's own pid and uid; the result is true only for
     * PERMISSION_GRANTED.
     */
    public final boolean hasPermission(String permissionName)
    {
        int pid = android.os.Process.myPid();
        int uid = android.os.Process.myUid();
        return context.checkPermission(permissionName, pid, uid) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Runs the HTTP post on a new thread because Android rejects network I/O on the main thread;
     * any exception from the post is caught and logged inside that thread.
     */
    public final void remoteLog(final String remoteUrl) {
        Log.d(TAG, "Log:"+remoteUrl);
        Log.d(TAG, "remote logging");

        Thread t = new Thread(new Runnable(){
            public void run() {
                try{
                    sendRemoteLog(BPHeadsetImpl.this, remoteUrl);
                }
                catch(Exception e) {
                    Log.d(TAG, "could not launch thread"+e.getMessage());
                }
            }
        });
        t.start();
        // Queue operations 5 and 10 call remoteLog and break without advancing the queue, so this
        // call is what moves the GATT queue on to the next operation, such as the mode-update
        // marker 7.
        if (mGattConnected) {
            processOperations();
        }
    }

    /**
     * Builds a one-element JSON array from the headset fields and posts it over HTTPS with a 15 s
     * connect timeout and a 10 s read timeout. It returns quietly if the URL or the connection
     * cannot be created, and cmd holds the message logged for whichever step failed.
     */
    public static void sendRemoteLog(BPHeadsetImpl impl, String remoteUrl)
    {
        Context context = impl.context;
        URL url = null;
        String cmd="";

        try {
            // cmd is set before each risky step so the catch block can log which step failed;
            // after the URL is built it holds the text for a failure to open the connection.
            cmd="malformed url";
            url = new URL("https://headset-logs.example/headsetlogv1");
            cmd="could not open connection";

        } catch (MalformedURLException e) {
            Log.d(TAG, cmd);
            return;
        }

        HttpsURLConnection conn = null;
        boolean banderror = false;
        try {
            conn = (HttpsURLConnection) url.openConnection();
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
        } catch (IOException e) {
            Log.d(TAG, cmd);
            return;
        }
        conn.setDoOutput(true);
        // A chunk length of 0 asks HttpURLConnection for its default chunk size, so the body is
        // streamed without a Content-Length header.
        conn.setChunkedStreamingMode(0);

        JSONArray jsonArr = new JSONArray();
        JSONObject obj = new JSONObject();

        try {
            obj.put("platform", "android");
            obj.put("app_id", context.getApplicationContext().getPackageName());
            obj.put("customer_uuid", "");
            // getConfigValue returns null for a missing key, and org.json's put with a null value
            // removes the mapping, so absent enterprise values are left out of the payload rather
            // than sent as null; the same holds for a null model.
            obj.put("ent_1", impl.getConfigValue(1));
            obj.put("ent_2", impl.getConfigValue(2));
            obj.put("ent_3", impl.getConfigValue(3));
            obj.put("client_uuid", Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID));
            obj.put("type", remoteUrl);
            String version="";
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                version = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            obj.put("app_version", version);
            obj.put("model", impl.model);
            // Sent as a string, for example "-1" before any proximity value has arrived.
            obj.put("sensor_1", ""+impl.proximity);
            String s="";
            if (impl.firmwareVersion != null) {
                s = impl.firmwareVersion;
            }
            // Fallback when no firmware version was read: take the text after the last 'v', or
            // after the last 'V' if there is no lowercase one. For example, "B350v26" has its last
            // 'v' at index 4 and yields "26"; a name with neither letter leaves the value "".
            if (s.equals("")) {
                if (impl.deviceName!=null ){
                    int indexV = impl.deviceName.lastIndexOf('v');
                    if (indexV == -1) {
                        indexV = impl.deviceName.lastIndexOf('V');
                    }
                    if (indexV != -1){
                        String newpart = impl.deviceName.substring(0,indexV);
                        String newpart2 = impl.deviceName.substring(indexV+1);
                        s=newpart2;
                    }
                }
            }
            obj.put("firmware", s);
            obj.put("headset_uid", impl.headsetAddress);
            obj.put("mode", ""+impl.mode);
            obj.put("sdk_version", VXIGATTVERSION);

        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
        jsonArr.put(obj);

        // The compact string is what gets sent; the four-space indented form below is only written
        // to the log.
        String jsonInputString = jsonArr.toString();
        try {
            StringWriter sw = new StringWriter();
            synchronized(sw.getBuffer()) {
                sw.write(jsonArr.toString(4));
                String dd = sw.toString();
                Log.d(TAG, dd);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        // try-with-resources closes the stream. A write failure sets banderror, so the response
        // code is never requested.
        try(OutputStream os = conn.getOutputStream()) {
            byte[] input = jsonInputString.getBytes("utf-8");
            os.write(input, 0, input.length);
        } catch (IOException ex) {
            cmd="Could not send remote log:"+ex.getMessage();
            banderror = true;
        }

        if (!banderror) {
            try {
                // getResponseCode blocks until the server replies. For any status other than 200
                // the error stream is read and its lines are trimmed, joined and logged.
                int responseCode = conn.getResponseCode();
                Log.d(TAG, "Response Code:" + responseCode);
                if (responseCode != 200) {
                    Log.d(TAG, "Invalid response: " + responseCode);
                    try(BufferedReader br = new BufferedReader(
                            new InputStreamReader(conn.getErrorStream(), "utf-8"))) {
                        StringBuilder response = new StringBuilder();
                        String responseLine = null;
                        while ((responseLine = br.readLine()) != null) {
                            response.append(responseLine.trim());
                        }
                        Log.d(TAG, "Response:" + response.toString());

                    }
                } else {
                    Log.d(TAG, "Remote log sent");

                }
            } catch (IOException ex) {
                cmd = "Could not send remote log:" + ex.getMessage();
                banderror = true;
            }
       }

        if (banderror) {
            Log.d(TAG, cmd);
        }
        // Reached on every path after the connection was opened, so each call releases its
        // connection.
        conn.disconnect();
    }

    /**
     * All GATT callbacks for mBluetoothGatt land here. Read and write completions call
     * processOperations, which keeps exactly one request outstanding at a time.
     */
    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Log.i(TAG, "onConnectionStateChange newState is " + newState);
            // On connect, the address and name are recorded and leftover operations from an
            // earlier session are dropped, so that service discovery is the first and only queued
            // step.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                mGattConnected = true;
                Log.i(TAG, "Connected to GATT server. with status " + status);
                headsetAddress = gatt.getDevice().getAddress();
                deviceName = gatt.getDevice().getName();
                notifyState(7);
                operationQueue.operations.clear();
                // discover services
                operationQueue.enqueueCommand(1);
                processOperations();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // A disconnect with status 133 is not reported to listeners, but the state is
                // reset and the GATT client closed.
                if (status == 133){
                    Log.d(TAG,"Status 133 - Ignoring Disconnect");
                    setConnectedState(0);
                    gatt.close();
                    mBluetoothGatt = null;
                } else {
                    // A normal disconnect resets the state, tells the listener, and closes and
                    // drops the client, so the next bleConnect creates a fresh one.
                    Log.i(TAG, "Disconnected from GATT server. with status " + status);
                    setConnectedState(0);
                    listener.onDisconnected();
                    Log.d(TAG, "Closing mbluetoothgatt");
                    mBluetoothGatt.close();
                    mBluetoothGatt = null;
                }
            }
        }

        // On success this builds the whole post-discovery plan in queue order, then starts it with
        // a single processOperations call. On failure it only resets the state and does not notify
        // the listener.
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.d(TAG, "onServicesDiscovered - "+gatt.getServices().size());
                for ( int i = 0; i<gatt.getServices().size(); i++) {
                    String uuidString = gatt.getServices().get(i).getUuid().toString();

                    BluetoothGattService service = gatt.getServices().get(i);
                    Log.d(TAG, "service " + uuidString);
                    // check for the enterprise service
                    if (uuidString.equals("088dfe09-e428-4dc4-aba5-13113a281300")) {
                        // Every characteristic of this service is read into mEnterpriseValues. The
                        // type-9 marker then fires onEnterpriseValuesRead after all of those
                        // reads.
                        Log.d(TAG, "enterprise service found");
                        for ( int j = 0; j<service.getCharacteristics().size(); j++) {
                            String charUUid =  service.getCharacteristics().get(j).getUuid().toString();
                            operationQueue.enqueue(2, "088dfe09-e428-4dc4-aba5-13113a281300", charUUid);

                        }
                        operationQueue.enqueueCommand(9);
                    }

                    if (uuidString.equals("95665a00-8704-11e5-960c-0002a5d5c51b")) {
                        // The order matters. The mode is read and two notifications are enabled
                        // first, then marker 6 reports onConnect. Only after that are the
                        // remaining values read, and marker 8 reports onExtendedValuesRead.
                        Log.d(TAG, "VXI service found");
                        operationQueue.enqueue(2, "95665a00-8704-11e5-960c-0002a5d5c51b", "8D2EDDE0-D55A-11E5-A6C4-0002A5D5C51B");
                        operationQueue.enqueue(4, "95665a00-8704-11e5-960c-0002a5d5c51b", "BAC38178-55ED-446B-8180-7442F7FAC51B");
                        operationQueue.enqueue(4, "95665a00-8704-11e5-960c-0002a5d5c51b", "66339E60-D55A-11E5-B7CB-0002A5D5C51B");
                        operationQueue.enqueueCommand(6);

                        operationQueue.enqueue(2, "95665a00-8704-11e5-960c-0002a5d5c51b", "A984E520-D55A-11E5-94DE-0002A5D5C51B");
                        operationQueue.enqueue(2, "95665a00-8704-11e5-960c-0002a5d5c51b", "D24B6EC0-D55A-11E5-8476-0002A5D5C51B");
                        operationQueue.enqueue(2, "95665a00-8704-11e5-960c-0002a5d5c51b", "C3356EE0-D55A-11E5-8C19-0002A5D5C51B");
                        operationQueue.enqueue(2, "95665a00-8704-11e5-960c-0002a5d5c51b", "E068B6C0-D55A-11E5-B756-0002A5D5C51B");
                        operationQueue.enqueue(2, "95665a00-8704-11e5-960c-0002a5d5c51b", "F3F8A600-D55A-11E5-89FD-0002A5D5C51B");
                        // Reading the proximity characteristic after enabling its notification
                        // seeds the initial value without calling the listener; later changes
                        // arrive through onCharacteristicChanged.
                        operationQueue.enqueue(2, "95665a00-8704-11e5-960c-0002a5d5c51b", "BAC38178-55ED-446B-8180-7442F7FAC51B");
                        operationQueue.enqueue(2, "95665a00-8704-11e5-960c-0002a5d5c51b", "4A2B5193-640D-4398-8D4A-491EB95DC51B");

                        operationQueue.enqueueCommand(8);
                    }
                }
                // Starts the chain once; each later step is triggered by the previous step's
                // callback.
                processOperations();
            } else {
                setConnectedState(0);
                Log.w(TAG, "onServicesDiscovered received: " + status);
            }
        }

        // Decodes a completed read into the matching field and then advances the queue. A read
        // that reports a failing status does not call processOperations, so the queue stays idle
        // until the 23-second watchdog ends the attempt.
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                         int status) {
            Log.d(TAG, BaseModel.describeStatus(status, "***In onCharacteristic read with status ", "  characteristic:").append(characteristic.getUuid().toString()).append("data:").append(characteristic.getValue() == null ? 0 : characteristic.getValue().length).toString());
            if (status == BluetoothGatt.GATT_SUCCESS) {
                byte[] data = characteristic.getValue();
                if (data != null && data.length > 0) {
                    String charString = new String(data);

                    BluetoothGattService interestingService = characteristic.getService();
                    String uuidInterstingService = interestingService.getUuid().toString();
                    // The key comes from the last two characters of the lowercase UUID string
                    // taken as hex. For example, a UUID ending in "0a" becomes "0x0a", which
                    // Integer.decode turns into key 10.
                    if (uuidInterstingService.equals("088dfe09-e428-4dc4-aba5-13113a281300")) {
                        String uuids = characteristic.getUuid().toString();
                        int lastPlace = uuids.length();
                        String si = "0x";
                        if (lastPlace > 2) {
                            si = si + uuids.substring(lastPlace - 2, lastPlace);
                        } else {
                            si = si + uuids;
                        }

                        Integer key = Integer.decode(si);
                        String valueVal = characteristic.getStringValue(0);
                        mEnterpriseValues.put(key,valueVal);

                    }

                    // UUID.fromString accepts the uppercase constants, and compareTo returning 0
                    // means the UUIDs are equal.
                    if (characteristic.getUuid().compareTo(UUID.fromString("8D2EDDE0-D55A-11E5-A6C4-0002A5D5C51B")) == 0) {
                        mode = data[0];
                    } else if (characteristic.getUuid().compareTo(UUID.fromString("8009CE56-8D89-481D-9FE8-B92A38852501")) == 0) {
                        byte firstByte = data[0];
                    } else if (characteristic.getUuid().compareTo(UUID.fromString("A984E520-D55A-11E5-94DE-0002A5D5C51B")) == 0
                            || characteristic.getUuid().compareTo(UUID.fromString("D24B6EC0-D55A-11E5-8476-0002A5D5C51B")) == 0
                            || characteristic.getUuid().compareTo(UUID.fromString("C3356EE0-D55A-11E5-8C19-0002A5D5C51B")) == 0) {
                    } else if (characteristic.getUuid().compareTo(UUID.fromString("E068B6C0-D55A-11E5-B756-0002A5D5C51B")) == 0) {
                        Log.d(TAG, "***Read the model "+charString);
                        model = normalizeModel(BPHeadsetImpl.this, charString);
                    } else if (characteristic.getUuid().compareTo(UUID.fromString("4A2B5193-640D-4398-8D4A-491EB95DC51B")) == 0) {
                        Log.d(TAG, "***Read the firmware version "+charString);
                        firmwareVersion = charString;
                    } else if (characteristic.getUuid().compareTo(UUID.fromString("BAC38178-55ED-446B-8180-7442F7FAC51B")) == 0) {
                        Log.d(TAG, "***Read the proximity status event "+charString);
                        // This is the initial read, so the listener is not called; only
                        // notifications and S1EVENT report changes.
                        int proxyByteValue = ((int) data[0]);
                        handleProximityChange(proxyByteValue, false);
                    } else if (characteristic.getUuid().compareTo(UUID.fromString("F3F8A600-D55A-11E5-89FD-0002A5D5C51B")) == 0) {
                        // If the string read from this characteristic does not start with "2", the
                        // connection is refused with failure 8. Returning here skips
                        // processOperations so no further queued step runs, and the disconnect
                        // callback then closes the client.
                        if (!charString.startsWith("2")){
                            listener.onConnectFailure(8);
                            mBluetoothGatt.disconnect();
                            return;
                        }
                    }
                }

                // Also reached for an empty value, so an empty read still advances the queue.
                processOperations();
            }
        }

        // Handles the two characteristics whose notifications were enabled by type-4 operations.
        // These callbacks do not advance the queue.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (characteristic.getUuid().compareTo(UUID.fromString("66339E60-D55A-11E5-B7CB-0002A5D5C51B")) == 0) {
                // The button value is unsigned, so a byte 0xFF arrives as 255 and falls into
                // handleButtonEvent's unknown-status branch.
                int value = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);

                handleButtonEvent(value);
            } else if (characteristic.getUuid().compareTo(UUID.fromString("BAC38178-55ED-446B-8180-7442F7FAC51B")) == 0) {
                // The proximity value is signed, so the same byte 0xFF arrives as -1.
                int value = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_SINT8, 0);

                handleProximityChange(value, true);
            }
        }

        // Every write completion advances the queue whatever its status, so a rejected write does
        // not stall the chain.
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic,
                                          int status) {
            processOperations();
        }
    };

    /**
     * Stores the latest value. The listener is called only for live changes (GATT notifications
     * and S1EVENT), not for initial reads (GATT read and S1STATE).
     */
    public final void handleProximityChange(int value, boolean callListener)
    {
        Log.d(TAG, "handleProximityChangeEvent called  "+callListener+"  "+value);

        proximity = value;

        if (callListener) {
            listener.onProximityChanged(value);
        }
    }

    /**
     * Sets state 3 at once and acts after 1 second. On GATT it disconnects the client, whose
     * callback then reports onDisconnected, or reports directly if there is no client. On classic
     * it unregisters the receiver, which reports onDisconnected and closes the profile proxy.
     */
    public final void scheduleDisconnect() {
        setConnectedState(3);
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                Log.v(TAG, "Disconnecting in handler");

                if (mGattConnected) {
                    Log.d(TAG, "About to disconnect BLE");
                    stopBleScan();
                    if ((mBluetoothGatt) != null) {
                        Log.d(TAG, "About to disconnect Gatt");
                        mBluetoothGatt.disconnect();
                        setConnectedState(0);
                    } else {
                        setConnectedState(0);
                        listener.onDisconnected();
                    }
                } else {
                    Log.d(TAG, "in BPHeadsetImpl disconnect()");
                    unregisterClassicReceivers();
                }
            }
        }, 1000L);
    }

    /**
     * Receives the two actions that registerClassicReceivers registers, ACL disconnects and
     * vendor-specific headset events, and drives the classic-path state from them.
     */
    public class BTReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                Log.d(TAG, "ACL_DISCONNECTED doing a discconnectClassic");
                BluetoothDevice btd = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                Log.d(TAG, btd != null ? "ACL_DISCONNECTED btd "+btd.getName()+btd.getAddress() : "ACL_DISCONNECTED btd null ");
                // Only a disconnect of the tracked device counts, which requires device to be set
                // before any ACL event arrives. Teardown happens only on the classic path when
                // state is 2.
                if (btd != null && btd.getAddress().equals(device.getAddress())) {
                    Log.d(TAG, "valid ACL_DISCONNECT for correct device - disconnectClassic");
                    if (!mGattConnected && connectionState == 2) {
                        unregisterClassicReceivers();
                    }
                } else {
                    Log.d(TAG, "ACL_DISCONNECT for incorrect device - ignore");
                }

            } else if (BluetoothHeadset.ACTION_VENDOR_SPECIFIC_HEADSET_EVENT.equals(action)) {

                String qualifier = "";
                String event = "";
                String data = "";

                // The event arguments are positional: [0] is the qualifier, [1] the event name and
                // [2] the data. Missing positions stay "".
                Object[] ii = (Object[]) (intent.getExtras().get("android.bluetooth.headset.extra.VENDOR_SPECIFIC_HEADSET_EVENT_ARGS"));

                if (ii == null) {
                    Log.d(TAG, "Null args for vendor specific event");
                    return;
                }


                if (ii.length >= 1) {
                    qualifier = "" + ii[0];
                }
                if (ii.length >= 2) {
                    event = "" + ii[1];
                }
                if (ii.length >= 3) {
                    data = "" + ii[2];
                }
                // Lowercasing makes the PTT letters case-insensitive, for example "P" is treated
                // as "p". ENTKEY values are also stored in lowercase.
                data = data.toLowerCase();

                if (!qualifier.equals("BP")) {
                    Log.w(TAG, "Unknown Qualifier :" + qualifier);
                    return;
                }

                String currentEvent = ColorUtil.concat(event,",",data);
                long currentTime = System.currentTimeMillis();

                // A PTT press repeated 100 ms after the last event with the same key is dropped,
                // while one repeated 300 ms later is handled.
                if (mLastEvent != null && mLastEvent.equals(currentEvent) && (currentTime - mLastEventTime) < 250) {
                    Log.w(TAG, "Duplicate event ignored " +currentEvent);
                    return;
                }
                mLastEvent = currentEvent;
                mLastEventTime = currentTime;

                Log.d(TAG, ":e/d:" + event + ":" + data);

                // These letters map to the same status codes that the GATT button notification
                // carries, so handleButtonEvent serves both transports.
                if (event.equals("PTT")) {
                    if (data.equals("p")) {
                        handleButtonEvent(1);
                    } else if (data.equals("r")) {
                        handleButtonEvent(0);
                    } else if (data.equals("d")) {
                        handleButtonEvent(3);
                    } else if (data.equals("l")) {
                        handleButtonEvent(4);
                    } else if (data.equals("t")) {
                        handleButtonEvent(2);
                    }
                } else if (event.equals("S1STATE")) {
                    Log.d("S1State",data);
                    // Each configuration event cancels and re-arms the 3-second classic timeout,
                    // so the timeout only fires after 3 s with no events. Integer.parseInt throws
                    // on non-numeric data, and the exception propagates out of onReceive.
                    cancelClassicTimeout();
                    handleProximityChange(Integer.parseInt(data), false);

                    scheduleClassicTimeout();
                } else if (event.equals("S1EVENT")) {
                    Log.d("S1EVENT","S1EVENT"+data);
                    handleProximityChange(Integer.parseInt(data), true);
                } else if (event.equals("ENDINIT")) {
                    cancelClassicTimeout();
                    setConnectedState(2);
                    Log.d(TAG, "calling onConnect for device "+ (device!=null? device.getName() : "null"));
                    listener.onConnect();
                    listener.onExtendedValuesRead();
                } else if (event.equals("ENDSTATE")) {
                    Log.d(TAG,"ENDSTATE RECEIVED");
                    cancelClassicTimeout();
                    if (mEnterpriseUpdate) {
                        Log.d(TAG, "ENDSTATE received but enterprise update - not calling onModeUpdate()");
                    } else {
                        Log.d(TAG, "ENDSTATE received and not enterprise update so calling onModeUpdate()");
                        mModeUpdatePending = false;
                        listener.onModeUpdate();
                        remoteLog("pb_config");
                    }
                } else if (event.equals("ENDENTSTATE")) {
                    // ENDENTSTATE completes only an enterprise update; otherwise it just stops the
                    // timeout.
                    cancelClassicTimeout();
                    if (mEnterpriseUpdate) {
                        Log.d(TAG, "ENDENTSTATE received and is an enterprise update so calling onModeUpdate()");
                        listener.onModeUpdate();
                        remoteLog("ent_config");
                    } else {
                        Log.d(TAG, "ENDENTSTATE received but is not an enterprise update - not calling onModeUpdate()");
                    }
                } else if (event.equals("MODE")) {
                    // Unlike the string data, the raw third argument is cast to Integer here; any
                    // other type throws ClassCastException.
                    Integer imode = (Integer) ii[2];
                    mode = imode.intValue();
                    cancelClassicTimeout();
                    scheduleClassicTimeout();
                } else if (event.equals("BONDABLE")) {
                    Integer ibonded = (Integer) ii[2];
                    cancelClassicTimeout();
                    scheduleClassicTimeout();
                } else if (event.equals("SPEEDDIAL") || event.equals("APPNAME") || event.equals("APPKEY")) {
                    cancelClassicTimeout();
                    scheduleClassicTimeout();
                } else if (event.equals("MODEL")) {

                    // Pads the model to four characters. For example, "29" becomes "000029" and
                    // then "0029", and "41" is first mapped to "29" and ends as "0029". A longer
                    // value such as "12345" keeps only its last four characters, "2345".
                    model = "0000" + normalizeModel(BPHeadsetImpl.this, data);
                    model = model.substring(model.length() - 4);
                    cancelClassicTimeout();
                    scheduleClassicTimeout();
                } else if (event.equals("PBVERSION")) {
                    cancelClassicTimeout();
                    scheduleClassicTimeout();
                } else if (event.equals("FWVERSION")) {
                    firmwareVersion = data;
                    cancelClassicTimeout();
                    scheduleClassicTimeout();
                } else if (event.startsWith("ENTKEY")) {
                    cancelClassicTimeout();

                    // The key is the text after the six-letter prefix, so "ENTKEY3" gives key 3
                    // and Integer.decode also accepts hex such as "ENTKEY0x1F", which gives 31. An
                    // empty suffix throws NumberFormatException.
                    int last = event.length();
                    String keyval = event.substring(6,last);
                    Integer key = Integer.decode(keyval);

                    mEnterpriseValues.put(key,data);
                    Log.d(TAG, "eventName:" + event);
                    Log.d(TAG, "data:" + data);
                    String s = "after getting " +event;

                    scheduleClassicTimeout();
                } else if (event.equals("ENDENTINIT")) {
                    // Signals that all classic enterprise values have arrived and leaves the
                    // timeout stopped.
                    cancelClassicTimeout();

                    Log.d(TAG, "ENDENTINIT received and calling l.onEnterpriseValuesRead()");
                    listener.onEnterpriseValuesRead();
                } else {
                    Log.d(TAG, "eventName:" + event);
                }
            }
        }
    }

    /**
     * Removing the callback before posting keeps at most one timeout pending, measured 3 s from
     * the latest call.
     */
    public final void scheduleClassicTimeout() {
        mMainHandler.removeCallbacks(mClassicKillOperations);
        mMainHandler.postDelayed(mClassicKillOperations, 3000);
    }

    public final void cancelClassicTimeout() {
        mMainHandler.removeCallbacks(mClassicKillOperations);
    }

    /**
     * Forwards a numeric progress code to the listener; this class sends 1, 2, 6 and 7.
     */
    public final void notifyState(int state) {
        listener.setState(state);
    }

    /**
     * Maps status codes to listener calls: 1 is press, 0 release, 3 long press, 4 held and 2
     * double press. Any other value is only logged.
     */
    public final void handleButtonEvent(int vxiButtonStatus) {
        BaseModel.logStatus(vxiButtonStatus,"handleButtonEvent called - status ", TAG);
        switch (vxiButtonStatus) {
            case 1:
                listener.onButtonPressed();
                break;
            case 0:
                listener.onButtonReleased();
                break;
            case 3:
                listener.onButtonLongPressed();
                break;
            case 4:
                listener.onButtonHeld();
                break;
            case 2:
                listener.onButtonDoublePressed();
                break;
            default:
                BaseModel.logStatus(vxiButtonStatus,"Unknown button status ", TAG);
        }
    }

    /**
     * Created in the constructor and passed to stopScan.
     */
    public BleScanCallback mScanCallback;

    /**
     * Refuses a second attempt with error 3 when the state is 2 or error 4 when it is 1. Otherwise
     * it marks the state as 1 and posts DelayedConnect to the main looper, so the real work runs
     * on the main thread after this call returns.
     */
    public final void connect() {
        Log.d(TAG,"in Connect(int)");
        if (connectionState == 2 || connectionState == 1) {
            Log.d(TAG, "Already Connected " + connectionState);
            int errorCode = (connectionState == 2) ? 3 : 4;
            listener.onConnectFailure(errorCode);
            return;
        }

        if (connectionState != 2) {
            setConnectedState(1);
        }


        new Handler(Looper.getMainLooper()).postDelayed(new DelayedConnect(this), 1);

    }

    /**
     * Synchronized on the instance so writes from callback, receiver and handler threads go
     * through the same monitor as connectBle.
     */
    public final synchronized void setConnectedState(final int newState) {
        connectionState = newState;
        Log.d(TAG, "setConnectedState set to " +newState);
    }

    /**
     * The 3-second classic timeout. It does nothing on the GATT path, fails a pending mode update
     * with code 3, and otherwise either retries over BLE or fails the connect with code 10.
     */
    public final Runnable mClassicKillOperations = new Runnable() {
        @Override
        public void run() {
            if (mGattConnected) {
                return;
            }

            Log.d(TAG, "Timed out - killing operations mClassicKillOperations");
            if (mModeUpdatePending) {
                listener.onModeUpdateFailure(3);
                scheduleDisconnect();
                return;
            } else {
                Log.d(TAG,"mClassicKillOperations We are at 1 with connectMethod"+connectMethod + "  for device " + (device!=null? device.getName() : "null"));
                // The BLE fallback is used only when connectMethod is 0 and the device name
                // contains none of the eight listed fragments; this needs a non-null device with a
                // non-null name. connectBle also switches all branches to the GATT path.
                if (connectMethod == 0 &&
                        !device.getName().contains("B350-XT II") &&
                        !device.getName().contains("B450-XT II") &&
                        !device.getName().contains("C300-XT") &&
                        !device.getName().contains("B550-XT") &&
                        !device.getName().contains("M300-XT") &&
                        !device.getName().contains("B650-XT") &&
                        !device.getName().contains("S650-XT") &&
                        !device.getName().contains("Jabra Perform")
                    ) {
                    Log.d(TAG, "mClassicKillOperations 2 - calling connectBLE from mClassicKillOperations");
                    connectBle();
                    return;
                } else {
                    Log.d(TAG, "mClassicKillOperations 3");
                    setConnectedState(0);
                    listener.onConnectFailure(10);
                    scheduleDisconnect();
                    return;
                }
            }

        }
    };

    /**
     * The BLE watchdog fires when no callback has advanced the queue for 23 s. It drops the
     * remaining operations, schedules a disconnect and reports either a mode-update failure or
     * connect failure 10.
     */
    public final Runnable mBLEKillOperations = new Runnable() {
        @Override
        public void run() {
            setConnectedState(3);
            Log.d(TAG, "Timed out - killing operations mBLEKillOperations");
            operationQueue.operations.clear();
            scheduleDisconnect();
            if (mModeUpdatePending) {
                Log.d(TAG,"calling onModeUpdateFailure");
                listener.onModeUpdateFailure(3);
            } else {
                Log.d(TAG,"calling onConnectFailure");
                listener.onConnectFailure(10);
            }
        }
    };

    public static final String[] knownHeadsetNames = new String[]{
            "Vxi Redline",
            "Redline",
            "VXi B350-XT ver. 1.0",
            "VXi B350-XT ver. X801p",
            "VXi B350-XT ver. 2.0",
            "VXi B350-XT ver. 2.1",
            "VXi B350-XT ver. 2.2",
            "B350v23","B350v24","B350v25","B350v26","B350v27","B350v28","B350v29"} ;

    /**
     * Address prefixes compared against the first eight characters of a device address, such as
     * "3C:68:16", in findConnectedHeadset.
     */
    public static final String[] vendorIds =  new String[]{"3C:68:16","00:25:52"};

    /**
     * Returns "29" for "41"; any other string, including an empty one, is returned unchanged.
     */
    public static String normalizeModel(BPHeadsetImpl impl, String charString) {
        Log.d("headsetmodel","headsetmodel:" + charString + ".");
        // model 41 is reported as 29
        if (charString.equals("41")) {
            charString = "29";
        }
        return charString;
    }


    public static void registerClassicReceivers(BPHeadsetImpl impl) {
        Log.d(TAG,"in registerClassicReceivers");

        // Registers only once: a non-null receiver means the registration is already active.
        if (impl.receiver == null) {
            impl.receiver = impl.new BTReceiver();
            impl.filter = new IntentFilter();
            // The intent filter needs this category and both actions; vendor-specific events whose
            // category does not match are not delivered to the receiver.
            impl.filter.addCategory(BluetoothHeadset.VENDOR_SPECIFIC_HEADSET_EVENT_COMPANY_ID_CATEGORY + ".224");
            impl.filter.addAction(BluetoothHeadset.ACTION_VENDOR_SPECIFIC_HEADSET_EVENT);
            impl.filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            impl.context.registerReceiver(impl.receiver, impl.filter);
        }

    }

    /**
     * Tears down the classic path: unregisters the receiver, resets the state, notifies the
     * listener unless a quiet disconnect was requested, and closes the headset proxy.
     */
    public final void unregisterClassicReceivers() {
        Log.d(TAG,"in unRegisterClassicReceivers");
        // If the receiver was never registered, unregisterReceiver throws
        // IllegalArgumentException, which is logged, and the receiver field is then left
        // unchanged.
        try {
            context.unregisterReceiver(receiver);
            receiver = null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "About to disconnect from classic");
        setConnectedState(0);
        if (!mClassicDisconnecting) {
            listener.onDisconnected();
        }

        final BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
        ba.closeProfileProxy(BluetoothProfile.HEADSET, headsetProxy);
        mClassicDisconnecting = false;
    }

    /**
     * Chooses among connected headset-profile devices. A device matching both a vendor prefix and
     * "-XT" wins at once; otherwise the first vendor match wins, then the first "-XT" name, then
     * the first device. An empty list or a different profile gives null.
     */
    public final BluetoothDevice findConnectedHeadset(int profile, BluetoothProfile proxy) {
        boolean found = false;
        BluetoothDevice bestCase = null;
        boolean foundVendor = false;
        boolean foundXT = false;

        for (BluetoothDevice btd : proxy.getConnectedDevices()) {

            Log.d(TAG, "Considering device" + btd.getName()+btd.getAddress());
            // only look for headsets for now
            if (profile != BluetoothProfile.HEADSET) {
                continue;
            }

            // Called once for each headset considered, not once per search.
            notifyState(2);

            Log.d(TAG, "Considering headset" + btd.getName()+btd.getAddress());
            String foundVendorId = btd.getAddress().substring(0, 8);
            boolean vendor = Arrays.asList(vendorIds).contains(foundVendorId);
            boolean xt = btd.getName().contains("-XT");

            if (!found) {
                Log.d(TAG, "Found first headset" + btd.getName()+btd.getAddress());
                Log.d(TAG, "foundVendorId"+foundVendorId);
                bestCase = btd;
                found = true;
                foundVendor = vendor;
                foundXT = xt;
            }

            if (vendor && xt) {
                Log.d(TAG, "Found best case headset" + btd.getName()+btd.getAddress());
                bestCase = btd;
                break;
            }
            // Worked order: for [A (no match), B ("-XT" only), C (vendor only)], A is taken first,
            // B replaces it because nothing better was held, and C replaces B because vendor beats
            // "-XT"; the result is C.
            if (!foundVendor && vendor) {
                Log.d(TAG, "Found BPVendor headset" + btd.getName()+btd.getAddress());
                bestCase = btd;
                foundVendor = vendor;
                foundXT = xt;
            } else if ( !foundXT && !foundVendor && xt) {
                Log.d(TAG, "Found -XT headset" + btd.getName()+btd.getAddress());
                bestCase = btd;
                foundVendor = vendor;
                foundXT = xt;
            }
        }

        return bestCase;
    }

    /**
     * Any exception from stopScan is swallowed, so this is callable in any state, including before
     * a scanner exists.
     */
    public final void stopBleScan() {
        mScanning = false;
        try {
            if (scanner != null) {
                Log.d(TAG,"Scanner is not null so calling stopscan");
                scanner.stopScan(mScanCallback);
            } else {
                Log.d(TAG,"Scanner was null so not calling stopscan");
            }
        } catch (Exception ex ) {
            Log.d(TAG,"Something went wrong doing stopBLEScan");
        }
    }

    public final void bleConnect(BluetoothDevice btd) {
        Log.d(TAG,"in bleConnect");

        // A request while the state is 2 is ignored without any listener call.
        if (connectionState == 2) {
            Log.d(TAG,"Kill asked to connect but already connectedin bleConnect  - current state is "+connectionState);
            return;
        }

        // Disconnects and closes any previous client before the new one replaces it in
        // mBluetoothGatt, so only one client is held at a time.
        if (mBluetoothGatt != null) {
            Log.d(TAG,"kill mBluetooth gatt is not null killing");
            mBluetoothGatt.disconnect();
            if (mBluetoothGatt != null) {
                mBluetoothGatt.close();
            }
        }

        notifyState(6);

        Log.d(TAG,"About to do bluetoothGatt connect");
        Log.d(TAG,"About to do bluetoothGatt connect using API M");
        // Uses autoConnect false and the LE transport; the outcome arrives in
        // gattCallback.onConnectionStateChange.
        mBluetoothGatt = btd.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
    }

    /**
     * Runs the next queued operation. Asynchronous requests (types 1, 2 and 3) continue from their
     * GATT callback, and types 4, 6, 8 and 9 continue immediately. Types 5 and 10 continue through
     * remoteLog, and type 7 ends the chain.
     */
    public final void processOperations() {
        // The watchdog is removed before polling, so an empty queue leaves no watchdog pending.
        operationHandler.removeCallbacks(mBLEKillOperations);
        final OperationQueue.Operation operation = operationQueue.operations.poll();
        if (null == operation) {
            return;
        }
        // Re-armed for every dequeued step, so 23 s without the next step ends the attempt.
        operationHandler.postDelayed(mBLEKillOperations, 23000L);
        final int op = operation.type;
        final String serviceUuid = operation.serviceUuid;
        final String characteristicUuid = operation.characteristicUuid;
        Log.d(TAG, "VXiReadWrite HandleNext found operation of type "+op);
        switch (op) {
            case 1: // discover services
                mBluetoothGatt.discoverServices();
                break;
            case 2: // read characteristic
                final BluetoothGattService gattService = mBluetoothGatt.getService(UUID.fromString(serviceUuid));
                // Returning here keeps the watchdog armed, so the attempt ends after 23 s unless
                // some other call advances the queue.
                if (null == gattService) {
                    Log.w(TAG, "Service not found "+serviceUuid);
                    return;
                }
                final BluetoothGattCharacteristic characteristicToRead =
                        gattService.getCharacteristic(UUID.fromString(characteristicUuid));
                // A missing characteristic is skipped by recursing straight into the next
                // operation.
                if (null == characteristicToRead) {
                    Log.d(TAG, "Characteristic "+characteristicUuid+" not found");
                    processOperations();
                    return;
                }
                // A rejected read request produces no callback, so the chain resumes only through
                // the watchdog.
                if (mBluetoothGatt.readCharacteristic(characteristicToRead)) {
                    Log.v(TAG, "Request successful to read characteristic"
                            + characteristicUuid);
                    // the value arrives in onCharacteristicRead
                } else {
                    Log.w(TAG, "Failed to request read of characteristic "
                            + characteristicUuid);
                }
                break;
            case 3: // write characteristic, text or integer value
                // A non-null stringValue selects a text write; otherwise intValue is written.
                String mode2Write = operation.stringValue;
                if (mode2Write != null) {
                    // restrict the string to 20 characters
                    int max = Math.min(mode2Write.length(),20);
                    String sb = mode2Write.substring(0,max);

                    // For example, a 25-character string is written as its first 20 characters;
                    // "sdk" is written whole.
                    BluetoothGattService gattService2 = mBluetoothGatt.getService(UUID.fromString(serviceUuid));
                    String s = "";

                    if (null == gattService2) {
                        s = "BLE Service not found " + serviceUuid;
                    } else {
                        BluetoothGattCharacteristic stringToWrite2 = gattService2.getCharacteristic(UUID.fromString(characteristicUuid));
                        stringToWrite2.setValue(sb);
                        if (mBluetoothGatt.writeCharacteristic(stringToWrite2)) {
                            s = "VXiReadWrite complete";
                        } else {
                            s = "VXiReadWrite FAILED to write mode characteristic try again " + characteristicUuid + " with value " + sb;
                        }
                    }
                    Log.w(TAG,s);
                    break;
                }

                Integer value = operation.intValue;

                BluetoothGattService gService = mBluetoothGatt.getService(UUID.fromString(serviceUuid));

                if (null == gService) {
                    Log.w(TAG, "BLE Service not found "+serviceUuid);
                    return;
                }

                BluetoothGattCharacteristic gchar = gService
                        .getCharacteristic(UUID.fromString(characteristicUuid));

                // The integer is written as one unsigned byte at offset 0, so 2 is sent as the
                // single byte 0x02.
                gchar.setValue(value.intValue(), BluetoothGattCharacteristic.FORMAT_UINT8, 0);
                if (mBluetoothGatt.writeCharacteristic(gchar)) {
                    Log.w(TAG, "VXiReadWrite Success characteristic"
                            + characteristicUuid + "  "+value);

                } else {
                    Log.w(TAG, "VXiReadWrite Failed  "
                            + characteristicUuid);
                }
                break;
            // Enabling notifications here is local only and has no callback, so the queue advances
            // directly afterwards.
            case 4: // enable notifications
                Log.d(TAG, "Ready to askfornot "+characteristicUuid);
                final BluetoothGattService customService =
                        mBluetoothGatt.getService(UUID.fromString(serviceUuid));
                if (null == customService) {
                    Log.w(TAG, "Custom BLE Service not found");
                    return;
                }

                final BluetoothGattCharacteristic characteristicToListen = customService
                        .getCharacteristic(UUID.fromString(characteristicUuid));
                if (null == characteristicToListen) {
                    Log.d(TAG, "Characteristic "+characteristicUuid+" not found");
                } else {
                    if (mBluetoothGatt.setCharacteristicNotification(characteristicToListen, true)) {
                        Log.w(TAG, "Success in setting notitification on characteristic"
                                + characteristicUuid);
                    } else {
                        Log.w(TAG, "Failed to set notification on  characteristic "
                                + characteristicUuid);
                    }
                }
                processOperations();
                break;
            // Advances through remoteLog's own processOperations call; the operation's values are
            // not read here.
            case 5: // persist value
                remoteLog("pb_config");
                break;
            // Connect complete: state 2 is set and onConnect is called, then the remaining reads
            // continue.
            case 6: // connect complete
                setConnectedState(2);
                operationHandler.removeCallbacks(mBLEKillOperations);
                // finally announce that we are complete
                Log.d(TAG, "BLE_OPERATION_CONNECTED calling l.onConnect for  "+ (device!=null? device.getName() : "null"));
                listener.onConnect();
                processOperations();
                break;
            // Ends the mode-update chain without polling further, so nothing after it in the queue
            // runs until another call starts processing.
            case 7: // mode update complete
                Log.d(TAG, "should be calling onModeUpdate");
                operationHandler.removeCallbacks(mBLEKillOperations);
                Log.d(TAG, "BLE OPERATION COMPLETE calling l.onModeUpdate");
                mModeUpdatePending = false;
                listener.onModeUpdate();
                break;
            case 8: // extended values read
                operationHandler.removeCallbacks(mBLEKillOperations);
                Log.d(TAG,"BLE_OPERATION_EXTENDEDVALUES_READ calling l.onExtendedValuesRead");
                listener.onExtendedValuesRead();
                processOperations();
                break;
            // Iterates over every stored key only for logging, then tells the listener that the
            // enterprise values are ready.
            case 9: // all enterprise values read
                Set < Integer > nn = mEnterpriseValues.keySet();
                Iterator < Integer > nni = nn.iterator();
                while (nni.hasNext()) {
                    Integer key = nni.next();
                    Log.d(TAG, "Key = "+key);
                    String value2 = (String) mEnterpriseValues.get(key);
                    Log.d(TAG, "value="+value2);
                }
                operationHandler.removeCallbacks(mBLEKillOperations);
                Log.d(TAG,"callling onEnterpriseValuesRead");
                listener.onEnterpriseValuesRead();
                processOperations();
                break;
            case 10: // persist enterprise value
                remoteLog("ent_config");
                break;

            default:
        }
    }


    /**
     * Applies mode 2 and the "sdk" name and key. On GATT it queues the writes, read-backs and
     * completion markers. On classic it sends result codes and lets ENDSTATE or the 3-second
     * timeout finish the update.
     */
    public final void setPartnerAppKey(String pak) {
        Log.d("BPHeadsetImpl","setPartnerAppKeyNamePackagesdk:"+"sdk"+":"+pak);

        // Queue order: write mode 2, write the two strings, read all three back, log remotely
        // (type 5), then marker 7, which calls onModeUpdate.
        if (mGattConnected) {
            mModeUpdatePending = true;
            Integer mode = Integer.valueOf(2);
            OperationQueue.Operation modeWrite = new OperationQueue.Operation();
            modeWrite.type = 3;
            modeWrite.serviceUuid = "95665a00-8704-11e5-960c-0002a5d5c51b";
            modeWrite.characteristicUuid = "8D2EDDE0-D55A-11E5-A6C4-0002A5D5C51B";
            modeWrite.stringValue = null;
            modeWrite.intValue = mode;
            // Added directly to the queue because an integer write needs intValue set and
            // stringValue null.
            operationQueue.operations.add(modeWrite);
            // write the partner app name
            operationQueue.enqueueWrite(3, "95665a00-8704-11e5-960c-0002a5d5c51b", "D24B6EC0-D55A-11E5-8476-0002A5D5C51B", "sdk");

            operationQueue.enqueueWrite(3, "95665a00-8704-11e5-960c-0002a5d5c51b", "C3356EE0-D55A-11E5-8C19-0002A5D5C51B", "sdk");

            // verify that the write worked
            operationQueue.enqueue(2, "95665a00-8704-11e5-960c-0002a5d5c51b", "8D2EDDE0-D55A-11E5-A6C4-0002A5D5C51B");
            operationQueue.enqueue(2, "95665a00-8704-11e5-960c-0002a5d5c51b", "D24B6EC0-D55A-11E5-8476-0002A5D5C51B");

            operationQueue.enqueue(2, "95665a00-8704-11e5-960c-0002a5d5c51b", "C3356EE0-D55A-11E5-8C19-0002A5D5C51B");


            operationQueue.enqueueWrite(5, null, null, pak);
            operationQueue.enqueueCommand(7);
            processOperations();
        } else {
            // The pending flag and timeout are set before sending, so a headset that never answers
            // produces onModeUpdateFailure(3) after 3 s.
            mModeUpdatePending = true;
            scheduleClassicTimeout();
            // Sends MODE, APPNAME and APPKEY as "+ANDROID" result codes; the substring caps each
            // string at 20 characters, which leaves "sdk" unchanged.
            headsetProxy.sendVendorSpecificResultCode(device,"+ANDROID","BP,MODE,2");
            headsetProxy.sendVendorSpecificResultCode(device,"+ANDROID","BP,APPNAME," + "sdk".substring(0, Math.min("sdk".length(), 20)));
            headsetProxy.sendVendorSpecificResultCode(device,"+ANDROID","BP,APPKEY," + "sdk".substring(0, Math.min("sdk".length(), 20)));
            // Cleared before STATE is requested so that the reply's ENDSTATE, not ENDENTSTATE,
            // completes this update.
            mEnterpriseUpdate = false;
            Log.d(TAG, "vjwakeup for state/init");
            // Plays the raw resource once and releases the player in its completion listener
            // before the state request is sent.
            MediaPlayer mediaPlayer = MediaPlayer.create(context.getApplicationContext(),
                    R.raw.silence750msmed);
            mediaPlayer.setLooping(false);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mediaPlayer.start();
            // Asks the headset for its state; the reply events come back through BTReceiver and
            // end with ENDSTATE.
            headsetProxy.sendVendorSpecificResultCode(device,"+ANDROID","BP,STATE");
        }
    }

    /**
     * Looks up by the Integer key and returns null when it is absent; the string form of the key
     * is used only in the log.
     */
    public final String getConfigValue(Integer configInt) {
        String key = String.valueOf(configInt);
        Log.d("getConfigValue","key:"+key+"value:"+(String) mEnterpriseValues.get(configInt));
        return(String) mEnterpriseValues.get(configInt);
    }

}
