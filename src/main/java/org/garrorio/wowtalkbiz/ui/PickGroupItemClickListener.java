/*
 * Handles a tap on a group row in PickDeptAndGroupActivity, choosing one action from the
 * activity's mode flags and intent extras. The checks run in a fixed order and the first match
 * wins: a pending forwardMessage, returnGroupId, selectMode, justSelectTarget, the two
 * multi-message forward extras, onlyConsult for a room not in the local database, and finally
 * opening the chat. Only selectMode edits state in place. The other branches open a dialog, finish
 * the activity with a result, or start a chat screen.
 */
package org.garrorio.wowtalkbiz.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.GroupChatRoom;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;

import unnamed.AlertDialogBuilder;
import unnamed.ConfirmDialogHelper;
import unnamed.ForwardMessageRunner;
import unnamed.ForwardOuterListener;
import unnamed.ItemChildClickListener2;
import unnamed.ActionClickListener6;
import unnamed.ForwardToGroupAction;

final class PickGroupItemClickListener implements ItemChildClickListener2 {
    private final PickDeptAndGroupActivity activity;

    PickGroupItemClickListener(PickDeptAndGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemChildClick2(BaseQuickAdapter adapter, View view, int position) {
        // The tapped position indexes activity.rooms directly, so the adapter's positions must
        // match that list. A null entry makes the tap do nothing.
        GroupChatRoom gr = this.activity.rooms.get(position);
        if (gr == null) {
            return;
        }
        if (this.activity.forwardMessage != null) {
            // A pending forward message takes priority over every other mode.
            ConfirmDialogHelper.show(this.activity, false, new ForwardToGroupAction(this.activity, gr, 0));
            return;
        }
        if (this.activity.returnGroupId) {
            Intent result = new Intent();
            // The result carries only the groupId extra, returned with RESULT_OK.
            result.putExtra("groupId", this.activity.rooms.get(position).groupID);
            this.activity.setResult(Activity.RESULT_OK, result);
            this.activity.finish();
            return;
        }
        if (this.activity.selectMode) {
            PickDeptAndGroupActivity host = this.activity;
            // selectedGroupIds, tempGroups and roomBuffer are kept in step. A room that is
            // selected again is taken out of roomBuffer.
            if (host.selectedGroupIds.contains(gr.groupID)) {
                host.selectedGroupIds.remove(gr.groupID);
                host.tempGroups.remove(gr);
                // Each deselection appends the room to roomBuffer, and a later reselection removes
                // it again.
                host.roomBuffer.add(gr);
            } else {
                host.selectedGroupIds.add(gr.groupID);
                host.tempGroups.add(gr);
                if (host.roomBuffer.contains(gr)) {
                    host.roomBuffer.remove(gr);
                }
            }


            // The adapter's set is rebuilt from selectedGroupIds instead of being edited in place.
            host.adapter.selectedIds.clear();
            host.adapter.selectedIds.addAll(host.selectedGroupIds);


            // Every row is redrawn so the check marks follow the rebuilt set.
            host.adapter.notifyDataSetChanged();
        } else if (this.activity.justSelectTarget) {
            // A room that needs send confirmation or has more than 500 members gets a confirm
            // dialog first. requiresSendConfirm decides the message, so a 600-member room without
            // that flag shows msg_send_more. The positive button's ActionClickListener6 takes over
            // from there, and finishWithGroup is not reached on this path.
            if (gr.requiresSendConfirm() || gr.memberCount > 500) {
                boolean requiresConfirm = gr.requiresSendConfirm();
                AlertDialogBuilder builder = new AlertDialogBuilder(this.activity);
                builder.setMessage(requiresConfirm ? R.string.msg_send_text_confirm_dialog_des : R.string.msg_send_more);
                builder.setNegativeButton( R.string.multiselect_cancel);
                builder.setPositiveButton(R.string.multiselect_continue);
                builder.positiveListener = new ActionClickListener6(9, this.activity, gr);
                builder.show(false);
                return;
            }
            this.activity.finishWithGroup(gr);
        } else if (this.activity.getIntent().hasExtra("forward_outer_multi_message")) {
            ConfirmDialogHelper.show(this.activity, false, new ForwardOuterListener(2, this.activity, gr));
        } else if (this.activity.getIntent().hasExtra("forward_inner_multi_select_msg")) {
            ConfirmDialogHelper.show(this.activity, false, new ForwardMessageRunner(2, this.activity, gr));
        } else if (this.activity.onlyConsult && !ChatDatabase.getInstance(this.activity).hasGroupChatRoom(gr.groupID)) {
            if (this.activity.rooms.get(position) != null) {
                ChattingActivity.startChat(this.activity, gr.groupID);
            }
        } else {
            if (this.activity.rooms.get(position) != null) {
                String groupId = gr.groupID;
                Intent chatIntent = new Intent(this.activity, ChattingActivity.class);
                chatIntent.putExtra("target_uid", groupId);
                chatIntent.putExtra("target_type", 3);
                this.activity.startActivity(chatIntent);
            }
        }

    }
}
