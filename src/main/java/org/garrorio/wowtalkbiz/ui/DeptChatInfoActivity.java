/*
 * Shows a department chat room's name and member list, and keeps both current while the screen is
 * in front. onCreate reads the room from ChatDatabase on the UI thread, shows a wait dialog and
 * starts loadMembers. loadMembers reads members and their count in the background, then fills the
 * adapter and title on the UI thread and dismisses the dialog. Between onResume and onPause two
 * observers are registered, and each change calls reloadData, loadMembers and
 * refreshSetButtonVisibility from the UI thread. The result intent and media helper survive
 * recreation through the saved-state bundle.
 */
package org.garrorio.wowtalkbiz.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.GroupChatRoom;
import org.weldabex.api.GroupMember;
import org.weldabex.api.WebServerIF;
import org.weldabex.ui.BottomButtonBoard;
import org.weldabex.ui.MediaInputHelper;
import org.garrorio.wowtalkbiz.R;

import unnamed.BoardItemClickListener;
import unnamed.BuddyBots;
import unnamed.DataLoadTask;
import unnamed.DispatchTask3;
import unnamed.Logger2;
import unnamed.MessageBox;
import unnamed.TaggedCallback;
import unnamed.ThreadPools;

public class DeptChatInfoActivity extends BaseActivity implements View.OnClickListener {
    public static final int REQUEST_CODE_NONE = 0;


    public TextView groupNameView;
    public ImageButton backButton;
    public TextView memberCountView;

    public RecyclerView membersView;
    public MemberAdapter memberAdapter;

    /**
     * Replaced in onCreate, either by the saved copy or by a fresh Intent. It gets the group_id
     * extra only when the room was found, and it is written back in onSaveInstanceState.
     */
    public Intent resultIntent = new Intent();
    /**
     * Handles structure-update notifications. It holds this activity so its onChange can reach
     * reloadData, loadMembers and refreshSetButtonVisibility.
     */
    public final DeptChatInfoObserver observer = new DeptChatInfoObserver(this);
    /**
     * Runs the same three refresh steps as ObserverRefreshTask, but directly in onChange, which is
     * delivered on the UI thread.
     */
    public final ContentObserver refreshObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public final void onChange(boolean selfChange) {
            reloadData();
            loadMembers(false);
            refreshSetButtonVisibility(DeptChatInfoActivity.this);
        }
    };
    public MessageBox messageBox;
    public AppPreferences appPreferences;
    public ChatDatabase chatDatabase;
    public WebServerIF webServerIF;
    public GroupChatRoom groupChatRoom;
    public String groupId;
    /**
     * Set only in onPostExecute, on the UI thread. It can hold fewer entries than totalMemberCount
     * when members are hidden.
     */
    public ArrayList<GroupMember> members;
    public int totalMemberCount;
    public ImageButton settingsButton;
    public MediaInputHelper mediaInputHelper;


    /**
     * Re-reads the room from the database on every check instead of using groupChatRoom, so the
     * button follows the stored state. A missing room hides the button.
     */
    public static void refreshSetButtonVisibility(DeptChatInfoActivity deptChatInfoActivity) {
        GroupChatRoom room = deptChatInfoActivity.chatDatabase.getGroupChatRoom(deptChatInfoActivity.groupId);
        // An inactive or disbanded room hides the settings button, just as a missing room does.
        if (room == null || room.isInactive()
                || room.isDisbanded) {
            deptChatInfoActivity.settingsButton.setVisibility(View.GONE);
        } else {
            deptChatInfoActivity.settingsButton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Fetches in doInBackground and publishes in onPostExecute, so members and totalMemberCount
     * are only assigned on the UI thread. onCreate passes true to use ThreadPools.highExecutor for
     * the first load. Observer refreshes pass false and use defaultExecutor.
     */
    @SuppressLint("StaticFieldLeak")
    public final void loadMembers(boolean useParallelExecutor) {
        new AsyncTask<Void, Void, Void>() {
            private ArrayList<GroupMember> loaded;
            private int loadedCount;

            @Override
            protected Void doInBackground(Void... params) {
                // The list and the count are read separately, so they can disagree. onPostExecute
                // logs or shows that gap.
                loaded = chatDatabase.fetchGroupMembers(groupId);
                loadedCount = chatDatabase.fetchGroupMemberCount(groupId);

                // members found in the first buddy list are moved to the front if also in the second one,
                // otherwise they are dropped and counted as hidden
                List tmp = loaded;
                // The two lists differ only in the first flag. Membership in the second list
                // decides whether a matched member is kept.
                List<Buddy> all = BuddyBots.getBuddyList(DeptChatInfoActivity.this, false, false);
                List<Buddy> buddies = BuddyBots.getBuddyList(DeptChatInfoActivity.this, true, false);
                int hiddenCnt = 0;
                List<Buddy> kicked = new ArrayList<>();
                // Example: 10 members are fetched and the count is 12. Three of them appear in
                // all, and two of those three appear in buddies. The two move to the front and one
                // is dropped, so loaded ends with 9 entries and loadedCount with 11.
                for (Buddy b : all) {
                    // indexOf matches with equals and removes only the first matching entry for
                    // each buddy in all.
                    int i = tmp.indexOf(b);
                    if (i != -1) {
                        Buddy kick = (Buddy) tmp.remove(i);
                        if (buddies.contains(kick)) {
                            kicked.add(new GroupMember(kick));
                        } else {
                            ++hiddenCnt;
                        }
                    }
                }
                if (!kicked.isEmpty()) {
                    // Inserting at index 0 keeps the kept members in the order of all, ahead of
                    // the unmatched ones.
                    tmp.addAll(0, kicked);
                }
                loadedCount -= hiddenCnt;
                Logger2.debug("DeptChatInfoActivity", "local members(visible/total): (" + loaded.size() + "/" + loadedCount);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                members = loaded;
                totalMemberCount = loadedCount;
                // The dialog is dismissed before the branch, so both the early-return path and the
                // normal path close it.
                messageBox.dismissWaitDialog();
                // Example: with the limit on, limited members not shown, 9 visible and a total of
                // 11, the title shows 9 visible and 2 hidden. In every other case the title shows
                // only the visible size.
                if (AppPreferences.isStructureLimitOn() && !AppPreferences.isShowLimitGroupMember() && members.size() < totalMemberCount) {
                    int hiddenCnt = totalMemberCount - members.size();
                    memberCountView.setText(getString(R.string.groupchat_members_title_invisible_with_count, members.size(), hiddenCnt));
                    memberAdapter.h0(members);
                    memberAdapter.resetDepartments();
                    return;
                }
                memberCountView.setText(getString(R.string.groupchat_members_title_with_count, members.size()));
                // Outside the limited case a size mismatch is only logged, and the title still
                // shows the list size.
                if (members.size() != totalMemberCount) {
                    Logger2.warn("DeptChatInfoActivity", "#refreshMemberGrid, members size "
                            + members.size() + "/" + totalMemberCount);
                }
                memberAdapter.h0(members);
                memberAdapter.resetDepartments();
            }
        }.executeOnExecutor(useParallelExecutor ? ThreadPools.highExecutor : ThreadPools.defaultExecutor);
    }

    void reloadData() {
        new DataLoadTask(this, 1).executeOnExecutor(ThreadPools.defaultExecutor, new Void[0]);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_back_btn) {
            finish();
        } else if (id == R.id.title_set_btn) {
            // A new board is built on each click, with one transparent item for copying the id.
            BottomButtonBoard btnBoard = new BottomButtonBoard(this);
            btnBoard.addButton(0, getResources().getString(R.string.groupchat_menu_copy_id), Color.TRANSPARENT
                    , new BoardItemClickListener(3, this, btnBoard));
            btnBoard.show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dept_chat_info);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().setBackgroundDrawable(null);

        groupId = getIntent().getStringExtra("group_id");
        if (savedInstanceState != null) {
            // Restoring replaces the Intent created at field initialisation. mediaInputHelper
            // stays null when no helper was saved.
            resultIntent = savedInstanceState.getParcelable("activity_result");
            mediaInputHelper = savedInstanceState.getParcelable("mMediaInput");
        } else {
            resultIntent = new Intent();
        }
        messageBox = new MessageBox(this);
        appPreferences = AppPreferences.getInstance(this);
        chatDatabase = ChatDatabase.getInstance(this);
        webServerIF = WebServerIF.getInstance2(this);

        groupNameView = findViewById(R.id.title_group_name_tv);
        backButton = findViewById(R.id.title_back_btn);
        memberCountView = findViewById(R.id.title_member_count_tv);
        // Shows a zero count until the first loadMembers result arrives.
        memberCountView.setText(getString(R.string.groupchat_members_title_with_count, 0));
        membersView = findViewById(R.id.members_rv);
        settingsButton = (ImageButton) findViewById(R.id.title_set_btn);
        members = new ArrayList<>();

        memberAdapter = new MemberAdapter(getApplicationContext(), com.bumptech.glide.Glide.with(this));
        membersView.setAdapter(memberAdapter);
        backButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);

        memberAdapter.setOnItemClickListener(new TaggedCallback(this, 5));

        // A missing room gives a warning and a delayed message, but members are still loaded
        // below.
        groupChatRoom = chatDatabase.getGroupChatRoom(groupId);
        if (groupChatRoom != null) {
            resultIntent.putExtra("group_id", groupId);
            groupNameView.setText(groupChatRoom.groupName);
        } else {
            Logger2.warn("DeptChatInfoActivity", "#onCreate, load data faliure: groupId = " + groupId);
            messageBox.showDelayedMessage(null, getString(R.string.contactgroupinfo_load_failure));
        }
        ThreadPools.defaultExecutor.execute(new DispatchTask3(this, 4));
        // The dialog is opened before loadMembers, and that method's onPostExecute closes it.
        messageBox.showWaitDialog();
        loadMembers(true);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Both observers are removed, so no refresh runs while the screen is paused.
        ChatDatabase.unregisterObserver(observer);
        ChatDatabase.unregisterObserver(refreshObserver);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Observers exist only while resumed. Changes made while paused start no refresh, and
        // resuming does not reload by itself.
        ChatDatabase.registerObserver("dummy_structure_update", (String) null, observer);
        ChatDatabase.registerObserver("buddy", (String) null, refreshObserver);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("activity_result", resultIntent);
        // Saved only when set, which matches onCreate leaving the field null when the key is
        // absent.
        if (mediaInputHelper != null) {
            outState.putParcelable("mMediaInput", mediaInputHelper);
        }
    }
}
