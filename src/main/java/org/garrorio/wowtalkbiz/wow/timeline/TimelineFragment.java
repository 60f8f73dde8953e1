/*
 * Shows the moment timeline as a RecyclerView with a row of tag tabs, a tag popup and a department
 * filter, and reloads it through the presenter, which answers through appendMoments. While the
 * fragment is visible, handleVisibilityChange keeps a set of ChatDatabase content observers
 * registered, guarded by observersRegistered, and drops them on hide or pause. The account switch
 * observer and the EventBus subscription instead live from onActivityCreated until onDestroy. Most
 * observers hop to the UI thread before touching views, and status toasts are posted on
 * titleHandler after a 600 ms delay. Views and the adapter exist only after onActivityCreated, and
 * the resume path and the event handlers rely on that.
 */
package org.garrorio.wowtalkbiz.wow.timeline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.lxj.xpopup.enums.PopupPosition;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.GroupChatRoom;
import org.weldabex.api.ItemKey;
import org.weldabex.api.Moment;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.garrorio.wowtalkbiz.common.search.SearchActivity;
import org.garrorio.wowtalkbiz.contacts.adapter.DeptTreeContactAdapter;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.ui.StartActivity;
import org.garrorio.wowtalkbiz.widget.popup.CustomPartShadowPopupView;

import unnamed.MomentTagUtil;
import unnamed.AvatarUpdatedEvent;
import unnamed.BaseFragment;
import unnamed.Analytics;
import unnamed.TimelineVideoScrollListener;
import unnamed.DeptPopupLoadTask;
import unnamed.DeviceUtils;
import unnamed.DispatchListener;
import unnamed.DispatchRunnable;
import unnamed.FileSaveUiRunnable;
import unnamed.GroupRelationRunnable;
import unnamed.CallbackAdapter2;
import unnamed.ItemMarkerCallback;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ListChangedEvent;
import unnamed.LoadType;
import unnamed.Logger2;
import unnamed.MessageBox;
import unnamed.MomentItem;
import unnamed.MomentUiRunnable;
import unnamed.MomentsView;
import unnamed.MultiCallback;
import unnamed.OffsetChangedListener;
import unnamed.PopupListener;
import unnamed.ReviewNotifyTask;
import unnamed.PopupHighlight;
import org.greenrobot.eventbus.EventBus;
import unnamed.ScrollHelper;
import unnamed.SearchSourceType;
import unnamed.DispatchRunnable14;
import unnamed.SpacingItemDecoration;
import unnamed.TaskRunnable5;
import unnamed.TaskHelper;
import unnamed.ThreadPools;
import unnamed.TimelineRunnable;
import unnamed.TimelineStateEvent;
import unnamed.TimelineStatusController;
import unnamed.TimelineViewModel;
import unnamed.ToastUtils;
import unnamed.WowTabFragment;

/**
 * Serves as the presenter's view (MomentsView), the adapter's callback target (TimelineListener)
 * and the click listener for the toolbar title and the filter row.
 */
public class TimelineFragment extends BaseFragment implements View.OnClickListener, MomentsView, TimelineAdapter.TimelineListener {
    /**
     * Epoch seconds of the last review notification fetch, where 0 means never fetched. Because it
     * is static, the 120-second throttle in handleVisibilityChange is shared by every instance of
     * this fragment in the process.
     */
    public static long                     lastFetchTime       = 0L;
    public static final int                defaultTimelineType = 0;
    public               Toolbar           toolbar;
    public               TabLayout         tagTabLayout;
    public               RecyclerView      timelineRecycler;
    public               RecyclerView      recyclerView;
    public               SwipeRefreshLayout      swipeRefresh;
    public               LinearLayout            toolbarContent;
    public               TextView                deptTitleText;
    public               TimelineAdapter         adapter;
    public               TimelineViewModel       viewModel;
    public               AppPreferences          account;
    public               ChatDatabase            api;
    public               MessageBox              msgBox;
    public               String                  myUid;
    /**
     * May be null; in that case the toolbar content is not attached and only a log line is
     * written.
     */
    public               WowTabFragment.ContentAttacher toolbarListener;
    /**
     * Whose timeline is shown: taken from saved state or the launching intent's "uid" extra,
     * falling back to myUid when that is empty.
     */
    public               String                  uid                 = null;
    public               String                  userName            = null;

    /**
     * 当前组织架构id
     */
    public String  showingDepartment;
    /**
     * Guards the load-more text: while true, further taps return at once without requesting
     * another page.
     */
    public Boolean loadingMore    = false;
    /**
     * Department whose name updateTitle shows in both title views; null means the all-members
     * label.
     */
    public GroupChatRoom    selectedGroup;
    /**
     * True when no department filter is active; set back to true by an account switch, by the
     * reset button and in onActivityCreated.
     */
    public boolean          isAllDept;
    // 标签列表
    public  List<ItemKey>    tags  = new ArrayList<>();
    /**
     * 是否可以下拉刷新
     */
    public boolean refreshEnabled = true;

    /**
     * 当前标签id
     */
    public int selectedTagIdx = 0;
    public TimelineTagAdapter               tagAdapter;
    public CustomPartShadowPopupView        tagPopup;
    public DeptTreeContactAdapter           deptAdapter;
    public ArrayList<GroupChatRoom>         groupRooms;
    public ArrayList<GroupChatRoom>         rootRooms;

    public TextView         filterTagText;
    public TextView         filterDeptText;
    public View             filterLayout;
    public View             emptyView;
    public int              pendingTagId;
    /**
     * Assigned only through setPresenter; every load goes through it with selectedTagIdx and a
     * LoadType.
     */
    public MomentItem       presenter;

    /**
     * Tracks whether the visibility-scoped observers are registered, so repeated show or resume
     * calls do not register them twice and repeated hide or pause calls do not unregister them
     * twice.
     */
    public boolean observersRegistered;

    /**
     * Smooth scroller reused by onEventChanged to scroll back to the top; it is created in
     * onActivityCreated.
     */
    public ScrollHelper     scrollHelper;

    /**
     * Each tab's tag holds the tag code set in rebuildTagTabs. Selecting a tab switches to that
     * code and colours its label blue, and unselecting restores the default text colour.
     */
    public final TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
        @Override public final void onTabSelected(TabLayout.Tab tab) {
            int i = ((Integer) tab.getTag());
            // When switchTag selects a tab itself, this callback re-enters switchTag with the same
            // code, which returns early because selectedTagIdx already matches, so no second load
            // starts.
            switchTag(i);
            TextView tv = tab.getCustomView().findViewById(R.id.tab_tv);
            tv.setTextColor(getResources().getColor(R.color.blue));
        }
        @Override public final void onTabUnselected(TabLayout.Tab tab) {
            TextView tv = tab.getCustomView().findViewById(R.id.tab_tv);
            tv.setTextColor(getResources().getColor(R.color.color_on_background));
        }
        @Override public final void onTabReselected(TabLayout.Tab tab) {}
    };

    /**
     * Handler bound to the looper of the thread that constructs the fragment. It updates the
     * department title for message 3 and also runs the delayed toasts posted by the event
     * handlers.
     */
    @SuppressLint("HandlerLeak")
    public final Handler titleHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            // Only what == 3 is handled. A temporary group, or one with a parent id, shows its own
            // name; a null room or a room with no parent id shows the all-members title.
            if (msg.what == 3) {
                if (msg.obj != null) {
                    GroupChatRoom room = (GroupChatRoom) msg.obj;
                    if (room.isTempGroup || !TextUtils.isEmpty(room.parentGroupId)) {
                        deptTitleText.setText(room.groupName);
                    } else {
                        deptTitleText
                                .setText(R.string.root_dept_name_all_members);
                    }
                } else {
                    deptTitleText.setText(R.string.root_dept_name_all_members);
                }
            }
        }
    };

    /* 监听切换账户 */
    public final AccountSwitchObserver    switchAccountObserver = new AccountSwitchObserver(this);

    /**
     * Reloads the current tag with REFRESH on structure or member-load notifications. Unlike the
     * other observers, it calls the presenter directly, on whatever thread sends the notification,
     * because it is built with a null handler.
     */
    public final  ContentObserver         structureObserver     = new ContentObserver(null) {
        @Override
        public final void onChange(boolean z) {
            // A hidden fragment skips the work; handleVisibilityChange loads again when it is
            // shown.
            if (isHidden()){
                return;
            }
            presenter.loadTimeline(selectedTagIdx, LoadType.REFRESH);
        }
    };

    /**
     * Registered for both the moment and moment_review tables, so a change to either runs a
     * MomentUiRunnable on the UI thread.
     */
    public final  ContentObserver         momentObserver        = new ContentObserver(null) {
        @Override
        public final void onChange(boolean z) {
            if (isHidden()){
                return;
            }
            getActivity().runOnUiThread(new MomentUiRunnable( TimelineFragment.this, 25 ) );
        }
    };

    /* 文件保存天数 */
    public final ContentObserver          fileSaveObserver      = new ContentObserver(null) {
        @Override
        public final void onChange(boolean z) {
            if (isHidden()){
                return;
            }
            getActivity().runOnUiThread(new FileSaveUiRunnable( TimelineFragment.this, 1 ) );
        }
    };

    /* 服务器状态 */
    public final ContentObserver          serverStateObserver   = new ServerStateObserver(this);

    /**
     * Static nested observers hold an explicit reference to the fragment and post their work to
     * its activity's UI thread, but only while the fragment is not hidden.
     */
    public static final class ServerStateObserver extends ContentObserver {
        public final TimelineFragment outer;

        public ServerStateObserver(TimelineFragment outer) {
            super(null);
            this.outer = outer;
        }

        @Override
        public final void onChange(boolean z) {
            if (outer.isHidden()){
                return;
            }
            outer.getActivity().runOnUiThread(new DispatchRunnable14( this, 28 ) );
        }
    }

    public final ContentObserver          groupObserver         = new GroupObserver(this);

    /**
     * Registered for group_chatroom and dummy_favorite_group; it dispatches a DispatchRunnable on
     * the UI thread.
     */
    public static final class GroupObserver extends ContentObserver {
        public final TimelineFragment outer;

        public GroupObserver(TimelineFragment outer) {
            super(null);
            this.outer = outer;
        }

        @Override
        public final void onChange(boolean z) {
            if (outer.isHidden()){
                return;
            }
            outer.getActivity().runOnUiThread(new DispatchRunnable( this, 20 ) );
        }
    }

    public final  ContentObserver         groupRelationObserver = new ContentObserver(null) {
        @Override
        @SuppressLint("StaticFieldLeak")
        public final void onChange(boolean z) {
            if (isHidden()){
                return;
            }
            Activity activity = getActivity();
            // getActivity returns null once the fragment is detached, so the callback is dropped
            // in that case.
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new GroupRelationRunnable( TimelineFragment.this, 0 ) );
        }
    };

    /**
     * j is the local timeline id, passed under the same key that onMomentUpdated uses.
     */
    @Override public final void onMomentIdSelected(long j) {
        Intent intent = new Intent(getActivity(), TimelineLikeDetailActivity.class);
        intent.putExtra("local_timeline_id", j);
        startActivity(intent);
    }

    @Override public final void onLoadFinished() {
        swipeRefresh.setEnabled(true);
        swipeRefresh.setRefreshing(true);
    }


    /**
     * Looks up the moment at this adapter position in adapter.l_2, the list returned by getData,
     * and asks the view model to refresh it by server id and edited flag. The position must be
     * inside that list.
     */
    @Override
    public final void onPositionChanged(int position) {
        Moment moment = adapter.l_2.get(position);
        viewModel.refreshMoment(moment.serverId, moment.isEdited);
    }

    @Override public final int getPageIndex() {
        return adapter.l_2.size();
    }

    @Override public final void setPresenter(Object obj) {
        presenter = (MomentItem) obj;
    }

    @Override public final List<Moment> getData() {
        return adapter.l_2;
    }

    /**
     * Central show/hide path shared by onResume, onPause and onHiddenChanged. Hiding drops the
     * visibility-scoped observers. Showing refreshes the database handle, reloads the list,
     * throttles the review fetch, re-registers the observers and reattaches the toolbar header.
     * Both paths log an analytics event.
     */
    public final void handleVisibilityChange(boolean hidden) {
        Logger2.log("k", "#onResumeOrHiddenChanged, " + (hidden ? "hidden" : "show"));

        if (hidden) {
            if (observersRegistered) {
                ChatDatabase.unregisterObserver(structureObserver);
                ChatDatabase.unregisterObserver(momentObserver);
                ChatDatabase.unregisterObserver(serverStateObserver);
                ChatDatabase.unregisterObserver(groupRelationObserver);
                ChatDatabase.unregisterObserver(groupObserver);
                ChatDatabase.unregisterObserver(fileSaveObserver);

                observersRegistered = false;
            }
        } else {
            api = ChatDatabase.getInstance(getActivity());
            // An empty list is loaded with INIT and a non-empty one with REFRESH.
            if (adapter.l_2.isEmpty()) {
                presenter.loadTimeline(selectedTagIdx, LoadType.INIT);
            } else {
                presenter.loadTimeline(selectedTagIdx, LoadType.REFRESH);
            }

            // 距上次拉取超过 120 秒时重新拉取
            long l = new Date().getTime() / 1000;
            // Example: with a last fetch at 1000 s and now 1100 s, the gap is 100, so nothing
            // runs; at 1121 s the gap is 121 and ReviewNotifyTask starts. lastFetchTime is updated
            // only when an application context exists, so a detached fragment tries again on its
            // next show.
            if (lastFetchTime == 0 || l - lastFetchTime > 120) {
                Context applicationContext = (getActivity() != null) ? getActivity().getApplicationContext() : null;
                if (applicationContext != null) {
                    lastFetchTime = l;
                    new ReviewNotifyTask().executeOnExecutor(ThreadPools.defaultExecutor, applicationContext);
                }
            }

            // group_chatroom is registered for two observers, so one change to that table notifies
            // both groupRelationObserver and groupObserver.
            if (!observersRegistered) {
                ChatDatabase.registerObserver("moment", null, momentObserver);
                ChatDatabase.registerObserver("moment_review", null, momentObserver);
                ChatDatabase.registerObserver("dummy_server_on_off", null, serverStateObserver);
                ChatDatabase.registerObserver("dummy_finish_load_members", null, structureObserver);
                ChatDatabase.registerObserver("dummy_structure_update", null, structureObserver);
                ChatDatabase.registerObserver("group_chatroom", null, groupRelationObserver);
                ChatDatabase.registerObserver("group_member_relation", null, groupRelationObserver);
                ChatDatabase.registerObserver("group_chatroom", null, groupObserver);
                ChatDatabase.registerObserver("dummy_favorite_group", null, groupObserver);
                ChatDatabase.registerObserver("dummy_server_on_off_file_save_days", null, fileSaveObserver);
                observersRegistered = true;
            }

            if (null == toolbarListener) {
                Logger2.log("k", "empty listener");
            } else {
                toolbarListener.attachHeader(toolbarContent);
            }
        }

        if (hidden) {
            Analytics.getInstance().logEvent(getActivity().getApplicationContext(), "04_001", null);
        } else {
            Analytics.getInstance().logEvent(getActivity().getApplicationContext(), "03_001", null);
        }
    }


    /**
     * Mirrors selectedGroup into both the filter row and the toolbar title; a null group falls
     * back to the all-members label.
     */
    public final void updateTitle() {
        if (selectedGroup != null) {
            filterDeptText.setText(selectedGroup.groupName);
            deptTitleText.setText(selectedGroup.groupName);
        } else {
            filterDeptText.setText(R.string.root_dept_name_all_members);
            deptTitleText.setText(R.string.root_dept_name_all_members);
        }
    }

    /**
     * Opens TimelineDetailActivity for the moment's local id, passing review_id -1 and a null
     * from_single_user extra.
     */
    @Override
    public final void onMomentUpdated(Moment moment) {
        Activity activity = getActivity();
        long localId = moment.localId;
        int i3 = TimelineDetailActivity.NO_ID;
        Intent intent = new Intent(activity, TimelineDetailActivity.class);
        intent.putExtra("local_timeline_id", localId);
        intent.putExtra("review_id", -1L);
        intent.putExtra("from_single_user", (String) null);
        activity.startActivity(intent);
    }

    /**
     * Recreates one tab per tag, stores each tag's code on its tab, then selects the tab whose
     * code equals the argument. The listener is detached during the rebuild, so adding and
     * selecting tabs does not call switchTag or start a load; it is reattached at the end.
     */
    public final void rebuildTagTabs(int code) {
        tagTabLayout.removeOnTabSelectedListener(tabListener);
        tagTabLayout.removeAllTabs();
        int tabIdx = -1;
        for (int i = 0; i < tags.size(); i++) {
            ItemKey itemKey = tags.get(i);
            // The loop does not break, so if several tags share the code, the last one is
            // selected. Example: codes 0, 3 and 7 with code 3 select the second tab. When tags is
            // non-empty, the code is expected to match one of them.
            if (itemKey.code == code) {
                tabIdx = i;
            }
            TabLayout.Tab newTab = tagTabLayout.newTab();
            newTab.setCustomView(R.layout.listitem_tablayout_tab);
            ((TextView) newTab.getCustomView().findViewById(R.id.tab_tv)).setText(itemKey.primary);
            newTab.setTag(itemKey.code);
            TabLayout tabLayout = tagTabLayout;
            tabLayout.addTab(newTab);
        }

        if (!tags.isEmpty()) {
            TabLayout.Tab tab = tagTabLayout.getTabAt(tabIdx);
            ((TextView) tab.getCustomView().findViewById(R.id.tab_tv))
                    .setTextColor(getResources().getColor(R.color.blue));
            tab.select();
        }
        tagTabLayout.addOnTabSelectedListener(tabListener);
    }

    /**
     * Builds the UI once the view exists. It registers the account switch observer and EventBus,
     * restores uid, name, department and tag from saved state or the intent, then wires the
     * toolbar, tag tabs, adapter, filter row and swipe refresh. It must run before
     * handleVisibilityChange, which uses adapter and presenter.
     */
    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        // Unlike the visibility-scoped observers, this one stays registered until onDestroy, so an
        // account switch is applied even while the fragment is hidden.
        ChatDatabase.registerObserver("dummy_switch_account", null, switchAccountObserver);
        // EventBus throws if the same subscriber registers twice, hence the isRegistered check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Saved state takes priority over the intent. A fresh start reads uid and name from the
        // activity intent and falls back to the signed-in user when uid is empty.
        if (bundle != null) {
            uid = bundle.getString("uid");
            userName = bundle.getString("name");
            showingDepartment = bundle.getString("showing_department");
            selectedTagIdx = bundle.getInt("selected_tag_idx");
        } else {
            uid = getActivity().getIntent().getStringExtra("uid");
            userName = getActivity().getIntent().getStringExtra("name");
            if (TextUtils.isEmpty(uid)) {
                uid = myUid;
                userName = account.getMyNickname();
            }
        }
        View view = this.getView();

        toolbar = view.findViewById(R.id.toolbar);
        AppBarLayout appBarLayout = view.findViewById(R.id.title_bar_layout);
        appBarLayout.addOnOffsetChangedListener(new OffsetChangedListener(this));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbarContent = view.findViewById(R.id.toolbar_content_layout);
        if (null != toolbarListener) {
            toolbarListener.attachHeader(toolbarContent);
        }

        deptTitleText = view.findViewById(R.id.toolbar_title_dept_tv);
        deptTitleText.setOnClickListener(this);



        // 标签
        tagTabLayout = view.findViewById(R.id.timeline_tag_tab_layout);
        // A null result from getTags(true) is treated as no permission: a toast is shown, no tabs
        // are built and tags is left null.
        if ((tags = MomentTagUtil.getTags(true)) == null) {
            Toast.makeText(this.getActivity(), R.string.operation_no_permission, Toast.LENGTH_SHORT).show();
        } else {
            // selectedTagIdx is used here as a tag code and compared with ItemKey.code, not as a
            // list index.
            this.rebuildTagTabs(selectedTagIdx);
        }

        timelineRecycler = view.findViewById(R.id.timeline_rv);
        timelineRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        int margin16 = (int) getResources().getDimension(R.dimen.margin_16) ;
        timelineRecycler.addItemDecoration(new SpacingItemDecoration(margin16,true));

        Context context = getActivity();
        // The host activity is passed as StartActivity only when it is one; otherwise null is
        // passed.
        adapter = new TimelineAdapter(getActivity(), com.bumptech.glide.Glide.with(this), null, this, context instanceof StartActivity ? (StartActivity) context : null);
        // The empty view is kept across view recreation. An existing one is detached by clearing
        // its old parent before it is handed to the adapter again.
        if (this.emptyView == null) {
            this.emptyView = LayoutInflater.from(this.getActivity()).inflate(R.layout.empty_timeline_to_create_layout, (ViewGroup)(this.getActivity().getWindow().getDecorView()), false);
        } else {
            ((ViewGroup)this.emptyView.getParent()).removeAllViews();
        }
        TimelineAdapter timelineAdapter = this.adapter;

        timelineAdapter.itemMarker = new ItemMarkerCallback( this, 28 );

        this.adapter.f0(this.emptyView);
        this.adapter.headerWithEmptyEnable = true;

        this.adapter.o_2 = false;
        this.swipeRefresh = (SwipeRefreshLayout)view.findViewById(R.id.swipe);

        // 筛选区域
        filterLayout = view.findViewById(R.id.filter_layout);
        filterTagText = filterLayout.findViewById(R.id.filter_tag_tv);
        filterTagText.setText(MomentTagUtil.getTagName(getActivity(), selectedTagIdx));
        filterTagText.setOnClickListener(this);


        // Starts the department filter at all members, which also replaces any showing_department
        // value restored from saved state above.
        isAllDept = true;
        showingDepartment = "";


        filterDeptText = filterLayout.findViewById(R.id.filter_dept_tv);
        filterDeptText
                .setText(R.string.root_dept_name_all_members);
        filterDeptText.setOnClickListener(this);
        filterLayout.findViewById(R.id.filter_reset_btn)
                .setOnClickListener(this);

        // 列表区域
        adapter.t = new CallbackAdapter2(this, 26);

        // Load-more requests come from the adapter's load-more module through DispatchListener;
        // appendMoments later marks that module complete or ended.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new DispatchListener(this, 22));
        timelineRecycler.setAdapter(adapter);
        timelineRecycler.addOnChildAttachStateChangeListener(new TimelineVideoScrollListener());

        swipeRefresh.setColorSchemeResources(R.color.swipe_blue);

        swipeRefresh.setOnRefreshListener(new TimelineRefreshListener2(this));
        scrollHelper = new ScrollHelper(context.getApplicationContext());

        // With the structure limit off, the adapter receives the same three calls that a non-MORE
        // appendMoments makes with a null list, before any data arrives.
        if (!AppPreferences.isStructureLimitOn()){
            adapter.resumePlayback();
            adapter.onDestroy();
            adapter.h0(null);
        }
        updateTitle();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 126 reloads the current tag; 134 is only logged.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode != 126) {
                if (requestCode == 134) {
                    /* 新回复 */
                    Logger2.log("k", "new reviews view return");
                }
            } else {
                presenter.loadTimeline(selectedTagIdx, LoadType.REFRESH);
            }
        }
    }

    /**
     * Type 110 clears the list through appendMoments with INIT and no data. Type 2101 runs an INIT
     * load aimed at the moment whose id arrives as a decimal string in bizEvent.id; Long.parseLong
     * throws NumberFormatException if that string is not numeric.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEventOfTimeline(AvatarUpdatedEvent bizEvent) {
        int i = bizEvent.type;
        if (i == 110) {
            appendMoments(LoadType.INIT, null, false,-1);
        } else if (i == 2101) {
            String str = bizEvent.id;
            presenter.loadTimelineWithTarget(selectedTagIdx, LoadType.INIT, Long.parseLong(str));
        }
    }

    /**
     * disableClickBriefly runs first for every clicked view; the switch then dispatches on the
     * view id.
     */
    @Override
    public void onClick(View view) {
        DeviceUtils.disableClickBriefly(view);
        switch (view.getId()) {
            // Both department entries, here and on the toolbar title, load the popup off the main
            // thread through DeptPopupLoadTask, anchored to the tapped text. Both are refused with
            // a toast while the structure limit is on.
            case R.id.filter_dept_tv:{
                TextView view2 = filterDeptText;
                if (AppPreferences.isStructureLimitOn()) {
                    msgBox.showToast(R.string.operation_no_permission);
                    return;
                }
                DeptPopupLoadTask deptPopupLoadTask = new DeptPopupLoadTask(this, view2);
                deptPopupLoadTask.executeOnExecutor(ThreadPools.defaultExecutor,
                        new Void[0]);
                break;
            }

            case R.id.toolbar_title_dept_tv:
                // show group and members selection window
                TextView textView = this.deptTitleText;
                if (AppPreferences.isStructureLimitOn()) {
                    msgBox.showToast(R.string.operation_no_permission);
                    return;
                }
                DeptPopupLoadTask deptPopupLoadTask = new DeptPopupLoadTask(this, textView);
                deptPopupLoadTask.executeOnExecutor(ThreadPools.defaultExecutor,
                        new Void[0]);
                break;

            case R.id.filter_tag_tv: {
                // Tags are read fresh on each tap, and null again means no permission.
                // MultiCallback fills the popup once its view is initialised, and the filter text
                // shows an up arrow after the popup opens.
                ArrayList arrayList = MomentTagUtil.getTags(true);
                if (arrayList == null) {
                    Toast.makeText(getActivity(), R.string.operation_no_permission, Toast.LENGTH_SHORT).show();
                    return;
                }
                this.tagPopup = new CustomPartShadowPopupView(getActivity(), R.layout.sub_timeline_tag_popupwindow);
                CustomPartShadowPopupView popupView = this.tagPopup;
                popupView.setViewInitializedListener(new MultiCallback(this, arrayList, popupView));
                getActivity();
                PopupHighlight popupInfo = new PopupHighlight();
                popupInfo.showArrow = Boolean.TRUE;
                popupInfo.showMask = Boolean.TRUE;
                popupInfo.dismissOnTouch = Boolean.TRUE;
                popupInfo.anchorView = null;
                popupInfo.popupConfig = null;
                popupInfo.anchorPoint = null;
                popupInfo.clipToScreen = Boolean.FALSE;
                popupInfo.maskStyle = null;
                popupInfo.gravity = 0;
                popupInfo.offsetX = 0;
                popupInfo.fullScreen = true;
                popupInfo.enabled = false;
                popupInfo.visible = false;
                popupInfo.radius = 0;

                boolean windowLightBar = getActivity().getResources().getBoolean(R.bool.window_light_bar);
                popupInfo.offsetX = windowLightBar ? 1 : -1;
                popupInfo.anchorView = filterTagText;
                popupInfo.maskStyle = PopupPosition.Bottom;
                popupInfo.radius = getResources().getColor(R.color.dialog_background);
                // The surface colour is applied only on API 27 and later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    popupInfo.gravity = getResources().getColor(R.color.color_surface);
                }
                popupInfo.showArrow = Boolean.TRUE;
                popupInfo.xPopupCallback = new PopupListener(this, 1);

                popupView.popupInfo = popupInfo;
                popupView.show();
                filterTagText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_16_up_light, 0);

                break;
            }




            case R.id.load_more_text: {
                // loadingMore blocks repeated taps; the request itself carries only the current
                // tag and MORE.
                if (loadingMore) {
                    return;
                }
                loadingMore = true;
                long nextLoadTimeStamp = 0;
                if (!adapter.l_2.isEmpty()) {
                    int lastIdx = adapter.l_2.size() - 1;
                    Moment moment = adapter.l_2.get(lastIdx);
                    nextLoadTimeStamp = moment.createTime;
                }
                presenter.loadTimeline(selectedTagIdx, LoadType.MORE);
                break;
            }





            case R.id.filter_reset_btn: {
                // Does nothing when tag 0 is selected and the department filter is already all
                // members. Example: tag 0 with isAllDept false and a non-empty showingDepartment
                // still resets, and so does any non-zero tag.
                if (selectedTagIdx == 0 && (isAllDept || TextUtils.isEmpty(showingDepartment))) {
                    break;
                }

                selectedTagIdx = 0;
                isAllDept = true;
                showingDepartment = "";
                deptTitleText.setText(R.string.root_dept_name_all_members);
                filterDeptText.setText(R.string.root_dept_name_all_members);
                filterTagText.setText(R.string.moment_tag_all);
                // Selects the tab whose code is 0. Because selectedTagIdx is already 0, the
                // listener's switchTag returns early, and the INIT load below is the only reload.
                for (int i = 0; i < tagTabLayout.getTabCount(); i++) {
                    TabLayout.Tab tab = tagTabLayout.getTabAt(i);
                    if (tab != null && ((Integer) tab.getTag()) == selectedTagIdx) {
                        tab.select();
                        break;
                    }
                }
                presenter.loadTimeline(selectedTagIdx, LoadType.INIT);
                break;
            }

            case R.id.title_search_btn: {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("source_type", SearchSourceType.WOW.value());
                startActivity(intent);
                break;
            }
            default: {
                break;
            }


        }
    }

    /**
     * Sets up everything that does not need the view: window format and background, message box,
     * preferences, database handle, myUid and the view model. The TimelinePresenter built here is
     * not stored by this method; presenter is set only through setPresenter.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getActivity().getWindow().setFormat(PixelFormat.RGBA_8888);
        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.color_custom_gray_background));
        getActivity().getWindow().setBackgroundDrawable(colorDrawable);
        msgBox = new MessageBox(getActivity());
        account = AppPreferences.getInstance(getActivity());
        api = ChatDatabase.getInstance(getActivity());
        myUid = account.getUid();
        viewModel = new androidx.lifecycle.ViewModelProvider(this).get(TimelineViewModel.class);
        new TimelinePresenter(this, TimelinePresenter.TimelineSource.DEPT, false);
    }

    @Override public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_timeline, null);
    }

    /**
     * Undoes the lifetime-scoped registrations made in onActivityCreated; the visibility-scoped
     * observers were already dropped by onPause.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        ChatDatabase.unregisterObserver(switchAccountObserver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Ignored while ChattingActivity is the current activity or this fragment is not visible.
     * Status 0 and status 4 post delayed success and limit toasts, status 1 hands the event to
     * TaskRunnable5, and any other status does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TaskHelper.TaskEvent taskEvent) {
        ((WeldaBexApplication) this.getActivity().getApplication()).getClass();
        if (WeldaBexApplication.currentActivity.getClass().equals(ChattingActivity.class)) {
            return;
        }

        if (!this.isVisible())
            return;

        int i = taskEvent.status;
        if (i != 0) {
            if (i != 1) {
                if (i == 4) {
                    this.titleHandler.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            ToastUtils.showAlert(TimelineFragment.this.getActivity(), R.string.task_management_company_limit_alert);
                        }
                    }, 600);
                }
            } else {
                titleHandler.postDelayed(new TaskRunnable5(12, this, taskEvent), 600);
            }
        } else {
            // 发送成功
            titleHandler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    ToastUtils.showSuccess(TimelineFragment.this.getActivity(), R.string.task_create_success);
                }
            }, 600);
        }
    }

    /**
     * Any ListChangedEvent smooth-scrolls the list to position 0 using the shared scrollHelper;
     * onActivityCreated must have run first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChanged(ListChangedEvent event) {
        scrollHelper.setTargetPosition(0);
        timelineRecycler.getLayoutManager().startSmoothScroll(scrollHelper);
    }

    /**
     * Playback is stopped only when hiding and once the adapter exists; the shared visibility path
     * then runs in both directions.
     */
    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger2.log("k", "#onHiddenChanged, " + (hidden ? "hidden" : "show"));
        if (hidden && adapter != null){
            adapter.stopPlayback();
        }
        handleVisibilityChange(hidden);
    }

    /**
     * Treated as hidden: playback stops and the observers are dropped, so onResume must register
     * them again.
     */
    @Override public final void onPause() {
        super.onPause();
        adapter.stopPlayback();
        Logger2.log("k", "#onPause, hidden");
        handleVisibilityChange(true);
    }

    /**
     * Passes the real hidden state, so a fragment that is hidden inside a tab container keeps no
     * observers after a resume.
     */
    @Override
    public final void onResume() {
        super.onResume();
        boolean hidden = isHidden();
        Logger2.log("k", "#onResume, " + (hidden ? "hidden" : "show"));
        handleVisibilityChange(hidden);
    }

    /**
     * These keys are read back in onActivityCreated when the fragment is recreated.
     */
    @Override public final void onSaveInstanceState(Bundle outState) {
        outState.putString("uid", uid);
        outState.putString("name", userName);
        outState.putString("showing_department", showingDepartment);
        outState.putInt("selected_tag_idx", selectedTagIdx);
    }

    /**
     * Ends any running refresh spinner, then enables or disables pull-to-refresh according to
     * refreshEnabled. Before the view is built, swipeRefresh is null and both steps are skipped.
     */
    public final void stopRefreshing() {
        SwipeRefreshLayout swipeRefresh2 = swipeRefresh;
        if (swipeRefresh2 != null && swipeRefresh2.isRefreshing()) {
            swipeRefresh2.setRefreshing(false);
        }

        SwipeRefreshLayout swipeRefresh3 = swipeRefresh;
        if (swipeRefresh3 != null) {
            swipeRefresh3.setEnabled(refreshEnabled);
        }
    }

    /**
     * Presenter callback for every load. It stops the spinner, appends on MORE and replaces the
     * list otherwise, sets the load-more state from hasMore, and after INIT or PULL scrolls to the
     * moment with localId. Example: localId 42 found at index 3 scrolls to 3; localId -1, or an id
     * not found, scrolls to 0.
     */
    @Override
    public final void appendMoments(LoadType loadType, List<Moment> moments, boolean hasMore, long localId) {
        stopRefreshing();
        adapter.o_2 = moments != null;

        if (loadType == LoadType.INIT || loadType == LoadType.PULL) {
            // TimelineMediaBinder.imageCache is cleared only for INIT and PULL, not for REFRESH or
            // MORE.
            TimelineMediaBinder.imageCache.clear();
        }

        if (LoadType.MORE == loadType) {
            adapter.z(moments);
        } else {
            adapter.resumePlayback();
            adapter.onDestroy();
            adapter.h0(moments);

        }

        if (hasMore) {
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd(false);
        }
        if (LoadType.INIT == loadType || LoadType.PULL == loadType) {
            int i = 0;
            // When localId is above 0, moments must be non-null, because its size is read.
            if (localId>0){
                for (int i2 = 0; i2 < moments.size(); i2++) {
                    if (moments.get(i2).localId == localId) {
                        i = i2;
                        break;
                    }
                }
            }
            timelineRecycler.scrollToPosition(i);
        }
    }

    @Override
    public final void updateMoments(List moments, boolean hasMore) {

    }

    /**
     * Returns false without work when the code is already selected. Otherwise it stores the code,
     * updates the filter label, selects the matching tab, empties the list at once with an empty
     * INIT append, then asks the presenter for INIT data of the new tag.
     */
    public final boolean switchTag(int tag) {
        if (selectedTagIdx == tag) {
            return false;
        }

        selectedTagIdx = tag;
        filterTagText.setText(MomentTagUtil.getTagName(getActivity(), tag));

        for (int i = 0; i < tagTabLayout.getTabCount(); i++) {
            TabLayout.Tab tabItem = tagTabLayout.getTabAt(i);
            if (((Integer) tabItem.getTag()) == selectedTagIdx) {
                tabItem.select();
                break;
            }
        }
        LoadType initType = LoadType.INIT;
        appendMoments(initType, null, false, -1);
        presenter.loadTimeline(selectedTagIdx,initType);
        return true;
    }



    /**
     * Hands the presenter the current department id as its cursor; the account switch, reset and
     * setup paths leave it as an empty string for all members.
     */
    @Override
    public final String getNextCursor() {
        return showingDepartment;
    }

    /**
     * Handles upload state for the moment with the event's localId. States 1 to 3 copy the event's
     * files into the matching moment in adapter.l_2 and refresh that row; state 2 also retries the
     * upload and state 3 sets kind to 2. State 4 posts a success toast, and state 5 maps
     * resultCode to an error message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void timelineStateChanged(TimelineStateEvent timelineStateEvent) {
        boolean retryable;
        int i;
        // position starts at -1 so that the first moment becomes index 0 after the increment. i
        // stays -1 when no moment matches, and then no row is refreshed.
        int position = -1;
        Moment momentClickMoreLoadChange;
        if (timelineStateEvent.state == 1) {
            Iterator<Moment> iterator = adapter.l_2.iterator();
            long localId;
            i = -1;
            while (iterator.hasNext()) {
                position++;
                momentClickMoreLoadChange = iterator.next();
                localId = momentClickMoreLoadChange.localId;
                long targetId = timelineStateEvent.localId;
                if (localId == targetId) {
                    momentClickMoreLoadChange.photos = timelineStateEvent.files;
                    i = position;
                    break;
                }
            }
            if (i != -1) {
                adapter.notifyItemChanged(i);
            }
        } else if (timelineStateEvent.state == 2) {
            Moment momentClickMoreLoadChange2 = null;
            Iterator<Moment> iterator = adapter.l_2.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    i = -1;
                    momentClickMoreLoadChange = null;
                    break;
                }
                momentClickMoreLoadChange2 = iterator.next();
                position++;
                long localId2 = momentClickMoreLoadChange2.localId;
                long targetId = timelineStateEvent.localId;
                if (localId2 == targetId) {
                    momentClickMoreLoadChange2.photos = timelineStateEvent.files;
                    i = position;
                    momentClickMoreLoadChange = momentClickMoreLoadChange2;
                    break;
                }
            }
            if (i != -1) {
                adapter.notifyItemChanged(i);
            }
            // The retry starts only when a matching moment is loaded in this list.
            if (momentClickMoreLoadChange != null) {
                TimelineStatusController.getInstance(myUid).retryUpload(momentClickMoreLoadChange);
            }
        } else if (timelineStateEvent.state == 3) {
            Iterator<Moment> iterator = adapter.l_2.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    i = -1;
                    break;
                }
                Moment momentClickMoreLoadChange2 = iterator.next();
                position++;
                long localId3 = momentClickMoreLoadChange2.localId;
                long targetId = timelineStateEvent.localId;
                if (localId3 == targetId) {
                    momentClickMoreLoadChange2.photos = timelineStateEvent.files;
                    momentClickMoreLoadChange2.kind = 2;
                    i = position;
                    break;
                }
            }
            if (i != -1) {
                adapter.notifyItemChanged(i);
            }
        } else if (timelineStateEvent.state == 4) {
            boolean isCreate = timelineStateEvent.isCreate;
            int successRes = isCreate ? R.string.timeline_create_success : R.string.timeline_update_success;
            titleHandler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    ToastUtils.showSuccess(TimelineFragment.this.getActivity(), successRes);
                }
            }, 600);
        } else if (timelineStateEvent.state == 5) {
            // Known result codes map to fixed messages with no retry. Any other code gives a
            // create or update failure marked retryable, chosen by isCreate. Example: 3057 gives
            // timeline_new_video_error_single_over with no retry; 404 with isCreate false gives
            // timeline_update_failure with retry.
            int messageRes = timelineStateEvent.resultCode;
            if (messageRes == 3061) {
                messageRes = R.string.timeline_no_permission_create;
                retryable = false;
            } else if (messageRes == 3059 || messageRes == 3060 || messageRes == 500) {
                messageRes = R.string.operation_no_permission;
                retryable = false;
            } else {
                if (messageRes == 3056) {
                    messageRes = R.string.timeline_new_video_error_number_over;
                    retryable = false;
                } else {
                    if (messageRes == 3057) {
                        messageRes = R.string.timeline_new_video_error_single_over;
                        retryable = false;
                    } else if (messageRes == 3055) {
                        messageRes = R.string.timeline_new_video_error_format;
                        retryable = false;
                    } else if (messageRes == 3058) {
                        messageRes = R.string.timeline_new_video_error_total_over;
                        retryable = false;
                    } else if (!timelineStateEvent.isCreate) {
                        messageRes = R.string.timeline_update_failure;
                        retryable = true;
                    } else {
                        messageRes = R.string.timeline_create_failure;
                        retryable = true;
                    }
                }
            }
            // The message and retry flag go to TimelineRunnable after the same 600 ms delay as the
            // success toasts.
            titleHandler.postDelayed(new TimelineRunnable( this, retryable, messageRes ), 600);
        }
    }

    @Override public final int getTotalCount() {
        return this.selectedTagIdx;
    }
}
