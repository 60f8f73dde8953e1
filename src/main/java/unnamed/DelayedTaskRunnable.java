/*
 * Runnable that, for kind 2, scrolls the select-groups activity's selected list to its last item;
 * other kinds do nothing.
 */
package unnamed;

import org.garrorio.wowtalkbiz.sms.SelectGroupsActivity;

public final class DelayedTaskRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public DelayedTaskRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: {
                SelectGroupsActivity activity = (SelectGroupsActivity) target;
                // Count minus one is the last position; for example, 5 items select position 4.
                activity.selectedList.setSelection(activity.selectedAdapter.getCount() - 1);
                return;
            }
            default:
                return;
        }
    }
}
