/*
 * Opens an anchored popup menu for a moment with edit, delete and vote-detail entries. The popup
 * is built first, so a single click handler can dismiss it after acting. Entries are then hidden
 * according to the moment's scope and whether it is the user's own survey. Last, the popup is
 * shown against the holder's thumbnail view.
 */
package org.garrorio.wowtalkbiz.wow.timeline;

import android.view.View;

import org.weldabex.api.Moment;
import org.garrorio.wowtalkbiz.R;

import unnamed.AnchoredPopup;

public final class MomentMenuClickListener implements View.OnClickListener {

    public final TimelineAdapter adapter;

    public final Moment moment;

    public final TimelineAdapter.ViewHolder holder;

    public MomentMenuClickListener(Moment moment, TimelineAdapter.ViewHolder viewHolder, TimelineAdapter timelineAdapter) {
        this.adapter = timelineAdapter;
        this.moment = moment;
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        AnchoredPopup.Builder builder = new AnchoredPopup.Builder(this.adapter.activity, R.layout.sub_menu_edit_delete_popupwindow);
        // Dims the screen behind the popup by half.
        builder.dimAmount = 0.5f;
        builder.animationStyle = R.style.anim_popup_window;
        builder.arrowTopId = R.id.triangle_iv;
        builder.arrowBottomId = R.id.triangle_reverse_iv;
        final AnchoredPopup dialogHolder = builder.build();
        // One handler serves all three entries and dispatches on the clicked view's id. Each
        // branch starts its action and then dismisses the popup; ids matching no branch leave it
        // open.
        View.OnClickListener menuClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.menu_delete_layout) {
                    MomentReviewHelper.deleteMomentDelayed(MomentMenuClickListener.this.adapter.activity, MomentMenuClickListener.this.moment.localId, MomentMenuClickListener.this.moment.serverId, null);
                    dialogHolder.dismiss();
                } else if (id == R.id.menu_edit_layout) {
                    TimelineAdapter.startEditTimeline(MomentMenuClickListener.this.adapter, MomentMenuClickListener.this.moment);
                    dialogHolder.dismiss();
                } else if (id == R.id.menu_vote_detail_layout) {
                    TimelineVoteInfoActivity.launchVoteInfo(MomentMenuClickListener.this.adapter.activity, MomentMenuClickListener.this.moment.serverId);
                    dialogHolder.dismiss();
                }
            }
        };
        int scope = this.moment.scope;
        // Editing is offered for scopes 0, 1, 2 and anything above 4. Scopes 3, 4 and negative
        // values hide the edit entry.
        boolean modifyble = (scope == 0 || scope == 2 || scope == 1 || scope > 4) ? true : false;
        View contentView = dialogHolder.contentView;
        if (!modifyble) {
            contentView.findViewById(R.id.menu_edit_layout).setVisibility(View.GONE);
        }
        // Vote detail stays visible only for a survey the current user owns; if either condition
        // fails, it is hidden.
        if (!this.moment.isSurvey() || !this.moment.isMine(this.adapter.appContext)) {
            contentView.findViewById(R.id.menu_vote_detail_layout).setVisibility(View.GONE);
        }
        // Listeners are set on hidden entries too; a GONE view receives no taps.
        contentView.findViewById(R.id.menu_edit_layout).setOnClickListener(menuClickListener);
        contentView.findViewById(R.id.menu_delete_layout).setOnClickListener(menuClickListener);
        contentView.findViewById(R.id.menu_vote_detail_layout).setOnClickListener(menuClickListener);
        // The popup opens above or below the menu button (thumbnail is bound to menu_more_btn), whichever fits.
        dialogHolder.showAboveOrBelow(this.holder.sendStatusViews.thumbnail);
    }
}
