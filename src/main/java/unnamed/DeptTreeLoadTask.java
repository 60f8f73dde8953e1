/*
 * In the background, when the contacts screen has no current group yet, sets it to the database's
 * root room and sends handler message 1; then, in every case, loads contacts from local storage,
 * passing the first-load flag and this task along.
 */
package unnamed;

import android.os.AsyncTask;

import org.garrorio.wowtalkbiz.sms.SelectContactsActivity;

public final class DeptTreeLoadTask extends AsyncTask<Void, Void, Void> {
    public final SelectContactsActivity activity;
    public final boolean firstLoad;

    public DeptTreeLoadTask(SelectContactsActivity activity, boolean firstLoad) {
        this.activity = activity;
        this.firstLoad = firstLoad;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        if (activity.currentGroup == null) {
            activity.currentGroup = activity.database.getRootGroupChatRoom();
            activity.mHandler.sendEmptyMessage(1);
        }
        SelectContactsActivity.loadContactsFromLocal(activity, firstLoad, this);
        return null;
    }
}
