/*
 * Controls swiping for the chat list in SmsFragment. getMovementFlags decides whether a row may be
 * swiped and in which directions, and collectButtons lists the buttons that the swipe reveals.
 * Both map the holder's absolute adapter position to an index in the adapter's l_2 list,
 * subtracting one when the adapter's U() returns true. Both offer nothing while the network is
 * disconnected or when the index falls outside the list. The buttons carry DeleteChatAction,
 * MarkReadAction and MuteNoticeAction, plus pin items that SmsFragment.addPinItem adds.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.GroupChatRoom;
import org.weldabex.api.LatestChatTarget;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.sms.SmsFragment;

public final class SmsSwipeCallback extends SwipeActionCallback {
    public final FragmentActivity activity;
    public final SmsFragment fragment;

    public SmsSwipeCallback(SmsFragment fragment, FragmentActivity fragmentActivity, Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
        this.fragment = fragment;
        this.activity = fragmentActivity;
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        SmsFragment smsFragment = this.fragment;
        smsFragment.getClass();
        int absoluteAdapterPosition = viewHolder.getAbsoluteAdapterPosition();
        BaseQuickAdapter baseQuickAdapter = smsFragment.adapter;
        if (baseQuickAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }
        // Example: absolute position 5 with U() true gives index 4; absolute position 0 gives -1,
        // which the bounds check below rejects.
        int position = absoluteAdapterPosition - (baseQuickAdapter.U() ? 1 : 0);
        if (NetworkUtils.isNetworkConnected(smsFragment.getActivity())) {
            BaseQuickAdapter baseQuickAdapter1 = smsFragment.adapter;
            if (baseQuickAdapter1 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                throw null;
            }
            // Valid indices run from 0 to size - 1, so an empty list allows no swipe.
            if (position <= baseQuickAdapter1.l_2.size() - 1 && position >= 0) {
                BaseQuickAdapter baseQuickAdapter2 = smsFragment.adapter;
                if (baseQuickAdapter2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }
                Buddy buddy = ((LatestChatTarget) baseQuickAdapter2.l_2.get(position)).buddy;
                // Rows whose buddy is restricted can only be swiped LEFT; all other rows allow
                // both START and END.
                if (buddy != null && buddy.isRestricted()) {
                    return ItemTouchHelper.Callback.makeMovementFlags(0, ItemTouchHelper.LEFT);
                }
                return ItemTouchHelper.Callback.makeMovementFlags(0, ItemTouchHelper.START | ItemTouchHelper.END);
            }
        }
        // No swipe directions: rows that are offline or out of range cannot be swiped.
        return ItemTouchHelper.Callback.makeMovementFlags(0, 0);
    }

    @Override
    public final void collectButtons(RecyclerView.ViewHolder viewHolder, List<SwipeActionCallback.SwipeButton> buttons) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        SmsFragment smsFragment = this.fragment;
        smsFragment.getClass();
        int absoluteAdapterPosition = viewHolder.getAbsoluteAdapterPosition();
        BaseQuickAdapter baseQuickAdapter = smsFragment.adapter;
        if (baseQuickAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }
        // Uses the same index mapping and checks as getMovementFlags, so no buttons are added
        // where no swipe is allowed.
        int position = absoluteAdapterPosition - (baseQuickAdapter.U() ? 1 : 0);
        if (NetworkUtils.isNetworkConnected(smsFragment.getActivity())) {
            BaseQuickAdapter baseQuickAdapter1 = smsFragment.adapter;
            if (baseQuickAdapter1 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                throw null;
            }
            if (position <= baseQuickAdapter1.l_2.size() - 1 && position >= 0) {
                BaseQuickAdapter baseQuickAdapter2 = smsFragment.adapter;
                if (baseQuickAdapter2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }
                LatestChatTarget latestChatTarget = (LatestChatTarget) baseQuickAdapter2.l_2.get(position);
                String string = smsFragment.getString(R.string.menu_delete);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                // Buttons are appended to the caller's list, which must be an ArrayList because of
                // this cast; the order is delete, read toggle, then pin and mute.
                ArrayList<SwipeActionCallback.SwipeButton> arrayList = (ArrayList) buttons;
                arrayList.add(new SwipeActionCallback.SwipeButton(string, ContextCompat.getColor(this.activity, R.color.red), 1, new DeleteChatAction(smsFragment, latestChatTarget, position), false));
                // Uses the same read test as MarkReadAction: with no unread count and sortOrder at
                // most 0, the button offers mark as unread in blue, and otherwise mark as read in
                // gray8.
                boolean hasNoUnread = latestChatTarget.unreadCount <= 0 && latestChatTarget.sortOrder <= 0;
                String string2 = smsFragment.getString(hasNoUnread ? R.string.chatroom_mark_as_unread : R.string.chatroom_mark_as_read);
                Intrinsics.checkNotNull(string2);
                int resolveColor = ContextCompat.getColor(this.activity, hasNoUnread ? R.color.blue : R.color.gray8);
                MarkReadAction markReadAction = new MarkReadAction(smsFragment, latestChatTarget, position);
                arrayList.add(new SwipeActionCallback.SwipeButton(string2, resolveColor, 1, markReadAction, true));
                // A pinned row with no groupChatRoom stops after the delete and read buttons,
                // without a pin item.
                if (latestChatTarget.pinned) {
                    GroupChatRoom groupChatRoom = latestChatTarget.groupChatRoom;
                    if (groupChatRoom == null) {
                        return;
                    }
                    SmsFragment.addPinItem(smsFragment, latestChatTarget, buttons);
                    // After the pin item, the mute button is left out for disbanded groups, for
                    // groups with a consult chatroom, for expired temporary groups, and for
                    // official groups where isManager is false.
                    if (groupChatRoom.isDisbanded || ChatDatabase.getInstance(smsFragment.getContext()).hasConsultChatroom(groupChatRoom.groupID)) {
                        return;
                    }
                    if (groupChatRoom.isTempGroup) {
                        if (groupChatRoom.isExpired()) {
                            return;
                        }
                    } else if (groupChatRoom.isOfficial() && !groupChatRoom.isManager()) {
                        return;
                    }
                    // When notices are shown the button offers mute; otherwise it offers unmute.
                    String noticeLabel = groupChatRoom.isShowNotice ? smsFragment.getString(R.string.chat_room_option_notification_mute) : smsFragment.getString(R.string.chat_room_option_notification_unmute);
                    Intrinsics.checkNotNull(noticeLabel);
                    arrayList.add(new SwipeActionCallback.SwipeButton(noticeLabel, ContextCompat.getColor(this.activity, R.color.gray), 0, new MuteNoticeAction(smsFragment, latestChatTarget), false));
                    return;
                }
                // Unpinned active targets always get a pin item and nothing more.
                if (latestChatTarget.isActive()) {
                    SmsFragment.addPinItem(smsFragment, latestChatTarget, buttons);
                    return;
                }
                // In all other cases a pin item is offered only for a buddy that is present and
                // not restricted; an inactive row without a buddy gets no pin item.
                Buddy buddy = latestChatTarget.buddy;
                boolean canPin = false;
                if (buddy != null && !buddy.isRestricted()) {
                    canPin = true;
                }
                if (canPin) {
                    SmsFragment.addPinItem(smsFragment, latestChatTarget, buttons);
                }
            }
        }
    }
}
