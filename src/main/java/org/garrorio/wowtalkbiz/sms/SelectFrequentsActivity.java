/*
 * Lets the user pick contacts from a frequent-contacts list and hands the picks back to the
 * caller. onCreate reads initial and already selected ids and buddies from BuddyListLoader, and
 * options from intent extras. It then builds the RecyclerView adapter and starts a background
 * task; the list is shown once onHandleMessage gets message 3. BuddyClickListener toggles a tapped
 * buddy in selectedIds and selectedBuddies together. finishWithResult writes the lists back to
 * BuddyListLoader under the keys they were read from and finishes. A ContentObserver registered in
 * onCreate can close the screen early and is unregistered in onDestroy.
 */
package org.garrorio.wowtalkbiz.sms;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Iterator;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.contacts.adapter.ContactListRecyclerAdapter;
import org.garrorio.wowtalkbiz.ui.BaseActivity;

import unnamed.BuddyListLoader;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import unnamed.TargetRunnable;
import unnamed.ThreadPools;

public class SelectFrequentsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Mode used when the intent has no "contacts_select_mode" extra. It equals neither
     * ContactsSelectMode value, so it gets the same list setup as CONVENIENT_MENU but is never
     * closed by contactObserver.
     */
    public static final int defaultMode = 0;

    // ui
    public RecyclerView contactsListView;
    public LinearLayoutManager layoutManager;
    public ContactListRecyclerAdapter adapter;
    public TextView loadMoreText;

    // data
    public int selectMode;
    /**
     * When false, a tap on a buddy whose id is in initialIds is ignored, so initial members stay
     * selected.
     */
    public boolean canCancelInitMembers;
    /**
     * The click listener adds or removes a buddy here at the same time as its id in selectedIds.
     */
    public ArrayList<Buddy> selectedBuddies = new ArrayList<>();
    public ArrayList<String> selectedIds = new ArrayList<>();
    public ArrayList<String> initialIds = new ArrayList<>();// 选定的联系人
    public ArrayList<Buddy> buddies = new ArrayList<>();// 显示的联系人数据源
    public boolean canSelectMultipleFavorite = true;
    public boolean canSelectBotInFavorite = true;
    public String uidNotSelected = null;

    /**
     * Upper bound from the "max_contacts" extra. 0 or less means no limit, and going over it only
     * shows a toast.
     */
    public int maxContacts;

    // handler
    public final MessageHandler handler = new MessageHandler(this);

    /**
     * 联系人选择模式
     */
    public static final class ContactsSelectMode {
        /**
         * In this mode the right title button is hidden, no selection mode is pushed to the
         * adapter, and a tap finishes the screen with is_commit true.
         */
        public static final int ADD_TO_GROUP = 1;
        public static final int CONVENIENT_MENU = 2;
    }

    public ChatDatabase api;

    @Override
    public final void onHandleMessage(Message msg) {
        // Case 3 pushes the current buddies list, and outside ADD_TO_GROUP both id lists, into the
        // adapter. It then hides the loading text that onCreate made visible.
        switch (msg.what) {
            // 联系人数据已加载
            case 3: {
                if (selectMode != ContactsSelectMode.ADD_TO_GROUP) {
                    adapter.setSelectionMode(canSelectMultipleFavorite,
                            initialIds,
                            selectedIds);
                }
                adapter.setBuddies(buddies);
                adapter.resetList();

                loadMoreText.setVisibility(View.GONE);
                // The text is reset while hidden so it reads as loading the next time it is made
                // visible.
                loadMoreText.setText(R.string.loading_more_in_progress);

            }
            break;
        }
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public final void onBackPressed() {
        // super is not called because finishWithResult calls finish itself. Back returns is_commit
        // false, yet the lists are still written back.
        finishWithResult(false);
    }

    @Override
    public void onClick(View v) {

        // Both title buttons end the screen with is_commit false; a true value comes only from a
        // tap in ADD_TO_GROUP mode.
        switch (v.getId()) {
            case R.id.title_back_btn:
            case R.id.title_right_1_btn:
                finishWithResult(false);
                break;
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        setContentView(R.layout.activity_select_contacts_frequent);
        getWindow().setBackgroundDrawable(null);
        this.api = ChatDatabase.getInstance(this);

        Intent intent = getIntent();
        if (intent != null) {

            // Keys 101, 102 and 1 are the same keys finishWithResult writes to, so the lists
            // travel through BuddyListLoader rather than through the intent.
            initialIds = BuddyListLoader.getIds(101);
            this.selectMode = intent.getIntExtra("contacts_select_mode", defaultMode);
            this.maxContacts = intent.getIntExtra("max_contacts", 0);
            canCancelInitMembers = intent.getBooleanExtra(
                    "can_cancel_init_members", false);
            canSelectBotInFavorite = intent.getBooleanExtra("can_select_bot_in_favorite",true);

            // The click listener calls initialIds.contains on every tap, so a missing list becomes
            // an empty one.
            if (this.initialIds == null) {
                this.initialIds = new ArrayList<>();
            }

            canSelectMultipleFavorite = intent.getBooleanExtra(
                    "can_select_multiple_favorite", true);

            this.selectedIds = BuddyListLoader.getIds(102);

            selectedBuddies =  BuddyListLoader.getBuddies(1);


            uidNotSelected = intent.getStringExtra("uid_not_selected");
            if (uidNotSelected == null) {
                uidNotSelected = "";
            }

        }

        ((TextView) findViewById(R.id.title_tv))
                .setText(R.string.contacts_frequent);

        ImageButton backBtn = (ImageButton)findViewById(R.id.title_back_btn);
        backBtn.setImageResource(R.drawable.icon_navbar_back_selector);

        TextView rightBtn = (TextView) findViewById(R.id.title_right_1_btn);
        contactsListView = (RecyclerView) findViewById(R.id.contacts_list_view);
        loadMoreText = (TextView) findViewById(R.id.load_more_text);

        // In ADD_TO_GROUP a tap already finishes the screen. The right button is hidden here but
        // still gets the click listener below.
        if (selectMode == ContactsSelectMode.ADD_TO_GROUP) {
            rightBtn.setVisibility(View.INVISIBLE);
        }

        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        contactsListView.setLayoutManager(layoutManager);
        adapter = new ContactListRecyclerAdapter(this,
                com.bumptech.glide.Glide.with(this),buddies,layoutManager);

        // Outside ADD_TO_GROUP the adapter learns the initial and selected ids before it is
        // attached. onHandleMessage and each tap repeat this call with the same lists.
        if (selectMode != ContactsSelectMode.ADD_TO_GROUP) {
            adapter.showDept = false;
            adapter.setSelectionMode(
                    canSelectMultipleFavorite,
                    initialIds,
                    selectedIds);
        }
        adapter.showFirstCharHeader = false;
        // Item taps go to BuddyClickListener, which is given this same adapter.
        adapter.t = new BuddyClickListener(adapter);

        contactsListView.setAdapter(adapter);

        backBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);

        // The loading text stays visible until onHandleMessage handles message 3 and hides it.
        loadMoreText.setVisibility(View.VISIBLE);
        loadMoreText.setText(R.string.loading_more_in_progress);

        // buddies is still empty here. onHandleMessage passes it to the adapter again when message
        // 3 comes in.
        ThreadPools.highExecutor.execute(new TargetRunnable(this, 2));

        // Registered here and removed in onDestroy, so the observer lives as long as the activity.
        ChatDatabase.registerObserver("dummy_task_management", null, contactObserver);

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ChatDatabase.unregisterObserver(contactObserver);
    }

    public final ContentObserver contactObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            int mChannelMode = selectMode;
            // Only the two ContactsSelectMode values react; defaultMode and any other value leave
            // the screen open.
            if (mChannelMode == ContactsSelectMode.ADD_TO_GROUP ||
                    mChannelMode == ContactsSelectMode.CONVENIENT_MENU) {
                AppPreferences pref = AppPreferences.getInstance(
                        SelectFrequentsActivity.this
                );
                // finish is called without setResult, so the caller gets RESULT_CANCELED and the
                // lists are not written back.
                if (AppPreferences.isSecurityLevelHighest()) {
                    finish();
                }
            }
        }
    };


    public final class BuddyClickListener implements OnItemClickListener  {

        public final ContactListRecyclerAdapter listAdapter;

        public BuddyClickListener(ContactListRecyclerAdapter adapter) {
            this.listAdapter = adapter;
        }

        @Override
        public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
            if (listAdapter == null) {
                return;
            }

            ArrayList<Buddy> buddyList = listAdapter.displayBuddies;
            if (buddyList == null) {
                return;
            }

            Buddy buddy = buddyList.get(position);

            if (buddy != null) {

                // 初始联系人(也是被选择的联系人)不允许取消选择。
                if (!canCancelInitMembers && (initialIds.contains(buddy.userId))) {
                    return;
                }
                // A second tap on a selected buddy unselects it: the id is removed, then the first
                // buddy in selectedBuddies with the same userId.
                if (selectedIds.contains(buddy.userId)) {
                    selectedIds.remove(buddy.userId);
                    for (Iterator<Buddy> iterator = selectedBuddies.iterator(); iterator.hasNext(); ) {
                        Buddy buddyS = iterator.next();
                        if (buddy.userId.equals(buddyS.userId)) {
                            iterator.remove();
                            break;
                        }
                    }
                } else {
                    selectedIds.add(buddy.userId);
                    selectedBuddies.add(buddy);
                    // The pick is kept even when over the limit. With maxContacts 3, a fourth pick
                    // makes size 4 > 3, shows the toast and stays selected.
                    if (maxContacts > 0 && selectedIds.size() > maxContacts) {
                        Toast.makeText(SelectFrequentsActivity.this,
                                getString(R.string.select_contacts_sender_max,
                                        maxContacts),
                                Toast.LENGTH_SHORT).show();
                    }
                }

                // adapter here is the same object as listAdapter, passed in by onCreate.
                if (selectMode == ContactsSelectMode.ADD_TO_GROUP) {
                    adapter.notifyDataSetChanged();
                } else {
                    // Outside ADD_TO_GROUP the selection lists are pushed again before redrawing.
                    adapter.setSelectionMode(
                            canSelectMultipleFavorite,
                            SelectFrequentsActivity.this.initialIds,
                            SelectFrequentsActivity.this.selectedIds);
                    adapter.notifyDataSetChanged();
                }

            }


            // Runs after every tap that got past the null checks and the locked initial-member
            // check, even if the buddy at that position is null. In ADD_TO_GROUP one tap therefore
            // returns is_commit true.
            if (selectMode == ContactsSelectMode.ADD_TO_GROUP) {
                finishWithResult(true);
            }


        }
    }

    /**
     * 回送选择的联系人
     *
     * @param isCommit 是否为确认提交
     */
    public final void finishWithResult(boolean isCommit) {
        Intent intent = new Intent();
        intent.putExtra("is_commit", isCommit);
        // The lists are written under the keys onCreate read from, so the caller reads the result
        // from BuddyListLoader. The intent carries only is_commit, with RESULT_OK in both cases.
        BuddyListLoader.putIds(101, initialIds);
        BuddyListLoader.putIds(102, selectedIds);
        BuddyListLoader.putBuddies(1, selectedBuddies);
        setResult(RESULT_OK, intent);
        finish();
    }

}
