/*
 * Hands the extras of each received broadcast to a MessageTask built with code 4 on the shared
 * default executor, and drops broadcasts that carry no extras.
 */
package org.garrorio.wowtalkbiz.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import unnamed.Logger2;
import unnamed.MessageTask;
import unnamed.ThreadPools;

public class IncomeMessageIntentReceiver extends BroadcastReceiver {
    public static final int defaultCode = 0;

    @Override
    @SuppressLint("CheckResult")
    public final void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Logger2.trace("IncomeMessageIntentReceiver", "#onReceive, " + bundle);
        if (bundle == null) {
            return;
        }
        // The work goes to the executor instead of running inside onReceive.
        ThreadPools.defaultExecutor.execute(new MessageTask(4, context, bundle));
    }

}
