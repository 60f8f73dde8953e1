/*
 * A TimerTask that asks KOTMainActivity's location client for the last known location. It passes a
 * successful result, which can be null, to a new LocationFetchCallback built with this task's
 * action code, and that callback decides whether to check in or request fresh updates. run throws
 * when the activity's location client has not been set.
 */
package org.garrorio.wowtalkbiz.cooperation.kot;

import android.annotation.SuppressLint;
import android.location.Location;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.Task;

import java.util.TimerTask;

import kotlin.jvm.internal.Intrinsics;

/**
 * 该类通过FusedLocationProviderClient.getLastLocation()获取最后一次的定位信息
 * 如果失败则调用FusedLocationProviderClient.requestLocationUpdates()重新获取
 */
public final class LocationFetchTask extends TimerTask {

    public final KOTMainActivity activity;
    public final int actionType;

    public LocationFetchTask(KOTMainActivity activity, int actionType) {
        this.activity = activity;
        this.actionType = actionType;
    }

    @SuppressLint("MissingPermission")
    @Override
    public final void run() {
        final var activity = this.activity;
        final FusedLocationProviderClient locationClient = activity.locationClient;
        if (locationClient == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mClient");// uninitialized lateinit property
            throw null;
        }
        Task<Location> lastLocation = locationClient.getLastLocation();
        LocationFetchCallback callback = new LocationFetchCallback(activity, this.actionType);
        // Only success results are forwarded, and a null location on success is handled by the
        // callback's retry branch.
        lastLocation.addOnSuccessListener(callback::invoke);
    }
}
