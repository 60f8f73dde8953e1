/*
 * Reacts to a result delivered to one of several screens: invoke casts its single argument and the
 * stored target by kind, updates that screen's views, adapters or dialogs, and returns
 * Unit.INSTANCE from every branch. The branches handle remote file search results, a notice
 * failure toast, an EAS wait dialog, link info text, forward-chat search results, favourite-card
 * results, group video call member lists, cancelling a retrofit Call, finishing login, note
 * deletion results and timeline reviews. Most view, adapter and dialog fields are null-checked and
 * throw an uninitialized-property exception naming the field, so a callback must fire only after
 * its screen has set them up. A target or argument of the wrong type for the kind fails with
 * ClassCastException.
 */
package unnamed;

import kotlin.Triple;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Lambda;

import org.greenrobot.eventbus.EventBus;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.weldabex.api.Buddy;
import org.weldabex.api.Note;
import org.weldabex.api.WRemoteFile;
import org.weldabex.api.model.json.ExtCard;
import org.garrorio.wowtalkbiz.call.GroupVCallActivity;
import org.garrorio.wowtalkbiz.call.GroupVCallAdapter;
import org.garrorio.wowtalkbiz.call.GroupVCallInviteMemberAdapter;
import org.garrorio.wowtalkbiz.contacts.ExtChatLinkDetailActivity;
import org.garrorio.wowtalkbiz.contacts.ExternalChatListForwardActivity;
import org.garrorio.wowtalkbiz.contacts.ExternalContactListActivity;
import org.garrorio.wowtalkbiz.contacts.adapter.ExternalChatForwardAdapter;
import org.garrorio.wowtalkbiz.contacts.adapter.ExternalContactsAdapter;
import org.garrorio.wowtalkbiz.cooperation.eas.EasWebActivity;
import org.garrorio.wowtalkbiz.cooperation.notice.CooperationNoticeActivity;
import org.garrorio.wowtalkbiz.login.LoginActivity;
import org.garrorio.wowtalkbiz.sms.note.NoteListActivity;
import org.garrorio.wowtalkbiz.sms.remotefiles.ChatRemoteFileAdapter;
import org.garrorio.wowtalkbiz.sms.remotefiles.ChatRemoteFileListActivity;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineDetailActivity;

// One-argument callback shared by several screens; kind selects the target and the behaviour.
public final class ActivityCallback extends Lambda implements Function1 {
    /**
     * Branch selector for invoke: 0 through 9 each have their own case, and every other value,
     * including negatives, runs the timeline review branch.
     */
    public final int kind;
    /**
     * The object the chosen branch acts on; it is a screen activity for every kind except 7, where
     * it must be a retrofit Call.
     */
    public final Object target;

    public ActivityCallback(Object target, int kind) {
        // Arity 1 passed to Lambda matches the single argument that Function1.invoke takes.
        super(1);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        // Holds View.GONE for the default branch, which hides the review divider when the new list
        // is empty.
        int gone = View.GONE;
        // Search cursor used only by the default branch when looking up the review named in the
        // intent; being a local, it starts at 0 on every call.
        int index = 0;
        Object target = this.target;
        switch (this.kind) {
            case 0:
                {
                    // Kind 0: the triple carries the search keyword first, the matching
                    // WRemoteFile items second and a Boolean third that decides how the load-more
                    // state is closed.
                    Triple triple = (Triple) arg;
                    ChatRemoteFileListActivity activity = (ChatRemoteFileListActivity) target;
                    View tabLayout = activity.mTabLayout;
                    if (tabLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mTabLayout");
                        throw null;
                    }
                    // Switches the file list screen into search-result layout: the main tabs
                    // follow getWpsTabVisibility, the sub tabs are hidden and the header divider
                    // is shown.
                    tabLayout.setVisibility(activity.getWpsTabVisibility());
                    View subTabLayout = activity.mSubTabLayout;
                    if (subTabLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mSubTabLayout");
                        throw null;
                    }
                    subTabLayout.setVisibility(View.GONE);
                    View headerViewDivider = activity.mHeaderViewDivider;
                    if (headerViewDivider == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mHeaderViewDivider");
                        throw null;
                    }
                    headerViewDivider.setVisibility(View.VISIBLE);
                    BaseQuickAdapter baseAdapter = activity.mAdapter;
                    if (baseAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                    baseAdapter.o_2 = true;
                    Iterable files = (Iterable) triple.getSecond();
                    // Sizes the list from the collection size when files is a Collection,
                    // otherwise from the default of 10.
                    ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(files, 10));
                    for (WRemoteFile file : (Iterable<WRemoteFile>) files) {
                        // Each file is wrapped one to one, in order, so the adapter receives
                        // RemoteFileWrapper items rather than raw WRemoteFile objects.
                        list.add(new RemoteFileWrapper(file));
                    }
                    String keyword = (String) triple.getFirst();
                    activity.showSearchResults(keyword);
                    ChatRemoteFileAdapter chatAdapter = activity.mAdapter;
                    if (chatAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                    // Search mode and keyword are set on the adapter before h0 receives the
                    // wrapped list.
                    chatAdapter.setSearchView(true);
                    chatAdapter.setKeyWord(keyword);
                    chatAdapter.h0(list);
                    // true calls loadMoreComplete, which lets the list ask for another page; false
                    // calls loadMoreEnd(false), which stops further load-more requests.
                    if ((Boolean) triple.getThird()) {
                        BaseQuickAdapter loadAdapter = activity.mAdapter;
                        if (loadAdapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                            throw null;
                        }
                        loadAdapter.getLoadMoreModule().loadMoreComplete();
                    } else {
                        BaseQuickAdapter loadAdapter = activity.mAdapter;
                        if (loadAdapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                            throw null;
                        }
                        loadAdapter.getLoadMoreModule().loadMoreEnd(false);
                    }
                    MessageBox msgBox = activity.mMsgBox;
                    if (msgBox == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");
                        throw null;
                    }
                    // The wait dialog is dismissed only after the results and the load-more state
                    // are in place.
                    msgBox.dismissWaitDialog();
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    // Kind 1: the Boolean is not read; every delivery shows the operation_failed
                    // toast on the notice screen.
                    Boolean value = (Boolean) arg;
                    ToastUtils.showToast((CooperationNoticeActivity) target, org.garrorio.wowtalkbiz.R.string.operation_failed);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    Boolean value = (Boolean) arg;
                    // Kind 2: a null value throws here; true shows the wait dialog returned by
                    // getPresenter and false dismisses it.
                    Intrinsics.checkNotNull(value);
                    boolean booleanValue = value;
                    EasWebActivity activity = (EasWebActivity) target;
                    if (booleanValue) {
                        MessageBox msgBox = activity.getPresenter();
                        if (msgBox == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");
                            throw null;
                        }
                        msgBox.showWaitDialog();
                    } else {
                        MessageBox msgBox = activity.getPresenter();
                        if (msgBox == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");
                            throw null;
                        }
                        msgBox.dismissWaitDialog();
                    }
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    // Kind 3: the string is formatted into external_contact_link_info_code and
                    // shown as the binding's subtitle.
                    String info = (String) arg;
                    ExtChatLinkDetailActivity activity = (ExtChatLinkDetailActivity) target;
                    ActivityExChatLinkDetailBinding binding = activity.mBinding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                    String text = activity.getString(org.garrorio.wowtalkbiz.R.string.external_contact_link_info_code,
                            info);
                    binding.subtitleView.setText(text);
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    // Kind 4: pair.first is the search keyword and pair.second the matching items
                    // for the forward list.
                    Pair2 pair = (Pair2) arg;
                    ExternalChatListForwardActivity activity = (ExternalChatListForwardActivity) target;
                    // A pending manual refresh is closed out: the flag is reset and the refresh
                    // button's animation cleared, so the spinner stops once results arrive.
                    if (activity.isRefreshing) {
                        activity.isRefreshing = false;
                        FilterBinding titleBarBinding = activity.mTitleBarBinding;
                        if (titleBarBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mTitleBarBinding");
                            throw null;
                        }
                        titleBarBinding.refreshButton.clearAnimation();
                    }
                    // The empty view is hidden even when pair.second holds no items.
                    activity.setEmptyViewVisible(false);
                    ExternalChatForwardAdapter adapter = activity.mAdapter;
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                    adapter.o_2 = true;
                    adapter.setKeyword((String) pair.first);
                    adapter.h0((Collection) pair.second);
                    return Unit.INSTANCE;
                }
            case 5:
                {
                    Triple triple = (Triple) arg;
                    // Kind 5: the third element is a result code. -3 shows the network error
                    // toast; any other nonzero code shows a failure toast picked by the requested
                    // state in the second element, set failure for true and cancel failure for
                    // false; only 0 updates the list.
                    int intValue = ((Number) triple.getThird()).intValue();
                    ExternalContactListActivity activity = (ExternalContactListActivity) target;
                    if (intValue != -3) {
                        Object favorite = triple.getSecond();
                        if (intValue != 0) {
                            ToastUtils.showToast(activity,
                                    ((Boolean) favorite).booleanValue()
                                    ? org.garrorio.wowtalkbiz.R.string.external_contact_fav_set_failure
                                    : org.garrorio.wowtalkbiz.R.string.external_contact_fav_cancel_failure);
                        } else {
                            Object cardId = triple.getFirst();
                            // Logged only on success, so the errno printed here is always 0.
                            Logger2.log("ExternalContactListActivity",
                                    "set fav card, " + cardId + ", to favor " + favorite + ", errno " + triple.getThird());
                            // On the favourites-only view the card is removed outright; on the
                            // full list its favourite flag is updated in place.
                            if (activity.isFavorite) {
                                ExternalContactsAdapter extAdapter = activity.mAdapter;
                                if (extAdapter == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                                    throw null;
                                }
                                extAdapter.removeFavorite((String) cardId);
                            } else {
                                BaseQuickAdapter baseAdapter = activity.mAdapter;
                                if (baseAdapter == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                                    throw null;
                                }
                                List data = baseAdapter.l_2;
                                // A new ExtCard carrying only the card id as its file name is the
                                // probe for indexOf, so whether a row is found depends on how
                                // ExtCard.equals compares cards; setFavorite runs only when one is
                                // found.
                                ExtCard card = new ExtCard();
                                String fileName = (String) cardId;
                                card.setFileName(fileName);
                                if (data.indexOf(card) >= 0) {
                                    ExternalContactsAdapter extAdapter = activity.mAdapter;
                                    if (extAdapter == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                                        throw null;
                                    }
                                    extAdapter.setFavorite(fileName, (Boolean) favorite);
                                }
                            }
                        }
                    } else {
                        ToastUtils.showToast(activity, org.garrorio.wowtalkbiz.R.string.network_error_pls_check);
                    }
                    return Unit.INSTANCE;
                }
            case 6:
                {
                    // Kind 6: the list holds the Buddy objects now in the call; null throws here.
                    List list = (List) arg;
                    Intrinsics.checkNotNull(list);
                    GroupVCallActivity activity = (GroupVCallActivity) target;
                    Logger2.log("GroupVCallActivity", "#updateVCallMembers, is_invite_state " + activity.needMemberRefresh);
                    // Only while needMemberRefresh is set is the invite list refreshed, with every
                    // buddy except the one whose userId equals inviterUid; if that leaves nothing,
                    // the invite adapter keeps its previous items.
                    if (activity.needMemberRefresh) {
                        ArrayList filtered = new ArrayList<>();
                        for (Buddy buddy : (List<Buddy>) list) {
                            if (!Intrinsics.areEqual(activity.inviterUid, buddy.userId)) {
                                filtered.add(buddy);
                            }
                        }
                        GroupVCallInviteMemberAdapter inviteAdapter = activity.inviteMemberAdapter;
                        if (inviteAdapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mInviteMemberAdapter");
                            throw null;
                        }
                        if (!filtered.isEmpty()) {
                            ArrayList items = new ArrayList<>();
                            for (Buddy buddy : (ArrayList<Buddy>) filtered) {
                                int id = JsonUtils.parseId(buddy.userId);
                                AgoraBuddy agoraBuddy = new AgoraBuddy(id, buddy);
                                // get(id, 1) returns the call state stored for the parsed id, or 1
                                // when the adapter has none, so a member already known keeps its
                                // state across refreshes.
                                agoraBuddy.callState = inviteAdapter.getCallStates().get(id, 1);
                                items.add(new MemberItem(agoraBuddy, true));
                            }
                            inviteAdapter.h0(items);
                        }
                    }
                    GroupVCallAdapter memberAdapter = activity.memberAdapter;
                    if (memberAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mMemberAdapter");
                        throw null;
                    }
                    // The member list is rebuilt from scratch on every call, inviter included, and
                    // redrawn with notifyDataSetChanged.
                    memberAdapter.l_2.clear();
                    if (!((Collection) list).isEmpty()) {
                        for (Buddy buddy : (List<Buddy>) list) {
                            int id = JsonUtils.parseId(buddy.userId);
                            AgoraBuddy agoraBuddy = new AgoraBuddy(id, buddy);
                            agoraBuddy.callState = memberAdapter.getCallStates().get(id, 1);
                            memberAdapter.l_2.add(agoraBuddy);
                        }
                    }
                    RecyclerView.Adapter recyclerAdapter = activity.memberAdapter;
                    if (recyclerAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mMemberAdapter");
                        throw null;
                    }
                    recyclerAdapter.notifyDataSetChanged();
                    return Unit.INSTANCE;
                }
            case 7:
                {
                    // Kind 7: the Throwable is not read; any failure cancels the retrofit Call
                    // held as target.
                    Throwable error = (Throwable) arg;
                    ((retrofit2.Call) target).cancel();
                    return Unit.INSTANCE;
                }
            case 8:
                {
                    // Kind 8: the Boolean is not read; the login state is reset to LOGIN_NOT
                    // before startNextActivity runs.
                    Boolean value = (Boolean) arg;
                    LoginActivity activity = (LoginActivity) target;
                    ActivityLoginBinding binding = activity.mBinding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                    binding.setLoginState(LoginState.LOGIN_NOT);
                    activity.startNextActivity();
                    return Unit.INSTANCE;
                }
            case 9:
                {
                    Pair2 pair = (Pair2) arg;
                    // Kind 9: pair.first is a result code and pair.second the note it concerns;
                    // the wait dialog is dismissed first for every code. 0 removes the note's row
                    // and posts a NoteEntry; 500 sends message 3; 4200 removes the row, calls
                    // onDataLoaded and shows the delete alert toast; any other code sends message
                    // 1.
                    int intValue = ((Number) pair.first).intValue();
                    Note note = (Note) pair.second;
                    NoteListActivity activity = (NoteListActivity) target;
                    MessageBox msgBox = activity.msgBox;
                    if (msgBox == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");
                        throw null;
                    }
                    msgBox.dismissWaitDialog();
                    if (intValue != 0) {
                        Handler handler = activity.messageHandler;
                        if (intValue != 500) {
                            if (intValue != 4200) {
                                handler.sendEmptyMessage(1);
                            } else {
                                BaseQuickAdapter adapter = activity.adapter;
                                if (adapter == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                                    throw null;
                                }
                                // indexOf returns -1 when the note is no longer in the list, and
                                // then a0 is skipped.
                                int indexOf = adapter.l_2.indexOf(note);
                                if (indexOf != -1) {
                                    BaseQuickAdapter adapter1 = activity.adapter;
                                    if (adapter1 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                                        throw null;
                                    }
                                    adapter1.a0(indexOf);
                                }
                                activity.onDataLoaded();
                                MessageBox msgBox2 = activity.msgBox;
                                if (msgBox2 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");
                                    throw null;
                                }
                                msgBox2.dismissWaitDialog();
                                ToastUtils.showToast(activity, org.garrorio.wowtalkbiz.R.string.chat_room_note_delete_alert);
                            }
                        } else {
                            handler.sendEmptyMessage(3);
                        }
                    } else {
                        BaseQuickAdapter adapter = activity.adapter;
                        if (adapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                            throw null;
                        }
                        int indexOf = adapter.l_2.indexOf(note);
                        if (indexOf != -1) {
                            BaseQuickAdapter adapter1 = activity.adapter;
                            if (adapter1 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                                throw null;
                            }
                            adapter1.a0(indexOf);
                        }
                        // After a successful deletion a NoteEntry with index 3 is posted on the
                        // default EventBus for any subscriber.
                        NoteEntry entry = new NoteEntry();
                        entry.index = 3;
                        EventBus.getDefault().post(entry);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    // Default kind: list is the new review list. hasItems and atEnd are read
                    // before h0 replaces the data, so they describe what was on screen before.
                    List list = (List) arg;
                    TimelineDetailActivity activity = (TimelineDetailActivity) target;
                    BaseQuickAdapter adapter = activity.adapter;
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                    boolean hasItems = !((Collection) adapter.l_2).isEmpty();
                    LinearLayoutManager layoutManager = activity.layoutManager;
                    if (layoutManager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mLayoutManager");
                        throw null;
                    }
                    int lastVisible = layoutManager.findLastVisibleItemPosition();
                    BaseQuickAdapter itemAdapter = activity.adapter;
                    if (itemAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                    // atEnd is 1 only when the old list was non-empty and its last position was
                    // visible; for example getItemCount 5 with last visible position 4 gives 1,
                    // while last visible position 3 gives 0.
                    int atEnd = lastVisible == itemAdapter.getItemCount() - 1 && hasItems ? 1 : 0;
                    View reviewDivider = activity.reviewDivider;
                    if (reviewDivider == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mReviewDivider");
                        throw null;
                    }
                    // The divider shows only when the new list has items.
                    reviewDivider.setVisibility(!list.isEmpty() ? View.VISIBLE : gone);
                    BaseQuickAdapter timelineAdapter = activity.adapter;
                    if (timelineAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                    Collection collection = (Collection) list;
                    timelineAdapter.h0(collection);
                    // Stay at the bottom if it was shown before, else jump to the review named in the intent.
                    if (!collection.isEmpty()) {
                        if (atEnd != 0) {
                            LinearLayoutManager manager = activity.layoutManager;
                            if (manager == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mLayoutManager");
                                throw null;
                            }
                            BaseQuickAdapter scrollAdapter = activity.adapter;
                            if (scrollAdapter == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                                throw null;
                            }
                            manager.scrollToPosition(scrollAdapter.getItemCount() - 1);
                            // Resetting review_id to -1 stops a later update from jumping back to
                            // the review named in the intent.
                            activity.getIntent().putExtra("review_id", -1L);
                        } else {
                            long longExtra = activity.getIntent().getLongExtra("review_id", -1L);
                            if (longExtra != -1L) {
                                BaseQuickAdapter scrollAdapter = activity.adapter;
                                if (scrollAdapter == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                                    throw null;
                                }
                                int size = scrollAdapter.l_2.size();
                                // Linear search for the first review whose reviewId equals
                                // review_id; index ends at -1 when none matches. For reviews with
                                // ids 7, 9 and 12 and review_id 9, index becomes 1.
                                while (true) {
                                    if (index >= size) {
                                        index = -1;
                                        break;
                                    }
                                    BaseQuickAdapter findAdapter = activity.adapter;
                                    if (findAdapter == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                                        throw null;
                                    }
                                    if (((ReviewWithBuddy) findAdapter.l_2.get(index)).review.reviewId == longExtra) {
                                        break;
                                    }
                                    index++;
                                }
                                if (index != -1) {
                                    LinearLayoutManager manager = activity.layoutManager;
                                    if (manager == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("mLayoutManager");
                                        throw null;
                                    }
                                    BaseQuickAdapter findAdapter = activity.adapter;
                                    if (findAdapter == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                                        throw null;
                                    }
                                    manager.scrollToPosition((findAdapter.U() ? 1 : 0) + index);
                                    // review_id is cleared only once the review is found, so a
                                    // later update that includes it can still scroll to it.
                                    activity.getIntent().putExtra("review_id", -1L);
                                }
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
