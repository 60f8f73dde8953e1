/*
 * Shows a group chat's member list with a title-bar menu, plus two selection modes: picking
 * members to delete and picking a new owner. onCreate reads the group id and flags from the intent
 * and wires the views. For non-PTT groups it calls loadMembers, which posts a MemberLoadRunnable
 * to the UI thread. The resulting MemberLoadTask fills `members`, `memberTotal`, `isOwner` and
 * `canManage`, which the menu and the modes read later. Database observers and EventBus events
 * trigger reloads, and in PTT channels join and leave events patch `members` in place. Entering a
 * mode swaps the back and set buttons for cancel and done, and done asks for confirmation before
 * acting.
 */
package org.garrorio.wowtalkbiz.ui;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.GroupChatRoom;
import org.weldabex.api.GroupMember;
import org.weldabex.api.WebServerIF;
import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.sms.SelectContactsActivity;

import unnamed.ActionClickListener7;
import unnamed.AlertDialogBuilder;
import unnamed.AppointmentItemClickListener;
import unnamed.BoardClickListener;
import unnamed.BoardItemClickListener;
import io.reactivex.internal.operators.single.SingleFromCallable;
import unnamed.CallbackDispatcher4;
import unnamed.ClickActionListener3;
import unnamed.ClickHandler3;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import unnamed.DeviceUtils;
import unnamed.DrawableResourceIds;
import org.greenrobot.eventbus.EventBus;
import unnamed.GroupActionListener;
import unnamed.GroupBoardListener;
import unnamed.GroupInfoCallable;
import unnamed.GroupInfoClickListener;
import unnamed.GroupMenuListener;
import unnamed.GroupOptionListener;
import unnamed.Logger2;
import unnamed.MessageBox;
import unnamed.MultiActionClickListener3;
import unnamed.PttEvent;
import unnamed.StringSetHolder;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TaggedCallback;
import unnamed.ToastUtils;

public class GroupChatInfoActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "GroupChatInfoActivity";

    /**
     * 正在从服务器获取成员的群id
     */
    public static final HashSet<String> loadingGroupIds = new HashSet<>();

    /**
     * Backs the adapter. MemberLoadTask.onPostExecute replaces its contents on each load with the
     * owner first when found, and memberReload adds or removes single entries for PTT channels.
     */
    public final ArrayList<GroupMember> members = new ArrayList<>();
    public ImageButton backButton;

    public ImageButton setButton;

    public WebServerIF userApi;
    public String groupId;
    public TextView cancelButton;
    public TextView doneButton;
    public RecyclerView membersView;
    public TextView memberCountView;
    public TextView deptNameView;
    /**
     * Set only by setDeleteMode, after its single-member check passes. onClick, onKeyDown and
     * refreshSetButton branch on it.
     */
    public boolean isDeleteMode;
    public boolean isOwnerMode;
    /**
     * Ids chosen for deletion, handed to the adapter through setSelectionState on each mode change
     * and load. Cleared when delete mode is cancelled by the Cancel button or the back key.
     */
    public final ArrayList<String> selectedIds = new ArrayList<>();
    public ChatDatabase chatApi;
    /**
     * 群主则true，否则false
     */
    public boolean isOwner = false;
    /**
     * 群成员超出限制，当前显示的是真实的成员个数，memberTotal则为实际应该有的个数
     */
    public int memberTotal = 0;
    /**
     * Read from the "ppt_channel" extra. It hides the settings button, skips the initial load, and
     * makes database changes queue a GroupMemberLoader instead of a local reload.
     */
    public boolean isPttChannel;
    public MemberAdapter memberAdapter;
    public MessageBox loadingDialog;
    /**
     * MemberLoadTask sets this to true when the owner is unknown, when the owner's buddy record is
     * missing or deleted, or when a creator-checking load finds the owner absent from the local
     * members. It picks the menu variant and the owner-mode done label.
     */
    public boolean canManage;
    /**
     * Returned to the caller as "is_after_handle_member" when the back button is tapped. It is set
     * after a successful add-member result.
     */
    public boolean membersChanged;
    /**
     * While true, database changes and onResume do not queue another GroupMemberLoader, so at most
     * one is posted from those paths at a time.
     */
    public boolean membersRefreshPending;
    /**
     * Member picked in owner mode. Done does nothing while this is null, and Cancel resets it.
     */
    public GroupMember selectedMember;

    public AsyncTask<Void, Void, Integer> memberLoadTask;

    /**
     * Static holder that passes the current members to SelectContactsActivity outside the Intent,
     * alongside the id array.
     */
    public static final class SelectedBuddies {

        public static ArrayList buddies;

        /**
         * Clears the previous list before dropping it, so anything still holding the old list sees
         * it empty. The new list is a fresh copy of the items.
         */
        public static void setBuddies(List<Buddy> items) {
            if (buddies != null) {
                buddies.clear();
                buddies = null;
            }
            buddies = new ArrayList();
            buddies.addAll(items);
        }
    }

    /**
     * Read from the "group_talk" extra. refreshSetButton keeps the settings button hidden when it
     * is true.
     */
    public boolean isGroupTalk;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupchat_info);
        getWindow().setFormat(PixelFormat.RGBA_8888);

        // Drops the window background so it is not drawn beneath the layout.
        getWindow().setBackgroundDrawable(null);

        loadingDialog = new MessageBox(this);
        userApi = WebServerIF.getInstance2(this);

        Intent intent = getIntent();

        groupId = intent.getStringExtra("group_id");
        isPttChannel = intent.getBooleanExtra("ppt_channel", false);
        isGroupTalk = intent.getBooleanExtra("group_talk", false);
        // Without a group id, setup stops after inflating the layout. No views are wired, no load
        // runs, and no observers or EventBus registration happen.
        if (groupId == null)
            return;
        chatApi = ChatDatabase.getInstance(this);
        backButton = findViewById(R.id.title_back_btn);
        memberCountView = findViewById(R.id.title_member_count_tv);
        // The header shows a count of 0 until the first load finishes.
        memberCountView.setText(getString(R.string.groupchat_members_title_with_count, 0));
        setButton = findViewById(R.id.title_set_btn);
        cancelButton = findViewById(R.id.title_cancel_tv);
        doneButton = findViewById(R.id.title_done_tv);
        membersView = findViewById(R.id.members_rv);
        deptNameView = findViewById(R.id.title_dept_name_tv);
        memberAdapter = new MemberAdapter(this, Glide.with(this));
        memberAdapter.setOnItemClickListener(new AppointmentItemClickListener(this, 14));
        membersView.setAdapter(memberAdapter);
        backButton.setOnClickListener(this);
        setButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        // PTT channels show who is in the call and offer no settings menu. Their members come from
        // onResume's GroupMemberLoader and from PttEvent, not from loadMembers.
        if (isPttChannel) {
            setButton.setVisibility(View.GONE);
            deptNameView.setText(getString(R.string.ptt_title_member_in_call));
        }

        if (!isPttChannel) {
            loadMembers(false, true);
        }
        // A change to any of these three tables calls dataObserver.onChange, which reloads the
        // member list. The observer is unregistered in onDestroy.
        ChatDatabase.registerObserver("dummy_buddy_deleted", null, dataObserver);
        ChatDatabase.registerObserver("buddy", null, dataObserver);
        ChatDatabase.registerObserver("group_member_relation", null, dataObserver);
        // Needed for memberReload and onDeptUpdateEvent to receive events. It is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        GroupInfoCallable source = new GroupInfoCallable(this);
        // Runs GroupInfoCallable on an io thread and delivers its success or error to the two
        // callbacks on the main thread.
        new SingleFromCallable<>(source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerSingleObserver<>(new TaggedCallback(this, 13), new CallbackDispatcher4(this, 21)));
    }

    /**
     * Entering is refused when the group has only one member, with a toast. Entering starts with
     * done disabled and labelled delete. Exiting does not clear selectedIds, so callers clear them
     * first. The flag is stored before the adapter is updated so it redraws in the new state.
     */
    public final void setDeleteMode(boolean isDelete) {
        if (isDelete && members.size() == 1) {
            loadingDialog.showToast(R.string.group_delete_only_creator);
            return;
        }
        if (isDelete) {
            backButton.setVisibility(View.GONE);
            setButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.VISIBLE);
            setDoneEnabled(false);
            doneButton.setText(R.string.groupchat_delete);
        } else {
            backButton.setVisibility(View.VISIBLE);
            setButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
            doneButton.setVisibility(View.GONE);
        }
        isDeleteMode = isDelete;
        memberAdapter.setSelectionState(selectedIds, isDeleteMode, canManage);
        memberAdapter.resetDepartments();
    }

    /**
     * Same single-member guard and title-bar swap as delete mode. Done reads "ok" when canManage
     * is true and the re-owner label otherwise. The adapter switches to single selection with any
     * previous pick cleared.
     */
    public final void setOwnerMode(boolean isOwnerMode) {
        if (isOwnerMode && members.size() == 1) {
            loadingDialog.showToast(R.string.group_owner_only_creator);
            return;
        }
        if (isOwnerMode) {
            backButton.setVisibility(View.GONE);
            setButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.VISIBLE);
            doneButton.setEnabled(false);
            doneButton.setTextColor(getResources().getColor(R.color._3th_gray));
            if (canManage) {
                doneButton.setText(R.string.ok);
            } else {
                doneButton.setText(R.string.groupchat_reowner);
            }
        } else {
            backButton.setVisibility(View.VISIBLE);
            setButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
            doneButton.setVisibility(View.GONE);
        }
        this.isOwnerMode = isOwnerMode;
        memberAdapter.singleSelect = isOwnerMode;
        memberAdapter.selectedUid = null;
        memberAdapter.resetDepartments();
    }

    public final void copyGroupId() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Puts the group id on the clipboard as plain text, then confirms with a success toast.
        clipboard.setPrimaryClip(ClipData.newPlainText("group id", groupId));
        String message = getString(R.string.groupchat_group_id_copied_alert);
        ToastUtils.showIconToast(this, DrawableResourceIds.icon_28_success, message, false);
    }

    /**
     * With checkCreator set, canManage becomes true when the owner is missing from the local
     * members. With fetchFromServer set, the task starts a server fetch after showing local
     * results. onCreate passes (false, true), and every other caller shown passes (false, false).
     * The work is posted to the UI thread because an AsyncTask must be executed there.
     */
    public final void loadMembers(boolean checkCreator, boolean fetchFromServer) {
        if (destroyed) return;
        final MemberLoadRunnable getMemberLocalRunnable = new MemberLoadRunnable(this, checkCreator, fetchFromServer);
        runOnUiThread(getMemberLocalRunnable);
    }

    public boolean destroyed;

    /**
     * Enabled shows blue text and disabled shows gray, so the look matches whether done can be
     * tapped.
     */
    public final void setDoneEnabled(boolean isEnable) {
        if (isEnable) {
            doneButton.setEnabled(true);
            doneButton.setTextColor(getResources().getColor(R.color.blue));
        } else {
            doneButton.setEnabled(false);
            doneButton.setTextColor(getResources().getColor(R.color._3th_gray));
        }
    }

    /**
     * The button is hidden in either selection mode, in group talk, or when the locally stored
     * room is inactive or disbanded. Otherwise it is visible.
     */
    public final void refreshSetButton() {
        if (isDeleteMode || isOwnerMode || isGroupTalk) {
            setButton.setVisibility(View.GONE);
        } else {
            GroupChatRoom chatRoom = chatApi.getGroupChatRoom(groupId);
            if (chatRoom.isInactive() || chatRoom.isDisbanded) {
                setButton.setVisibility(View.GONE);
            } else {
                setButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * For PTT channels, it queues at most one GroupMemberLoader until membersRefreshPending is
     * cleared. Otherwise it reloads from local data only and re-checks the settings button on the
     * UI thread.
     */
    public final ContentObserver dataObserver = new ContentObserver(null) {
        @Override
        public final void onChange(boolean selfChange) {
            if (isPttChannel) {
                if (!membersRefreshPending) {
                    membersRefreshPending = true;
                    runOnUiThread(new GroupMemberLoader(GroupChatInfoActivity.this));
                }
            } else {
                loadMembers(false, false);
                runOnUiThread(GroupChatInfoActivity.this::refreshSetButton);
            }
        }
    };

    /**
     * Used on the PTT path. An empty list swaps the list for the "no member in call" text.
     */
    public final void refreshMemberViews() {
        View emptyView = findViewById(R.id.emptyView);
        if (members.isEmpty()) {
            membersView.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.empty_tv)).setText(R.string.ptt_no_member_in_call);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            membersView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        AppPreferences appPrefs = AppPreferences.getInstance(this);
        // With the structure limit on and limited members hidden, the header shows visible and
        // hidden counts. For example, 8 loaded of 10 gives (8, 2). Otherwise it shows the plain
        // count and logs a warning when it differs from memberTotal.
        if (appPrefs.isStructureLimitOn() && !appPrefs.isShowLimitGroupMember()
                && members.size() < memberTotal) {
            memberCountView.setText(getString(R.string.groupchat_members_title_invisible_with_count,
                    members.size(), memberTotal - members.size()));
        } else {
            memberCountView.setText(getString(R.string.groupchat_members_title_with_count,
                    members.size()));
            if (members.size() != memberTotal)
                Logger2.warn(TAG, "#getMembersFromLocal, members size " + members.size() + "/" + memberTotal);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void memberReload(PttEvent event) {
        // Events for other channels are ignored.
        if (!Objects.equals(event.channelId, groupId)) return;
        String uid = event.userId;
        // Any type other than JOIN is treated as a leave.
        boolean join = event.type == PttEvent.Type.JOIN;
        if (join) {
            boolean contains = false;
            // A JOIN adds the user, built from the local buddy record, only when no member already
            // has that uid, so repeated joins do not duplicate entries.
            for (GroupMember member : members) {
                if (member.userId.equals(uid)) {
                    contains = true;
                    break;
                }
            }
            if (!contains) members.add(new GroupMember(chatApi.getBuddy(uid)));
        } else {
            // A leave removes only the first member with that uid.
            Iterator<GroupMember> iterator = members.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().userId.equals(uid)) {
                    iterator.remove();
                    break;
                }
            }
        }
        // Hidden members are filtered out on this path, and the header is rebuilt from the patched
        // list.
        memberAdapter.setList(members);
        memberAdapter.hideInvisible = true;
        memberAdapter.resetDepartments();
        refreshMemberViews();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // PTT channels re-read the members on each resume unless a reload is already queued.
        if (isPttChannel && !membersRefreshPending) {
            membersRefreshPending = true;
            runOnUiThread(new GroupMemberLoader(this));
        }
    }

    /**
     * Department changes reload local members. This is delivered on a background thread, but
     * loadMembers posts its work to the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDeptUpdateEvent(StringSetHolder deptIds) {
        loadMembers(false, false);
    }

    public final void openAddMember() {
        Intent intent = new Intent();
        intent.setClass(GroupChatInfoActivity.this, SelectContactsActivity.class);
        // 传递已经存在的成员的id
        String[] uids = new String[members.size()];
        for (int i = 0; i < uids.length; i++) {
            uids[i] = members.get(i).userId;
        }
        intent.putExtra("init_contact_ids", uids);
        ArrayList<Buddy> temp = new ArrayList<>();
        temp.addAll(members);
        SelectedBuddies.setBuddies(temp);
        // 传递addMemeber的标识
        intent.putExtra("addMemeber", true);
        intent.putExtra("group_id", groupId);
        startActivityForResult(intent, 123);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123 && resultCode == RESULT_OK) {
            Logger2.debug(TAG, "#onActivityResult add member");
            // A nonzero "errorno" is reported through handleErrorCode and skips the reload. A zero
            // or absent value reloads local members and marks the list as changed for the caller.
            int result = data.getIntExtra("errorno", 0);
            if (result != 0) {
                DeviceUtils.handleErrorCode(getApplicationContext(), loadingDialog, result);
                return;
            }
            loadMembers(false, false);
            membersChanged = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_btn:
                // Back returns RESULT_OK along with whether members were changed on this screen.
                Intent intent = new Intent();
                intent.putExtra("is_after_handle_member", membersChanged);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.title_set_btn: {
                // Builds one of three menus. Managers get six entries: add, delete, quit, copy id,
                // dismiss and set owner. An owner without canManage gets five: add, delete,
                // dismiss, owner and copy id. Everyone else gets three: add, quit and copy id.
                BottomButtonBoard buttonBoard = new BottomButtonBoard(this);
                if (isOwner || canManage) {
                    if (canManage) {
                        buttonBoard.addButton(0, getResources().getString(R.string.groupchat_menu_add), 0,
                                new GroupBoardListener(this, buttonBoard, 0));
                        buttonBoard.addButton(0, getResources().getString(R.string.groupchat_menu_del), 0,
                                new GroupOptionListener(this, buttonBoard, 0));
                        buttonBoard.addButton(0, getResources().getString(R.string.groupchat_menu_quit), 0,
                                new GroupActionListener(this, buttonBoard, 0));
                        buttonBoard.addButton(0, getResources().getString(R.string.groupchat_menu_copy_id), 0,
                                new GroupInfoClickListener(this, buttonBoard, 0));
                        buttonBoard.addButton(0, getResources().getString(R.string.groupchat_menu_dismiss), 0,
                                new BoardClickListener(this, buttonBoard, 8));
                        buttonBoard.addButton(0, getResources().getString(R.string.groupchat_menu_set_owner), 0,
                                new ActionClickListener7(15, this, buttonBoard));
                    } else {
                        buttonBoard.addButton(0, getResources().getString(R.string.groupchat_menu_add), 0,
                                new ClickActionListener3(11, this, buttonBoard));
                        buttonBoard.addButton(0, getResources().getString(R.string.groupchat_menu_del), 0,
                                new GroupMenuListener(this, buttonBoard, 1));
                        buttonBoard.addButton(0, getResources().getString(R.string.groupchat_menu_dismiss), 0,
                                new GroupBoardListener(this, buttonBoard, 1));
                        buttonBoard.addButton(0, getResources().getString(R.string.groupchat_menu_owner), 0,
                                new GroupOptionListener(this, buttonBoard, 1));
                        buttonBoard.addButton(0, getResources().getString(R.string.groupchat_menu_copy_id), 0,
                                new GroupActionListener(this, buttonBoard, 1));
                    }
                } else {
                    buttonBoard.addButton(0, getResources().getString(R.string.groupchat_menu_add), 0,
                            new MultiActionClickListener3(7, this, buttonBoard));
                    buttonBoard.addButton(0, getResources().getString(R.string.groupchat_menu_quit), 0,
                            new GroupInfoClickListener(this, buttonBoard, 1));
                    buttonBoard.addButton(0, getResources().getString(R.string.groupchat_menu_copy_id), 0,
                            new GroupMenuListener(this, buttonBoard, 0));
                }
                buttonBoard.show();
            }
            break;
            case R.id.title_cancel_tv:
                // Cancel drops the current selection and leaves whichever mode is active.
                if (isDeleteMode) {
                    selectedIds.clear();
                    setDeleteMode(false);
                } else if (isOwnerMode) {
                    selectedMember = null;
                    setOwnerMode(false);
                }
                break;
            case R.id.title_done_tv:
                if (isDeleteMode) {
                    // Done with nothing selected just leaves delete mode without asking.
                    if (selectedIds.isEmpty()) {
                        setDeleteMode(false);
                        return;
                    }
                    AlertDialogBuilder builder = new AlertDialogBuilder(this);
                    builder.setTitle(R.string.groupchat_delete_confirm_title);
                    builder.setMessage(R.string.groupchat_delete_confirm_content);
                    builder.positiveListener = new ClickHandler3(this, 14);
                    builder.show(false);
                } else if (isOwnerMode) {
                    // The confirmation text and action depend on canManage, and both carry the
                    // chosen member.
                    Buddy creator = selectedMember;
                    if (creator == null) return;
                    AlertDialogBuilder builder = new AlertDialogBuilder(this);
                    if (canManage) {
                        builder.message = getString(R.string.groupchat_set_owner_confirm, creator.nickname);
                        builder.positiveListener = new MultiActionClickListener3(6, this, creator);
                    } else {
                        builder.message = getString(R.string.group_change_owner, creator.nickname);
                        builder.positiveListener = new BoardItemClickListener(7, this, creator);
                    }
                    builder.show(false);
                }
                break;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Stops database change callbacks and EventBus delivery for this screen. A wait dialog
        // still showing is dismissed.
        ChatDatabase.unregisterObserver(dataObserver);
        EventBus.getDefault().unregister(this);
        if (loadingDialog != null && loadingDialog.isWaitDialogShowing()) {
            loadingDialog.dismissWaitDialog();
            loadingDialog = null;
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves an active mode instead of closing the screen, and drops its selection as
        // Cancel does.
        if (keyCode == KeyEvent.KEYCODE_BACK && isDeleteMode) {
            selectedIds.clear();
            setDeleteMode(false);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && isOwnerMode) {
            setOwnerMode(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
