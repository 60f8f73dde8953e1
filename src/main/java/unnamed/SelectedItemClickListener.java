/*
 * Removes a tapped contact from the recent-talk screen's selection, both from the list and from
 * the id set, then refreshes the OK button.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import org.garrorio.wowtalkbiz.model.IContact;
import org.garrorio.wowtalkbiz.sms.SelectRecentTalkActivity;

public final class SelectedItemClickListener implements AdapterView.OnItemClickListener {
    public final SelectRecentTalkActivity activity;

    public SelectedItemClickListener(SelectRecentTalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions past the selected list are ignored. The item is read before removal, so its id
        // is still at hand.
        if (position < activity.selectedContacts.size()) {
            IContact contact = (IContact) activity.selectedAdapter.getItem(position);
            activity.selectedContacts.remove(position);
            activity.selectedIds.remove(contact.getId());
            activity.refreshOkButton();
        }
    }
}
