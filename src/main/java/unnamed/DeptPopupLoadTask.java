/*
 * Loads group rooms and departments off the main thread and builds a short list of root rooms. The
 * department root comes first, followed by the group root when one is found. Back on the main
 * thread, it stores that list in the fragment and shows a department-tree popup under the given
 * anchor. The fragment's groupRooms and rootRooms fields are shared state, written from the
 * background and main threads in turn. DeptTreePopupListener fills the popup, DeptPopupCallback
 * receives its events, and the anchor decides which title text switches to an up-arrow icon.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.enums.PopupPosition;

import java.util.ArrayList;

import org.weldabex.api.GroupChatRoom;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.garrorio.wowtalkbiz.widget.popup.CustomPartShadowPopupView;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineFragment;

/**
 DeptTree(부서트리) 데이터를 뽑아오기 위한 asynctask
 */
public final class DeptPopupLoadTask extends AsyncTask<Void, Void, ArrayList<GroupChatRoom>> {
    public final TimelineFragment timeline;
    public final View anchor;

    public DeptPopupLoadTask(TimelineFragment timeline, View anchor) {
        this.timeline = timeline;
        this.anchor = anchor;
    }

    @Override
    public final ArrayList<GroupChatRoom> doInBackground(Void[] objects) {
        // groupRooms is written onto the fragment here, before findRootGroup reads it a few lines
        // below.
        this.timeline.groupRooms = this.timeline.api.fetchGroupRooms();
        ArrayList<GroupChatRoom> subDepts = this.timeline.api.fetchDepartments();
        GroupChatRoom dummy1 = DeptTreeBuilder.findRoot(WeldaBexApplication.instance, subDepts);
        ArrayList<GroupChatRoom> rootRooms = new ArrayList<>();
        // The department root always sits at index 0, and the group root, when present, goes at
        // index 1.
        rootRooms.add(dummy1);
        GroupChatRoom dummy2 = DeptTreeBuilder.findRootGroup(WeldaBexApplication.instance, this.timeline.groupRooms);
        if (dummy2 != null) {
            rootRooms.add(dummy2);
        }
        return rootRooms;
    }

    @Override
    public final void onPostExecute(ArrayList<GroupChatRoom> result) {
        // The result is stored before the attachment check, so rootRooms is updated even when no
        // popup can be shown.
        this.timeline.rootRooms = result;
        if (this.timeline.getActivity() == null || !this.timeline.isAdded()) {
            return;
        }

        CustomPartShadowPopupView popupView = new CustomPartShadowPopupView(this.timeline.getActivity(), R.layout.sub_timeline_dept_popupwindow);
        popupView.setViewInitializedListener(new DeptTreePopupListener(this.timeline, popupView, this.anchor));
        this.timeline.getActivity();
        PopupHighlight popupInfo = new PopupHighlight();
        popupInfo.showArrow = Boolean.TRUE;
        popupInfo.showMask = Boolean.TRUE;
        popupInfo.dismissOnTouch = Boolean.TRUE;
        popupInfo.anchorView = null;
        popupInfo.popupConfig = null;
        popupInfo.anchorPoint = null;
        popupInfo.clipToScreen = Boolean.FALSE;
        popupInfo.maskStyle = null;
        popupInfo.gravity = 0;
        popupInfo.offsetX = 0;
        popupInfo.fullScreen = true;
        popupInfo.enabled = false;
        popupInfo.visible = false;
        popupInfo.radius = 0;
        // Overwrites the 0 set above: 1 when window_light_bar is true, -1 otherwise.
        popupInfo.offsetX = !this.timeline.getActivity().getResources().getBoolean(R.bool.window_light_bar) ? -1 : 1;
        popupInfo.anchorView = this.anchor;
        popupInfo.maskStyle = PopupPosition.Bottom;
        popupInfo.radius = this.timeline.getResources().getColor(R.color.dialog_background);
        // Only on API 27 (O_MR1) and up does gravity take the surface colour; below that it stays
        // 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            popupInfo.gravity = this.timeline.getResources().getColor(R.color.color_surface);
        }
        popupInfo.showArrow = Boolean.TRUE;
        popupInfo.xPopupCallback = new DeptPopupCallback(this.timeline, this.anchor);
        popupView.popupInfo = popupInfo;
        popupView.show();

        // Identity comparison: only the exact deptTitleText or filterDeptText view gets the up
        // icon, and any other anchor is left untouched.
        if (this.anchor == this.timeline.deptTitleText) {
            this.timeline.deptTitleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_16_up_light, 0);
        } else if (this.anchor == this.timeline.filterDeptText) {
            this.timeline.filterDeptText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_16_up_light, 0);
        }
    }
}
