/*
 * Handles the department tree shown in a timeline popup: back and cancel only dismiss the popup,
 * expand toggles do nothing, and a department tap dismisses it, stores that department as the
 * fragment's selected group and shown department, clears the all-departments flag, refreshes the
 * title and reloads the timeline from the start for the selected tag.
 */
package unnamed;

import org.weldabex.api.GroupChatRoom;
import org.garrorio.wowtalkbiz.contacts.adapter.DeptTreeAdapter;
import org.garrorio.wowtalkbiz.widget.popup.CustomPartShadowPopupView;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineFragment;

public final class DeptSelectListener implements DeptTreeAdapter.GroupActionListener {
    public final TimelineFragment fragment;
    public final CustomPartShadowPopupView popup;

    public DeptSelectListener(TimelineFragment fragment, CustomPartShadowPopupView popup) {
        this.fragment = fragment;
        this.popup = popup;
    }

    @Override
    public void onBack() {
        popup.dismiss();
    }

    @Override
    public void onCancel() {
        popup.dismiss();
    }

    @Override
    public void onGroupClick(GroupChatRoom groupChatRoom) {
        popup.dismiss();
        fragment.selectedGroup = groupChatRoom;
        fragment.showingDepartment = groupChatRoom.groupID;
        fragment.isAllDept = false;
        fragment.updateTitle();
        fragment.presenter.loadTimeline(fragment.selectedTagIdx, LoadType.INIT);
    }

    @Override
    public void onGroupExpandToggle(GroupChatRoom groupChatRoom, boolean z) {
    }
}
