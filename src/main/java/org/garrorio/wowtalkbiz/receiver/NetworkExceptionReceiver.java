/*
 * Turns network-error broadcasts into a short custom toast in the screen centre, shown only while
 * the app has a current activity and at most once per ten seconds unless the sender asks to force
 * it.
 */
package org.garrorio.wowtalkbiz.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.WeldaBexApplication;

public class NetworkExceptionReceiver extends BroadcastReceiver {
    /**
     * Wall-clock milliseconds of the last toast shown, shared by every caller of showNetworkToast.
     */
    public static long lastToastTime;

    public static void showNetworkToast(Context context, String action, boolean force) {
        // 应用在后台时候不弹toast
        if (!WeldaBexApplication.hasCurrentActivity()) {
            return;
        }

        if (!force) {
            long time = System.currentTimeMillis();
            // With the last toast at 1000 ms and now 9000 ms, the gap of 8000 is under 10000, so
            // nothing is shown.
            if (time - lastToastTime < 10 * 1000) {
                return;
            }
        }

        // Also updated for forced toasts, so a forced toast restarts the ten-second window.
        lastToastTime = System.currentTimeMillis();
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.no_network_toast_layout,
                null);
        TextView networkTv = (TextView) layout.findViewById(R.id.network_tv);
        // Any other action leaves network_tv with the text from the layout.
        if ("org.weldabex.api.network_exception".equals(action)) {
            networkTv.setText(R.string.network_no_connect);
        } else if ("org.weldabex.api.network_connect_exception".equals(action)) {
            networkTv.setText(R.string.network_connection_exception);
        }
        // Built on the application context rather than the passed context.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        boolean forceShow = intent.getBooleanExtra("force_show", false);
        showNetworkToast(context, intent.getAction(), forceShow);
    }
}
