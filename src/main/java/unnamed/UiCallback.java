/*
 * Runs one screen's reaction to a result, delivered as a Kotlin one-argument function. invoke
 * casts the receiver and the argument to the types that the chosen kind expects, then updates that
 * screen through toasts, adapter data, wait dialogs or list reordering. Kinds 2 to 7 and 10 to 14
 * each have a branch; any other value falls to the default, which handles a page of notices. Many
 * branches throw UninitializedPropertyAccessException, naming the property, when an adapter,
 * binding or message box has not been set, and a kind that does not match the receiver's class
 * fails with ClassCastException.
 */
package unnamed;

import com.bumptech.glide.RequestManager;

import kotlin.Triple;
import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Iterator;
import java.util.List;

import org.weldabex.api.Buddy;
import org.weldabex.api.ExtBuddy;
import org.weldabex.api.GroupChatRoom;
import org.weldabex.api.LatestChatTarget;
import org.weldabex.ui.msg.InputBoardManager;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.common.search.SearchResultMessageActivity;
import org.garrorio.wowtalkbiz.contacts.ExtChatLinkDetailActivity;
import org.garrorio.wowtalkbiz.contacts.ExternalChatListActivity;
import org.garrorio.wowtalkbiz.contacts.ExternalChatListForwardActivity;
import org.garrorio.wowtalkbiz.contacts.ExternalContactActivity;
import org.garrorio.wowtalkbiz.cooperation.notice.CooperationNoticeActivity;
import org.garrorio.wowtalkbiz.me.TranslationSettingActivity;
import org.garrorio.wowtalkbiz.model.IContact;
import org.garrorio.wowtalkbiz.sms.FilePreviewActivity;
import org.garrorio.wowtalkbiz.sms.SmsAdapter;
import org.garrorio.wowtalkbiz.sms.SmsFragment;
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkActivity;
import org.garrorio.wowtalkbiz.ui.StartActivity;
import org.garrorio.wowtalkbiz.wow.WowNoticeActivity;

// One-argument callback shared by several screens; kind selects the handler.
public final class UiCallback extends Lambda implements Function1 {
    /**
     * Chooses the branch in invoke, and with it the class that receiver must have.
     */
    public final int kind;
    public final Object receiver;

    /**
     * super(1) declares the lambda's arity of one argument.
     */
    public UiCallback(Object obj, int i) {
        super(1);
        this.kind = i;
        this.receiver = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        // Used only by kind 12: it stays 1 when the list is scrolled to its first row and is
        // cleared otherwise.
        int scrollToTop = 1;
        Object owner = this.receiver;
        // Most kinds return this; kind 7 returns an Integer.
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 2: {
                Integer code = (Integer) obj;
                Activity activity = (ExtChatLinkDetailActivity) owner;
                // Code 0 means the link was deleted: the screen returns RESULT_OK with
                // external_deleted_chat_link set to true and closes. Any other code, null
                // included, shows the failure toast and leaves the screen open.
                if (code != null && code.intValue() == 0) {
                    ToastUtils.showSuccess(activity, R.string.external_contact_link_delete_successful);
                    Intent intent = new Intent();
                    intent.putExtra("external_deleted_chat_link", true);
                    unit = Unit.INSTANCE;
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                    return unit;
                }
                ToastUtils.showFailure(activity, R.string.external_contact_link_delete_failed);
                return unit;
            }
            case 3: {
                Integer code = (Integer) obj;
                ExternalChatListActivity activity = (ExternalChatListActivity) owner;
                // A pending refresh leaves the refresh button animating, so the animation is
                // stopped and the flag cleared before the error is reported.
                if (activity.hasPendingLoad) {
                    activity.hasPendingLoad = false;
                    FilterBinding filterBinding = activity.mTitleBarBinding;
                    if (filterBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mTitleBarBinding");
                        throw null;
                    }
                    filterBinding.refreshButton.clearAnimation();
                }
                // Only error codes are handled here: -3 gets the network toast, and every other
                // value, null included, gets the generic failure toast.
                if (code != null && code.intValue() == -3) {
                    ToastUtils.show(activity, R.string.network_error_pls_check);
                    return unit;
                }
                ToastUtils.show(activity, R.string.operation_failed);
                return unit;
            }
            case 4: {
                Integer code = (Integer) obj;
                ExternalChatListForwardActivity activity = (ExternalChatListForwardActivity) owner;
                // Only -3 gets a toast; for every code the load-more footer is put into its failed
                // state.
                if (code != null && code.intValue() == -3) {
                    ToastUtils.show(activity, R.string.network_error_pls_check);
                }
                BaseQuickAdapter adapter = activity.getMAdapter();
                if (adapter != null) {
                    adapter.getLoadMoreModule().loadMoreFail();
                    return unit;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                throw null;
            }
            case 5: {
                List contacts = (List) obj;
                // The received list is passed straight to the adapter's h0.
                BaseQuickAdapter adapter = ((ExternalContactActivity) owner).mAdapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }
                adapter.h0(contacts);
                return unit;
            }
            case 6: {
                // Whatever value arrives, the screen shows the unbound-drive toast and closes the
                // preview.
                Boolean notBound = (Boolean) obj;
                Activity activity = (FilePreviewActivity) owner;
                ToastUtils.show(activity, R.string.chat_wps_drive_not_bind);
                activity.finish();
                return unit;
            }
            case 7: {
                // Subtracts the board controller's offset from the given height: 800 with an
                // offset of 120 returns 680, and without a controller the height comes back
                // unchanged.
                int height = ((Number) obj).intValue();
                InputBoardController boardController = ((InputBoardManager) owner).boardController;
                return height - (boardController != null ? boardController.getOffset() : 0);
            }
            case 10: {
                Boolean enabled = (Boolean) obj;
                // A null flag throws here, before the activity is touched.
                Intrinsics.checkNotNull(enabled);
                boolean booleanValue = enabled;
                PushToTalkActivity pushToTalkActivity = (PushToTalkActivity) owner;
                // The flag is stored before refreshUi so that the refreshed UI reflects it.
                pushToTalkActivity.pttEnabled = booleanValue;
                pushToTalkActivity.refreshUi();
                return unit;
            }
            case 11: {
                IContact contact = (IContact) obj;
                SearchResultMessageActivity searchResultMessageActivity = (SearchResultMessageActivity) owner;
                // The contact is stored even when null; a null contact loads no image.
                searchResultMessageActivity.target = contact;
                if (contact != null) {
                    // A destroyed screen only logs a warning, and no image load is started for it.
                    if (searchResultMessageActivity.isDestroyed()) {
                        Logger2.warn("SearchResultMessageActivity", "activity has been destroyed");
                    } else if (searchResultMessageActivity.isGroup()) {
                        GroupChatRoom groupChatRoom = (GroupChatRoom) contact;
                        // Employee-services groups get a fixed icon keyed by group ID; other
                        // groups load their avatar only when the target ImageView exists.
                        if (groupChatRoom.isEmployeeServices(searchResultMessageActivity.getApplicationContext())) {
                            GlideImageLoader.loadEmployeeServicesIcon(searchResultMessageActivity.glideManager, searchResultMessageActivity.targetImage, groupChatRoom.groupID);
                        } else {
                            RequestManager requestManager = searchResultMessageActivity.glideManager;
                            ImageView imageView = searchResultMessageActivity.targetImage;
                            if (imageView != null) {
                                GlideImageLoader.loadGroupAvatar(requestManager, imageView, groupChatRoom);
                            }
                        }
                    } else if (searchResultMessageActivity.extScope == 0) {
                        Buddy buddy = (Buddy) contact;
                        // Broadcast buddies use the same employee-services icon, keyed by user ID.
                        if (buddy.isBroadcast()) {
                            GlideImageLoader.loadEmployeeServicesIcon(searchResultMessageActivity.glideManager, searchResultMessageActivity.targetImage, buddy.userId);
                        } else {
                            GlideImageLoader.loadBuddyAvatar(searchResultMessageActivity.glideManager, searchResultMessageActivity.targetImage, buddy);
                        }
                    } else {
                        GlideImageLoader.loadExternalContactAvatar(searchResultMessageActivity.glideManager, searchResultMessageActivity.targetImage, (ExtBuddy) contact);
                    }
                }
                return unit;
            }
            case 12: {
                LatestChatTarget chatTarget = (LatestChatTarget) obj;
                Intrinsics.checkNotNull(chatTarget);
                SmsFragment smsFragment = (SmsFragment) owner;
                // A showing consult-target dialog is dismissed before the list is reordered.
                AlertDialogBuilder dialog = smsFragment.consultTargetCache;
                if (dialog != null && dialog.isShowing()) {
                    AlertDialogBuilder shownDialog = smsFragment.consultTargetCache;
                    if (shownDialog != null) {
                        shownDialog.dismiss();
                    }
                }
                BaseQuickAdapter adapter = smsFragment.adapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }
                List items = adapter.l_2;
                // indexOf finds the target only if the adapter list holds an equal item; -1 means
                // it is gone, and only a warning is logged.
                int indexOf = items.indexOf(chatTarget);
                if (indexOf == -1) {
                    Logger2.warn("SmsFragment", "#updatePinStatusSuccess, position is -1.");
                } else {
                    // The target is taken out first, so the scan below measures its new position
                    // among the remaining items.
                    items.remove(indexOf);
                    int newIndex;
                    // A read target goes before the first item that is unread or strictly older
                    // than it, after every leading read item with an equal or newer timestamp; if
                    // nothing stops the scan it is appended at the end.
                    if (chatTarget.isRead) {
                        Iterator iterator = items.iterator();
                        newIndex = 0;
                        while (true) {
                            if (iterator.hasNext()) {
                                int nextIndex = newIndex + 1;
                                LatestChatTarget other = (LatestChatTarget) iterator.next();
                                if (other.isRead && other.timestamp >= chatTarget.timestamp) {
                                    newIndex = nextIndex;
                                    continue;
                                }
                            } else {
                                newIndex = -1;
                            }
                            if (newIndex == -1) {
                                newIndex = items.size();
                            }
                            break;
                        }
                    } else {
                        // An unread target skips every read item and every item with an equal or
                        // newer timestamp, landing before the first unread, strictly older item:
                        // with remaining unread timestamps 50 and 30 and a target at 40, it lands
                        // at position 1.
                        Iterator iterator = items.iterator();
                        newIndex = 0;
                        while (true) {
                            if (iterator.hasNext()) {
                                int nextIndex = newIndex + 1;
                                LatestChatTarget other = (LatestChatTarget) iterator.next();
                                if (other.isRead || other.timestamp >= chatTarget.timestamp) {
                                    newIndex = nextIndex;
                                    continue;
                                }
                            } else {
                                newIndex = -1;
                            }
                            // When the scan finds no place during the first launch, newIndex stays
                            // -1 and the target is left out of the list; otherwise it goes to the
                            // end.
                            if (!smsFragment.firstLaunch && newIndex == -1) {
                                newIndex = items.size();
                            }
                            break;
                        }
                    }
                    if (newIndex != -1) {
                        items.add(newIndex, chatTarget);
                        Logger2.debug("SmsFragment", "#updatePinStatusSuccess, position=>new_position: " + indexOf + "=>" + newIndex);
                        // At the same position only a change is notified; otherwise a remove and
                        // an insert are. Adapter positions add one when a header is shown.
                        if (indexOf == newIndex) {
                            SmsAdapter smsAdapter = smsFragment.adapter;
                            if (smsAdapter == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                                throw null;
                            }
                            smsAdapter.notifyItemChanged(indexOf + (smsAdapter.hasHeaderLayout() ? 1 : 0));
                        } else {
                            RecyclerView recyclerView = smsFragment.recyclerView;
                            if (recyclerView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
                                throw null;
                            }
                            // Without a LinearLayoutManager, or when the first visible row is not
                            // 0, the list counts as not at its top, and no scroll follows the
                            // move.
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            if (linearLayoutManager == null || linearLayoutManager.findFirstVisibleItemPosition() != 0) {
                                scrollToTop = 0;
                            }
                            SmsAdapter removeAdapter = smsFragment.adapter;
                            if (removeAdapter == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                                throw null;
                            }
                            // Removal is notified at the old position and insertion at the new
                            // one, each shifted by one when a header is shown: a move from 3 to 0
                            // with a header notifies removal at 4 and insertion at 1.
                            removeAdapter.notifyItemRemoved(indexOf + (removeAdapter.hasHeaderLayout() ? 1 : 0));
                            SmsAdapter insertAdapter = smsFragment.adapter;
                            if (insertAdapter == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                                throw null;
                            }
                            insertAdapter.notifyItemInserted(newIndex + (insertAdapter.hasHeaderLayout() ? 1 : 0));
                            // Scrolls to the top only when the list was already there and the
                            // target moved to the first row, so the moved item stays in view.
                            if (scrollToTop != 0 && newIndex == 0) {
                                RecyclerView listView = smsFragment.recyclerView;
                                if (listView == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
                                    throw null;
                                }
                                listView.scrollToPosition(0);
                            }
                        }
                    } else {
                        // The target was left out of the list, so only its removal is notified.
                        Logger2.log("SmsFragment", "#updatePinStatusSuccess, just remove position: " + indexOf);
                        SmsAdapter smsAdapter = smsFragment.adapter;
                        if (smsAdapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                            throw null;
                        }
                        smsAdapter.notifyItemRemoved(indexOf + (smsAdapter.hasHeaderLayout() ? 1 : 0));
                    }
                }
                return unit;
            }
            case 13: {
                // Unboxing a null Boolean here throws NullPointerException.
                boolean loading = (Boolean) obj;
                StartActivity activity = (StartActivity) owner;
                // true shows the wait dialog and false dismisses it; an unset message box throws
                // in either case.
                if (loading) {
                    MessageBox messageBox = activity.msgBox;
                    if (messageBox != null) {
                        messageBox.showWaitDialog();
                        return unit;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");
                    throw null;
                }
                MessageBox messageBox = activity.msgBox;
                if (messageBox != null) {
                    messageBox.dismissWaitDialog();
                    return unit;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");
                throw null;
            }
            case 14: {
                boolean loading = (Boolean) obj;
                TranslationSettingActivity activity = (TranslationSettingActivity) owner;
                // Works like kind 13, but with the translation settings screen's dialog.
                if (loading) {
                    MessageBox messageBox = activity.dialog;
                    if (messageBox != null) {
                        messageBox.showWaitDialog();
                        return unit;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");
                    throw null;
                }
                MessageBox messageBox = activity.dialog;
                if (messageBox != null) {
                    messageBox.dismissWaitDialog();
                    return unit;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");
                throw null;
            }
            default: {
                Triple result = (Triple) obj;
                // first is the load-more flag, second the error code and third the page of notices.
                boolean loadMore = (Boolean) result.getFirst();
                // errno is 0 on success; the branches below treat -3 as a network failure.
                int errno = ((Number) result.getSecond()).intValue();
                List notices = (List) result.getThird();
                WowNoticeActivity activity = (WowNoticeActivity) owner;
                ActivityWowNoticeBinding activityWowNoticeBinding = activity.binding;
                if (activityWowNoticeBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
                // Whatever the outcome, the pull-to-refresh spinner stops, the adapter's o_2 flag
                // is set and the wait dialog is dismissed before the result is examined.
                activityWowNoticeBinding.refreshLayout.setRefreshing(false);
                BaseQuickAdapter adapter = activity.adapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }
                adapter.o_2 = true;
                MessageBox messageBox = activity.msgBox;
                if (messageBox == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");
                    throw null;
                }
                messageBox.dismissWaitDialog();
                if (errno == 0) {
                    // A load-more page extends the existing list: an empty page ends load-more,
                    // otherwise the page goes to z and load-more is marked complete.
                    if (loadMore) {
                        if (notices.isEmpty()) {
                            BaseQuickAdapter listAdapter = activity.adapter;
                            if (listAdapter == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                                throw null;
                            }
                            listAdapter.getLoadMoreModule().loadMoreEnd(false);
                        } else {
                            BaseQuickAdapter listAdapter = activity.adapter;
                            if (listAdapter == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                                throw null;
                            }
                            listAdapter.z(notices);
                            BaseQuickAdapter loadMoreAdapter = activity.adapter;
                            if (loadMoreAdapter == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                                throw null;
                            }
                            loadMoreAdapter.getLoadMoreModule().loadMoreComplete();
                        }
                    } else {
                        // A first page is handed to h0 instead of being added to the existing
                        // list.
                        BaseQuickAdapter listAdapter = activity.adapter;
                        if (listAdapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                            throw null;
                        }
                        listAdapter.h0(notices);
                    }
                } else {
                    int defaultPage = WowNoticeActivity.DEFAULT_PAGE;
                    ChannelRegistry.logMessage(errno, "#initViewModel, get notice failure, errno = ", "WowNoticeActivity");
                    // The error is logged with its code; -3 gets the network toast, any other code
                    // gets the generic one, and h0 then receives null.
                    if (errno == -3) {
                        ToastUtils.show(activity, R.string.network_error_pls_check);
                    } else {
                        ToastUtils.show(activity, R.string.operation_failed);
                    }
                    BaseQuickAdapter listAdapter = activity.adapter;
                    if (listAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                    listAdapter.h0(null);
                }
                TitleBarBinding3 titleBarBinding3 = activity.titleBarBinding;
                if (titleBarBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mTitleBarBinding");
                    throw null;
                }
                BaseQuickAdapter currentAdapter = activity.adapter;
                if (currentAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }
                // The title bar's action text is hidden with INVISIBLE, which keeps its space,
                // when the adapter's l_2 list is empty after the update, and is shown otherwise.
                titleBarBinding3.actionText.setVisibility(currentAdapter.l_2.isEmpty() ? View.INVISIBLE : View.VISIBLE);
                return unit;
            }
        }
    }
}
