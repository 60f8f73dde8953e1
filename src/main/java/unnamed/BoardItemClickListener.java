package unnamed;

import android.view.View;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.contacts.ClipboardHelper;
import org.garrorio.wowtalkbiz.cooperation.report.DailyReceivedFragment;
import org.garrorio.wowtalkbiz.me.FavMsgActivity;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.sms.note.NoteAdapter;
import org.garrorio.wowtalkbiz.ui.DeptChatInfoActivity;
import org.garrorio.wowtalkbiz.ui.ManageAccountsActivity;
import org.weldabex.api.Account;
import org.weldabex.api.Daily;
import org.weldabex.api.Note;
import org.weldabex.ui.BottomButtonBoard;

public final class BoardItemClickListener implements View.OnClickListener {
    public final DailyReceivedFragment fragment;
    public final Daily daily;
    public final int kind;
    public final Object first;
    public final Object second;

    public BoardItemClickListener(DailyReceivedFragment fragment, Daily daily) {
        this.fragment = fragment;
        this.daily = daily;
        this.kind = -1;
        this.first = null;
        this.second = null;
    }

    public BoardItemClickListener(int kind, Object first, Object second) {
        this.fragment = null;
        this.daily = null;
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case -1:
                ChattingActivity.startChat(fragment.getActivity(), daily.creatorUid);
                fragment.buttonBoard.dismiss();
                break;
            case 3: {
                // The department chat's menu entry copies its group id, as the group chat's does.
                ((BottomButtonBoard) second).dismiss();
                DeptChatInfoActivity activity = (DeptChatInfoActivity) first;
                ClipboardHelper.INSTANCE.copyToClipboard(activity, "group id", activity.groupId);
                ToastUtils.show(activity, R.string.groupchat_group_id_copied_alert);
                break;
            }
            case 5: {
                ((BottomButtonBoard) first).dismiss();
                FavMsgActivity activity = (FavMsgActivity) second;
                String text = activity.mFavoriteMsgEntity.message.getText();
                ClipboardHelper.INSTANCE.copyToClipboard(activity, "favorite_message", text == null ? "" : text);
                ToastUtils.show(activity, R.string.copy_successfully);
                break;
            }
            case 7:
                // The owner's confirmed hand-over of the group, sent as a manager's is.
                new MultiActionClickListener3(6, first, second).onClick(view);
                break;
            case 13:
                // A note's edit button in the full view opens it to edit, as the compact row's does.
                ((NoteAdapter.NoteActionListener) ((NoteAdapter) first).context).onNoteView((Note) second);
                break;
            case 18: {
                // The vote area of one's own vote moment: who voted for what.
                org.weldabex.api.Moment moment = (org.weldabex.api.Moment) second;
                org.garrorio.wowtalkbiz.wow.timeline.TimelineVoteInfoActivity.launchVoteInfo((android.content.Context) first, moment.serverId);
                break;
            }
            case 9:
                // The confirmed removal of an account on the account list.
                ((ManageAccountsActivity.AccountsListener) first).onRemoveAccount((Account) second);
                break;
            case 16: {
                // A timeline row's read-later button (its moment is the view's tag) keeps the moment
                // to read later or takes it off that list, as the detail screen's button does.
                android.app.Activity activity = ((org.garrorio.wowtalkbiz.wow.timeline.TimelineAdapter) first).activity;
                org.weldabex.api.Moment moment = (org.weldabex.api.Moment) view.getTag();
                boolean readLater = !moment.isEdited;
                AppExecutors.background.execute(() -> {
                    int errNo = org.weldabex.api.WebServerIF.getInstance(activity)
                            .setTimelineReadLater(java.util.Collections.singletonList(moment.serverId), readLater);
                    activity.runOnUiThread(() -> {
                        if (errNo == 0) {
                            moment.isEdited = readLater;
                            view.setSelected(readLater);
                        } else {
                            ToastUtils.show(activity, R.string.operation_failed);
                        }
                    });
                });
                break;
            }
            default:
                break;
        }
    }
}
