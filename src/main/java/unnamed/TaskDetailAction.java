package unnamed;

import android.view.View;

import org.weldabex.api.WRemoteFile;
import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.cooperation.googleapps.GoogleAppsItem;
import org.garrorio.wowtalkbiz.model.Appointment;
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter;
import org.garrorio.wowtalkbiz.sms.appointment.AppointmentDetailActivity;
import org.garrorio.wowtalkbiz.sms.remotefiles.ChatRemoteFileListActivity;

/**
 * A click listener that runs one of the jobs below on its three arguments, chosen by kind.
 */
public final class TaskDetailAction implements View.OnClickListener {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public TaskDetailAction(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                // The appointment menu's delete: the presenter deletes it and reports through
                // onDeleteResult.
                ((BottomButtonBoard) first).dismiss();
                AppointmentDetailActivity activity = (AppointmentDetailActivity) third;
                if (activity.presenter != null) {
                    activity.presenter.deleteAppointment((Appointment) second);
                }
                return;
            }
            case 2:
                // The remote file menu's "view via other app".
                ((BottomButtonBoard) first).dismiss();
                ((ChatRemoteFileListActivity) third).openRemoteFile((WRemoteFile) second);
                return;
            case 5: {
                // A cloud file message's preview button opens the file's link.
                MessageDetailAdapter adapter = (MessageDetailAdapter) first;
                String link = ((GoogleAppsItem) second).link;
                if (link != null && !link.isEmpty()) {
                    adapter.adapterCallback.onLinkClicked(link);
                }
                return;
            }
            case 6: {
                // The message menu's multi-select: the mode starts with this message selected.
                ((BottomButtonBoard) first).dismiss();
                MessageDetailAdapter adapter = (MessageDetailAdapter) second;
                ChatMessage3 message = (ChatMessage3) third;
                adapter.setMultiSelectMode(true);
                adapter.getExpandedMessageKeys().add(message.uniqueKey);
                adapter.getPendingItems().add(message);
                adapter.notifyDataSetChanged();
                adapter.adapterCallback.onSelectionModeChanged(true);
                return;
            }
            default:
                return;
        }
    }
}
