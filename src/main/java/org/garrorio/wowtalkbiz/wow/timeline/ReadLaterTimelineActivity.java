/*
 * Shows the read-later timeline: a row of tag tabs above a RecyclerView of moments, optionally in
 * selection mode. onCreate builds the tabs and adapter, creates a TimelinePresenter that is
 * expected to hand itself back through setPresenter, registers database observers and requests a
 * REFRESH load. The presenter answers through appendMoments, which feeds the adapter. Database
 * notifications, the event-bus event and results from child screens all end in
 * presenter.loadTimeline with the current selectedTagIndex. Tag index and selection mode survive
 * recreation through the saved-state bundle, and the observer and event-bus registrations made in
 * onCreate are released in onDestroy.
 */
package org.garrorio.wowtalkbiz.wow.timeline;

import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.ItemKey;
import org.weldabex.api.Moment;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.BaseActivity;

import unnamed.MomentTagUtil;
import unnamed.AppContext;
import unnamed.AvatarUpdatedEvent;
import unnamed.CallbackDispatcher4;
import unnamed.CallbackDispatcher6;
import unnamed.DeviceUtils;
import org.greenrobot.eventbus.Subscribe;
import unnamed.LoadType;
import unnamed.MomentItem;
import unnamed.MomentsView;
import org.greenrobot.eventbus.EventBus;
import unnamed.SpacingItemDecoration;
import unnamed.TagTabSelectedListener;
import unnamed.TimelineVideoScrollListener;
import unnamed.TimelineViewModel;
import unnamed.ToastUtils;

/**
 * Acts as the presenter's view (MomentsView) and as the adapter's TimelineListener, so callbacks
 * from both arrive here.
 */
public class ReadLaterTimelineActivity extends BaseActivity implements View.OnClickListener, MomentsView, TimelineAdapter.TimelineListener {
    public RecyclerView recyclerView;
    public MomentItem presenter;
    /**
     * Copied into the adapter once in onCreate and saved across recreation.
     */
    public boolean selectMode;
    public static final int DEFAULT_INDEX = 0;
    /**
     * Index passed to every loadTimeline call; it starts at 0, is restored from saved state, and
     * ResetOnChangeObserver sets it back to DEFAULT_INDEX.
     */
    public int selectedTagIndex = DEFAULT_INDEX;
    public TimelineAdapter adapter;

    public ReadLaterTimelineActivity() {
        // created but never registered
        new ResetOnChangeObserver(this);
    }

    /**
     * Keeps onCreate from registering the observers twice, and lets onDestroy unregister only what
     * was registered.
     */
    public boolean observersRegistered;

    /**
     * Unlike the other two observers, this one calls loadTimeline directly on whichever thread
     * delivers onChange, without posting to the UI thread.
     */
    public final ContentObserver directRefreshObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            presenter.loadTimeline(selectedTagIndex, LoadType.REFRESH);
        }
    };

    /**
     * Registered for both the moment and moment_review tables, so a change to either reloads.
     * Because it has no handler, it posts the reload to the UI thread.
     */
    public final ContentObserver momentObserver = new ContentObserver(null) {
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

    public final ContentObserver serverObserver = new ContentObserver(null) {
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

    
    public TimelineViewModel viewModel;
    
    // 状态保存用key
    private static final String SAVED_SELECTED_TAG_IDX_KEY = "selected_tag_idx";
    private static final String SAVED_IS_TO_SELECT_KEY = "is_to_select";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_read_later_timeline);
        EventBus.getDefault().register(this);

        // 初始化延迟创建的成员变量
        AppPreferences.getInstance(this);
        viewModel = new ViewModelProvider(this).get(TimelineViewModel.class);

        // 需要保存的成员变量的状态还原
        // onSaveInstanceState -> onCreate -> onRestoreInstanceState -> onResume
        if (null != savedInstanceState) {
            selectedTagIndex = savedInstanceState.getInt(SAVED_SELECTED_TAG_IDX_KEY);
            selectMode = savedInstanceState.getBoolean(SAVED_IS_TO_SELECT_KEY);
        }
        else {
            selectMode = getIntent().getBooleanExtra("is_to_select", false);
        }

        // top bar
        ((TextView)findViewById(R.id.title_tv)).setText(R.string.timeline_read_later);

        // Tab
        TabLayout tabLayout = (TabLayout) findViewById(R.id.timeline_tag_tab_layout);
        ArrayList<ItemKey> tagKeyList = MomentTagUtil.getTags(true);
        // A null tag list leaves the layout with no tabs and no tab listener, and shows only a
        // toast; the timeline below still loads.
        if (null == tagKeyList) {
            ToastUtils.showToast(this, R.string.operation_no_permission);
        }
        else {
            for (ItemKey key : tagKeyList) {
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setCustomView(R.layout.listitem_tablayout_tab);
                ((TextView)tab.getCustomView().findViewById(R.id.tab_tv)).setText(key.primary);
                // Each tab keeps the tag's code as its tag object, while its label shows
                // key.primary.
                tab.setTag(key.code);
                tabLayout.addTab(tab);
            }
            // The first tab is selected before the listener is attached, so this initial selection
            // never reaches TagTabSelectedListener.
            if (!tagKeyList.isEmpty()) {
                tabLayout.getTabAt(0).select();
            }
            tabLayout.addOnTabSelectedListener(new TagTabSelectedListener(this));
        }

        // RecyclerView
        recyclerView = (RecyclerView) findViewById(R.id.timeline_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The margin_16 dimension is truncated to whole pixels for the item spacing.
        int rvContentSpacing = (int)getResources().getDimension(R.dimen.margin_16);
        recyclerView.addItemDecoration(new SpacingItemDecoration(rvContentSpacing, true));
        // adapter
        adapter = new TimelineAdapter(this,
                com.bumptech.glide.Glide.with(this),
                null,
                this,
                this);
        // The adapter gets a copy of the boolean, so changing selectMode later does not update it.
        adapter.selectMode = selectMode;
        adapter.likeEnabled = false;
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_timeline_layout,
                (ViewGroup) getWindow().getDecorView(),
                false);
        adapter.f0(emptyView);
        adapter.o_2 = false;
        adapter.t = new CallbackDispatcher6(this, 23);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new CallbackDispatcher4(this, 28));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnChildAttachStateChangeListener(new TimelineVideoScrollListener());

        findViewById(R.id.title_back_btn).setOnClickListener(this);
        // The returned object is not kept. presenter is assigned only through setPresenter, and
        // the loadTimeline call at the end of onCreate needs it to be set by then.
        new TimelinePresenter(this, TimelinePresenter.TimelineSource.READ_LATER, this.selectMode);
        if (!observersRegistered) {
            ChatDatabase.registerObserver("moment", null, momentObserver);
            ChatDatabase.registerObserver("moment_review", null, momentObserver);
            ChatDatabase.registerObserver("dummy_server_on_off", null, serverObserver);
            ChatDatabase.registerObserver("dummy_finish_load_members", null, directRefreshObserver);
            ChatDatabase.registerObserver("dummy_structure_update", null, directRefreshObserver);
            observersRegistered = true;
        }

        // The first load uses REFRESH, so appendMoments does not scroll to the top for it.
        presenter.loadTimeline(selectedTagIndex, LoadType.REFRESH);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting the flag keeps a later onDestroy from unregistering a second time.
        if (observersRegistered) {
            ChatDatabase.unregisterObserver(directRefreshObserver);
            ChatDatabase.unregisterObserver(momentObserver);
            ChatDatabase.unregisterObserver(serverObserver);
            observersRegistered = false;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Applied to every clicked view before dispatch; only the back button is handled.
        DeviceUtils.disableClickBriefly(v);
        switch (v.getId()) {
            case R.id.title_back_btn:
                finish();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Playback stops whenever the screen leaves the foreground.
        adapter.stopPlayback();
    }

    @Override
    public void onBackPressed() {
        // When the video player consumes the back press, the activity stays open.
        if (Jzvd.backPress())
            return;

        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result changes nothing, whatever the request code.
        if (Activity.RESULT_OK != resultCode)
            return;
        switch (requestCode) {
            // 1001 reloads with PULL, which also scrolls back to the top in appendMoments. 1002
            // reloads with REFRESH and keeps the scroll position.
            case 1001:
                presenter.loadTimeline(selectedTagIndex, LoadType.PULL);
                break;
            case 1002:
                presenter.loadTimeline(selectedTagIndex, LoadType.REFRESH);
                break;
            // Result of the detail screen opened from onMomentUpdated.
            case 1003:
                // The extra defaults to true, so a missing flag keeps the list as it is. Only an
                // explicit false with a positive id starts the search.
                boolean show = data.getBooleanExtra("timeline_read_later", true);
                if (show)
                    break;
                long id = data.getLongExtra("remote_timeline_id", 0);
                if (id <= 0)
                    break;
                int index = -1;
                List<Moment> dataList = adapter.l_2;
                // A linear search by serverId takes the first match. For example, loaded ids 5, 9,
                // 12 and a returned id of 9 give index 1, so a0(1) is called; an id of 7 matches
                // nothing and the list is left alone.
                for (int i = 0; i < dataList.size(); i++) {
                    Moment moment = dataList.get(i);
                    if (moment.serverId != id)
                        continue;
                    index = i;
                    break;
                }
                if (-1 == index)
                    break;
                adapter.a0(index);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEventOfTimeline(AvatarUpdatedEvent event) {
        // Only events whose type is 110 trigger the reload; all others are ignored.
        if (event.type == 110) {
            // Same adapter calls as a non-MORE append, except that h0 receives null before the
            // REFRESH load is requested.
            adapter.o_2 = false;
            adapter.resumePlayback();
            adapter.onDestroy();
            adapter.h0(null);
            presenter.loadTimeline(selectedTagIndex, LoadType.REFRESH);
        }
    }

    @Override
    public void appendMoments(LoadType op, List<Moment> moments, boolean hasNext, long timeGap) {
        // Set true on every append; the event-bus reload sets it false again.
        adapter.o_2 = true;

        // MORE passes the page to z. Every other load type first stops playback and then hands the
        // list to h0.
        if (LoadType.MORE == op) {
            adapter.z(moments);
        } else {
            // stop playing
            adapter.resumePlayback();
            adapter.onDestroy();
            // replace data
            adapter.h0(moments);
        }

        // hasNext decides whether the load-more module waits for another page or is marked as
        // having no more.
        if (hasNext) {
            adapter.getLoadMoreModule().loadMoreComplete();
        }
        else {
            adapter.getLoadMoreModule().loadMoreEnd(false);
        }

        // 刷新到最新内容
        if (LoadType.INIT == op || LoadType.PULL == op) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void updateMoments(List moments, boolean hasNext) {

    }

    @Override
    public void onMomentUpdated(Moment moment) {
        long id = moment.serverId;
        Intent intent = new Intent(this, TimelineDetailActivity.class);
        intent.putExtra("remote_timeline_id", id);
        // Request code 1003 routes the detail screen's result to the serverId search in
        // onActivityResult.
        startActivityForResult(intent, 1003);
    }

    @Override
    public void onComplete2() {
        
    }

    @Override
    public void setPresenter(Object presenter) {
        // An object that is not a MomentItem throws ClassCastException here.
        this.presenter = (MomentItem)presenter;
    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public int getTotalCount() {
        return selectedTagIndex;
    }

    @Override
    public String getNextCursor() {
        return null;
    }

    @Override
    public int getPageIndex() {
        // Reports how many moments the adapter's l_2 list currently holds.
        return adapter.l_2.size();
    }

    @Override
    public List<Moment> getData() {
        // Returns the adapter's list itself, so callers see later changes to it.
        return adapter.l_2;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 屏幕旋转的时候，onDestroy -> onCreate -> onStart -> onResume
        outState.putInt(SAVED_SELECTED_TAG_IDX_KEY, selectedTagIndex);
        outState.putBoolean(SAVED_IS_TO_SELECT_KEY, selectMode);
    }

    @Override
    public void onMomentIdSelected(long momentId) {
        Intent intent = new Intent(this, TimelineLikeDetailActivity.class);
        // Passes the local id and uses startActivity, so nothing comes back to onActivityResult.
        intent.putExtra("local_timeline_id", momentId);
        startActivity(intent);
    }

    @Override
    public void onPositionChanged(int position) {
        // position must be within l_2. The moment is read before a0 runs, so its serverId and
        // edited flag are captured first.
        Moment m = adapter.l_2.get(position);
        long serverId = m.serverId;
        boolean isTimelineEdited = m.isEdited;
        viewModel.refreshMoment(serverId, isTimelineEdited);
        adapter.a0(position);
    }

    /**
     * On a change it resets to the first tag and requests an INIT load, which scrolls the list to
     * the top when results arrive through appendMoments.
     */
    public final class ResetOnChangeObserver extends ContentObserver {

        private ReadLaterTimelineActivity activity;

        public ResetOnChangeObserver(ReadLaterTimelineActivity activity) {
            super(null);
            this.activity = activity;
        }

        @Override
        public void onChange(boolean selfChange) {
            // Posted to the UI thread because the observer was built without a handler.
            activity.runOnUiThread(() -> {
                activity.selectedTagIndex = DEFAULT_INDEX;
                activity.presenter.loadTimeline(
                        activity.selectedTagIndex,
                        LoadType.INIT);
                activity.adapter.h0(null);
                // Clears the adapter's voteSelections too, so nothing from the previous list
                // carries over.
                activity.adapter.voteSelections.clear();
            });
        }
    }
}
