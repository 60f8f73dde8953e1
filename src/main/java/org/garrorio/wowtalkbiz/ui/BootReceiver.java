/*
 * On any broadcast it receives, fetches offline messages through the application class, but only
 * when AppPreferences reports a logged-in user.
 */
package org.garrorio.wowtalkbiz.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.weldabex.api.AppPreferences;
import org.garrorio.wowtalkbiz.WeldaBexApplication;

public class BootReceiver extends BroadcastReceiver {
	@Override
	public final void onReceive(Context context, Intent unused) {
		if (!AppPreferences.getInstance(context).isLoggedIn()) {
			return;
		}
		WeldaBexApplication.getOfflineMessages(context);
	}
}
