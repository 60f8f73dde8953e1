/*
 * Runs one of three tasks on target, chosen by type. Type 0 runs a blocking loop that cleans
 * queued resource references. Type 1 stops a scan on a headset SDK object. Any other value
 * refreshes a daily report screen after a filter change.
 */
package unnamed;

import android.util.Log;

import com.rennotia.blueparrottsdk.BPHeadsetImpl;

import org.garrorio.wowtalkbiz.cooperation.report.DailyReportActivity;

public final class DispatchRunnable9 implements Runnable {
    public final int type;
    public final Object target;

    public DispatchRunnable9(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override  // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                ResourceCleaningThread resourceCleaningThread = (ResourceCleaningThread) this.target;
                // getClass() throws NullPointerException at once if target is null.
                resourceCleaningThread.getClass();
                // This loop blocks on the reference queue and cleans each enqueued reference. An
                // interrupt restores the flag and ends this case.
                while (true) {
                    try {
                        resourceCleaningThread.cleanupResource((ResourceCleaningThread.WeakResourceRef) resourceCleaningThread.referenceQueue.remove());
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            case 1:
                BPHeadsetImpl bpHeadsetImpl = (BPHeadsetImpl) this.target;
                // An IllegalStateException from stopScan is logged and swallowed, and w is set to
                // false instead of the exception propagating.
                try {
                    Log.d("com.rennotia.blueparrottsdk.BPHeadsetImpl", "stopScan in the trycatch");
                    bpHeadsetImpl.u.stopScan(bpHeadsetImpl.F);
                } catch (IllegalStateException e) {
                    Log.d("com.rennotia.blueparrottsdk.BPHeadsetImpl", "Catch in the trycatch for stopscan");
                    bpHeadsetImpl.w = false;
                }
                return;
            default:
                boolean z = DailyReportActivity.filterApplied;
                DailyReportActivity dailyReportActivity = (DailyReportActivity) this.target;
                // The filter view is updated before the page switch and the event, so both see the
                // new filter state.
                dailyReportActivity.updateFilterView();
                if (dailyReportActivity.receivedFilterOff) {
                    // Page 1 is selected without animation only when receivedFilterOff is set; the
                    // adapter is refreshed last.
                    dailyReportActivity.viewPager.setCurrentItem(1, false);
                }
                dailyReportActivity.postFilterEvent();
                dailyReportActivity.reportListAdapter.refresh();
                return;
        }
    }
}
