/*
 * Fills a department-tree popup once its view is ready, for a TimelineFragment. The owner, popup
 * and anchor are held untyped and cast only when the popup reports its view is initialized. That
 * method builds a DeptTreeContactAdapter over the fragment's rootRooms and stores it on the
 * fragment. It then marks the fragment's showing department as the only checked group, caps the
 * list height when many groups are visible, and flips the arrow icon on whichever of the
 * fragment's two department labels opened the popup.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.weldabex.api.ChatDatabase;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.contacts.adapter.DeptTreeContactAdapter;
import org.garrorio.wowtalkbiz.login.LatestLoginAccountsAdapter;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineFragment;
import org.garrorio.wowtalkbiz.widget.popup.CustomPartShadowPopupView;

public final class DeptTreePopupListener implements LatestLoginAccountsAdapter.OnAccountActionListener, CustomPartShadowPopupView.ViewInitializedListener {
    /**
     * All three fields are typed Object; a value of the wrong type surfaces only as a
     * ClassCastException inside onViewInitialized, not at construction.
     */
    public final Object anchorView;
    public final Object owner;
    public final Object popup;

    public DeptTreePopupListener(Object owner, Object popup, Object anchorView) {
        this.owner = owner;
        this.popup = popup;
        this.anchorView = anchorView;
    }

    @Override
    public void onViewInitialized() {
        TimelineFragment timelineFragment = (TimelineFragment) this.owner;
        // Calling getClass on the cast fragment throws NullPointerException when owner is null,
        // before any view is touched.
        timelineFragment.getClass();
        CustomPartShadowPopupView customPartShadowPopupView = (CustomPartShadowPopupView) this.popup;
        // The select listener gets both the fragment and the popup, and is handed to the adapter
        // below as its callback.
        DeptSelectListener listener = new DeptSelectListener(timelineFragment, customPartShadowPopupView);
        RecyclerView recyclerView = (RecyclerView) customPartShadowPopupView.findViewById(R.id.timeline_dept_rv);
        timelineFragment.getActivity();
        recyclerView.setLayoutManager(new LinearLayoutManager(timelineFragment.getActivity()));
        // A new adapter replaces any earlier one on the fragment each time the popup view is
        // initialized.
        timelineFragment.deptAdapter = new DeptTreeContactAdapter(timelineFragment.getActivity(), timelineFragment.rootRooms, listener, 1, false);
        ArrayList<String> arrayList = new ArrayList<>();
        // With no department chosen yet, the current group id from ChatDatabase is used and
        // written back to the fragment, so later popups reuse it.
        if (TextUtils.isEmpty(timelineFragment.showingDepartment)) {
            timelineFragment.showingDepartment = ChatDatabase.getInstance(timelineFragment.getActivity()).getCurrentGroupId();
        }
        arrayList.add(timelineFragment.showingDepartment);
        DeptTreeContactAdapter deptTreeContactAdapter = timelineFragment.deptAdapter;
        deptTreeContactAdapter.allowDrag = true;
        deptTreeContactAdapter.checkedGroupIds = arrayList;
        // More than three visible groups caps the list at three and a half rows; if item_height_48
        // resolved to 96 px, the height becomes 336 px. Width -1 is MATCH_PARENT.
        if (deptTreeContactAdapter.visibleGroups.size() > 3) {
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            layoutParams.height = (int) (3.5f * timelineFragment.getActivity().getResources().getDimension(R.dimen.item_height_48));
            layoutParams.width = -1;
            recyclerView.setLayoutParams(layoutParams);
        }
        recyclerView.setAdapter(timelineFragment.deptAdapter);
        View view = (View) this.anchorView;
        // Views are compared by identity; an anchor that is neither label keeps its current icon.
        if (view == timelineFragment.deptTitleText) {
            timelineFragment.deptTitleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_16_up_light, 0);
        } else if (view == timelineFragment.filterDeptText) {
            timelineFragment.filterDeptText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_16_up_light, 0);
        }
    }
}
