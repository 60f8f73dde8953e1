/*
 * Shows a list of cooperation notices with two tabs, pull-to-refresh, load-more and a clear
 * action, all backed by CooperationNoticeViewModel. onCreate builds the views and wires user
 * actions to the view model (clearNotices, refresh) and to listener objects built with this
 * activity. It then observes the view model's tabs, result and notices LiveData before asking for
 * the first refresh. Notice data comes back only through those observers. The notices observer
 * stops the refresh spinner, replaces the adapter list and shows the clear action only when the
 * list has items.
 */
package org.garrorio.wowtalkbiz.cooperation.notice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.BaseActivity;
import org.weldabex.api.AppPreferences;

import unnamed.ActionClickListener3;
import unnamed.CallbackDispatcher4;
import unnamed.CallbackRouter2;
import unnamed.CooperationNoticeObserver;
import unnamed.CooperationNoticeTabListener;
import unnamed.CooperationNoticeViewModel;
import unnamed.LayoutSwitchHolder;
import unnamed.TitleBarBinding3;
import unnamed.ViewStateHandler;

public final class CooperationNoticeActivity extends BaseActivity {
    public static final int DEFAULT_TAB_INDEX = 0;

    /**
     * Starts at -1, outside the 0 and 1 tags given to the tabs, and no tab is selected when the
     * tabs are added.
     */
    public int currentTab = -1;
    public boolean preferFirstTab = true;
    public LayoutSwitchHolder binding;
    /**
     * adapter and mAdapter hold the same adapter instance, just as weldabexApi and mPrefUtil hold
     * the same preferences instance.
     */
    public BaseQuickAdapter adapter;
    public BaseQuickAdapter mAdapter;
    public TextView approvalBadge;
    public TextView dailyReportBadge;
    public AppPreferences weldabexApi;
    public AppPreferences mPrefUtil;
    public boolean badgeShown;
    private CooperationNoticeViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooperation_notice);
        weldabexApi = AppPreferences.getInstance(this);
        mPrefUtil = weldabexApi;
        viewModel = new ViewModelProvider(this).get(CooperationNoticeViewModel.class);

        LinearLayout root = findViewById(R.id.notice_root);
        View titleBar = findViewById(R.id.title_bar);
        TabLayout tabLayout = findViewById(R.id.notice_tab_layout);
        SwipeRefreshLayout refreshLayout = findViewById(R.id.notice_refresh_layout);
        TitleBarBinding3 titleBinding = TitleBarBinding3.bind(titleBar);
        // Keeps the root, title bar, tab layout and refresh layout together for later use, for
        // example by showTabs.
        binding = new LayoutSwitchHolder(root, titleBar, tabLayout, refreshLayout, titleBinding, tabLayout, 1);

        titleBinding.titleText.setText(R.string.cooperation_notice_title);
        titleBinding.actionText.setText(R.string.clear);
        titleBinding.backButton.setOnClickListener(new ActionClickListener3(this, 3));
        titleBinding.actionText.setOnClickListener(v -> viewModel.clearNotices());

        // Tags 0 and 1 identify the two tabs, and the returned badge text views are kept in fields
        // for later updates.
        approvalBadge = addTab(tabLayout, 0, R.string.cooperation_notice_tab_approval);
        dailyReportBadge = addTab(tabLayout, 1, R.string.cooperation_notice_tab_daily);
        tabLayout.addOnTabSelectedListener(new CooperationNoticeTabListener(this));

        adapter = new CooperationNoticeAdapter(this);
        mAdapter = adapter;
        RecyclerView recyclerView = findViewById(R.id.notice_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CallbackDispatcher4(this, 5));
        adapter.getLoadMoreModule().setOnLoadMoreListener(new CallbackRouter2(this, 1));
        refreshLayout.setOnRefreshListener(() -> viewModel.refresh());

        CooperationNoticeObserver tabsObserver = new CooperationNoticeObserver(this);
        viewModel.getTabsLive().observe(this, tabsObserver::invoke);
        ViewStateHandler clearHandler = new ViewStateHandler(this, 2);
        viewModel.getResultLive().observe(this, clearHandler::invoke);
        // These observers follow this activity's lifecycle. An empty list sets the clear action to
        // INVISIBLE, which keeps its space in the title bar.
        viewModel.getNoticesLive().observe(this, notices -> {
            refreshLayout.setRefreshing(false);
            adapter.setList(notices);
            titleBinding.actionText.setVisibility(notices.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        });
        // The first load is requested last, once every observer is in place.
        viewModel.refresh();
    }

    private TextView addTab(TabLayout tabLayout, int index, int titleRes) {
        // Inflated with tabLayout as parent, so it gets matching layout params, but not attached;
        // the tab takes it as its custom view instead.
        View tabView = LayoutInflater.from(this).inflate(R.layout.tab_cooperation_notice, tabLayout, false);
        ((TextView) tabView.findViewById(R.id.tabTV)).setText(titleRes);
        tabLayout.addTab(tabLayout.newTab().setCustomView(tabView).setTag(index), false);
        return tabView.findViewById(R.id.tab_badge_tv);
    }

    public CooperationNoticeViewModel getViewModel() {
        return viewModel;
    }

    public CooperationNoticeViewModel obtainViewModel() {
        return viewModel;
    }

    /**
     * GONE hides the tabs and frees their space in the layout.
     */
    public void showTabs(boolean visible) {
        ((TabLayout) binding.secondObject).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTabsVisible(boolean visible) {
        showTabs(visible);
    }

    public void setBadgeShown(boolean shown) {
        badgeShown = shown;
    }
}
