/*
 * Reacts to an external contact screen in two ways: as the result callback for a launched activity
 * it copies a returned chat link and deleted flag into the activity, and as the child-click
 * listener of the property list it routes phone or email taps. All changes go through the shared
 * ExternalContactActivity held in one field. A tap either launches the contact action at once or
 * opens a list dialog of every entry of the tapped type.
 */
package unnamed;

import androidx.viewbinding.ViewBindings;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.Window;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.contacts.ContactListItem;
import org.garrorio.wowtalkbiz.contacts.ExternalContactActivity;
import org.garrorio.wowtalkbiz.contacts.adapter.ExternalContactPropertyAdapter;
import org.garrorio.wowtalkbiz.contacts.adapter.ExternalContactPropertyDialogAdapter;
import org.garrorio.wowtalkbiz.model.ExternalChatLink;

public final class ExternalContactListener implements ActivityResultCallback<ActivityResult>, ItemChildClickListener2 {

    public final ExternalContactActivity activity;

    public ExternalContactListener(ExternalContactActivity externalContactActivity) {
        this.activity = externalContactActivity;
    }

    @Override
    public void onActivityResult(ActivityResult obj) {
        ActivityResult activityResult = obj;
        int i = ExternalContactActivity.DEFAULT_STATE;
        ExternalContactActivity externalContactActivity = this.activity;
        // -1 is Activity.RESULT_OK; any other code, such as a cancel, leaves the activity
        // untouched.
        if (activityResult.getResultCode() == -1) {
            Intent data = activityResult.getData();
            if (data != null) {
                ExternalChatLink externalChatLink = (ExternalChatLink) data.getParcelableExtra("external_chat_link");
                // A missing link extra keeps the link already held rather than clearing it.
                if (externalChatLink != null) {
                    externalContactActivity.mExtChatLink = externalChatLink;
                }
            }
            // Checked after the link is stored, so when both extras arrive the deleted mark lands
            // on the newly returned link; the header is refreshed even when no link is held.
            if (data != null && data.getBooleanExtra("external_deleted_chat_link", false)) {
                ExternalChatLink externalChatLink2 = externalContactActivity.mExtChatLink;
                if (externalChatLink2 != null) {
                    externalChatLink2.deleted = true;
                }
                externalContactActivity.updateHeaderVisibility();
            }
        }
    }

    @Override // unnamed.ItemChildClickListener2
    public void onItemChildClick2(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        int i2 = ExternalContactActivity.DEFAULT_STATE;
        ExternalContactActivity externalContactActivity = this.activity;
        ContactListItem contactListItem = ((ExternalContactPropertyAdapter) baseQuickAdapter).getData().get(i);
        // Taps on items of any other type do nothing.
        if (ContactListItem.ItemType.PHONE == contactListItem.getType() || ContactListItem.ItemType.EMAIL == contactListItem.getType()) {
            ContactListItem.ItemType type = contactListItem.getType();
            ExternalContactPropertyAdapter externalContactPropertyAdapter = (ExternalContactPropertyAdapter) baseQuickAdapter;
            Iterable data = externalContactPropertyAdapter.getData();
            ArrayList arrayList = new ArrayList();
            // Collects every item sharing the tapped type, keeping list order; the tapped item is
            // among them, so the count is at least one.
            for (Object obj : data) {
                if (((ContactListItem) obj).getType() == type) {
                    arrayList.add(obj);
                }
            }
            ArrayList sameTypeItems = new ArrayList(arrayList);
            // Example: with one phone and two emails, tapping the phone launches directly, while
            // tapping an email opens a dialog with two rows.
            if (sameTypeItems.size() == 1) {
                externalContactActivity.launchContactAction((ContactListItem) sameTypeItems.get(0));
                return;
            }
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(externalContactActivity);
            View dialogView = externalContactActivity.getLayoutInflater().inflate(R.layout.sub_external_contact_property_dialog, null, false);
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(dialogView, R.id.rv);
            // The layout must contain the list view; when it does not, the resource name is put in
            // the exception so the layout at fault is easy to find.
            if (recyclerView == null) {
                String resourceName = dialogView.getResources().getResourceName(R.id.rv);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            ConstraintLayout root = (ConstraintLayout) dialogView;
            recyclerView.setLayoutManager(new LinearLayoutManager(externalContactActivity));
            ExternalContactPropertyDialogAdapter externalContactPropertyDialogAdapter = new ExternalContactPropertyDialogAdapter(sameTypeItems);
            externalContactPropertyDialogAdapter.t = new AdapterClickListener(4, alertDialogBuilder, externalContactActivity);
            recyclerView.setAdapter(externalContactPropertyDialogAdapter);
            alertDialogBuilder.customView = root;
            // Window changes run only when show returns true, as they read the builder's dialog
            // field.
            if (alertDialogBuilder.show(true)) {
                DialogInterface.OnDismissListener onDismissListener = alertDialogBuilder.onDismissListener;
                if (onDismissListener != null) {
                    alertDialogBuilder.dialog.setOnDismissListener(onDismissListener);
                }
                // Hides the header, divider, buttons and footer so the dialog shows only the list;
                // picking a row is left to the listener set on the adapter.
                Window window = alertDialogBuilder.dialog.getWindow();
                View viewRequireViewById = window.findViewById(R.id.header_view);
                viewRequireViewById.setVisibility(View.GONE);
                View viewRequireViewById2 = window.findViewById(R.id.divider_h);
                viewRequireViewById2.setVisibility(View.GONE);
                View viewRequireViewById3 = window.findViewById(R.id.buttons);
                viewRequireViewById3.setVisibility(View.GONE);
                View viewRequireViewById4 = window.findViewById(R.id.footer_view);
                viewRequireViewById4.setVisibility(View.GONE);
            }
        }
    }
}
