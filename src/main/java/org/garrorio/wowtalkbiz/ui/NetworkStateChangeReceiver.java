/*
 * Starts catch-up work when a broadcast arrives while the user is logged in and the network is
 * connected; if either check fails, it returns before anything runs. It calls two static
 * WeldaBexApplication methods and launches a coroutine job on the application's task scheduler
 * scope. It posts a BusEvent when the group_members_up_to_date_perfectly preference is false. It
 * then queues NetworkStateRunnable, ReviewNotifyTask and, when daily reports are on,
 * CheckUnconfirmedReportTask on ThreadPools.defaultExecutor.
 */
package org.garrorio.wowtalkbiz.ui;

import unnamed.NetworkUtils;

import unnamed.CoroutineLauncher;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.ThreadPoolExecutor;

import org.weldabex.api.AppPreferences;
import org.garrorio.wowtalkbiz.WeldaBexApplication;

import unnamed.AppContext;
import unnamed.BusEvent;
import unnamed.CheckUnconfirmedReportTask;
import kotlinx.coroutines.CoroutineScope;
import org.greenrobot.eventbus.EventBus;
import unnamed.IncomingReceiptsLambda;
import unnamed.Logger2;
import unnamed.NetworkStateRunnable;
import unnamed.ReviewNotifyTask;
import unnamed.ThreadPools;
import unnamed.TreeSearch;

public class NetworkStateChangeReceiver extends BroadcastReceiver {

    public static final int DEFAULT_FLAG = 0;

    @Override
    public final void onReceive(final Context context, Intent intent) {
        // A null intent logs an empty action instead of failing.
        Logger2.log("NetworkStateChangeReceiver", "#onReceive, action is " + (intent != null ? intent.getAction() : ""));

        if (!AppPreferences.getInstance(context).isLoggedIn()) {
            return;
        }

        boolean connected = NetworkUtils.isNetworkConnected(context);
        Logger2.e("NetworkStateChangeReceiver", "Network changed to be connected(" + connected);
        if (!connected) {
            return;
        }

        // Background work gets the application context, which outlives this onReceive call, rather
        // than the receiver's context.
        final Context ctx = context.getApplicationContext();

        WeldaBexApplication.fetchLatestChatTarget(ctx);
        WeldaBexApplication.getOfflineMessages(ctx);
        Application app = AppContext.getApp();

        // Without an Application instance the coroutine job is skipped, but the rest still runs.
        if (app != null) {
            TreeSearch treeSearch = ((WeldaBexApplication) app).taskScheduler;
            // 在其协程作用域中启动后台任务
            IncomingReceiptsLambda block = new IncomingReceiptsLambda(treeSearch, null);
            CoroutineLauncher.launch((CoroutineScope) treeSearch.scope, null, block, 3);
        }


        AppPreferences appPref = AppPreferences.getInstance(context);
        // A missing preference defaults to true, so the event is posted only when the flag was
        // stored as false.
        if (!appPref.prefs.getBoolean("group_members_up_to_date_perfectly", true)) {
            BusEvent ev = new BusEvent();
            ev.type = 1;
            ev.flag = true;
            EventBus.getDefault().post(ev);
        }

        ThreadPoolExecutor ioPool = ThreadPools.defaultExecutor;

        // This runnable and the AsyncTask below share the same pool, so they may run at the same
        // time.
        ioPool.execute(new NetworkStateRunnable(ctx, 0));

        ReviewNotifyTask reviewNotifyTask = new ReviewNotifyTask();
        reviewNotifyTask.executeOnExecutor(ioPool, new Context[]{ctx});

        // 日报管理
        if (AppPreferences.getInstance(context).isDailyReportOn()) {
            ioPool.execute(new CheckUnconfirmedReportTask());
        }
    }
}
