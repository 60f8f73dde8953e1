/*
 * Reads the MPS host and port from shared preferences when the service is created, stops itself if
 * either is empty, and otherwise starts a TCP client on a background executor through the shared
 * MPSClientBootstrap singleton. onDestroy clears the stored token, closes that client and resets
 * the bootstrap's initialized flag. Both initMPS and onDestroy lock the bootstrap instance, and
 * the destroyed flag set under that lock keeps an initMPS that runs after onDestroy from starting
 * a new client.
 */
package org.garrorio.wowtalkbiz.mps;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import java.util.Vector;

import org.weldabex.api.AppPreferences;

import unnamed.DispatchAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import unnamed.Logger2;
import unnamed.MPSClientBootstrap;
import unnamed.MpsClientCallback;
import unnamed.MpsClientFactory;
import unnamed.MpsEventListener;
import unnamed.MpsTcpClient;
import unnamed.ThreadPools;

public class MPSService extends Service {

    public static final int defaultFlags = 0;
    private final static String TAG = "MPSService";
    private boolean destroyed;

    public MPSService() {
    }

    @Override
    public final IBinder onBind(Intent arg0) {
        // Binding always throws, so the service can only be started.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        Logger2.debug(TAG, "MPSService#onCreate...");
        AppPreferences.getInstance();
        String host = AppPreferences.sharedPreferences.getString("mps_domain", "");
        AppPreferences.getInstance();
        String port = AppPreferences.sharedPreferences.getString("mps_port", "");
        // TextUtils.isEmpty treats both null and "" as empty, so a missing preference also ends
        // the service here.
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(port)) {
            Logger2.warn(TAG, "MPSService#onCreate, mps-domain " + host + ", mps-port " + port);
            stopSelf();
        } else {
            // initMPS runs inside Observable.create on the default executor rather than on the
            // main thread; the subscriber ignores emitted items and hands any error to RxJava's
            // default error consumer.
            Observable<Integer> observable = Observable.create(this::initMPS);
            observable.subscribeOn(Schedulers.from(ThreadPools.defaultExecutor))
                    .subscribe(Functions.emptyConsumer(), Functions.ERROR_CONSUMER);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Logger2.debug(TAG, "MPSService#onDestroy...");
        AppPreferences.getInstance();
        // Writes null under mps_token before the client is torn down.
        DispatchAdapter.putString(AppPreferences.sharedPreferences, "mps_token", null);
        MPSClientBootstrap bootstrap = MPSClientBootstrap.instance;
        synchronized (bootstrap) {
            // Set under the bootstrap lock so initMPS, which checks it under the same lock, sees
            // it and skips starting a client.
            destroyed = true;
            MpsTcpClient client = bootstrap.client;
            if (client != null) {
                client.close();
            }
            // Clearing the flag lets a later initMPS from a new service instance start a fresh
            // client.
            bootstrap.initialized = false;
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Logger2.debug(TAG, "MPSService#onStartCommand...");
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Rereads the preferences, builds a one-element JSON server list and, if parsing yields any
     * hosts, replaces the bootstrap's client with a newly started one.
     */
    private void initMPS(ObservableEmitter<Integer> emitter) {
        Logger2.info(TAG, "#initMPS...");
        AppPreferences.getInstance(this);
        JsonObject json = new JsonObject();
        json.addProperty("host", AppPreferences.sharedPreferences.getString("mps_domain", ""));
        json.addProperty("port", AppPreferences.sharedPreferences.getString("mps_port", ""));
        JsonArray mpsSetting = new JsonArray();
        mpsSetting.add(json);
        MPSClientBootstrap bootstrap = MPSClientBootstrap.instance;
        // A host h and port p give the string [{"host":"h","port":"p"}], which parseServers turns
        // into the host vector.
        String servers = mpsSetting.toString();
        synchronized (bootstrap) {
            // only the first successful call starts the client
            if (!destroyed && !bootstrap.initialized) {
                Vector hosts = MPSClientBootstrap.parseServers(servers);
                if (hosts != null && hosts.size() != 0) {
                    // Marked before the client starts, so another call waiting on the lock finds
                    // it already initialized and does nothing.
                    bootstrap.initialized = true;
                    Logger2.debug("MPSClientBootstrap", "init MPSClientBootstrap, servers = " + servers);
                    MpsTcpClient client = bootstrap.client;
                    // Any previous client is closed before the reference is overwritten.
                    if (client != null) {
                        client.close();
                    }
                    bootstrap.client = MpsClientFactory.create();
                    bootstrap.client.start(hosts, new MpsEventListener(), new MpsClientCallback());
                } else {
                    Logger2.warn("MPSClientBootstrap", "init MPSClientBootstrap error, mps hosts is null");
                }
            }
        }
        // Completes whether or not a client was started; nothing is ever emitted.
        emitter.onComplete();
    }
}
