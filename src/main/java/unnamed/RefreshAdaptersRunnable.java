/*
 * Scrolls the selected-contacts list to its last item. It jumps there when the selection was
 * replaced, scrolls smoothly when a buddy was added, and does nothing otherwise.
 */
package unnamed;

import org.garrorio.wowtalkbiz.sms.SelectContactsActivity;

public final class RefreshAdaptersRunnable implements Runnable {
    public final SelectContactsActivity activity;
    public final boolean selectionReplaced;
    public final boolean buddyAdded;

    public RefreshAdaptersRunnable(SelectContactsActivity activity, boolean selectionReplaced, boolean buddyAdded) {
        this.activity = activity;
        this.selectionReplaced = selectionReplaced;
        this.buddyAdded = buddyAdded;
    }

    @Override
    public void run() {
        int last = activity.selectedBuddies.size() - 1;
        // An empty selection gives last = -1, and a missing list has nothing to scroll, so both
        // return early.
        if (last < 0 || activity.selectedRv == null) {
            return;
        }
        if (selectionReplaced) {
            activity.selectedRv.scrollToPosition(last);
        } else if (buddyAdded) {
            activity.selectedRv.smoothScrollToPosition(last);
        }
    }
}
