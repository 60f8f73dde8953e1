/*
 * Shows, for one group message, which group members have read it and which have not, in two tabs
 * that share one RecyclerView. onCreate checks the intent extras, sets up the views with zero
 * counts and starts a background task. A ContentObserver on group_member_relation starts that task
 * again whenever the table changes. loadReceipts does the database work, reorders both lists with
 * prioritizeGroupMembers and passes them to onHandleMessage through handler as
 * MSG_LOAD_RECEIPT_FINISHED; onHandleMessage then refills readBuddies and unreadBuddies and
 * updates the button counts. Tab clicks swap which of those two lists the adapter shows and
 * restore each tab's saved scroll position.
 */
package org.garrorio.wowtalkbiz.ui;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.GroupChatRoom;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.contacts.adapter.ContactListRecyclerAdapter;

import unnamed.BuddyBots;
import unnamed.DispatchRunnable15;
import unnamed.ItemChildClickListener2;
import unnamed.Logger2;
import unnamed.ThreadPools;

public class MessageReceiptActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Fallback scroll offset used when the list has no child view to measure.
     */
    public static final int DEFAULT_VALUE = 0;
    private static final int MSG_LOAD_RECEIPT_FINISHED = 1;
    private static final int MSG_LOAD_GROUP_INFO_FAIL = 2;
    private static final int MSG_NEED_UPDATE_MEMBER = 3;
    public String groupId;                     // 群ID
    public long msgUniqueKey;                  // 消息ID
    public String senderUid;                   // 消息发送者ID
    public Button readButton;                  // 已阅标签按钮
    public Button unreadButton;                // 未阅标签按钮
    public RecyclerView readListView;
    public ProgressBar loadingProgress;        // 加载进度框
    public ChatDatabase database;
    public WebServerIF webServer;
    public ContactListRecyclerAdapter adapter;
    public LinearLayoutManager layoutManager;
    public boolean showingRead;
    public final ArrayList<Buddy> readBuddies = new ArrayList<Buddy>();   // 已阅联系人列表
    public final ArrayList<Buddy> unreadBuddies = new ArrayList<Buddy>(); // 未阅联系人列表
    public int readScrollPosition;  // 已阅联系人列表滚动位置
    public int readScrollOffset;   // 已阅联系人列表滚动的距离
    public int unreadScrollPosition;   //未阅联系人列表滚动位置
    public int unreadScrollOffset; //未阅联系人列表滚动的距离
    /**
     * Messages sent through this handler arrive in onHandleMessage; loadReceipts uses it to get
     * its results back to the views.
     */
    public final BaseActivity.MessageHandler handler = new BaseActivity.MessageHandler(this);
    public boolean isMessageOut;   // 是否是自己发送的信息
    public boolean observerRegistered;
    /**
     * The Handler created here binds to the thread that constructs the activity, so onChange is
     * delivered there; the work itself goes to ThreadPools.defaultExecutor, not to the
     * highExecutor that onCreate uses for the first load.
     */
    public final ContentObserver contentObserver = new ContentObserver(new Handler()) {
        @Override
        public final void onChange(boolean selfChange) {
            ThreadPools.defaultExecutor.execute(new DispatchRunnable15(MessageReceiptActivity.this, 18));
        }
    };
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public final void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
        }

        @Override
        public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Positions are saved per tab and only when scrolling stops, so onClick can return
            // each tab to where it was left. Example: if item 5 is the first visible item and its
            // top is 40 px above the list edge, position 5 and offset -40 are stored.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) { // 停止滚动
                if (showingRead) {
                    readScrollPosition = layoutManager.findFirstVisibleItemPosition();
                    View topView = recyclerView.getChildAt(0);
                    readScrollOffset = (topView != null) ? topView.getTop() : DEFAULT_VALUE;
                } else {
                    unreadScrollPosition = layoutManager.findFirstVisibleItemPosition();
                    View topView = recyclerView.getChildAt(0);
                    unreadScrollOffset = (topView != null) ? topView.getTop() : DEFAULT_VALUE;
                }
            }
        }
    };

    @Override
    public final void onHandleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_RECEIPT_FINISHED:
                loadingProgress.setVisibility(View.GONE);
                Bundle data = msg.getData();
                ArrayList<Buddy> read = data.getParcelableArrayList("read");
                ArrayList<Buddy> unread = data.getParcelableArrayList("unread");
                // The lists are cleared and refilled rather than replaced. onClick compares
                // adapter.displayBuddies to these exact objects by reference, and both fields are final.
                readBuddies.clear();
                readBuddies.addAll(read);
                unreadBuddies.clear();
                unreadBuddies.addAll(unread);
                int readSize = readBuddies.size();
                readButton.setText(getString(R.string.msg_receipt_read_count, readSize));
                int unreadSize = unreadBuddies.size();
                unreadButton.setText(getString(R.string.msg_receipt_unread_count, unreadSize));
                // The current tab gets the fresh list. The other tab's list has already been
                // refilled in place and is picked up on the next tab switch.
                if (showingRead) {
                    adapter.setBuddies(readBuddies);
                } else {
                    adapter.setBuddies(unreadBuddies);
                }
                adapter.resetList();
                break;
            // Both failure cases only hide the spinner and show a short toast; the lists and
            // counts keep their previous contents.
            case MSG_LOAD_GROUP_INFO_FAIL:
                loadingProgress.setVisibility(View.GONE);
                Toast.makeText(MessageReceiptActivity.this, R.string.contactgroupinfo_load_failure, Toast.LENGTH_SHORT).show();
                break;
            case MSG_NEED_UPDATE_MEMBER:
                loadingProgress.setVisibility(View.GONE);
                Toast.makeText(MessageReceiptActivity.this, R.string.operation_failed, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_receipt);

        Bundle intent = getIntent().getExtras();
        msgUniqueKey = intent.getLong("msg_unique_key");
        groupId = intent.getString("msg_group_id");
        senderUid = intent.getString("msg_sender_uid");
        isMessageOut = intent.getBoolean("msg_is_message_out");
        // A non-positive key or an empty group or sender id closes the screen before any view or
        // observer is set up, which is why onDestroy checks observerRegistered.
        if (msgUniqueKey < 1 || TextUtils.isEmpty(groupId) || TextUtils.isEmpty(senderUid)) {
            finish();
            return;
        }
        readButton = (Button) findViewById(R.id.read_btn);
        unreadButton = (Button) findViewById(R.id.unread_btn);
        readListView = (RecyclerView) findViewById(R.id.list_readed);
        loadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
        // The spinner stays visible until onHandleMessage handles one of its three message codes.
        loadingProgress.setVisibility(View.VISIBLE);
        readButton.setText(getString(R.string.msg_receipt_read_count, 0));
        unreadButton.setText(getString(R.string.msg_receipt_unread_count, 0));
        // The read tab is the default, which matches readBuddies being the list the adapter is
        // built with.
        showingRead = true;
        database = ChatDatabase.getInstance(this);
        webServer = WebServerIF.getInstance2(this);
        layoutManager = new LinearLayoutManager(this);
        adapter = new ContactListRecyclerAdapter(this, com.bumptech.glide.Glide.with(this), readBuddies, layoutManager);
        adapter.showFirstCharHeader = false;
        adapter.showOnlineIcon = false;
        readListView.setLayoutManager(layoutManager);
        ReadBuddyClickListener itemClickListener = new ReadBuddyClickListener();
        adapter.t = itemClickListener;
        readListView.addOnScrollListener(scrollListener);
        readListView.setAdapter(adapter);
        findViewById(R.id.title_back_btn).setOnClickListener(this);
        findViewById(R.id.read_btn).setOnClickListener(this);
        findViewById(R.id.unread_btn).setOnClickListener(this);

        // The first load runs on highExecutor; the observer registered next triggers reloads on
        // later table changes.
        ThreadPools.highExecutor.execute(new DispatchRunnable15(this, 18));
        ChatDatabase.registerObserver("group_member_relation", null, contentObserver);
        observerRegistered = true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Guards against unregistering when onCreate returned early, and against a second
        // unregister.
        if (observerRegistered) {
            observerRegistered = false;
            ChatDatabase.unregisterObserver(contentObserver);
        }
    }

    /**
     * 跳转
     *
     * @param context    上下文
     * @param uniqueKey  消息ID
     * @param groupId    群ID
     * @param senderUid  消息发送者id
     * @param readCount  已阅人数
     * @param isSenderMe 是否是自己发送的消息
     */
    public static void start(Context context, long uniqueKey, String groupId, String senderUid, int readCount, boolean isSenderMe) {
        Intent intent = new Intent(context, MessageReceiptActivity.class);
        intent.putExtra("msg_unique_key", uniqueKey);
        intent.putExtra("msg_group_id", groupId);
        intent.putExtra("msg_sender_uid", senderUid);
        intent.putExtra("msg_read_count", readCount);
        intent.putExtra("msg_is_message_out", isSenderMe);
        // FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity context, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 获取执行查询，将读取的联系人经排序返回
     * @param toUpdate 已阅成员ID列表，为null时从数据库读取
     */
    public final void loadReceipts(ArrayList<String> toUpdate) {
        // Results go into fresh local lists, so readBuddies and unreadBuddies are changed only in
        // onHandleMessage.
        ArrayList<Buddy> read = new ArrayList<>();
        ArrayList<Buddy> unread = new ArrayList<>();
        ChatDatabase db = database;
        Cursor cursor = null;
        try {
            // When the database reports itself unavailable, no query runs and both lists stay
            // empty, so the screen shows counts of 0.
            if (!db.isUnavailable()) {
                ArrayList<String> readIds;
                if (toUpdate == null) {
                    readIds = new ArrayList<>();
                    // A distinct query on member_id already drops duplicate rows; the contains
                    // check keeps readIds unique anyway, at the cost of a linear scan per row.
                    cursor = db.sqliteDatabase.query(true, "chatmessage_read", new String[]{"member_id"}, "msg_unique_key=?",
                            new String[]{String.valueOf(this.msgUniqueKey)}, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            String memberId = cursor.getString(0);
                            if (!readIds.contains(memberId)) {
                                readIds.add(memberId);
                            }
                        } while (cursor.moveToNext());
                    }
                } else {
                    // A caller-supplied id list skips the query and is used as is.
                    readIds = toUpdate;
                }
                // read and unread are passed in empty, together with the group id, the current
                // user's uid and readIds.
                db.splitReceiptMembers(this.groupId, db.preferences.getUid(), readIds, read, unread);
            }
        } finally {
            // Runs on every path. cursor is still null here when no query ran, and release is
            // called even when the database reported itself unavailable.
            ChatDatabase.closeCursor(cursor);
            db.release();
        }
        // Reordering happens before the Bundle is built, so the UI receives lists already in
        // display order.
        prioritizeGroupMembers(read, unread);
        // The lists travel as Parcelable ArrayLists under "read" and "unread", the same keys
        // onHandleMessage reads back.
        Message msg = handler.obtainMessage(MSG_LOAD_RECEIPT_FINISHED);
        Bundle data = new Bundle();
        data.putParcelableArrayList("read", read);
        data.putParcelableArrayList("unread", unread);
        msg.setData(data);
        msg.sendToTarget();
    }

    /**
     * 已阅未阅状态处理
     *
     * @param isReadTab true为已阅,false为未阅
     */
    public final void updateTabButtons(boolean isReadTab) {
        // 更新已阅标签UI
        readButton.setBackgroundResource(isReadTab ? R.drawable.msg_receipt_read_p_bg : R.drawable.msg_receipt_read_bg);
        // The selected tab gets its pressed background with white text; the other tab gets the
        // plain background with blue text.
        readButton.setTextColor(isReadTab ? getResources().getColor(R.color.white) : getResources().getColor(R.color.blue));
        // 更新未阅标签UI
        unreadButton.setBackgroundResource(isReadTab ? R.drawable.msg_receipt_unread_bg : R.drawable.msg_receipt_unread_p_bg);
        unreadButton.setTextColor(isReadTab ? getResources().getColor(R.color.blue) : getResources().getColor(R.color.white));
    }


    /**
     * 已阅、未阅数据分别进行权重排序
     *
     * @param read   已阅数据
     * @param unread 未阅数据
     */
    public final void prioritizeGroupMembers(ArrayList<Buddy> read, ArrayList<Buddy> unread) {

        // The two BuddyBots lists are fetched with different boolean flags. possibly sets the loop
        // order, and semiConfident decides which buddies are moved to the front.
        ArrayList<Buddy> possibly = BuddyBots.getBuddyList(this, false, false);
        ArrayList<Buddy> semiConfident = BuddyBots.getBuddyList(this, true, false);

        //权重调整排序
        ArrayList<Buddy> readFrequentBuddies = new ArrayList<Buddy>();
        ArrayList<Buddy> unreadFrequentBuddies = new ArrayList<Buddy>();
        // Each buddy of possibly that is found in a list (by equals) is taken out of it. It is
        // collected to go back in front, in possibly's order, only if semiConfident also contains
        // it. Example: read [A, B, C], possibly [C, A], semiConfident [C] ends as read [C, B].
        for (Buddy b : possibly) {
            int i = read.indexOf(b);
            if (i != -1) {
                b = read.remove(i);
                if (semiConfident.contains(b)) {
                    readFrequentBuddies.add(b);
                }
            }

            // The buddy is also searched in unread, so one that appears in both lists is handled
            // for each.
            i = unread.indexOf(b);
            if (i != -1) {
                Buddy freqBuddy = unread.remove(i);
                if (semiConfident.contains(freqBuddy)) {
                    unreadFrequentBuddies.add(freqBuddy);
                }
            }
        }

        // Collected buddies are inserted at index 0 as one block, keeping their order ahead of the
        // remaining members.
        if (!readFrequentBuddies.isEmpty()) {
            read.addAll(0, readFrequentBuddies);
        }
        if (!unreadFrequentBuddies.isEmpty()) {
            unread.addAll(0, unreadFrequentBuddies);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_btn:
                finish();
                break;
            case R.id.read_btn: // 切换到已阅联系人界面

                showingRead = true;
                updateTabButtons(true);

                // This is a reference comparison. The adapter is reset and scrolled only when it
                // is showing the other tab's list; tapping the current tab just restyles the
                // buttons.
                if (adapter.displayBuddies != readBuddies) {
                    adapter.setBuddies(readBuddies);
                    adapter.resetList();
                    // Position 0 scrolls to the top and ignores any saved offset.
                    if (readScrollPosition > 0) {
                        layoutManager.scrollToPositionWithOffset(readScrollPosition, readScrollOffset);
                    } else {
                        layoutManager.scrollToPosition(0);
                    }
                }
                break;
            case R.id.unread_btn: // 切换到未阅联系人界面

                showingRead = false;
                updateTabButtons(false);

                // Same reference check and scroll restore as the read tab, using the unread scroll
                // state.
                if (adapter.displayBuddies != unreadBuddies) {
                    adapter.setBuddies(unreadBuddies);
                    adapter.resetList();
                    if (unreadScrollPosition > 0) {
                        layoutManager.scrollToPositionWithOffset(unreadScrollPosition, unreadScrollOffset);
                    } else {
                        layoutManager.scrollToPosition(0);
                    }
                }
                break;
        }
    }

    /**
     * Only temporary groups are checked: for them memberCount must equal the number of
     * group_member_relation rows for groupId, and any other group returns true. Example:
     * memberCount 5 with 4 rows returns false.
     */
    public final boolean isMemberCountConsistent() {
        /*
         * 临时群的成员数与数据库中群成员关系记录数不一致时返回false。
         */
        GroupChatRoom gd = database.getGroupChatRoom(groupId);
        if (gd.isTempGroup) {

            int memberNum = gd.memberCount;
            ChatDatabase db = database;
            Logger2.log("WeldaBex/Database", "#getGroupMemberRelationCount, group_id: " + groupId);
            int totalRelationNum = 0;
            Cursor cursor = null;
            try {
                if (!db.isUnavailable()) {
                    cursor = db.sqliteDatabase.rawQuery("select count(1) from group_member_relation where group_id=?",
                            new String[]{groupId});
                    // A query exception counts as 0 rows, so a temporary group with a nonzero
                    // memberCount then returns false.
                    totalRelationNum = cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : 0;
                }
            } catch (Exception e) {
                // 查询失败时按0条记录计
                totalRelationNum = 0;
            } finally {
                ChatDatabase.closeCursor(cursor);
                db.release();
            }
            return memberNum == totalRelationNum;
        }
        return true;
    }

    /**
     * 列表单击事件，进入联系人信息页面
     */
    public final class ReadBuddyClickListener implements ItemChildClickListener2 {

        @Override
        public final void onItemChildClick2(final BaseQuickAdapter adapter, final View view, final int i) {
            // The list comes from the activity's adapter, not the adapter parameter, so i indexes
            // whichever tab is showing.
            ArrayList<Buddy> list = MessageReceiptActivity.this.adapter.displayBuddies;
            if (list == null) {
                return;
            }
            Buddy freqBuddy = list.get(i);
            // Null entries and buddies that fail the isVisibleToMe check are ignored.
            if (freqBuddy == null || !freqBuddy.isVisibleToMe(MessageReceiptActivity.this)) {
                return;
            }

            int currentRequestId;
            String myUid = AppPreferences.getInstance(MessageReceiptActivity.this).getUid();
            // Tapping your own entry passes request id 1 and anyone else's passes 1001; an empty
            // stored uid always gives 1001.
            if (!TextUtils.isEmpty(myUid) && myUid.equals(freqBuddy.userId)) {
                currentRequestId = 1;
            } else {
                currentRequestId = 1001;
            }

            ContactInfoActivity.launchContactInfo(MessageReceiptActivity.this, freqBuddy.userId,
                    currentRequestId);
        }
    }
}
