/*
 * Shows department timeline moments in select mode, filtered by tag tabs and an optional search
 * query, with header entries for the user's own timeline and a read-later list. onCreate builds
 * the list, header, tabs and search bar, creates a TimelinePresenter and starts the first load
 * through the presenter field. The presenter reports back through the MomentsView methods
 * (appendMoments, updateMoments, getData and the getters) that fill the adapter. Tab changes,
 * search and database change observers all end in presenter.loadTimeline or
 * presenter.searchMoments with selectedTagIndex. Data observers live only between onResume and
 * onPause, while the account-switch observer spans onCreate to onDestroy.
 */
package org.garrorio.wowtalkbiz.wow.timeline;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.GroupChatRoom;
import org.weldabex.api.ItemKey;
import org.weldabex.api.Moment;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.BaseActivity;
import org.garrorio.wowtalkbiz.widget.swipe_refresh.SwipeRefreshLayout;

import unnamed.MomentTagUtil;
import unnamed.DeviceUtils;
import unnamed.TimelineVideoScrollListener;
import unnamed.DeptSelectTask;
import unnamed.DelegatingCallback;
import unnamed.GlideImageLoader;
import unnamed.CallbackRouter2;
import unnamed.LoadType;
import unnamed.MessageBox;
import unnamed.MomentItem;
import unnamed.MomentsView;
import unnamed.SpacingItemDecoration;
import unnamed.ThreadPools;
import unnamed.ViewTextHelper;

/**
 * Activity that serves as the MomentsView for its presenter: it owns the list, header and search
 * widgets, and keeps the state (uid, tag, page mode) that the presenter reads back through the
 * interface getters.
 */
public class SelectTimelineActivity extends BaseActivity
        implements View.OnClickListener, View.OnTouchListener, MomentsView {

    /**
     * Used both as the tab position reselected on cancel and as the starting selectedTagIndex.
     * Once a tab is picked, selectedTagIndex holds that tab's tag value rather than a position.
     */
    public static final int DEFAULT_TAG_INDEX = 0;

    public ViewGroup titleBarLayout;
    public ViewGroup searchBarLayout;
    public ImageButton clearButton;

    public TextView titleView;

    public TimelineAdapter adapter;
    public MomentItem presenter;
    public RecyclerView timelineList;

    public ChatDatabase apiClient;
    public AppPreferences accountManager;
    public String myUid;

    public MessageBox toaster;

    public GroupChatRoom chatRoom;
    /**
     * Read from saved state, or else from the launching intent. Both are kept across recreation by
     * onSaveInstanceState.
     */
    public String uid = null;
    public String name = null;
    public String showingDepartment;//当前显示的(部门)
    /**
     * Holds the value stored as the selected tab's tag, cast to int, and is passed to every load
     * and search call. It is also the value getTotalCount returns.
     */
    public int selectedTagIndex = DEFAULT_TAG_INDEX;
    /**
     * Guards the paired register and unregister in onResume and onPause, so each data observer is
     * added at most once and removed only when it was added.
     */
    public boolean observersRegistered;

    /**
     * Reset to null only by groupCacheObserver, when group chat room or favourite group data
     * changes.
     */
    public ArrayList<GroupChatRoom> cachedRooms;

    public SwipeRefreshLayout swipeRefreshLayout;

    public View emptyRootView;
    public View emptyView, searchEmptyView;

    //搜索
    public EditText searchEditText;

    public TabLayout tagTabLayout;

    private android.os.Handler titleHandler = new android.os.Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Only what == 3 is handled. A temporary group, or a room with a non-empty
            // parentGroupId, shows its groupName. A top-level room or a null obj falls back to the
            // all-members label.
            if (msg.what == 3) {
                if (msg.obj != null) {
                    GroupChatRoom room = (GroupChatRoom) msg.obj;
                    if (room.isTempGroup || !TextUtils.isEmpty(room.parentGroupId)) {
                        titleView.setText(room.groupName);
                    } else {
                        titleView.setText(R.string.root_dept_name_all_members);
                    }
                } else {
                    titleView.setText(R.string.root_dept_name_all_members);
                }
            }
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_timeline);

        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().setBackgroundDrawable(null);
        toaster = new MessageBox(this);
        accountManager = AppPreferences.getInstance(this);
        apiClient = ChatDatabase.getInstance(this);
        WebServerIF.getInstance2(this);
        myUid = accountManager.getUid();

        // Saved state takes precedence over the intent, so a recreated activity keeps its user,
        // department and tag. The keys match the ones written in onSaveInstanceState.
        if (savedInstanceState != null) {
            uid = savedInstanceState.getString("uid");
            name = savedInstanceState.getString("name");
            showingDepartment = savedInstanceState.getString("showing_department");
            selectedTagIndex = savedInstanceState.getInt("selected_tag_idx");
        } else {
            uid = getIntent().getStringExtra("uid");
            name = getIntent().getStringExtra("name");
            // An empty or missing uid extra means the signed-in account's own timeline, and the
            // name extra is then overwritten too. For example, uid "" with name "X" ends as myUid
            // with the account nickname.
            if (TextUtils.isEmpty(uid)) {
                //如果没有则默认为自己
                uid = myUid;
                name = accountManager.getMyNickname();
            }
            showingDepartment = "";
        }
        titleBarLayout = findViewById(R.id.title_bar_layout);
        searchBarLayout = findViewById(R.id.search_bar_layout);
        clearButton = findViewById(R.id.field_clear_btn);
        Button cancelBtn = findViewById(R.id.cancel_btn);
        cancelBtn.setVisibility(View.VISIBLE);

        searchEditText = findViewById(R.id.search_et);
        searchEditText.addTextChangedListener(searchWatcher);
        searchEditText.setOnEditorActionListener(searchActionListener);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        titleView = findViewById(R.id.title_tv);
        titleView.setText(R.string.root_dept_name_all_members);
        ImageButton searchBtn = findViewById(R.id.title_right_1_btn);
        searchBtn.setImageResource(R.drawable.icon_navbar_search_selector);

        timelineList = findViewById(R.id.timeline_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        timelineList.setLayoutManager(layoutManager);
        // The margin_16 dimension is truncated to whole pixels by the int cast before it goes to
        // the item decoration.
        float spacing = getResources().getDimension(R.dimen.margin_16);
        timelineList.addItemDecoration(new SpacingItemDecoration((int) spacing, false));
        adapter = new TimelineAdapter(this, com.bumptech.glide.Glide.with(this), null, null, this);
        adapter.selectMode = true;
        //空内容提示层
        emptyRootView = LayoutInflater.from(this).inflate(R.layout.empty_share_timeline_layout, null);
        // The empty layout holds two alternatives: the normal empty view and the search-empty
        // view. setSearchEmptyState switches which one is visible, and the normal view starts out
        // shown.
        emptyView = emptyRootView.findViewById(R.id.emptyViewLayout);
        emptyView.setVisibility(View.VISIBLE);
        searchEmptyView = emptyRootView.findViewById(R.id.searchEmptyViewLayout);
        searchEmptyView.setVisibility(View.GONE);
        adapter.f0(emptyRootView);
        //HEADER
        View headerView = LayoutInflater.from(this).inflate(R.layout.sub_timeline_select_header, null);
        ImageView avatarView = headerView.findViewById(R.id.my_avatar_iv);
        String myUid = accountManager.getUid();
        Buddy myBuddy = new Buddy(myUid);
        myBuddy.version = accountManager.getMyPhotoUploadedTimestamp();
        GlideImageLoader.loadBuddyAvatarWithDefault(com.bumptech.glide.Glide.with(this), avatarView, true, myBuddy, R.drawable.icon_28_avatar);
        headerView.findViewById(R.id.read_later_layout).setOnClickListener(this);

        tagTabLayout = headerView.findViewById(R.id.timeline_tag_tab_layout);
        //加载标签列表
        ArrayList<ItemKey> tags = MomentTagUtil.getTags(true);
        // getTags may return null. In that case no tabs and no tab listener are set up and a
        // no-permission toast is shown, but the initial load still runs with the default
        // selectedTagIndex.
        if (null != tags) {
            TabLayout.Tab tab;
            for (ItemKey data : tags) {
                tab = tagTabLayout.newTab();
                tab.setCustomView(R.layout.listitem_tablayout_tab);
                ((TextView) tab.getCustomView().findViewById(R.id.tab_tv)).setText(data.primary);
                // The tag stores data.code. Both the tab listener and the cancel handler cast it
                // with (int), so each code must be an Integer or the cast throws.
                tab.setTag(data.code);
                tagTabLayout.addTab(tab);
            }
            // tab.select() runs here before tagSelectedListener is added at the end of this block, so
            // it starts no load. The first load is the presenter.load call at the end of onCreate.
            if (!tags.isEmpty()) {
                tab = tagTabLayout.getTabAt(0);
                tab.select();
            }
            tagTabLayout.addOnTabSelectedListener(tagSelectedListener);
        } else {
            Toast.makeText(this, R.string.operation_no_permission, Toast.LENGTH_SHORT).show();
        }
        //END HEADER

        adapter.addHeaderView(headerView);
        adapter.o_2 = false;
        adapter.headerWithEmptyEnable = true;
        adapter.getLoadMoreModule().setOnLoadMoreListener(new DelegatingCallback(this));
        timelineList.setAdapter(adapter);
        timelineList.addOnChildAttachStateChangeListener(new TimelineVideoScrollListener());
        //下拉刷新
        swipeRefreshLayout = findViewById(R.id.swipe);
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_blue, R.color.swipe_blue, R.color.swipe_blue, R.color.swipe_blue);
        swipeRefreshLayout.setOnRefreshListener(new CallbackRouter2(this, 22));
        swipeRefreshLayout.setProgressViewOffset(false, 0, 20);

        findViewById(R.id.title_back_btn).setOnClickListener(this);
        clearButton.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        titleView.setOnClickListener(this);
        headerView.findViewById(R.id.my_timeline_layout).setOnClickListener(this);
        headerView.findViewById(R.id.read_later_layout).setOnClickListener(this);

        //关于时间线的呈现都在这里了
        new TimelinePresenter(this,
                TimelinePresenter.TimelineSource.DEPT, true);

        // presenter is assigned only in setPresenter, and the TimelinePresenter created above is
        // not stored here. The presenter calls that follow therefore depend on setPresenter having
        // run during that construction. chatRoom is still null at this point, so the title shows
        // the all-members label.
        updateTitle();
        //需要观察账号切换
        ChatDatabase.registerObserver("dummy_switch_account", null, accountSwitchObserver);
        //开始加载时间线
        presenter.loadTimeline(selectedTagIndex, LoadType.INIT);
    }

    /**
     * Removes the account-switch observer registered in onCreate. The data observers have already
     * been removed by onPause.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        ChatDatabase.unregisterObserver(accountSwitchObserver);
    }

    /**
     * Stops adapter playback and drops every data observer added in onResume, so changes made
     * while paused trigger no loads. The next onResume makes up for this with a REFRESH load.
     */
    @Override
    public final void onPause() {
        super.onPause();
        adapter.stopPlayback();
        if (observersRegistered) {
            ChatDatabase.unregisterObserver(memberObserver);
            ChatDatabase.unregisterObserver(momentObserver);
            ChatDatabase.unregisterObserver(serverStatusObserver);
            ChatDatabase.unregisterObserver(groupRelationObserver);
            ChatDatabase.unregisterObserver(groupCacheObserver);
            observersRegistered = false;
        }
    }

    /**
     * Each resume fetches the database instance again and asks for a REFRESH load, so a first
     * launch issues both the INIT load from onCreate and this REFRESH. "group_chatroom" is
     * registered to two observers, so one change both clears cachedRooms and refreshes the title
     * and timeline.
     */
    @Override
    public final void onResume() {
        super.onResume();
        apiClient = ChatDatabase.getInstance(this);
        WebServerIF.getInstance2(this);
        //刷新列表
        presenter.loadTimeline(selectedTagIndex, LoadType.REFRESH);
        if (!observersRegistered) {
            ChatDatabase.registerObserver("moment", null, momentObserver);
            ChatDatabase.registerObserver("moment_review", null, momentObserver);
            ChatDatabase.registerObserver("dummy_server_on_off", null, serverStatusObserver);
            ChatDatabase.registerObserver("dummy_finish_load_members", null, memberObserver);
            ChatDatabase.registerObserver("dummy_structure_update", null, memberObserver);
            ChatDatabase.registerObserver("group_chatroom", null, groupRelationObserver);
            ChatDatabase.registerObserver("group_member_relation", null, groupRelationObserver);
            ChatDatabase.registerObserver("group_chatroom", null, groupCacheObserver);
            ChatDatabase.registerObserver("dummy_favorite_group", null, groupCacheObserver);
            observersRegistered = true;
        }
    }

    /**
     * Writes the four values that onCreate restores, under the same keys.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("uid", uid);
        outState.putString("name", name);
        outState.putString("showing_department", showingDepartment);
        outState.putInt("selected_tag_idx", selectedTagIndex);
    }

    @Override
    public void onClick(View v) {
        DeviceUtils.disableClickBriefly(v);

        switch (v.getId()) {
            // Clearing the query brings back the normal empty view and does an INIT load of the
            // current tag. The search bar itself stays open, so pageMode is unchanged.
            case R.id.field_clear_btn:
                searchEditText.setText("");
                setSearchEmptyState(false);
                adapter.o_2 = false;
                adapter.h0(null);
                presenter.loadTimeline(selectedTagIndex, LoadType.INIT);
                break;
            case R.id.title_back_btn:
                finish();
                break;
            // Only swaps the title bar for the search bar. Nothing loads until a query is
            // submitted through searchActionListener.
            case R.id.title_right_1_btn:
                //搜索按钮
                switchPageMode(PAGE_MODE_SEARCH_BUDDY);
                break;
            case R.id.cancel_btn:
                switchPageMode(PAGE_MODE_NORMAL);
                setSearchEmptyState(false);
                // tagSelectedListener is taken off tagTabLayout around tab.select() so that call
                // cannot reach loadTagTimeline. The explicit loadTagTimeline below then runs
                // exactly once, whether or not the default tab was already selected.
                TabLayout.Tab tab = tagTabLayout.getTabAt(DEFAULT_TAG_INDEX);
                tagTabLayout.removeOnTabSelectedListener(tagSelectedListener);
                if (tab != null) {
                    tab.select();
                }
                tagTabLayout.addOnTabSelectedListener(tagSelectedListener);
                // switchPageMode has already set pageMode to normal, so loadTagTimeline does an
                // INIT load rather than a search. When the header has no tabs, the current
                // selectedTagIndex is reloaded.
                loadTagTimeline(tab != null ? (int) tab.getTag() : selectedTagIndex);
                break;
            case R.id.title_tv:
                /*选择office部门切换*/
                if (!AppPreferences.isStructureLimitOn()) {
                    new DeptSelectTask(this, titleView).executeOnExecutor(ThreadPools.defaultExecutor);
                } else {
                    toaster.showToast(R.string.operation_no_permission);
                }
                break;
            // Both header entries check isMomentOn first and return early with a toast, so no
            // child screen starts while moments are off. Their request codes, 1001 and 1002, are
            // the ones onActivityResult forwards.
            case R.id.my_timeline_layout: {
                String myUid = accountManager.getUid();
                String myName = accountManager.getMyNickname();
                if (!AppPreferences.getInstance(SelectTimelineActivity.this).isMomentOn()) {
                    new MessageBox(SelectTimelineActivity.this)
                            .showToast(R.string.operation_no_permission);

                    return;
                }
                Intent intent = new Intent(this, SingleTargetTimelineActivity.class);
                intent.putExtra("uid", myUid);
                intent.putExtra("name", myName);
                intent.putExtra("is_to_select", true);
                startActivityForResult(intent, 1001);
                break;
            }
            case R.id.read_later_layout: {
                if (!AppPreferences.getInstance(SelectTimelineActivity.this).isMomentOn()) {
                    new MessageBox(SelectTimelineActivity.this)
                            .showToast(R.string.operation_no_permission);
                    return;
                }
                Intent intent = new Intent(this, ReadLaterTimelineActivity.class);
                intent.putExtra("is_to_select", true);
                startActivityForResult(intent, 1002);
                break;
            }
            default:
                break;
        }
    }

    /**
     * A RESULT_OK from the own-timeline screen (1001) or the read-later screen (1002) is passed to
     * this activity's caller with the same data intent, and this screen closes. Any other code or
     * result leaves it open.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            if (requestCode == 1001 || requestCode == 1002) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @NonNull
    public final TextView.OnEditorActionListener searchActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_SEND
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                //隐藏键盘
                ViewTextHelper.hideKeyboardFromView(searchEditText);
                setSearchEmptyState(true);
                adapter.o_2 = false;
                adapter.h0(null);
                presenter.searchMoments(selectedTagIndex, 0, searchEditText.getText().toString());
            }
            return false;
        }
    };

    /**
     * true shows the search-empty view and hides the normal one; false does the reverse. Exactly
     * one of the two is visible after each call.
     */
    public final void setSearchEmptyState(boolean flag) {
        if (flag) {
            emptyView.setVisibility(View.GONE);
            searchEmptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            searchEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * The two search modes behave the same in switchPageMode. Any mode other than PAGE_MODE_NORMAL
     * lets loadTagTimeline search when the query is non-blank.
     */
    public static final int PAGE_MODE_NORMAL = 1;
    public static final int PAGE_MODE_SEARCH_BUDDY = 2;
    public static final int PAGE_MODE_SEARCH_GROUP = 3;
    public int pageMode = PAGE_MODE_NORMAL;

    /**
     * INVISIBLE rather than GONE keeps the hidden bar's space in the layout. Going back to normal
     * clears the query, and through searchWatcher that also hides the clear button. A mode value
     * not listed here is stored in pageMode but changes no view.
     */
    public final void switchPageMode(int mode) {
        pageMode = mode;
        switch (mode) {
            case PAGE_MODE_SEARCH_GROUP:
            case PAGE_MODE_SEARCH_BUDDY: {
                titleBarLayout.setVisibility(View.INVISIBLE);
                searchBarLayout.setVisibility(View.VISIBLE);
                break;
            }
            case PAGE_MODE_NORMAL: {
                titleBarLayout.setVisibility(View.VISIBLE);
                searchBarLayout.setVisibility(View.INVISIBLE);
                searchEditText.setText("");
                searchEditText.clearFocus();
                break;
            }
        }
    }

    // 搜索，输入文字后显示清除按钮
    public final TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            clearButton.setVisibility(TextUtils.isEmpty(s.toString().trim()) ? View.GONE : View.VISIBLE);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * With no chatRoom the title falls back to the all-members label. groupRelationObserver calls
     * this before each reload so the title follows group changes.
     */
    public final void updateTitle() {
        if (null != chatRoom) {
            titleView.setText(chatRoom.groupName);
        } else {
            titleView.setText(R.string.root_dept_name_all_members);
        }
    }

    /**
     * Reports the current size of adapter.l_2, the same list that getData returns.
     */
    @Override
    public final int getPageIndex() {
        return adapter.l_2.size();
    }

    /**
     * Returns showingDepartment. It is restored from saved state, or set to empty on a fresh start
     * and on account switch.
     */
    @Override
    public final String getNextCursor() {
        return showingDepartment;
    }

    /**
     * Returns selectedTagIndex as the value the presenter reads for this getter.
     */
    @Override
    public final int getTotalCount() {
        return selectedTagIndex;
    }

    @Override
    public final void onComplete2() {

    }

    /**
     * This is the only place presenter is assigned. The argument must be a MomentItem, or the cast
     * throws ClassCastException.
     */
    @Override
    public final void setPresenter(@NonNull Object o) {
        presenter = (MomentItem) o;
    }

    /**
     * Stops the refresh spinner first. For MORE, data goes to adapter.z; any other type runs
     * adapter.resumePlayback, onDestroy and h0 with the new list. more chooses between
     * loadMoreComplete and loadMoreEnd(false). Only INIT and PULL scroll back to the top, so a
     * REFRESH from onResume or an observer keeps the scroll position.
     */
    @Override
    public final void appendMoments(LoadType loadType, final List<Moment> data, final boolean more, final long totalItemsCount) {
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }

        adapter.o_2 = true;
        if (LoadType.MORE == loadType) {
            adapter.z(data);
        } else {
            adapter.resumePlayback();
            adapter.onDestroy();
            adapter.h0(data);
        }
        if (more) {
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            //没有更多数据情况
            adapter.getLoadMoreModule().loadMoreEnd(false);
        }

        if (LoadType.INIT == loadType || LoadType.PULL == loadType) {
            timelineList.scrollToPosition(0);
        }
    }

    /**
     * Works like the non-MORE path of appendMoments without a load type: it always passes data to
     * h0 and never scrolls or touches playback.
     */
    @Override
    public final void updateMoments(final List data, boolean more) {
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }

        adapter.o_2 = true;
        adapter.h0(data);

        if (more) {
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            //没有更多数据情况
            adapter.getLoadMoreModule().loadMoreEnd(false);
        }
    }

    @Override
    public final List<Moment> getData() {
        return adapter.l_2;
    }

    /**
     * Turns the refresh spinner on. The next appendMoments or updateMoments call turns it off
     * again.
     */
    @Override
    public final void onLoadFinished() {
        swipeRefreshLayout.setRefreshing(true);
    }

    /**
     * Because it is built with a null handler, onChange runs on the thread that sends the
     * notification. This observer calls loadTimeline there directly, while the others post to the
     * UI thread first.
     */
    public final ContentObserver memberObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            presenter.loadTimeline(selectedTagIndex, LoadType.REFRESH);
        }
    };

    /**
     * Changes to moments or moment reviews reload with PULL, which, as appendMoments shows, also
     * scrolls the list back to the top.
     */
    public final ContentObserver momentObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    presenter.loadTimeline(selectedTagIndex, LoadType.PULL);
                }
            });
        }
    };

    /**
     * Server on/off notices reload with REFRESH on the UI thread, keeping the current scroll
     * position.
     */
    public final ContentObserver serverStatusObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    presenter.loadTimeline(selectedTagIndex, LoadType.REFRESH);
                }
            });
        }
    };

    /**
     * Only sets cachedRooms to null, inside a Runnable posted to the UI thread, so the field is
     * written from that thread.
     */
    public final ContentObserver groupCacheObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    cachedRooms = null;
                }
            });
        }
    };

    //群组、成员变更，需要重新加载一下动态，以更新显示
    public final ContentObserver groupRelationObserver = new ContentObserver(null) {
        @SuppressLint("StaticFieldLeak")
        @Override
        public void onChange(boolean selfChange) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //更新标题
                    updateTitle();
                    presenter.loadTimeline(selectedTagIndex, LoadType.REFRESH);
                }
            });
        }
    };

    @NonNull
    public final ContentObserver accountSwitchObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //切换账号需要将所有加载的数据回到初始化状态
                    myUid = accountManager.getUid();
                    uid = myUid;
                    name = accountManager.getMyNickname();
                    showingDepartment = "";
                    selectedTagIndex = 0;
                    apiClient = ChatDatabase.getInstance(SelectTimelineActivity.this);
                    presenter.loadTimeline(selectedTagIndex, LoadType.INIT);
                    adapter.h0(null);
                    adapter.voteSelections.clear();
                    //刷新title
                    titleView.setText(R.string.root_dept_name_all_members);
                }
            });
        }
    };

    /**
     * Only onTabSelected loads, so tapping the current tab again does nothing. The tag it casts is
     * the Integer set when the tab was built in onCreate.
     */
    public final TabLayout.OnTabSelectedListener tagSelectedListener = new TabLayout.OnTabSelectedListener() {

        @Override
        public void onTabSelected(@NonNull TabLayout.Tab tab) {
            loadTagTimeline((int) tab.getTag());
        }

        @Override
        public void onTabUnselected(@NonNull TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(@NonNull TabLayout.Tab tab) {

        }
    };

    /**
     * Stores the tag, passes null to adapter.h0, then searches or loads. In a search mode with a
     * non-blank query it runs the search again for the new tag; otherwise it does an INIT load.
     * For example, pageMode SEARCH_BUDDY with text "  " trims to empty and so loads the timeline.
     */
    public final void loadTagTimeline(int tagIndex) {
        this.selectedTagIndex = tagIndex;
        adapter.o_2 = false;
        adapter.h0(null);
        if (pageMode != PAGE_MODE_NORMAL && !TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
            presenter.searchMoments(selectedTagIndex, 0, searchEditText.getText().toString());
        } else {
            presenter.loadTimeline(selectedTagIndex, LoadType.INIT);
        }
    }

    /**
     * Consumes every touch event it receives by returning true.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public final void onBackPressed() {
        // When Jzvd.backPress() returns true, the back press is consumed and the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
