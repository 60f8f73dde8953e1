/*
 * A contact-picking screen: the user ticks people from a department's member list, a search list,
 * a department tree or helper screens. The result is then handed back, turned into a new group
 * chat or added members on the server, or used as a forward target. Loads run on ThreadPools
 * executors and AsyncTasks and report back only through mHandler messages that onHandleMessage
 * handles, so adapters and views change on the UI thread. The selection is held in selectedIds and
 * selectedBuddies, which the change paths update together, while initMemberIds marks people the
 * caller preselected. contactsSelectMode decides who is listed, whether the own id may be picked
 * and which commit path runs. Selections cross screens and survive recreation through numbered
 * BuddyListLoader slots.
 */
package org.garrorio.wowtalkbiz.sms;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lxj.xpopup.impl.InputConfirmPopupView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.GroupChatRoom;
import org.weldabex.api.GroupMember;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;
import org.greenrobot.eventbus.EventBus;
import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.garrorio.wowtalkbiz.contacts.adapter.ContactListRecyclerAdapter;
import org.garrorio.wowtalkbiz.contacts.adapter.DeptTreeAdapter;
import org.garrorio.wowtalkbiz.contacts.adapter.DeptTreeMultiSelectAdapter;
import org.garrorio.wowtalkbiz.model.ForwardMessage;
import org.garrorio.wowtalkbiz.model.IContact;
import org.garrorio.wowtalkbiz.ui.BaseActivity;
import org.garrorio.wowtalkbiz.ui.GroupChatInfoActivity;
import org.garrorio.wowtalkbiz.ui.PickDeptAndGroupActivity;
import org.garrorio.wowtalkbiz.ui.SideBar;
import org.garrorio.wowtalkbiz.ui.StartActivity;

import unnamed.ActionClickListener;
import unnamed.ActionClickListener3;
import unnamed.ActivityAction2;
import unnamed.ActivityClickRouter;
import unnamed.AlertDialogBuilder;
import unnamed.BuddyBots;
import unnamed.BuddyListLoader;
import unnamed.CallbackDispatcher3;
import unnamed.CallbackDispatcher4;
import kotlin.Triple;
import unnamed.CallbackDispatcher6;
import unnamed.ChatMessage3;
import unnamed.ConfirmDialogHelper;
import unnamed.ContactViewModel;
import unnamed.DeptTreeBuilder;
import unnamed.DeptTreeLoadTask;
import unnamed.DrawableResourceIds;
import unnamed.FavoriteEvent;
import unnamed.ForwardOuterListener;
import unnamed.ForwardSingleConfirmAction;
import unnamed.ForwardVerifyListener;
import unnamed.GroupConfirmListener;
import unnamed.Helpers;
import com.bumptech.glide.RequestManager;
import unnamed.InnerMultiSendListener;
import unnamed.Logger2;
import unnamed.MessageBox;
import unnamed.ForwardMessageClickListener;
import unnamed.ForwardTargetCallback;
import unnamed.PopupHighlight;
import unnamed.RefreshAdaptersRunnable;
import unnamed.ResultDispatcher3;
import unnamed.SelectContactsLayoutListener;
import unnamed.SelectContactsSwipeListener;
import unnamed.SpacingItemDecoration;
import unnamed.ThreadPools;
import unnamed.ToastUtils;
import unnamed.ViewTextHelper;

public class SelectContactsActivity extends BaseActivity implements View.OnClickListener, SideBar.OnTouchingLetterChangedListener {
    private static final String TAG = "SelectContactsActivity";
    /**
     * Points at the most recently created screen; set in onCreate.
     */
    public static SelectContactsActivity instance;
    public Button okBtn;
    public ContactListRecyclerAdapter contactsAdapter;
    public DeptTreeMultiSelectAdapter deptTreeAdapter;
    public ContactListRecyclerAdapter searchedContactsAdapter;
    public SelectedIContactRVAdapter selectedAdapter;
    /**
     * Read from the intent extra addMemeber. When set, a commit sends only buddies outside
     * initMemberIds, and the member-limit toast uses the add-member wording.
     */
    public boolean isAddMember;
    /**
     * Empty means a group commit creates a new group on the server; otherwise the selected people
     * are added to this group.
     */
    public String groupId;
    public String myUid;
    public GroupChatRoom currentGroup;
    /**
     * Once true, markCurrentGroupInTree returns at once, so only the first matching tree node
     * replaces currentGroup.
     */
    public boolean foundCurrentGroup;
    public ForwardMessage forwardMessage;
    public boolean isForwardOuterMulti;
    public boolean isForwardInnerMulti;
    public boolean justSelectTarget;
    /**
     * Copied from GroupChatInfoActivity.SelectedBuddies in onCreate. When non-empty, it seeds the
     * selection on the first fill in place of initMemberIds.
     */
    public ArrayList cachedBuddies;
    public MessageBox loadingDialog;
    public ChatDatabase database;
    public ContactViewModel viewModel;
    public AppPreferences settings;
    public RequestManager glideRequestManager;
    /**
     * From the intent extra contacts_select_mode, 0 when absent. It decides which people are
     * listed, whether the own id can be picked, and which branch commitSelection takes.
     */
    public int contactsSelectMode;
    public float touchStartX;
    public float touchStartY;
    public DeptTreeLoadTask loadMembersTask;
    public boolean canCancelInitMembers;
    public AsyncTask<Void, Void, Void> groupLoadTask;
    /**
     * A value of 0 or below means no limit. Above 0, modes 3 and 4 disable OK past it, and every
     * tick that goes over shows a warning toast.
     */
    public int maxContacts;
    public LinearLayoutManager layoutManager;
    public View titleBarLayout;
    public ImageView titleBackBtn;
    public TextView titleTv;
    public EditText searchEt;
    public ImageButton fieldClearBtn;
    public Button cancelBtn;
    public RecyclerView contactsListView;
    public RecyclerView searchedContactsListView;
    public ImageView searchGlassImg;
    public InputConfirmPopupView inputConfirmPopup;
    public LinearLayout layoutGroups;
    public RecyclerView groupsRecyclerView;
    public SideBar sideBar;
    public TextView loadMoreText;
    public RecyclerView selectedRv;
    public boolean canSelectBot = true;
    /**
     * selectedBuddies and selectedIds describe one selection, as objects and as ids. Each toggle
     * edits both, so a change to one must be mirrored in the other.
     */
    public ArrayList<Buddy> selectedBuddies = new ArrayList<>();
    public ArrayList<String> selectedIds = new ArrayList<>();
    /**
     * Ids preselected by the caller, with the own id removed outside modes 2 and 4. Taps on them
     * are ignored unless canCancelInitMembers is set. Unticking a department keeps them selected,
     * except in mode 2.
     */
    public ArrayList<String> initMemberIds = new ArrayList<>();
    public ArrayList<GroupChatRoom> groupRooms = new ArrayList<>();
    public ArrayList<GroupChatRoom> favoriteRooms = new ArrayList<>();
    /**
     * Filled only in mode 2 by the tree membership query. Message 9 uses it to tick every
     * department whose members are all selected.
     */
    public HashMap<String, ArrayList<String>> groupMemberIdsMap = new HashMap<>();
    public boolean contactsLoaded = false;
    /**
     * An id that may not be selected. It is removed from the listed people and from the ids
     * committed in mode 2.
     */
    public String uidNotSelected = null;
    public boolean withGroupSelect = false;
    public boolean memberWithoutPartitionRestriction = false;
    // 2: contact list, 3: search input, 4: search results, 5: department tree
    public int searchState = -1;
    /**
     * Group ids picked through PickDeptAndGroupActivity; mode 2 returns them under the groupIds
     * extra.
     */
    public ArrayList<String> selectedGroupIds = new ArrayList<>();
    public final BaseActivity.MessageHandler mHandler = new BaseActivity.MessageHandler(this);
    public boolean canSelectMultipleFavorite = true;
    /**
     * Used while a forwarded favorite message is checked. The progress dialog shows during the
     * check, and handleForwardVerifyResult then decides whether the result ends the screen or is
     * left to the caller.
     */
    public final AlertDialogBuilder.VerifyCallback<ChatMessage3> dialogListener = new AlertDialogBuilder.VerifyCallback<ChatMessage3>() {
        @Override
        public final boolean onVerified(Integer errno, ChatMessage3 message, long msgId) {
            SelectContactsActivity activity = SelectContactsActivity.this;
            activity.loadingDialog.dismissProgress();
            return SelectContactsActivity.handleForwardVerifyResult(activity, errno, message, msgId);
        }

        @Override
        public final void onStart() {
            SelectContactsActivity.this.loadingDialog.showProgress();
        }
    };
    public final TextWatcher searchTextWatcher = new SearchTextWatcher();
    public final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Filtering already follows every keystroke, so the
            // search key only hides the keyboard and consumes the action.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                ViewTextHelper.hideKeyboardFromView(SelectContactsActivity.this.searchEt);
                return true;
            }
            return false;
        }
    };
    public final View.OnTouchListener searchTouchListener = new SearchTouchListener();
    public final DeptTreeAdapter.GroupActionListener deptTreeListener = new DeptTreeAdapter.GroupActionListener() {
        // Opening a department from the tree switches back to the list panel, retitles the screen
        // and reloads the list for that department.
        @Override
        public final void onGroupClick(GroupChatRoom group) {
            SelectContactsActivity activity = SelectContactsActivity.this;
            activity.setSearchMode(2);
            activity.currentGroup = group;
            activity.updateTitle();
            // A load still running for the previous department is cancelled. loadContactsFromLocal
            // checks isCancelled before posting, so the stale list cannot replace the new one.
            AsyncTask<Void, Void, Void> task = activity.groupLoadTask;
            if (task != null && !task.isCancelled() && AsyncTask.Status.RUNNING == activity.groupLoadTask.getStatus()) {
                activity.groupLoadTask.cancel(true);
                activity.groupLoadTask = null;
            }
            // fillSelection is false here, so moving between departments changes who is listed
            // without reseeding the selection.
            activity.groupLoadTask = new AsyncTask<Void, Void, Void>() {
                @Override
                protected final Void doInBackground(Void... voids) {
                    SelectContactsActivity.loadContactsFromLocal(SelectContactsActivity.this, false, this);
                    return null;
                }
            }.executeOnExecutor(ThreadPools.highExecutor, new Void[0]);
        }

        @Override
        public final void onBack() {
        }

        @Override
        public final void onCancel() {
        }

        // Ticking or unticking a department applies to every member the database lists for it. The
        // work runs on the high-priority pool and holds the selectedBuddies lock, so two toggles
        // cannot interleave their edits. The change reaches the UI as message 3, with arg1 1 for
        // an addition so the limit toast can fire.
        @Override
        public final void onGroupExpandToggle(final GroupChatRoom group, final boolean checked) {
            ThreadPools.highExecutor.execute(new Runnable() {
                @Override
                public final void run() {
                    synchronized (SelectContactsActivity.this.selectedBuddies) {
                        ArrayList<GroupMember> members = SelectContactsActivity.this.database.getGroupMembers(group.groupID);
                        // A null list (database unavailable) selects or deselects no one.
                        if (members == null) {
                            members = new ArrayList<>();
                        }
                        if (checked) {
                            // Mode 2 may add the caller's own id but skips uidNotSelected. Other
                            // modes skip the own id unless the mode is 4.
                            if (SelectContactsActivity.this.contactsSelectMode == 2) {
                                Iterator<GroupMember> it = members.iterator();
                                while (it.hasNext()) {
                                    Buddy buddy = it.next();
                                    if (!SelectContactsActivity.this.selectedIds.contains(buddy.userId)
                                            && (TextUtils.isEmpty(SelectContactsActivity.this.uidNotSelected)
                                            || !SelectContactsActivity.this.uidNotSelected.equals(buddy.userId))) {
                                        SelectContactsActivity.this.selectedIds.add(buddy.userId);
                                        if (!SelectContactsActivity.this.selectedBuddies.contains(buddy)) {
                                            SelectContactsActivity.this.selectedBuddies.add(buddy);
                                        }
                                    }
                                }
                            } else {
                                Iterator<GroupMember> it = members.iterator();
                                while (it.hasNext()) {
                                    Buddy buddy = it.next();
                                    if (!SelectContactsActivity.this.selectedIds.contains(buddy.userId)) {
                                        SelectContactsActivity activity = SelectContactsActivity.this;
                                        // The continue skips the caller before anything is added,
                                        // so the own id never lands in either selection list in
                                        // these modes.
                                        if (activity.contactsSelectMode != 4 && activity.myUid.equals(buddy.userId)) {
                                            continue;
                                        }
                                        SelectContactsActivity.this.selectedIds.add(buddy.userId);
                                        if (!SelectContactsActivity.this.selectedBuddies.contains(buddy)) {
                                            SelectContactsActivity.this.selectedBuddies.add(buddy);
                                        }
                                    }
                                }
                            }
                            Message msg = SelectContactsActivity.this.mHandler.obtainMessage();
                            msg.what = 3;
                            msg.arg1 = 1;
                            msg.sendToTarget();
                        } else {
                            // Mode 2 also drops the people from initMemberIds, so the removal
                            // sticks. Other modes leave preselected people ticked.
                            if (SelectContactsActivity.this.contactsSelectMode == 2) {
                                Iterator<GroupMember> it = members.iterator();
                                while (it.hasNext()) {
                                    Buddy buddy = it.next();
                                    SelectContactsActivity.this.initMemberIds.remove(buddy.userId);
                                    SelectContactsActivity.this.selectedIds.remove(buddy.userId);
                                    // Walks backwards so that removing by index does not skip the
                                    // following entry, and so every copy with that id is removed.
                                    for (int i = SelectContactsActivity.this.selectedBuddies.size() - 1; i >= 0; i--) {
                                        if (SelectContactsActivity.this.selectedBuddies.get(i).userId.equals(buddy.userId)) {
                                            SelectContactsActivity.this.selectedBuddies.remove(i);
                                        }
                                    }
                                }
                            } else {
                                Iterator<GroupMember> it = members.iterator();
                                while (it.hasNext()) {
                                    Buddy buddy = it.next();
                                    if (!SelectContactsActivity.this.initMemberIds.contains(buddy.userId)) {
                                        SelectContactsActivity.this.selectedIds.remove(buddy.userId);
                                        for (int i = SelectContactsActivity.this.selectedBuddies.size() - 1; i >= 0; i--) {
                                            if (SelectContactsActivity.this.selectedBuddies.get(i).userId.equals(buddy.userId)) {
                                                SelectContactsActivity.this.selectedBuddies.remove(i);
                                            }
                                        }
                                    }
                                }
                            }
                            Message msg = SelectContactsActivity.this.mHandler.obtainMessage();
                            msg.what = 3;
                            msg.arg1 = 0;
                            msg.sendToTarget();
                        }
                    }
                }
            });
        }
    };
    public final LoginObserver loginObserver = new LoginObserver(this);
    /**
     * In modes 1 and 2, the screen closes when this notification arrives while AppPreferences
     * reports the highest security level.
     */
    public final ContentObserver taskManagementObserver = new ContentObserver(null) {
        @Override
        public final void onChange(boolean selfChange) {
            super.onChange(selfChange);
            SelectContactsActivity activity = SelectContactsActivity.this;
            int mode = activity.contactsSelectMode;
            if (mode == 1 || mode == 2) {
                if (AppPreferences.isSecurityLevelHighest()) {
                    activity.finish();
                }
            }
        }
    };

    /**
     * Switches between the search-input panel (3) and the results panel (4) as the query changes.
     */
    private class SearchTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Ignores changes that arrive before onCreate has built the adapters.
            if (SelectContactsActivity.this.contactsAdapter == null) {
                return;
            }
            if (s.length() == 0) {
                SelectContactsActivity.this.fieldClearBtn.setVisibility(View.GONE);
                // setSearchMode(2) clears the field while searchState is already 2. This check
                // keeps that clear from pulling the screen back into the search-input panel.
                if (2 != SelectContactsActivity.this.searchState) {
                    SelectContactsActivity.this.setSearchMode(3);
                }
            } else {
                SelectContactsActivity.this.fieldClearBtn.setVisibility(View.VISIBLE);
                // Filtering is asynchronous. The results panel is shown only after it completes,
                // so the previous panel stays visible in the meantime.
                SelectContactsActivity.this.searchedContactsAdapter.getFilter().filter(s.toString(), new Filter.FilterListener() {
                    @Override
                    public final void onFilterComplete(int filteredCount) {
                        if (SelectContactsActivity.this.searchState != 4) {
                            SelectContactsActivity.this.setSearchMode(4);
                        }
                    }
                });
            }
        }
    }

    private class SearchTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The first touch on the search field from the list or tree panel opens the
            // search-input panel. Returning false lets the EditText still handle the touch for
            // focus and cursor.
            if (SelectContactsActivity.this.searchState != 3 && SelectContactsActivity.this.searchState != 4 && v.getId() == R.id.search_et && event.getAction() == MotionEvent.ACTION_DOWN) {
                SelectContactsActivity.this.setSearchMode(3);
                return false;
            }
            return false;
        }
    }

    /**
     * Runs on a background thread. It reads the current department's members, filters them by
     * contactsSelectMode, optionally seeds the selection, and posts the list as message 2. Each
     * isCancelled check lets a superseded task stop before it touches shared state or posts. A
     * null task, as on the first load, is never treated as cancelled.
     */
    public static void loadContactsFromLocal(SelectContactsActivity activity, boolean fillSelection, AsyncTask task) {
        if (activity.currentGroup == null) {
            Logger2.warning(TAG, "#getContactsListFromLocal, the current dept is null.");
            return;
        }
        ArrayList list;
        // When both the thanks_letter_no_partition preference and the
        // member_without_partition_restriction extra are set, members are read with direct SQL in
        // place of getGroupMembers.
        if (AppPreferences.defaultPrefs.getBoolean("thanks_letter_no_partition", false) && activity.memberWithoutPartitionRestriction) {
            ChatDatabase database = activity.database;
            String groupID = activity.currentGroup.groupID;
            list = new ArrayList<GroupMember>();
            try {
                if (database.isDatabaseUnavailable()) {
                    list = null;
                } else {
                    Cursor cursor = database.db.rawQuery("select g.group_id, g.group_name, g.tree_left, g.tree_right    from group_chatroom g    where group_id=?",
                            new String[]{groupID});
                    GroupChatRoom room;
                    // A department id with no row leaves list null, and the later null check turns
                    // that into an empty list.
                    if (cursor != null && cursor.moveToFirst()) {
                        room = new GroupChatRoom();
                        room.groupID = cursor.getString(0);
                        room.groupName = cursor.getString(1);
                        room.left = cursor.getInt(2);
                        room.right = cursor.getInt(3);
                    } else {
                        room = null;
                    }
                    ChatDatabase.closeCursor(cursor);
                    if (room == null) {
                        list = null;
                    } else {
                        long startTime = System.currentTimeMillis();
                        Cursor memberCursor;
                        // The root department lists every non-deleted buddy. Any other department
                        // lists only its direct members through group_member_relation.
                        if (Objects.equals(database.getRootGroupId(), groupID)) {
                            // GLOB '[A-Za-z]*' yields 1 for keys that start with a Latin letter,
                            // and desc puts those first. For example, sort keys bob, 3d and amy
                            // come out as amy, bob, 3d.
                            memberCursor = database.db.rawQuery("select distinct b.uid, b.nickname, b.account_type, b.pronunciation,         b.sort_key, b.email, b.status, b.online_status, b.pc_online,         b.photo_upload_timestamp, b.has_deleted from buddy b     where b.has_deleted=0 order by lower(b.sort_key) GLOB '[A-Za-z]*' desc, lower(b.sort_key), lower(b.nickname) GLOB '[A-Za-z]*' desc, lower(b.nickname)",
                                    new String[0]);
                        } else {
                            memberCursor = database.db.rawQuery("select distinct b.uid, b.nickname, b.account_type, b.pronunciation,         b.sort_key, b.email, b.status, b.online_status, b.pc_online,         b.photo_upload_timestamp, b.has_deleted from buddy b     join group_member_relation r on b.uid=r.member_id     where r.group_id=? and b.has_deleted=0 order by lower(b.sort_key) GLOB '[A-Za-z]*' desc, lower(b.sort_key), lower(b.nickname) GLOB '[A-Za-z]*' desc, lower(b.nickname)",
                                    new String[]{groupID});
                        }
                        if (memberCursor != null && memberCursor.moveToFirst()) {
                            String lastUid = null;
                            do {
                                String uid = memberCursor.getString(0);
                                // rows come back sorted, so a repeated uid follows its first row
                                if (!uid.equals(lastUid)) {
                                    GroupMember member = new GroupMember();
                                    member.userId = uid;
                                    member.nickname = memberCursor.getString(1);
                                    member.setAccountType(memberCursor.getInt(2));
                                    member.pronunciation = memberCursor.getString(3);
                                    member.sortKey = memberCursor.getString(4);
                                    member.email = memberCursor.getString(5);
                                    member.status = memberCursor.getString(6);
                                    member.onlineStatus = memberCursor.getInt(7);
                                    member.pcOnline = memberCursor.getInt(8);
                                    member.version = memberCursor.getLong(9);
                                    member.hasDeleted = memberCursor.getInt(10) == 1;
                                    member.setIsMember(true);
                                    member.groupId = groupID;
                                    member.note = null;
                                    member.setMemberRole(9);
                                    list.add(member);
                                    lastUid = uid;
                                }
                            } while (memberCursor.moveToNext());
                        }
                        Logger2.info("WeldaBex/Database",
                                "#getVisibleDeptMembers, sql cost "
                                + (System.currentTimeMillis() - startTime) + ", record_size "
                                + memberCursor.getCount());
                        ChatDatabase.closeCursor(memberCursor);
                    }
                }
            } finally {
                // endQuery runs on every exit, including the unavailable-database and
                // missing-department cases.
                database.endQuery();
            }
        } else {
            list = activity.database.getGroupMembers(activity.currentGroup.groupID);
        }
        if (task == null || !task.isCancelled()) {
            Buddy myBuddy = new Buddy(activity.myUid);
            ArrayList selectableList = new ArrayList<>();
            // A null list (database unavailable, department row missing) loads as empty.
            if (list != null) {
                selectableList.addAll(list);
            }
            // Filtering by mode, for example with list [B, me, C]: mode 0 gives [B, C]; modes 1, 2
            // and 4 also drop hidden ids and give [me, B, C]; mode 3 leaves the list unchanged.
            int mode = activity.contactsSelectMode;
            if (mode != 0) {
                if (mode == 1 || mode == 2 || mode == 4) {
                    // Mode 2 drops uidNotSelected once it is known. The fill pass below is where
                    // mode 2 first reads it from the intent.
                    if (2 == mode && !TextUtils.isEmpty(activity.uidNotSelected)) {
                        selectableList.remove(new Buddy(activity.uidNotSelected));
                    }
                    // Ids in the hidden_member_ids extra are never listed, though they may still
                    // be in the selection.
                    if (activity.getIntent().getExtras().getStringArrayList("hidden_member_ids") != null) {
                        ArrayList<String> hiddenMemberIds = activity.getIntent()
                                .getStringArrayListExtra("hidden_member_ids");
                        Iterator it = selectableList.iterator();
                        while (it.hasNext()) {
                            if (hiddenMemberIds.contains(((Buddy) it.next()).userId)) {
                                it.remove();
                            }
                        }
                    }
                    // The search uses a Buddy built from the id alone, and a found entry is moved
                    // to the top.
                    int index = selectableList.indexOf(myBuddy);
                    if (index != -1) {
                        myBuddy = (Buddy) selectableList.remove(index);
                        selectableList.add(0, myBuddy);
                    }
                }
            } else {
                selectableList.remove(myBuddy);
            }
            // Bot accounts from BuddyBots are removed in every mode.
            for (Buddy bot : BuddyBots.getBuddyList(activity, false, false)) {
                int index = selectableList.indexOf(bot);
                if (index != -1) {
                    selectableList.remove(index);
                }
            }
            if (task == null || !task.isCancelled()) {
                Intent intent = activity.getIntent();
                // Only the first load passes fillSelection, so the selection is seeded once and
                // later department switches leave it alone.
                if (intent != null && fillSelection) {
                    if (activity.contactsSelectMode == 2
                            && !TextUtils.isEmpty(activity.uidNotSelected = intent.getStringExtra("uid_not_selected"))) {
                        selectableList.remove(new Buddy(activity.uidNotSelected));
                    }
                    ArrayList cached = activity.cachedBuddies;
                    // Buddies handed over from GroupChatInfoActivity take priority. The own entry
                    // is kept among them only in modes 2 and 4.
                    if (cached != null && !cached.isEmpty()) {
                        activity.selectedBuddies.addAll(activity.cachedBuddies);
                        int selectMode = activity.contactsSelectMode;
                        if (selectMode != 2 && selectMode != 4) {
                            activity.selectedBuddies.remove(myBuddy);
                        }
                    } else if (!activity.initMemberIds.isEmpty()) {
                        // Per mode: only mode 2 adds the caller's own id from initMemberIds; every
                        // other mode skips it. Ids missing from the local database become
                        // placeholder buddies named with the unknown-user string.
                        for (String userId : activity.initMemberIds) {
                            int selectMode = activity.contactsSelectMode;
                            if (selectMode != 2 && selectMode != 1) {
                                if (!activity.myUid.equals(userId)) {
                                    Buddy buddy = activity.database.getBuddy(userId);
                                    if (buddy == null) {
                                        buddy = new Buddy(userId);
                                        buddy.nickname = activity.getString(R.string.task_management_unknown_user);
                                    }
                                    activity.selectedBuddies.add(buddy);
                                }
                                continue;
                            }
                            if (selectMode == 1) {
                                if (!activity.myUid.equals(userId)) {
                                    Buddy buddy = activity.database.getBuddy(userId);
                                    if (buddy == null) {
                                        buddy = new Buddy(userId);
                                        buddy.nickname = activity.getString(R.string.task_management_unknown_user);
                                    }
                                    activity.selectedBuddies.add(buddy);
                                }
                                continue;
                            }
                            Buddy buddy = activity.database.getBuddy(userId);
                            if (buddy == null) {
                                buddy = new Buddy(userId);
                                buddy.nickname = activity.getString(R.string.task_management_unknown_user);
                            }
                            activity.selectedBuddies.add(buddy);
                        }
                    }
                }
                if (task == null || !task.isCancelled()) {
                    ForwardMessage forwardMessage = (ForwardMessage) intent.getParcelableExtra("forward_message");
                    // A transfer forward starts with nothing selected, even when the caller
                    // preselected people.
                    if (forwardMessage != null && forwardMessage.isTransfer && fillSelection) {
                        activity.selectedBuddies.clear();
                        activity.selectedIds.clear();
                    }
                    if (task == null || !task.isCancelled()) {
                        Handler handler = activity.mHandler;
                        Message message = handler.obtainMessage();
                        message.obj = selectableList;
                        message.what = 2;
                        // arg1 1 tells message 2 to recheck the OK button once the list is shown.
                        message.arg1 = fillSelection ? 1 : 0;
                        handler.sendMessage(message);
                    }
                }
            }
        }
    }

    /**
     * Maps a verify result for a forwarded favorite to a toast and possibly a close. Errno -3
     * shows the no-connection notice and keeps the screen open. 7004 posts FavoriteEvent(2), and
     * any other nonzero shows the failure toast. With 0 and a recalled message, FavoriteEvent(1)
     * is posted with the content. All of these except -3 set RESULT_OK and finish. With 0 and a
     * message that is not recalled, false is returned and nothing happens here.
     */
    public static boolean handleForwardVerifyResult(SelectContactsActivity activity, Integer errno, ChatMessage3 message, long msgId) {
        int code = errno;
        boolean handled = false;
        boolean shouldFinish = true;
        FavoriteEvent event = null;
        if (code != -3) {
            if (code != 0) {
                if (code != 7004) {
                    Logger2.error(TAG, "verify forward favorite message( " + msgId + "), errno " + errno);
                    ToastUtils.show(activity, R.string.operation_failed);
                } else {
                    event = new FavoriteEvent(2);
                    event.favoriteId = msgId;
                    ToastUtils.showNotice(activity, R.string.chat_favorite_forward_deleted);
                }
                handled = true;
            } else if (message != null && message.isRecalled()) {
                event = new FavoriteEvent(1);
                event.favoriteId = msgId;
                event.content = message.content;
                ToastUtils.showNotice(activity, R.string.chat_favorite_forward_recalled);
                handled = true;
            }
        } else {
            ToastUtils.showNotice(activity, R.string.network_no_connect);
            shouldFinish = false;
            handled = true;
        }
        if (handled) {
            if (event != null) {
                EventBus.getDefault().post(event);
            }
            if (shouldFinish) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }
        return handled;
    }

    /**
     * Hides the letter toast that onTouchingLetterChanged shows through the same MessageBox.
     */
    @Override
    public final void cancelToast() {
        MessageBox dialog = this.loadingDialog;
        if (dialog != null) {
            dialog.cancelToast();
        }
    }

    /**
     * Applies the results of background work on the UI thread. The message codes are: 0 load done,
     * 1 retitle, 2 list loaded, 3 selection changed, 5 group created or members added, 6 failed, 8
     * no permission, 9 resync department ticks, 10 member limit hit.
     */
    @Override
    public final void onHandleMessage(Message message) {
        switch (message.what) {
            case 0:
                loadingDialog.dismissProgress();
                break;
            case 1:
                updateTitle();
                break;
            case 2:
                {
                    boolean showOk = message.arg1 == 1;
                    ArrayList buddies = (ArrayList) message.obj;
                    // Mode 1 lists people without tick boxes; other modes bind the boxes to
                    // initMemberIds and selectedIds.
                    if (contactsSelectMode == 1) {
                        contactsAdapter.setBuddies(buddies);
                        contactsAdapter.resetList();
                        searchedContactsAdapter.setBuddies(buddies);
                        searchedContactsAdapter.resetList();
                    } else {
                        contactsAdapter.setSelectionMode(true, initMemberIds, selectedIds);
                        contactsAdapter.setBuddies(buddies);
                        contactsAdapter.resetList();
                        searchedContactsAdapter.setSelectionMode(true, initMemberIds, selectedIds);
                        searchedContactsAdapter.setBuddies(buddies);
                        searchedContactsAdapter.resetList();
                    }
                    ContactListRecyclerAdapter adapter = contactsAdapter;
                    // Each adapter gets a ContactItemClickListener that reads positions from that
                    // same adapter's displayBuddies, so a search-list tap resolves against the
                    // filtered list.
                    adapter.t = new ContactItemClickListener(adapter);
                    ContactListRecyclerAdapter searchedAdapter = searchedContactsAdapter;
                    searchedAdapter.t = new ContactItemClickListener(searchedAdapter);
                    refreshAdapters(false, false);
                    if (showOk) {
                        updateOkButtonState(true);
                    }
                    loadMoreText.setVisibility(View.GONE);
                    loadMoreText.setText(R.string.loading_more_in_progress);
                    contactsLoaded = true;
                    // The department tree is built, unshown, with the contacts, so every tick keeps it in step.
                    loadDeptTree();
                    break;
                }
            case 3:
                // Only additions (arg1 1) are checked against maxContacts. Going over shows a
                // toast but does not undo the tick.
                if (message.arg1 == 1 && this.maxContacts > 0) {
                    int size = selectedIds.size();
                    int max = this.maxContacts;
                    if (size > max) {
                        Toast.makeText(this,
                                getString(R.string.select_contacts_sender_max, Integer.valueOf(max)), Toast.LENGTH_SHORT).show();
                    }
                }
                refreshAdapters(false, message.arg1 == 1);
                updateOkButtonState(false);
                break;
            // Success from group creation or member addition. The branch order matters: a single
            // forward message wins, then an outer multi forward, then an inner multi forward, and
            // otherwise the group id is returned to the caller.
            case 5:
                {
                    loadingDialog.dismissProgress();
                    BaseBundle data = message.getData();
                    String targetGroupId = data.getString("group_id");
                    // The add-member path puts only group_id in the bundle, so the name falls back
                    // to the default group title there.
                    String groupName = data.getString("group_name",
                            getString(R.string.group_chat_title_default));
                    if (forwardMessage != null) {
                        Logger2.info(TAG, "forward message: " + forwardMessage);
                        Intent intent = new Intent(this, ChattingActivity.class);
                        intent.putExtra("target_uid", targetGroupId);
                        intent.putExtra("target_type", 3);
                        intent.putExtra("forward_message", forwardMessage);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                        break;
                    }
                    if (isForwardOuterMulti) {
                        Intent intent = new Intent(this, ChattingActivity.class);
                        intent.putExtra("target_uid", targetGroupId);
                        intent.putExtra("target_type", 3);
                        intent.putExtra("forward_outer_multi_message",
                                getIntent().getParcelableArrayListExtra("forward_outer_multi_message"));
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                        break;
                    }
                    // The screen stays open here. viewModel.forwardToRoom sends the messages, and
                    // onForwardResult finishes once the outcome arrives.
                    if (isForwardInnerMulti) {
                        GroupChatRoom room = new GroupChatRoom();
                        room.groupID = targetGroupId;
                        room.groupName = groupName;
                        loadingDialog.showProgress();
                        ArrayList messages = getIntent()
                                .getParcelableArrayListExtra("forward_inner_multi_select_msg");
                        viewModel.forwardToRoom(room, messages);
                        break;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("is_group_chat", true);
                    intent.putExtra("gid", targetGroupId);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    break;
                }
            case 6:
                loadingDialog.dismissProgress();
                ToastUtils.show(this, R.string.operation_failed);
                break;
            case 8:
                loadingDialog.dismissProgress();
                ToastUtils.show(this, R.string.operation_no_permission);
                break;
            case 9:
                {
                    ArrayList buddyIds = new ArrayList<>();
                    buddyIds.addAll(selectedIds);
                    DeptTreeMultiSelectAdapter adapter = deptTreeAdapter;
                    HashMap<String, ArrayList<String>> groupMemberMap = groupMemberIdsMap;
                    // Ticks every department whose member list is wholly inside the selection. For
                    // example, a department [u1, u2] is ticked when selectedIds is [u1, u2, u3].
                    // This pass only adds ticks; unticking happens in the item click.
                    if (groupMemberMap != null && !groupMemberMap.isEmpty()) {
                        for (Map.Entry<String, ArrayList<String>> entry : groupMemberMap.entrySet()) {
                            if (buddyIds.containsAll(entry.getValue())) {
                                String id = entry.getKey();
                                adapter.selectedIds.add(id);
                            }
                        }
                    }
                    deptTreeAdapter.notifyDataSetChanged();
                    break;
                }
            // arg1 carries the server's total_limit, shown in the add-member or create-group
            // wording.
            case 10:
                {
                    loadingDialog.dismissProgress();
                    if (isAddMember) {
                        String err = getString(R.string.multiselect_member_count_over_add_member,
                                Integer.valueOf(message.arg1));
                        ToastUtils.showWithIcon(this, DrawableResourceIds.icon_28_fail, err, false);
                        break;
                    }
                    String err = getString(R.string.multiselect_member_count_over_create_group,
                            Integer.valueOf(message.arg1));
                    ToastUtils.showWithIcon(this, DrawableResourceIds.icon_28_fail, err, false);
                    break;
                }
            default:
                break;
        }
    }

    /**
     * Shows one panel for the given state. A repeated call with the current state returns at once,
     * so the text, focus and keyboard are not reset twice.
     */
    public final void setSearchMode(int mode) {
        if (searchState == mode) {
            return;
        }
        searchState = mode;
        switch (mode) {
            case 2:
                // Clearing the text fires the search watcher, which stays put because searchState
                // is already 2.
                searchEt.setText("");
                titleBarLayout.setVisibility(View.VISIBLE);
                titleBackBtn.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.GONE);
                contactsListView.setVisibility(View.VISIBLE);
                searchedContactsListView.setVisibility(View.GONE);
                searchGlassImg.setVisibility(View.GONE);
                layoutGroups.setVisibility(View.GONE);
                Resources resources = getResources();
                titleTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ResourcesCompat.getDrawable(resources, R.drawable.icon_16_down_light, null), null);
                searchEt.clearFocus();
                ViewTextHelper.hideKeyboardFromView(searchEt);
                sideBar.setVisibility(View.VISIBLE);
                return;
            case 3:
                titleBarLayout.setVisibility(View.GONE);
                cancelBtn.setVisibility(View.VISIBLE);
                contactsListView.setVisibility(View.VISIBLE);
                searchedContactsListView.setVisibility(View.GONE);
                searchGlassImg.setVisibility(View.VISIBLE);
                layoutGroups.setVisibility(View.GONE);
                sideBar.setVisibility(View.VISIBLE);
                searchEt.requestFocus();
                ViewTextHelper.showKeyboard(searchEt);
                return;
            case 4:
                titleBarLayout.setVisibility(View.GONE);
                cancelBtn.setVisibility(View.VISIBLE);
                contactsListView.setVisibility(View.GONE);
                searchedContactsListView.setVisibility(View.VISIBLE);
                searchGlassImg.setVisibility(View.GONE);
                layoutGroups.setVisibility(View.GONE);
                sideBar.setVisibility(View.GONE);
                return;
            // The tree panel hides the side bar and flips the title arrow to up. cancelBtn keeps
            // whatever visibility the previous panel gave it.
            case 5:
                titleBarLayout.setVisibility(View.VISIBLE);
                titleBackBtn.setVisibility(View.VISIBLE);
                contactsListView.setVisibility(View.VISIBLE);
                searchedContactsListView.setVisibility(View.GONE);
                searchGlassImg.setVisibility(View.GONE);
                layoutGroups.setVisibility(View.VISIBLE);
                titleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_16_up_light, 0);
                sideBar.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }

    /**
     * OK path for group use. An empty selection cancels. Otherwise the buddies go to a one-to-one
     * return or forward, a new group (asking for a name when required), or the existing group.
     * Each server step reports back through mHandler.
     */
    public final void commitGroupMemberSelection() {
        if (selectedBuddies.isEmpty()) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        // The +1 counts the caller. With a maximum of 50, selecting 50 people gives 51 and is
        // refused.
        int maxCount = AppPreferences.defaultPrefs.getInt("on_off_temp_group_member_max_count", Integer.MAX_VALUE);
        if (selectedBuddies.size() + 1 > maxCount) {
            String msg = getString(R.string.multiselect_member_count_over_create_group,
                    Integer.valueOf(maxCount));
            ToastUtils.showWithIcon(this, DrawableResourceIds.icon_28_fail, msg, false);
            return;
        }
        ArrayList realBuddies = new ArrayList<>();
        // When adding members, people already in the group (initMemberIds) are not sent again.
        if (isAddMember) {
            for (Buddy buddy : selectedBuddies) {
                if (!initMemberIds.contains(buddy.userId)) {
                    realBuddies.add(buddy);
                }
            }
        } else {
            realBuddies.addAll(selectedBuddies);
        }
        Buddy[] buddys = new Buddy[realBuddies.size()];
        realBuddies.toArray(buddys);
        // A single person outside add-member mode leads to a direct chat, a forward confirmation
        // or a plain return instead of a group.
        if (1 == realBuddies.size() && !isAddMember) {
            if (forwardMessage != null) {
                ConfirmDialogHelper.confirm(this, false, new ForwardSingleConfirmAction(this));
            } else if (isForwardOuterMulti) {
                ConfirmDialogHelper.confirm(this, false, new ActivityAction2(this, 1));
            } else if (isForwardInnerMulti) {
                ConfirmDialogHelper.confirm(this, false, new ActivityAction2(this, 1));
            } else if (justSelectTarget) {
                returnSelectedBuddies(buddys, null);
            } else {
                Intent result = new Intent();
                result.putExtra("is_group_chat", false);
                result.putExtra("buddy_id", selectedBuddies.get(0).userId);
                setResult(Activity.RESULT_OK, result);
                finish();
            }
        } else if (TextUtils.isEmpty(groupId)) {
            // Creating a group is refused when on_off_create_temp_group is turned off; the default
            // is allowed.
            if (!AppPreferences.defaultPrefs.getBoolean("on_off_create_temp_group", true)) {
                ToastUtils.show(this, R.string.operation_no_permission);
                return;
            }
            // When naming is required, an input popup asks for the group name before anything is
            // sent, and GroupConfirmListener keeps the buddy array for that next step.
            if (AppPreferences.defaultPrefs.getBoolean("on_off_force_name_temp_group", true)) {
                PopupHighlight ph = new PopupHighlight();
                ph.showArrow = ph.dismissOnTouch = Boolean.TRUE;
                Boolean bool = Boolean.FALSE;
                ph.anchorView = null;
                ph.popupConfig = null;
                ph.anchorPoint = null;
                ph.clipToScreen = bool;
                ph.maskStyle = null;
                ph.gravity = 0;
                ph.offsetX = 0;
                ph.fullScreen = true;
                ph.enabled = false;
                ph.visible = false;
                ph.radius = 0;
                ph.showMask = bool;
                String title = getResources().getString(R.string.group_name);
                String hint = getResources().getString(R.string.group_chat_title_max_length);
                GroupConfirmListener confirmListener = new GroupConfirmListener(this, buddys);
                CallbackDispatcher6 cancelListener = new CallbackDispatcher6(this, 28);
                InputConfirmPopupView popup = new InputConfirmPopupView(this);
                popup.bindLayoutId = R.layout.confirm_dialog_input;
                popup.addInnerContent();
                popup.title = title;
                popup.content = null;
                popup.hint = hint;
                popup.inputContent = null;
                popup.setListener(confirmListener, cancelListener);
                popup.popupInfo = ph;
                popup.show();
                inputConfirmPopup = popup;
            } else if (justSelectTarget) {
                returnSelectedBuddies(buddys, null);
            } else if (forwardMessage != null) {
                ConfirmDialogHelper.confirm(this, false, new InnerMultiSendListener(this, buddys, 1));
            } else if (isForwardOuterMulti) {
                ConfirmDialogHelper.confirm(this, false, new ForwardVerifyListener(1, this, buddys));
            } else if (isForwardInnerMulti) {
                ConfirmDialogHelper.confirm(this, false, new ForwardOuterListener(3, this, buddys));
            } else {
                createGroupOnServer(buddys, null);
            }
        } else {
            // A group id is present: the selected people are added to that group on the server.
            // Success returns what 5 with only the group id.
            MessageBox dialog = this.loadingDialog;
            dialog.showWaitDialog(dialog.context.getString(R.string.multiselect_add_member_server_step), true);
            ThreadPools.highExecutor.execute(new Runnable() {
                @Override
                public final void run() {
                    SelectContactsActivity activity = SelectContactsActivity.this;
                    String gid = activity.groupId;
                    WebServerIF web = WebServerIF.getInstance(activity);
                    ChatDatabase db = activity.database;
                    HashMap map = DeptTreeBuilder.updateGroupOnServer(gid, buddys, web, db, activity, null);
                    Message msg = Message.obtain();
                    // Here a missing errno_member falls back to 1 and counts as failure.
                    // GroupCreateTask falls back to 0 for errno_group.
                    int errno = Helpers.parseIntOr(1, (String) map.get("errno_member"));
                    if (errno != 0) {
                        if (errno != 1006) {
                            msg.what = 6;
                        } else {
                            msg.what = 10;
                            msg.arg1 = Helpers.parseIntOr(0, (String) map.get("total_limit"));
                        }
                    } else {
                        msg.what = 5;
                        Bundle bundle = new Bundle();
                        bundle.putString("group_id", activity.groupId);
                        msg.setData(bundle);
                    }
                    activity.mHandler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * Side-bar letter handler. It jumps the list to the first person whose sort key starts with
     * the letter. It does nothing in the search-input panel.
     */
    @Override
    public final void onTouchingLetterChanged(String s) {
        if (searchState == 3) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new MessageBox(this);
        }
        loadingDialog.showToast(s);
        ContactListRecyclerAdapter adapter = contactsAdapter;
        if (adapter == null) {
            return;
        }
        ArrayList<Buddy> list = adapter.displayBuddies;
        if (list != null && !list.isEmpty()) {
            // position 0 is the list header
            int i = 1;
            for (Buddy buddy : list) {
                // The counter starts at 1 to step over the header. For letter C and people [Alice,
                // Bob, Carol], Carol at index 2 scrolls to position 3. A later letter with no
                // match leaves the list where it is.
                if (buddy.sortKey.substring(0, 1).toUpperCase().equals(s)) {
                    layoutManager.scrollToPositionWithOffset(i, 0);
                    return;
                }
                i++;
            }
        }
    }

    /**
     * Zero buddies cancel. One buddy is returned alone with create_new_group false. Two or more
     * are returned as a list with create_new_group true and the given name.
     */
    public final void returnSelectedBuddies(Buddy[] buddys, String groupName) {
        Intent result = new Intent();
        if (buddys.length == 0) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else if (buddys.length == 1) {
            result.putExtra("create_new_group", false);
            result.putExtra("select_contacts", buddys[0]);
            setResult(Activity.RESULT_OK, result);
            finish();
        } else {
            result.putExtra("create_new_group", true);
            result.putExtra("group_name", groupName);
            ArrayList arrayList = new ArrayList<>();
            Collections.addAll(arrayList, buddys);
            result.putParcelableArrayListExtra("select_contacts", arrayList);
            setResult(Activity.RESULT_OK, result);
            finish();
        }
    }

    /**
     * Mode 1 stores selectedBuddies in buddy slot 1. Mode 2 stores the selected ids in string slot
     * 102 and returns selectedGroupIds. Both finish after hiding the keyboard.
     */
    public final void commitTaskSelection(int mode) {
        Intent result = new Intent();
        if (mode != 1) {
            if (mode == 2) {
                ArrayList<String> ids = new ArrayList<>();
                // Iterates over a copy of selectedBuddies.
                for (Iterator it = new ArrayList<>(selectedBuddies).iterator(); it.hasNext();) {
                    Buddy buddy = (Buddy) it.next();
                    ids.add(buddy.userId);
                }
                // Only one occurrence is removed, the last one. For ids [a, x, b] with
                // uidNotSelected x, [a, b] is saved.
                if (uidNotSelected != null) {
                    int index = -1;
                    for (int i = 0; i != ids.size(); i++) {
                        if (ids.get(i).equals(uidNotSelected)) {
                            index = i;
                        }
                    }
                    if (index != -1) {
                        ids.remove(index);
                    }
                }
                BuddyListLoader.saveStrings(102, ids);
                result.putStringArrayListExtra("groupIds", selectedGroupIds);
                setResult(Activity.RESULT_OK, result);
            }
        } else {
            BuddyListLoader.saveBuddies(1, selectedBuddies);
            setResult(Activity.RESULT_OK, result);
        }
        ViewTextHelper.hideKeyboardFromView(findViewById(R.id.search_et));
        finish();
    }

    /**
     * Chooses the confirmation for the forward type named by the intent extras. With neither
     * extra, nothing happens.
     */
    public final void startWithContact(IContact contact, Buddy[] buddys, Intent intent) {
        if (intent.hasExtra("forward_inner_multi_select_msg")) {
            confirmDialog4InnerMultiSelect(contact, buddys, intent);
        } else if (intent.hasExtra("forward_outer_multi_message")) {
            confirmForward4OuterMultiSelect(contact, buddys, intent);
        }
    }

    /**
     * Confirms sending the selected inner messages to one target. The dialog names the target and
     * the message count, and ActionClickListener does the sending on confirm.
     */
    public final void confirmDialog4InnerMultiSelect(IContact contact, Buddy[] buddys, Intent intent) {
        ArrayList msgBundles = intent.getParcelableArrayListExtra("forward_inner_multi_select_msg");
        if (msgBundles == null) {
            Logger2.error(TAG, "#confirmDialog4InnerMultiSelect, msgBundles is null!");
            return;
        }
        String name = contact.getName();
        // A group with no name is shown with the default group title; a person with no name keeps
        // the empty name.
        String targetName = TextUtils.isEmpty(name) && contact instanceof GroupChatRoom
                ? getString(R.string.group_chat_title_default) : name;
        AlertDialogBuilder.ChatMessageType contentType = AlertDialogBuilder.ChatMessageType.TYPE_TEXT;
        String title = getString(R.string.forward_message_send_to_sb, targetName);
        String content = getString(R.string.msg_forward_multi_select,
                Integer.valueOf(msgBundles.size()));
        ActionClickListener action = new ActionClickListener(this, buddys, contact, msgBundles, 0);
        AlertDialogBuilder builder = new AlertDialogBuilder();
        builder.cancelable = true;
        builder.messageGravity = 17;
        builder.titleMaxLines = 3;
        builder.activity = this;
        builder.customView = null;
        builder.messageType = contentType;
        builder.title = title;
        builder.message = content;
        builder.messageMaxLines = 3;
        builder.positiveText = null;
        builder.negativeText = null;
        builder.showNegativeButton = true;
        builder.positiveListener = action;
        builder.negativeListener = null;
        builder.show(false);
    }

    /**
     * Confirms forwarding external messages to one target through ForwardMessageClickListener's
     * dialog, with ForwardTargetCallback as the follow-up.
     */
    public final void confirmForward4OuterMultiSelect(IContact contact, Buddy[] buddys, Intent intent) {
        ArrayList forwardMessages = intent.getParcelableArrayListExtra("forward_outer_multi_message");
        if (forwardMessages == null) {
            Logger2.error(TAG, "#confirmForward4OuterMultiSelect, forwardMessages is null!");
            return;
        }
        String name = contact.getName();
        ForwardMessageClickListener.createForwardDialog(this, forwardMessages, 3, null,
                TextUtils.isEmpty(name) && contact instanceof GroupChatRoom
                ? getString(R.string.group_chat_title_default) : name,
                new ForwardTargetCallback(this, buddys, contact, forwardMessages)).show(false);
    }

    /**
     * The view model's answer to a forward (status, target, messages): on success the chat with the
     * target is handed back to the caller with the messages to send, as for a new group above;
     * otherwise a toast tells why and the screen stays open.
     */
    public final void onForwardResult(Triple<Integer, IContact, List<?>> result) {
        loadingDialog.dismiss();
        int status = result.getFirst();
        if (status != 0) {
            // Status 500 shows the no-permission toast; any other nonzero status shows the general
            // failure toast.
            ToastUtils.show(this, status == 500 ? R.string.operation_no_permission : R.string.operation_failed);
            return;
        }
        Intent intent = new Intent(this, ChattingActivity.class);
        intent.putExtra("target_uid", result.getSecond().getId());
        intent.putExtra("target_type", result.getSecond().getStatus());
        intent.putExtra("forward_outer_multi_message", new ArrayList(result.getThird()));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * The wait dialog is shown before the task starts, and every result message from
     * GroupCreateTask closes it again.
     */
    public final void createGroupOnServer(Buddy[] buddys, String groupName) {
        MessageBox dialog = this.loadingDialog;
        dialog.showWaitDialog(dialog.context.getString(R.string.multiselect_group_create_server_step), true);
        ThreadPools.highExecutor.execute(new GroupCreateTask(groupName, this, buddys));
    }

    /**
     * Depth-first search of the tree for the node with currentGroup's id, which then replaces
     * currentGroup.
     */
    public final void markCurrentGroupInTree(GroupChatRoom current) {
        if (foundCurrentGroup) {
            return;
        }
        if (currentGroup.groupID.equals(current.groupID)) {
            currentGroup = current;
            foundCurrentGroup = true;
            return;
        }
        ArrayList<GroupChatRoom> childGroups = current.childGroups;
        if (childGroups != null && !childGroups.isEmpty()) {
            for (GroupChatRoom sub : current.childGroups) {
                markCurrentGroupInTree(sub);
            }
        }
    }

    /**
     * Builds the department tree panel from favourite and pinned group rooms. synchronized keeps
     * the load handler and a title tap from building two trees at once.
     */
    public final synchronized void loadDeptTree() {
        // Building happens only while groupRooms is empty. If fetchPinnedGroupRooms returns
        // nothing, each later call fetches again.
        if (groupRooms.isEmpty()) {
            favoriteRooms.clear();
            // isFavorite is cleared on every fetched room.
            favoriteRooms = database.fetchFavoriteGroupRooms();
            for (GroupChatRoom room : favoriteRooms) {
                room.isFavorite = false;
            }
            groupRooms.clear();
            groupRooms = database.fetchPinnedGroupRooms();
            for (GroupChatRoom room : groupRooms) {
                room.isFavorite = false;
            }
            ArrayList<GroupChatRoom> all = new ArrayList<>();
            // The favourite node always comes first. The root found among the pinned rooms
            // follows, but only when findRoot returns one.
            all.add(DeptTreeBuilder.buildFavoriteNode(WeldaBexApplication.instance, favoriteRooms));
            GroupChatRoom recentRoot = DeptTreeBuilder.findRoot(WeldaBexApplication.instance, groupRooms);
            if (recentRoot != null) {
                all.add(recentRoot);
            }
            DeptTreeAdapter adapter = deptTreeAdapter;
            if (adapter == null) {
                int mode = contactsSelectMode;
                // Mode 1 uses the adapter constructor that takes the mode; every other mode uses
                // the plain one.
                if (mode == 1) {
                    deptTreeAdapter = new DeptTreeMultiSelectAdapter(this, all, deptTreeListener, mode);
                } else {
                    deptTreeAdapter = new DeptTreeMultiSelectAdapter(this, all, deptTreeListener);
                    // Mode 2 builds the department-to-members map on the default pool once, when
                    // the adapter is created, so message 9 can tick fully selected departments.
                    if (contactsSelectMode == 2) {
                        ThreadPools.defaultExecutor.execute(new Runnable() {
                            @Override
                            public final void run() {
                                SelectContactsActivity activity = SelectContactsActivity.this;
                                ChatDatabase db = activity.database;
                                // department id -> ids of all members in the department and its sub-departments
                                HashMap<String, ArrayList<String>> map = new HashMap<>();
                                Cursor cursor = null;
                                try {
                                    if (!db.isDatabaseUnavailable()) {
                                        // Nested-interval join: a department contains another when
                                        // its tree_left is not greater and its tree_right is not
                                        // smaller. For example, 2..9 contains 4..5, so 4..5's
                                        // members also count for 2..9. Disbanded and temporary
                                        // groups are excluded.
                                        cursor = db.db.rawQuery("select distinct g.group_id, r.member_id from group_chatroom g join group_chatroom g2     on g.tree_left<=g2.tree_left and g.tree_right>=g2.tree_right join group_member_relation r on r.group_id=g2.group_id where g.is_disbanded=0 and g.temp_group_flag=0 order by g.group_id",
                                                null);
                                        if (cursor != null && cursor.moveToFirst()) {
                                            do {
                                                String deptId = cursor.getString(0);
                                                String memberId = cursor.getString(1);
                                                if (!map.containsKey(deptId)) {
                                                    ArrayList<String> memberIds = new ArrayList<>();
                                                    memberIds.add(memberId);
                                                    map.put(deptId, memberIds);
                                                } else {
                                                    map.get(deptId).add(memberId);
                                                }
                                            } while (cursor.moveToNext());
                                        }
                                    }
                                } catch (Exception e) {
                                    // keep whatever was read before the failure
                                } finally {
                                    ChatDatabase.closeCursor(cursor);
                                    db.endQuery();
                                }
                                activity.groupMemberIdsMap = map;
                                // An empty map sends no message 9, so no ticks are touched.
                                if (map.size() != 0) {
                                    activity.mHandler.sendEmptyMessage(9);
                                }
                            }
                        });
                    }
                }
                // The first build attaches the adapter; later builds only swap the groups into the
                // existing one.
                groupsRecyclerView.setAdapter(deptTreeAdapter);
            } else {
                adapter.setGroups(all, false);
                deptTreeAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Back from the list panel. Outside modes 2, 3 and 4 it first clears a search, then leaves
     * without asking when there is nothing new to lose. Otherwise it asks before giving up.
     */
    public final void handleBackNavigation() {
        int mode = contactsSelectMode;
        // Modes 2, 3 and 4 always finish at once.
        if (mode != 2 && 3 != mode && 4 != mode) {
            if (searchEt.getText().length() != 0) {
                searchEt.setText("");
            } else {
                if (selectedBuddies.isEmpty()) {
                    finish();
                    return;
                }
                if (TextUtils.isEmpty(groupId)) {
                    if (!AppPreferences.defaultPrefs.getBoolean("on_off_create_temp_group", true)) {
                        finish();
                        return;
                    }
                }
                if (isOnlyInitMembersSelected()) {
                    finish();
                    return;
                }
                AlertDialogBuilder jt = new AlertDialogBuilder(this);
                jt.setTitle(isAddMember ? R.string.multiselect_give_up_add_member_title
                        : R.string.multiselect_give_up_create_group_title);
                jt.setMessage(R.string.multiselect_give_up_content);
                jt.positiveListener = new ActivityClickRouter(this, 25);
                jt.show(false);
            }
            return;
        }
        finish();
    }

    /**
     * True when every selected person is preselected, and also when nothing is selected. For
     * example, selected [u1] with init [u1, u2] gives true.
     */
    public final boolean isOnlyInitMembersSelected() {
        boolean isOnlyInitPerson = true;
        for (Buddy buddy : selectedBuddies) {
            if (!initMemberIds.contains(buddy.userId)) {
                isOnlyInitPerson = false;
                break;
            }
        }
        Logger2.info(TAG,
                "selectedMembers is " + selectedBuddies.size() + ", mInitMemberIds is " + initMemberIds.size() + ", isOnlyInitPerson is " + isOnlyInitPerson);
        return isOnlyInitPerson;
    }

    /**
     * OK handler: modes 1 and 2 commit task picks, modes 3 and 4 return the list as-is, and any
     * other mode goes through group handling.
     */
    public final void commitSelection() {
        int mode = contactsSelectMode;
        if (mode != 1 && mode != 2) {
            if (3 != mode && 4 != mode) {
                Logger2.debug(TAG, "#okBtnCommit, call #commitGroupMemberSelection");
                commitGroupMemberSelection();
            } else {
                Logger2.debug(TAG, "#okBtnCommit, call #commitNormalSelection");
                Intent result = new Intent();
                result.putParcelableArrayListExtra("select_contacts", selectedBuddies);
                setResult(Activity.RESULT_OK, result);
                finish();
            }
        } else {
            Logger2.debug(TAG, "#okBtnCommit, call #commitTaskSelection");
            commitTaskSelection(contactsSelectMode);
        }
    }

    /**
     * Enables OK from the current selection; requireSelection also forbids an empty selection in
     * modes 3 and 4.
     */
    public final void updateOkButtonState(boolean requireSelection) {
        int mode = contactsSelectMode;
        // The button is never touched in mode 2; it stays enabled from onCreate.
        if (mode == 2) {
            return;
        }
        if (3 != mode && 4 != mode) {
            okBtn.setEnabled(!isOnlyInitMembersSelected());
        } else if (maxContacts > 0) {
            if (requireSelection) {
                okBtn.setEnabled(!selectedBuddies.isEmpty() && selectedBuddies.size() <= maxContacts);
            } else {
                okBtn.setEnabled(selectedBuddies.size() <= maxContacts);
            }
        } else {
            okBtn.setEnabled(true);
        }
    }

    /**
     * Pushes the selection into the selected strip and both lists. Mode 2 also resyncs department
     * ticks through message 9 once the tree is built; building it syncs them itself.
     */
    public final void refreshAdapters(boolean arg3, boolean arg4) {
        selectedAdapter.setList(selectedBuddies);
        ContactListRecyclerAdapter adapter = contactsAdapter;
        if (adapter == null) {
            return;
        }
        if (contactsSelectMode == 1) {
            adapter.notifyDataSetChanged();
            searchedContactsAdapter.notifyDataSetChanged();
        } else {
            adapter.setSelectionMode(true, initMemberIds, selectedIds);
            contactsAdapter.notifyDataSetChanged();
            searchedContactsAdapter.setSelectionMode(true, initMemberIds, selectedIds);
            searchedContactsAdapter.notifyDataSetChanged();
        }
        if (contactsSelectMode == 2 && deptTreeAdapter != null) {
            mHandler.sendEmptyMessage(9);
        }
        // The two flags pass unchanged to RefreshAdaptersRunnable, which runs 50 ms later on a
        // Handler tied to the calling thread's looper.
        new Handler().postDelayed(new RefreshAdaptersRunnable(this, arg3, arg4), 50L);
    }

    public final void loadMembers(boolean firstLoad) {
        DeptTreeLoadTask task = this.loadMembersTask;
        // A load still running is cancelled before a new one starts. The first load uses the
        // high-priority pool; reloads use the default pool.
        if (task != null && !task.isCancelled() && AsyncTask.Status.RUNNING == this.loadMembersTask.getStatus()) {
            this.loadMembersTask.cancel(true);
            this.loadMembersTask = null;
        }
        (this.loadMembersTask = new DeptTreeLoadTask(this, firstLoad)).executeOnExecutor(firstLoad ? ThreadPools.highExecutor : ThreadPools.defaultExecutor, new Void[0]);
    }

    /**
     * The root department shows the all-members title. Other departments drop everything up to the
     * first slash, so Sales/East/Team shows as East/Team.
     */
    public final void updateTitle() {
        GroupChatRoom group = currentGroup;
        if (group != null) {
            if (group.isRoot()) {
                titleTv.setText(R.string.root_dept_name_all_members);
            } else {
                String groupTitle = currentGroup.groupName;
                int idx = groupTitle.indexOf("/");
                if (idx != -1) {
                    groupTitle = currentGroup.groupName.substring(idx + 1);
                }
                titleTv.setText(groupTitle);
            }
        }
    }

    /**
     * Results from the helper screens. Only RESULT_OK is handled; any other result leaves the
     * selection as it was.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode != 2) {
                // Request 3 comes from PickDeptAndGroupActivity. Buddies in slot 1 are merged into
                // the selection, then those in slot 2 plus uid_not_selected are removed. For
                // example, selected {u1} with picked {u1, u2} and removed {u1} ends as {u2}.
                if (requestCode == 3) {
                    ArrayList<Buddy> buddys = BuddyListLoader.loadBuddies(1);
                    selectedGroupIds = data.getStringArrayListExtra("select_group_ids");
                    HashSet checkedBuddyIds = new HashSet<>(selectedIds.size());
                    checkedBuddyIds.addAll(selectedIds);
                    for (Buddy b : buddys) {
                        if (!checkedBuddyIds.contains(b.userId)) {
                            checkedBuddyIds.add(b.userId);
                            selectedIds.add(b.userId);
                            selectedBuddies.add(b);
                        }
                    }
                    ArrayList<Buddy> removedBuddies = BuddyListLoader.loadBuddies(2);
                    String uidNotSelectedInIntent = getIntent().getStringExtra("uid_not_selected");
                    // uid_not_selected is treated as removed even when the picker did not return
                    // it.
                    if (!TextUtils.isEmpty(uidNotSelectedInIntent) && !removedBuddies.contains(new Buddy(uidNotSelectedInIntent))) {
                        removedBuddies.add(new Buddy(uidNotSelectedInIntent));
                    }
                    // The rebuilt lists come from hash sets, so the previous selection order is
                    // not kept.
                    HashSet buddySet = new HashSet<>(selectedBuddies.size());
                    buddySet.addAll(selectedBuddies);
                    for (Buddy b : removedBuddies) {
                        if (checkedBuddyIds.contains(b.userId)) {
                            checkedBuddyIds.remove(b.userId);
                            buddySet.remove(b);
                        }
                    }
                    selectedIds.clear();
                    selectedIds.addAll(checkedBuddyIds);
                    selectedBuddies.clear();
                    selectedBuddies.addAll(buddySet);
                    refreshAdapters(true, true);
                    updateOkButtonState(false);
                }
            } else {
                // Request 2 comes from SelectFrequentsActivity. The whole selection is replaced
                // from slots 101, 102 and 1, and with is_commit the same commit as OK runs at once
                // for the mode.
                boolean isCommit = data.getBooleanExtra("is_commit", false);
                initMemberIds = BuddyListLoader.loadStrings(101);
                ArrayList<String> ids = BuddyListLoader.loadStrings(102);
                selectedIds.clear();
                selectedIds.addAll(ids);
                ArrayList<Buddy> recentBuddies = BuddyListLoader.loadBuddies(1);
                selectedBuddies.clear();
                selectedBuddies.addAll(recentBuddies);
                refreshAdapters(true, true);
                updateOkButtonState(false);
                if (isCommit) {
                    int mode = contactsSelectMode;
                    if (mode == 1) {
                        commitTaskSelection(1);
                    } else if (mode == 2) {
                        commitTaskSelection(2);
                    } else if (3 != mode && 4 != mode) {
                        commitGroupMemberSelection();
                    } else {
                        Intent result = new Intent();
                        result.putParcelableArrayListExtra("select_contacts", selectedBuddies);
                        setResult(Activity.RESULT_OK, result);
                        finish();
                    }
                }
            }
        }
    }

    /**
     * Back from any search or tree panel returns to the list panel. Back from the list panel
     * leaves, through handleBackNavigation outside mode 2.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public final void onBackPressed() {
        if (searchState == 2) {
            if (contactsSelectMode != 2) {
                handleBackNavigation();
            } else {
                finish();
            }
        } else {
            setSearchMode(2);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click first passes through ViewTextHelper.disableClickTemporarily for the tapped
        // view.
        ViewTextHelper.disableClickTemporarily(v);
        switch (v.getId()) {
            case R.id.btn_ok:
                // Counts the selection, plus in add-member mode the group's total count minus the
                // members the database lists (filtered for temporary groups). For example, 90
                // selected, total 40 and 30 listed gives 100, which is not over 100 and commits
                // without asking.
                if (selectedBuddies.size() + (isAddMember ? database.getTotalMemberCount(groupId) - (database.getBuddyGroupChatRoom(groupId).isTempGroup ? database.getGroupMembersFiltered(groupId, false, false) : database.getGroupMembers(groupId)).size() : 0)
                        > 100) {
                    AlertDialogBuilder jt = new AlertDialogBuilder(this);
                    jt.setMessage(R.string.multiselect_sure_content);
                    jt.setNegativeText(R.string.multiselect_cancel);
                    jt.setPositiveText(R.string.multiselect_continue);
                    jt.positiveListener = new ActionClickListener3(this, 22);
                    jt.show(false);
                    break;
                }
                commitSelection();
                break;
            case R.id.cancel_btn:
            case R.id.layout_groups:
            case R.id.search_glass_img:
                setSearchMode(2);
                break;
            case R.id.field_clear_btn:
                searchEt.setText("");
                setSearchMode(3);
                break;
            case R.id.frequent_contacts:
                {
                    // The selection is parked in slots 101, 102 and 1 for the frequents screen,
                    // which hands it back through the same slots for request 2.
                    Intent intent = new Intent(this, SelectFrequentsActivity.class);
                    BuddyListLoader.saveStrings(101, initMemberIds);
                    BuddyListLoader.saveStrings(102, selectedIds);
                    BuddyListLoader.saveBuddies(1, selectedBuddies);
                    String uid = uidNotSelected;
                    if (uid != null) {
                        intent.putExtra("uid_not_selected", uid);
                    }
                    intent.putExtra("contacts_select_mode", contactsSelectMode);
                    intent.putExtra("max_contacts", maxContacts);
                    intent.putExtra("can_cancel_init_members", canCancelInitMembers);
                    intent.putExtra("can_select_multiple_favorite", canSelectMultipleFavorite);
                    intent.putExtra("can_select_bot_in_favorite", canSelectBot);
                    startActivityForResult(intent, 2);
                    break;
                }
            case R.id.my_groups:
                {
                    Intent intent = new Intent(this, PickDeptAndGroupActivity.class);
                    // The picker gets the selected ids plus uid_not_selected in slot 102, and the
                    // result returns as request 3.
                    ArrayList uidNotSelectedIds = new ArrayList<>(selectedIds);
                    uidNotSelectedIds.add(getIntent().getStringExtra("uid_not_selected"));
                    intent.putExtra("isSelectMode", true);
                    intent.putExtra("selectedGroupIds", selectedGroupIds);
                    BuddyListLoader.saveStrings(102, uidNotSelectedIds);
                    startActivityForResult(intent, 3);
                    break;
                }
            case R.id.title_back_btn:
                if (5 == searchState) {
                    setSearchMode(2);
                    return;
                }
                handleBackNavigation();
                break;
            case R.id.title_tv:
                // The tree panel opens only after the first list load, because message 2 sets
                // contactsLoaded.
                if (!contactsLoaded) {
                    return;
                }
                if (searchState != 5) {
                    setSearchMode(5);
                    loadDeptTree();
                    break;
                }
                setSearchMode(2);
                break;
            default:
                break;
        }
    }

    /**
     * Intent extras are read before initMemberIds and the adapters are built, because the mode and
     * the preselection shape both. The load starts last, and its observers are registered after
     * it.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(1);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_select_contacts);
        instance = this;
        loadingDialog = new MessageBox(this);
        database = ChatDatabase.getInstance(this);
        viewModel = new ViewModelProvider(this).get(ContactViewModel.class);
        glideRequestManager = com.bumptech.glide.Glide.with(this);
        settings = AppPreferences.getInstance(this);
        myUid = AppPreferences.getUid();
        Intent intent = getIntent();
        if (intent != null) {
            contactsSelectMode = intent.getIntExtra("contacts_select_mode", 0);
            maxContacts = intent.getIntExtra("max_contacts", 0);
            canCancelInitMembers = intent.getBooleanExtra("can_cancel_init_members", false);
            canSelectBot = intent.getBooleanExtra("can_select_bot_in_favorite", true);
            canSelectMultipleFavorite = intent.getBooleanExtra("can_select_multiple_favorite", true);
            forwardMessage = (ForwardMessage) intent.getParcelableExtra("forward_message");
            isForwardInnerMulti = intent.hasExtra("forward_inner_multi_select_msg");
            isForwardOuterMulti = intent.hasExtra("forward_outer_multi_message");
            justSelectTarget = intent.getBooleanExtra("just_select_target", false);
            ArrayList<String> groupIds = intent.getStringArrayListExtra("select_group_ids");
            if (groupIds != null && groupIds.size() > 0) {
                selectedGroupIds = groupIds;
            }
            withGroupSelect = intent.getBooleanExtra("with_group_select", false);
            memberWithoutPartitionRestriction = intent.getBooleanExtra("member_without_partition_restriction", false);
            if (contactsSelectMode == 1) {
                uidNotSelected = intent.getStringExtra("uid_not_selected");
            }
        }
        // Takes over the static hand-off list from GroupChatInfoActivity and clears it, so the
        // next screen does not reuse it.
        ArrayList pendingBuddies = GroupChatInfoActivity.SelectedBuddies.buddies;
        if (pendingBuddies != null && !pendingBuddies.isEmpty()) {
            (cachedBuddies = new ArrayList<>()).addAll(pendingBuddies);
            ArrayList buddies = GroupChatInfoActivity.SelectedBuddies.buddies;
            if (buddies != null) {
                buddies.clear();
                GroupChatInfoActivity.SelectedBuddies.buddies = null;
            }
        }
        groupId = intent.getStringExtra("group_id");
        isAddMember = intent.getBooleanExtra("addMemeber", false);
        // Without init_contact_ids, the preselection falls back to string slot 102 left by another
        // screen.
        String[] initMemberStrArray = intent.getStringArrayExtra("init_contact_ids");
        if (initMemberStrArray != null) {
            initMemberIds.addAll(Arrays.asList(initMemberStrArray));
        } else {
            initMemberIds.addAll(BuddyListLoader.loadStrings(102));
        }
        int mode = contactsSelectMode;
        // Outside modes 2 and 4, the own id is never preselected, and selectedIds starts as a copy
        // of that list.
        if (mode != 2 && mode != 4) {
            initMemberIds.remove(myUid);
        }
        selectedIds.addAll(initMemberIds);
        titleBarLayout = findViewById(R.id.title_bar_layout);
        titleBackBtn = (ImageView) findViewById(R.id.title_back_btn);
        titleTv = (TextView) findViewById(R.id.title_tv);
        contactsListView = (RecyclerView) findViewById(R.id.contacts_list_view);
        findViewById(R.id.title_right_1_btn).setVisibility(View.GONE);
        View header = LayoutInflater.from(this)
                .inflate(R.layout.listitem_contact_multi_select_header, null);
        header.findViewById(R.id.frequent_contacts).setOnClickListener(this);
        LinearLayoutManager manager = layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        contactsListView.setLayoutManager(manager);
        (contactsAdapter = new ContactListRecyclerAdapter(this, glideRequestManager, null, layoutManager)).addHeaderView(header);
        if (contactsSelectMode != 1) {
            ContactListRecyclerAdapter adapter = contactsAdapter;
            adapter.showOnlineIcon = false;
            adapter.showDept = false;
            adapter.setSelectionMode(true, initMemberIds, selectedIds);
        }
        ContactListRecyclerAdapter adapter = contactsAdapter;
        adapter.filterByDept = true;
        contactsListView.setAdapter(adapter);
        searchedContactsListView = (RecyclerView) findViewById(R.id.searched_contacts_list_view);
        LinearLayoutManager searchLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        searchedContactsListView.setLayoutManager(searchLayoutManager);
        ContactListRecyclerAdapter searchedAdapter = new ContactListRecyclerAdapter(this, glideRequestManager, null, searchLayoutManager);
        searchedContactsAdapter = searchedAdapter;
        if (contactsSelectMode != 1) {
            searchedAdapter.showOnlineIcon = false;
            searchedAdapter.showDept = false;
            searchedAdapter.setSelectionMode(true, initMemberIds, selectedIds);
        }
        ContactListRecyclerAdapter searchAdapter = searchedContactsAdapter;
        searchAdapter.showFirstCharHeader = false;
        searchedContactsListView.setAdapter(searchAdapter);
        searchGlassImg = (ImageView) findViewById(R.id.search_glass_img);
        layoutGroups = (LinearLayout) findViewById(R.id.layout_groups);
        (groupsRecyclerView = (RecyclerView) findViewById(R.id.groups_iteration))
                .setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        groupsRecyclerView.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.margin_2), true));
        sideBar = (SideBar) findViewById(R.id.side_bar);
        loadMoreText = (TextView) findViewById(R.id.load_more_text);
        if (contactsSelectMode == 1) {
            findViewById(R.id.layout_bottom).setVisibility(View.GONE);
        }
        if (withGroupSelect) {
            header.findViewById(R.id.my_groups).setVisibility(View.VISIBLE);
            header.findViewById(R.id.my_groups).setOnClickListener(this);
        }
        selectedAdapter = new SelectedIContactRVAdapter(glideRequestManager, null);
        selectedRv = (RecyclerView) findViewById(R.id.selected_rv);
        LinearLayoutManager selectedLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        selectedLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        selectedRv.setLayoutManager(selectedLayoutManager);
        selectedRv.setAdapter(selectedAdapter);
        selectedRv.getViewTreeObserver().addOnGlobalLayoutListener(new SelectContactsLayoutListener(this));
        selectedAdapter.t = new CallbackDispatcher4(this, 29);
        Button button = okBtn = (Button) findViewById(R.id.btn_ok);
        // OK starts disabled until a selection check enables it, except in mode 2.
        if (contactsSelectMode != 2) {
            button.setEnabled(false);
        }
        searchEt = (EditText) findViewById(R.id.search_et);
        fieldClearBtn = (ImageButton) findViewById(R.id.field_clear_btn);
        cancelBtn = (Button) findViewById(R.id.cancel_btn);
        titleTv.setOnClickListener(this);
        titleBackBtn.setOnClickListener(this);
        fieldClearBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        searchGlassImg.setOnClickListener(this);
        layoutGroups.setOnClickListener(this);
        sideBar.setOnTouchingLetterChangedListener(this);
        okBtn.setOnClickListener(this);
        searchEt.addTextChangedListener(searchTextWatcher);
        searchEt.setOnEditorActionListener(editorActionListener);
        searchEt.setOnTouchListener(searchTouchListener);
        // Forward results from the view model arrive on the refresh stream and end in
        // onForwardResult.
        viewModel.getContactsLive().observe(this, new ResultDispatcher3(this, 4));
        viewModel.getErrorLive().observe(this, new CallbackDispatcher3(this, 3));
        viewModel.getRefreshLive().observe(this, this::onForwardResult);
        setSearchMode(2);
        // Opened while StartActivity is still running, the screen shows progress until message 0
        // from LoginLoadedRunnable closes it.
        if (StartActivity.running) {
            loadingDialog.showProgress();
        }
        loadMoreText.setVisibility(View.VISIBLE);
        loadMoreText.setText(R.string.loading_more_in_progress);
        loadMembers(true);
        // The login observer reloads members once the login load finishes. The task-management
        // observer can close modes 1 and 2.
        ChatDatabase.registerObserver("dummy_finish_load_members", null, loginObserver);
        ChatDatabase.registerObserver("dummy_task_management", null, taskManagementObserver);
    }

    /**
     * Cancels loads that are still running so they post nothing to a destroyed screen. The
     * BuddyListLoader caches used to hand data between screens are cleared here when the screen
     * finishes; a screen made anew restores its selection from them.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        DeptTreeLoadTask membersTask = this.loadMembersTask;
        if (membersTask != null && !membersTask.isCancelled() && AsyncTask.Status.RUNNING == this.loadMembersTask.getStatus()) {
            this.loadMembersTask.cancel(true);
            this.loadMembersTask = null;
        }
        AsyncTask<Void, Void, Void> groupTask = this.groupLoadTask;
        if (groupTask != null && !groupTask.isCancelled() && AsyncTask.Status.RUNNING == this.groupLoadTask.getStatus()) {
            this.groupLoadTask.cancel(true);
            this.groupLoadTask = null;
        }
        ChatDatabase.unregisterObserver(loginObserver);
        ChatDatabase.unregisterObserver(taskManagementObserver);
        if (isFinishing()) {
            BuddyListLoader.buddyCache.clear();
            BuddyListLoader.stringCache.clear();
        }
    }

    /**
     * The selection comes back from slots 103 and 3 instead of the bundle, then the lists and OK
     * button are refreshed.
     */
    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        selectedIds = BuddyListLoader.loadStrings(103);
        selectedBuddies = BuddyListLoader.loadBuddies(3);
        refreshAdapters(true, false);
        updateOkButtonState(false);
    }

    /**
     * A new swipe listener is attached to the search results on every resume.
     */
    @Override
    public final void onResume() {
        searchedContactsListView.setOnTouchListener(new SelectContactsSwipeListener(this));
        super.onResume();
    }

    /**
     * The selection is parked in string slot 103 and buddy slot 3. The bundle itself carries none
     * of it.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        BuddyListLoader.saveStrings(103, selectedIds);
        BuddyListLoader.saveBuddies(3, selectedBuddies);
    }

    /**
     * Toggles one person from whichever list was tapped, resolving the position against that
     * adapter's displayed people.
     */
    public final class ContactItemClickListener implements OnItemClickListener {
        public final ContactListRecyclerAdapter contactListAdapter;

        public ContactItemClickListener(ContactListRecyclerAdapter adapter) {
            contactListAdapter = adapter;
        }

        @Override
        public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            ContactListRecyclerAdapter listAdapter = contactListAdapter;
            if (listAdapter == null) {
                return;
            }
            ArrayList<Buddy> list = listAdapter.displayBuddies;
            if (list == null) {
                return;
            }
            Buddy buddy = list.get(position);
            SelectContactsActivity activity = SelectContactsActivity.this;
            if (buddy != null) {
                // Preselected people cannot be unticked unless the caller allowed it.
                if (!activity.canCancelInitMembers && activity.initMemberIds.contains(buddy.userId)) {
                    return;
                }
                boolean changed;
                if (activity.selectedIds.contains(buddy.userId)) {
                    activity.selectedIds.remove(buddy.userId);
                    Iterator<Buddy> it = activity.selectedBuddies.iterator();
                    while (it.hasNext()) {
                        Buddy selectedBuddy = it.next();
                        if (buddy.userId.equals(selectedBuddy.userId)) {
                            it.remove();
                            break;
                        }
                    }
                    // Removing a person unticks every department that contains them, since those
                    // departments are no longer fully selected.
                    HashSet<String> groupIds = activity.database.getGroupIdsOfMember(buddy.userId);
                    DeptTreeMultiSelectAdapter treeAdapter = activity.deptTreeAdapter;
                    treeAdapter.selectedIds.removeAll(groupIds);
                    treeAdapter.notifyDataSetChanged();
                    changed = false;
                } else {
                    activity.selectedIds.add(buddy.userId);
                    activity.selectedBuddies.add(buddy);
                    // Going over maxContacts only warns; the tick stays, and updateOkButtonState
                    // disables OK in modes 3 and 4.
                    if (activity.maxContacts > 0) {
                        int size = activity.selectedIds.size();
                        int max = activity.maxContacts;
                        if (size > max) {
                            Toast.makeText(activity,
                                    activity.getString(R.string.select_contacts_sender_max,
                                    Integer.valueOf(max)), Toast.LENGTH_SHORT).show();
                        }
                    }
                    changed = true;
                }
                activity.refreshAdapters(false, changed);
                activity.updateOkButtonState(false);
            }
            // Mode 1 is a single pick: the first tap commits and closes the screen.
            if (activity.contactsSelectMode == 1) {
                activity.commitTaskSelection(1);
                activity.finish();
            }
        }
    }
}
