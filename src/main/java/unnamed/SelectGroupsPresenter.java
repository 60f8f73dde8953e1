/*
 * Loads the groups on the default background executor, then hands them to the view's adapter on
 * the main thread, where list updates must happen.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import org.garrorio.wowtalkbiz.model.IContact;
import org.garrorio.wowtalkbiz.sms.SelectGroupsActivity;

public final class SelectGroupsPresenter implements ContactsController {
    public SelectGroupsActivity view;
    public ContactRepository repository;

    @Override
    public void start() {
        ThreadPools.defaultExecutor.execute(() -> {
            ArrayList<IContact> groups = repository.loadGroups(view);
            new Handler(Looper.getMainLooper()).post(() -> {
                // The adapter's contacts field and its shown list get the same list object.
                view.adapter.contacts = groups;
                view.adapter.setList(groups);
            });
        });
    }
}
