/*
 * Removes a tapped entry from SelectGroupsActivity's selected list. A position inside
 * selectedContacts drops that contact and its id from selectedIds, and then the OK button is
 * refreshed.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import org.garrorio.wowtalkbiz.model.IContact;
import org.garrorio.wowtalkbiz.sms.SelectGroupsActivity;

public final class SelectGroupsItemClickListener implements AdapterView.OnItemClickListener {
    public final SelectGroupsActivity activity;

    public SelectGroupsItemClickListener(SelectGroupsActivity selectGroupsActivity) {
        this.activity = selectGroupsActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> parent, View view, int i, long j) {
        SelectGroupsActivity activity = this.activity;
        // Positions at or past the list size are ignored. The item is read from the adapter before
        // removal so that its id is still available for selectedIds.
        if (i < activity.selectedContacts.size()) {
            IContact selContact = (IContact) activity.selectedAdapter.getItem(i);
            activity.selectedContacts.remove(i);
            activity.selectedIds.remove(selContact.getId());
            SelectGroupsActivity.refreshOkButton(activity);
        }
    }
}
