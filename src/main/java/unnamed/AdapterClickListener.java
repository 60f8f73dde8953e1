/*
 * Item click listener whose action is chosen by kind. Only kind 4 does anything: it dismisses the
 * dialog held in first, then hands the clicked ContactListItem to the ExternalContactActivity held
 * in second. Every other kind ignores the click.
 */
package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import org.garrorio.wowtalkbiz.contacts.ContactListItem;
import org.garrorio.wowtalkbiz.contacts.ExternalContactActivity;

public final class AdapterClickListener implements OnItemClickListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public AdapterClickListener(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        switch (kind) {
            // The dialog is dismissed before the action starts. first and second must be the types
            // cast below, or the click throws ClassCastException.
            case 4: {
                ((AlertDialogBuilder) first).dismiss();
                ((ExternalContactActivity) second).launchContactAction((ContactListItem) adapter.getData().get(position));
                break;
            }
            default:
                break;
        }
    }
}
