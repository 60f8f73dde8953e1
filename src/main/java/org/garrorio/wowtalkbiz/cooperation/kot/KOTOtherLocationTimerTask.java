/*
 * Timer callback that asks the activity's location client for its last known location and hands
 * the result, with the operation type, to a CallbackDispatcher tagged 4.
 */
package org.garrorio.wowtalkbiz.cooperation.kot;

import android.annotation.SuppressLint;

import java.util.TimerTask;

import unnamed.CallbackDispatcher;

public final class KOTOtherLocationTimerTask extends TimerTask {
    public final KOTOtherOperationActivity activity;
    public final Integer operationType;
    
    public KOTOtherLocationTimerTask(KOTOtherOperationActivity activity, Integer operationType) {
        this.activity = activity;
        this.operationType = operationType;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void run() {
        // Only a success listener is added, so a failed lookup runs no code from here.
        activity.locationClient.getLastLocation().addOnSuccessListener(new CallbackDispatcher(4, this, operationType));
    }
}
