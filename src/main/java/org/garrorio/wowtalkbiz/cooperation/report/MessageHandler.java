/*
 * Main-looper handler that reads message.obj as an Integer error code, with null counting as 0,
 * and shows any nonzero code through BuddyProfileLauncher.showErrorMessage. A what of 2 reposts
 * the current filter only on success; any other what reloads the activity's list, even after an
 * error.
 */
package org.garrorio.wowtalkbiz.cooperation.report;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import unnamed.BuddyProfileLauncher;

public final class MessageHandler extends Handler {
    private final DailyReportActivity activity;

    public MessageHandler(DailyReportActivity dailyReportActivity) {
        super(Looper.getMainLooper());
        this.activity = dailyReportActivity;
    }

    @Override // android.os.Handler
    public final void dispatchMessage(Message message) {
        int intValue;
        Object obj = message.obj;
        if (obj != null) {
            intValue = ((Integer) message.obj).intValue();
        } else {
            intValue = 0;
        }
        DailyReportActivity dailyReportActivity = this.activity;
        if (intValue != 0) {
            BuddyProfileLauncher.showErrorMessage(dailyReportActivity, intValue);
        }
        if (message.what == 2) {
            if (intValue == 0) {
                boolean z = DailyReportActivity.allSelected;
                dailyReportActivity.postFilterEvent();
                return;
            }
            return;
        }
        dailyReportActivity.dailyAdapter.notifyDataSetChanged();
    }
}
