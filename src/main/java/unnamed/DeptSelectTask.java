/*
 * Builds, once per activity, the tree roots for the timeline department picker, then pops the
 * picker up under the anchor view. doInBackground fills activity.cachedRooms with the department
 * root and then the group root, each only when found, so later runs reuse the cache without
 * reading the database. onPostExecute shows a part-shadow popup whose views are set up through a
 * ViewCallbackAdapter, with arrow and mask, closing on an outside touch.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import com.lxj.xpopup.enums.PopupPosition;

import java.util.ArrayList;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.GroupChatRoom;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.widget.popup.CustomPartShadowPopupView;
import org.garrorio.wowtalkbiz.wow.timeline.SelectTimelineActivity;

public final class DeptSelectTask extends AsyncTask<Void, Void, ArrayList<GroupChatRoom>> {
    public final SelectTimelineActivity activity;
    public final View anchor;

    public DeptSelectTask(SelectTimelineActivity activity, View anchor) {
        this.activity = activity;
        this.anchor = anchor;
    }

    @Override
    public final ArrayList<GroupChatRoom> doInBackground(Void... params) {
        // Null means not yet built; an empty list is a cached result too and is never rebuilt.
        if (activity.cachedRooms == null) {
            ChatDatabase database = activity.apiClient;
            ArrayList<GroupChatRoom> rooms = new ArrayList<>();
            GroupChatRoom deptRoot = DeptTreeBuilder.findRoot(activity, database.fetchDepartments());
            if (deptRoot != null) {
                rooms.add(deptRoot);
            }
            GroupChatRoom groupRoot = DeptTreeBuilder.findRootGroup(activity, database.fetchGroupRooms());
            if (groupRoot != null) {
                rooms.add(groupRoot);
            }
            // The cache is kept even when neither root was found, so a missing tree is not fetched
            // again on the next tap.
            activity.cachedRooms = rooms;
        }
        return activity.cachedRooms;
    }

    @Override
    public final void onPostExecute(ArrayList<GroupChatRoom> rooms) {
        CustomPartShadowPopupView popupView = new CustomPartShadowPopupView(activity, R.layout.sub_timeline_dept_popupwindow);
        popupView.setViewInitializedListener(new ViewCallbackAdapter(activity, popupView));
        PopupHighlight popupInfo = new PopupHighlight();
        popupInfo.showArrow = Boolean.TRUE;
        popupInfo.showMask = Boolean.TRUE;
        popupInfo.dismissOnTouch = Boolean.TRUE;
        popupInfo.anchorView = anchor;
        popupInfo.maskStyle = PopupPosition.Bottom;
        popupInfo.radius = activity.getResources().getColor(R.color.dialog_background);
        popupView.popupInfo = popupInfo;
        popupView.show();
    }
}
