/*
 * Handles the result of KOTMainActivity's last-known-location lookup for one action code. It acts
 * only while the wait dialog is showing. When a location is present, it closes the dialog, starts
 * KOTMainCheckInTask on the high-priority executor and stops updates on the activity's callback.
 * When the location is null, it stores the action code on that callback and requests fresh updates
 * so the callback can finish the check-in. An unset msgBox or locationClient throws an
 * uninitialized-property exception.
 */
package org.garrorio.wowtalkbiz.cooperation.kot;

import android.location.Location;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;

import unnamed.ThreadPools;
import kotlin.jvm.internal.Intrinsics;
import unnamed.MessageBox;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LocationFetchCallback extends Lambda<Unit> implements Function1<Location, Unit> {

    public final KOTMainActivity activity;
    public final int actionType;

    public LocationFetchCallback(KOTMainActivity activity, int actionType) {
        super(1);
        this.activity = activity;
        this.actionType = actionType;
    }

    @Override
    public final Unit invoke(Location location) {
        KOTMainActivity activity = this.activity;
        MessageBox msgBox = activity.msgBox;
        if (msgBox == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");// uninitialized lateinit property
            throw null;
        }
        // If the wait dialog has already closed, the result is ignored and only Unit is returned.
        if (msgBox.isWaitDialogShowing()) {
            int actionType = this.actionType;
            KOTMainActivity.RetryingLocationCallback callback = activity.locationCallback;
            if (location != null) {
                // 关闭等待框
                MessageBox currentMsgBox = activity.msgBox;
                if (currentMsgBox == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");// uninitialized lateinit property
                    throw null;
                }
                currentMsgBox.dismissWaitDialog();
                // The check-in starts before updates are removed, with the same action code this
                // callback was built with.
                new KOTMainCheckInTask(activity, actionType).executeOnExecutor(ThreadPools.highExecutor, location);

                // 停止定位更新
                FusedLocationProviderClient locationClient = activity.locationClient;
                if (locationClient == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mClient");// uninitialized lateinit property
                    throw null;
                }
                locationClient.removeLocationUpdates(callback);
            } else {
                // 定位信息是空，重新请求定位更新
                LocationRequest locReq = LocationRequest.create().setPriority(100);
                locReq.setMaxWaitTime(5000L);

                // 设置暂存数据
                callback.setAttempt(actionType);

                FusedLocationProviderClient locationClient = activity.locationClient;
                if (locationClient == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mClient");// uninitialized lateinit property
                    throw null;
                }
                locationClient.requestLocationUpdates(locReq, callback, null);
            }
        }

        return Unit.INSTANCE;
    }
}
