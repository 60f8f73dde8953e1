package unnamed;

import android.annotation.SuppressLint;

import org.weldabex.api.GroupChatRoom;
import org.garrorio.wowtalkbiz.contacts.adapter.DeptTreeAdapter;
import org.garrorio.wowtalkbiz.widget.popup.CustomPartShadowPopupView;
import org.garrorio.wowtalkbiz.wow.timeline.SelectTimelineActivity;

/**
 * Reacts when a group is picked in the department tree inside the timeline selector's popup. The
 * pick closes the popup, makes the group the activity's current chat room, refreshes the title and
 * reloads the timeline from the start for the selected tag. The back, cancel and expand callbacks
 * are deliberately empty, so only a group click has any effect.
 */
public final class GroupSelectCallback implements DeptTreeAdapter.GroupActionListener {
    public final SelectTimelineActivity activity;

    public final CustomPartShadowPopupView popupView;

    public GroupSelectCallback(SelectTimelineActivity selectTimelineActivity, CustomPartShadowPopupView customPartShadowPopupView) {
        this.activity = selectTimelineActivity;
        this.popupView = customPartShadowPopupView;
    }

    @Override // org.garrorio.wowtalkbiz.contacts.adapter.DeptTreeAdapter.GroupActionListener
    public final void onBack() {
    }

    @Override // org.garrorio.wowtalkbiz.contacts.adapter.DeptTreeAdapter.GroupActionListener
    public final void onCancel() {
    }

    @Override // org.garrorio.wowtalkbiz.contacts.adapter.DeptTreeAdapter.GroupActionListener
    @SuppressLint("StaticFieldLeak")
    public final void onGroupClick(GroupChatRoom groupChatRoom) {
        // The popup is closed first, so the picker is not left open over the reloaded timeline.
        this.popupView.dismiss();
        SelectTimelineActivity selectTimelineActivity = this.activity;
        // Both the room and its group ID are assigned before updateTitle and loadTimeline run, so
        // any read of them in those calls sees the newly picked group.
        selectTimelineActivity.chatRoom = groupChatRoom;
        selectTimelineActivity.showingDepartment = groupChatRoom.groupID;
        this.activity.updateTitle();
        SelectTimelineActivity selectTimelineActivity2 = this.activity;
        // The INIT load type reloads from the start, so entries from the previous group are not
        // appended to.
        selectTimelineActivity2.presenter.loadTimeline(selectTimelineActivity2.selectedTagIndex, LoadType.INIT);
    }

    @Override // org.garrorio.wowtalkbiz.contacts.adapter.DeptTreeAdapter.GroupActionListener
    public final void onGroupExpandToggle(GroupChatRoom groupChatRoom, boolean z) {
    }
}
