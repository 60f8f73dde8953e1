/*
 * Shows which users reacted to one message, with a tab for each reaction list in a ViewPager.
 * onCreate reads the message and chat room ids, watches the emoji_reactions table, and builds a
 * ReactionPagerAdapter that shares the reactionUsers list. It then queues a ReactionListUpdater on
 * the high-priority executor, and each later table change queues another. When messageId differs
 * from Integer.MAX_VALUE and the room id is not empty, a DispatchRunnable6 also runs on the
 * default executor. onDestroy stops the observer.
 */
package org.garrorio.wowtalkbiz.sms;

import android.database.ContentObserver;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.EmojiReactionList;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.BaseActivity;

import unnamed.DispatchRunnable6;
import unnamed.EmojiReactionComparator;
import unnamed.ReactionPagerAdapter;
import unnamed.TabSelectedListener;
import unnamed.ThreadPools;

/**
 * 반응 유저 목록 화면
 */
public class ReactionUserListActivity extends BaseActivity implements View.OnClickListener {
    public WebServerIF reactionManager;
    public ChatDatabase chatApi;

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ReactionPagerAdapter pagerAdapter;

    public long messageId;
    public String chatRoomId;

    /**
     * The adapter receives this same list object, so updates made to it are what the tabs display.
     */
    public ArrayList<EmojiReactionList> reactionUsers = new ArrayList<>();
    public EmojiReactionComparator reactionLoader;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reaction_list);

        final Bundle extras = getIntent().getExtras();
        /*messageId 초기화*/
        messageId = extras.getLong("message_id", -1L);

        /*chatRoomId 초기화*/
        chatRoomId = extras.getString("chat_room_id");
        // Message id defaults to -1 when missing.
        chatApi = ChatDatabase.getInstance(this);

        reactionManager = WebServerIF.getInstance3();

        reactionLoader = new EmojiReactionComparator(true);
        // DB의 emoji_reactions table 변경을 감시
        ChatDatabase.registerObserver("emoji_reactions", null, reactionObserver);
        TextView tv = findViewById(R.id.title_tv);
        tv.setText(getString(R.string.emoji_reaction_title));
        this.findViewById(R.id.title_back_btn).setOnClickListener(this);

        this.viewPager = findViewById(R.id.reaction_user_list_view_pager);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        ReactionPagerAdapter adapter = new ReactionPagerAdapter(supportFragmentManager);
        // The adapter's three lists must be in place before refreshTabs runs.
        adapter.fragments = new ArrayList<>();
        adapter.reactionLists = reactionUsers;
        adapter.titleList = new ArrayList<>();
        adapter.refreshTabs();
        pagerAdapter = adapter;
        viewPager.setAdapter(pagerAdapter);

        this.tabLayout = findViewById(R.id.active_reaction_tab_layout);
        // Tab titles come from the pager adapter.
        this.tabLayout.setupWithViewPager(viewPager);
        this.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        this.tabLayout.addOnTabSelectedListener(new TabSelectedListener(this));

        ThreadPools.highExecutor.execute(new ReactionListUpdater(this));

        if (messageId != Integer.MAX_VALUE && !TextUtils.isEmpty(chatRoomId)) {
            ThreadPools.defaultExecutor.execute(new DispatchRunnable6(this, 5));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_btn:
                finish();
                break;
        }
    }

    /**
     * 반응 변경으로 DB가 변경될 때
     */
    public final ContentObserver reactionObserver = new ContentObserver(null) {
        @Override
        public final void onChange(boolean selfChange) {
            super.onChange(selfChange);
            ThreadPools.highExecutor.execute(new ReactionListUpdater(ReactionUserListActivity.this));
        }
    };

    @Override
    public final void onDestroy() {
        // Unregisters before super so no further change callbacks queue updaters for a destroyed
        // screen.
        ChatDatabase.unregisterObserver(reactionObserver);
        super.onDestroy();
    }

}
