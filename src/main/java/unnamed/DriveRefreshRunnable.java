/*
 * Rebuilds the drive list: sorted items are read on the running thread, then the UI thread
 * replaces the section titles and item lists, refreshes the adapter and stops the pull-to-refresh
 * spinner.
 */
package unnamed;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.cooperation.googleapps.DriveActivity;

import java.util.ArrayList;

public final class DriveRefreshRunnable implements Runnable {
    public final DriveActivity activity;

    public DriveRefreshRunnable(DriveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ArrayList items = activity.driveItems.getSortedItems();
        activity.runOnUiThread(() -> {
            activity.fileList.clear();
            activity.folderList.clear();
            // Empty items give no section at all, yet the adapter is still reset and the spinner
            // stopped.
            if (!items.isEmpty()) {
                activity.fileList.add(activity.getString(R.string.ga_my_drive));
                activity.folderList.add(items);
            }
            activity.driveAdapter.sectionHeaderPositions.clear();
            activity.driveAdapter.h0(activity.driveAdapter.flattenSections(activity.fileList, activity.folderList));
            activity.swipeRefreshLayout.setRefreshing(false);
        });
    }
}
