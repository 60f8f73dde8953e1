/*
 * Hosts the timeline and task sections as child fragments under one header holding search and
 * notification buttons and a TabLayout. Which tabs exist comes from the AppPreferences feature
 * switches. currentTab (-1 none chosen, 0 unable, 1 timeline, 2 task) drives showTab, which swaps
 * the child in R.id.wow_fragment, while setupTabs rebuilds the tab strip and defaultTab. The
 * header is moved into the shown child's content through headerAttacher. Observers registered in
 * onActivityCreated and removed in onDestroy refresh the tabs on switch or account changes, and an
 * EventBus event updates the notice badge.
 */
package unnamed;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.common.search.SearchActivity;
import org.garrorio.wowtalkbiz.wow.WowNoticeActivity;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineFragment;

/** Top-level page of the "Wow" tab. */
public class WowTabFragment extends BaseFragment
        implements View.OnClickListener {
    /**
     * Value of currentTab and defaultTab when both features are off; showTab then shows
     * UnableWowFragment and hides the menu FAB.
     */
    public static final int TAB_UNABLE = 0;
    /**
     * Stays -1 until setupTabs runs, which then always sets it to 0, 1 or 2; showTab uses it when
     * asked for -1.
     */
    public int defaultTab = -1;


    public interface TabListener {
    }

    /**
     * Child fragments call this with their content view so the shared header can be placed in it.
     */
    public interface ContentAttacher {
        public void attachHeader(ViewGroup content);
    }

    /** Attaches the header view to the content view of the shown child fragment. */
    public final ContentAttacher headerAttacher = new MyContentAttacher();

    /**
     * A null fragment is ignored because the children are only created lazily in showTab. Showing
     * commits at once; hiding is posted 300 ms later.
     */
    public final void setFragmentHidden(Fragment fragment, boolean hidden) {
        if (fragment == null) {
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        if (hidden) {
            // hide fragment after a delay time
            Handler handler = new Handler();
            // new Handler() binds to the calling thread's Looper, so callers must be on a thread
            // that has one, as the lifecycle and tab callbacks are.
            handler.postDelayed(new DispatchRunnable8(this, fm, fragment, 6), 300);
        } else {
            // commitAllowingStateLoss lets this commit even after the state has been saved, where
            // commit would throw.
            fm.beginTransaction().show(fragment)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
    }

    private class MyContentAttacher implements ContentAttacher {
        @Override
        final public void attachHeader(ViewGroup content) {
            // With no content view the header is left where it is.
            if (content == null) return;
            // detach the header from its previous parent before adding it
            ViewGroup wrapper = (ViewGroup) headerView.getParent();
            if (wrapper != null) {
                wrapper.removeView(headerView);
            }
            // Index 0 puts the header before the child's own views. Without the removal above,
            // addView would throw IllegalStateException, because a view can have only one parent.
            content.addView(headerView, 0);
        }
    }

    /** Header view holding the search and notification buttons and the tab layout. */
    public View headerView;

    /**
     * -1 means no tab chosen yet; 0, 1 and 2 match TAB_UNABLE, timeline and task.
     */
    public int currentTab = -1;

    /**
     * Each child is created on first use in showTab and reused afterwards.
     */
    public UnableWowFragment unableFragment;
    public TimelineFragment timelineFragment;
    public TaskFragment taskFragment;

    public ImageView menuFab;
    /**
     * collapseFab does nothing unless this is true, and it clears the flag.
     */
    public boolean fabExpanded;
    public View fabBackground;
    public LinearLayout timelineFabLayout;
    public LinearLayout taskFabLayout;

    /**
     * Last value passed to updateVisibility.
     */
    public boolean hidden = false;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent so headerAttacher can move it into whichever child fragment is
        // shown.
        this.headerView = LayoutInflater.from(getActivity()).inflate(R.layout.sub_fragment_wow_header, null);
        headerView.findViewById(R.id.title_search_btn).setOnClickListener(this);
        headerView.findViewById(R.id.title_notification_btn).setOnClickListener(this);
        // Tabs are built here, so defaultTab is set before onActivityCreated calls showTab.
        setupTabs(headerView);

        View v = inflater.inflate(R.layout.fragment_wow, container, false);

        menuFab = (ImageView) v.findViewById(R.id.menu_fab);
        fabBackground = v.findViewById(R.id.fab_bg_view);
        timelineFabLayout = (LinearLayout) v.findViewById(R.id.timeline_fab_layout);
        taskFabLayout = (LinearLayout) v.findViewById(R.id.task_fab_layout);
        menuFab.setOnClickListener(new MultiActionClickListener2(this, 1));
        fabBackground.setOnClickListener(new DispatchClickListener(this, 2));
        timelineFabLayout.setOnClickListener(new DeleteConfirmListener(this, 3));
        taskFabLayout.setOnClickListener(new ClickHandler3(this, 25));
        return v;
    }

    /**
     * Needs the custom view set in setupTabs; getCustomView returns null for tabs without one.
     */
    public final void setTabSelectedStyle(TabLayout.Tab tab, boolean selected) {
        TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tab_tv);
        if (selected) {
            tv.setTextAppearance(getActivity(), R.style.WowTabLargeBold);
        } else {
            tv.setTextAppearance(getActivity(), R.style.WowTabNormal);
        }
    }

    public final void setupTabs(View headerView) {
        TabLayout tabLayout = (TabLayout) headerView.findViewById(R.id.wow_type_layout);
        // Clearing first stops repeated calls from stacking another selection listener each time.
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.removeAllTabs();

        ArrayList<TagItem> tabList = new ArrayList<TagItem>();

        AppPreferences.getInstance(getActivity());

        // Task is added first and timeline is then inserted at index 0, so timeline is always the
        // first tab. With both on, defaultTab ends as 1; with only task, it ends as 2.
        if (AppPreferences.isUseTaskOn()) {
            defaultTab = 2;
            tabList.add(new TagItem(getString(R.string.task), 2));
        }
        if (AppPreferences.isMomentOn()) {
            defaultTab = 1;
            tabList.add(0, new TagItem(getString(R.string.timeline), 1));
        }

        // Both features off: no tabs and no listener are added, and the dialog with an empty title
        // is shown instead. showTab(-1) later resolves to 0 and shows the unable fragment.
        if (tabList.isEmpty()) {
            defaultTab = TAB_UNABLE;
            AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
            builder.title = "";
            builder.setMessage(R.string.wow_unable);
            builder.show();
            return;
        }

        // i is the index of the tab being added. If currentTab matches no tag, for example -1,
        // positionToSelect stays 0 and the first tab is selected.
        int i = -1;
        int positionToSelect = 0;
        for (TagItem tagItem : tabList) {
            i++;
            TabLayout.Tab tabView = tabLayout.newTab();
            tabView.setCustomView(R.layout.listitem_tablayout_timeline_task);
            View customView = tabView.getCustomView();
            TextView tv = (TextView) customView.findViewById(R.id.tab_tv);
            tv.setText(tagItem.text);
            TextView invisibleTv = (TextView) customView.findViewById(R.id.tab_invisible_tv);
            invisibleTv.setText(tagItem.text);
            // The tab id (1 or 2) is stored as the tag, and both the listener below and
            // ServerStatusObserver read it back.
            tabView.setTag(tagItem.count);
            if (this.currentTab == tagItem.count) {
                positionToSelect = i;
            }
            tabLayout.addTab(tabView);
        }

        // Coming from the unable state, currentTab takes the new defaultTab. Only the field
        // changes here; no fragment transaction is made.
        if (currentTab == 0) {
            currentTab = defaultTab;
        }

        // select tab position
        TabLayout.Tab selectedTab = tabLayout.getTabAt(positionToSelect);
        // The new listener is only added afterwards, so this initial selection does not trigger
        // showTab, and its style is applied by hand below.
        selectedTab.select();

        setTabSelectedStyle(selectedTab, true);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabSelectedStyle(tab, true);
                int tabId = (Integer) tab.getTag();
                switch (tabId) {
                    case 1:
                        Logger2.log("Ca1", "tab timeline");
                        // An existing child is shown before showTab replaces it; a child not yet
                        // created is skipped by setFragmentHidden.
                        setFragmentHidden(timelineFragment, false);
                        showTab(tabId);
                        break;
                    case 2:
                        Logger2.log("Ca1", "tab task");
                        setFragmentHidden(taskFragment, false);
                        showTab(tabId);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabSelectedStyle(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On first creation currentTab is -1, so the default tab from setupTabs is shown; e.g.
        // with both features on, defaultTab 1 shows the timeline.
        showTab(currentTab);
        new BackgroundLoadTask(this, 1).
                executeOnExecutor(ThreadPools.defaultExecutor);

        // observe updates of the server switches and of account switching
        ChatDatabase.registerObserver(
                "dummy_server_on_off", null,
                serverStatusObserver);
        ChatDatabase.registerObserver(
                "dummy_switch_account", null,
                accountSwitchObserver);
        // Registration is needed for the @Subscribe method; onDestroy undoes it along with both
        // observers.
        EventBus.getDefault().register(this);
    }

    /**
     * Both observers are field initializers, so they exist before onActivityCreated registers
     * them.
     */
    public final ContentObserver accountSwitchObserver = new ContentObserver(null) {
        @Override
        public final void onChange(boolean selfChange) {
            Activity activity = getActivity();
            // The callback can arrive after the fragment is detached, when getActivity returns
            // null.
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new UiTaskRunnable(WowTabFragment.this, 2));
        }
    };

    public final ServerStatusObserver serverStatusObserver =
            new ServerStatusObserver(this);

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ChatDatabase.unregisterObserver(serverStatusObserver);
        ChatDatabase.unregisterObserver(accountSwitchObserver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the badge view can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUnreadCountOfWowNotices(AvatarUpdatedEvent e) {
        // Only type 2001 changes the badge; other event types are ignored.
        if (2001 == e.type) {
            AppPreferences.getInstance();
            int count = AppPreferences.prefs.getInt("unread_count_of_wow_notices", 0);
            TextView tv = (TextView) headerView.findViewById(R.id.title_notification_count_tv);
            // A count of zero or below, including a missing preference read as 0, hides the badge.
            if (count > 0) {
                tv.setVisibility(View.VISIBLE);
                tv.setText(SqlArgs.formatCount(count));
            } else {
                tv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_notification_btn:
                AppPreferences.getInstance(getActivity());
                // Notices open only when at least one feature is enabled; otherwise a permission
                // toast is shown.
                if(AppPreferences.isMomentOn() ||
                        AppPreferences.isUseTaskOn()) {
                    startActivity(new Intent(getActivity(), WowNoticeActivity.class));
                } else {
                    ToastUtils.show(getActivity(), R.string.operation_no_permission);
                }
                break;
            case R.id.title_search_btn:
                Intent it = new Intent(getActivity(), SearchActivity.class);
                it.putExtra("source_type", SearchSourceType.WOW.value());
                startActivity(it);
                Analytics.getInstance().logEvent(getActivity().getApplicationContext(),
                        "03_006", null);
                break;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                // 124 returns from publishing a timeline item. Its id, or 0 when the extra is
                // missing, is posted as a type 2101 event, then the timeline tab is requested.
                case 124:
                    if (data != null) {
                        long id = data.getLongExtra("local_timeline_id", 0L);
                        // post the id of the published timeline item
                        AvatarUpdatedEvent bus = new AvatarUpdatedEvent();
                        bus.type = 2101;
                        bus.id = String.valueOf(id);
                        EventBus.getDefault().post(bus);
                    }
                    requestTab(1);
                    break;
                // 125 returns with the task tab requested.
                case 125:
                    requestTab(2);
                    break;
                default:
                    break;
            }
        } else {
            // Results other than RESULT_OK are only logged.
            Logger2.log("Ca1", "#onActivityResult, request_code "
                    + requestCode + ", result_code " + resultCode);
        }
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger2.log("Ca1", "#onHiddenChanged, " + (hidden ? "hidden" : "show"));
        updateVisibility(hidden);
    }

    @Override
    public final void onResume() {
        super.onResume();
        boolean hidden = isHidden();
        Logger2.log("Ca1", "#onResume, " + (hidden ? "hidden" : "show"));
        // Resume, hidden changes and stop all go through updateVisibility so the child fragments
        // follow this fragment's visibility.
        updateVisibility(hidden);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Collapses the FAB menu without a completion listener when leaving.
        collapseFab(null);
    }

    @Override
    public final void onStop() {
        super.onStop();
        Logger2.log("Ca1", "#onStop, hidden");
        // Stopping always hides both children, whatever the current tab is.
        updateVisibility(true);
    }

    /**
     * Hiding covers both children. Showing covers only the one matching currentTab, so 0 or -1
     * shows neither.
     */
    public final void updateVisibility(boolean hide) {
        hidden = hide;
        if (hidden) {
            Logger2.log("Ca1", "#onResumeOrHiddenChanged, timelineFragment hidden");
            setFragmentHidden(timelineFragment, true);

            Logger2.log("Ca1", "#onResumeOrHiddenChanged, taskFragment hidden");
            setFragmentHidden(taskFragment, true);
        } else {
            if (1 == currentTab) {
                Logger2.log("Ca1", "#onResumeOrHiddenChanged, timelineFragment show");
                setFragmentHidden(timelineFragment, false);
            } else if (2 == currentTab) {
                Logger2.log("Ca1", "#onResumeOrHiddenChanged, taskFragment show");
                setFragmentHidden(taskFragment, false);
            }
        }
    }

    public final void requestTab(int tab) {
        // Already on that tab: nothing changes.
        if (currentTab == tab) return;
        // showTab runs before setupTabs so the rebuilt strip selects the new tab; e.g. from tab 1,
        // requestTab(2) sets currentTab 2 and setupTabs then selects the task tab.
        showTab(tab);
        setupTabs(headerView);
    }

    public final void showTab(int tabToShow) {
        // -1 selects the default tab
        if (tabToShow == TabLayout.Tab.INVALID_POSITION) tabToShow = defaultTab;

        // do nothing if user choose the same tab
        if (currentTab == tabToShow) return;
        // currentTab is updated before the transaction, so a repeated call returns early.
        currentTab = tabToShow;

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        switch (currentTab) {
            case TAB_UNABLE:
                menuFab.setVisibility(View.GONE);
                if (null == unableFragment) {
                    unableFragment = new UnableWowFragment();
                }
                // replace removes whichever child is in the container, so only one section is
                // attached at a time.
                transaction.replace(R.id.wow_fragment, unableFragment, "unable_wow");
                break;
            case 1:
                menuFab.setVisibility(View.VISIBLE);
                if (null == timelineFragment) {
                    timelineFragment = new TimelineFragment();
                }
                // The child gets the attacher so it can move the header into its own content.
                timelineFragment.toolbarListener = headerAttacher;
                transaction.replace(R.id.wow_fragment, timelineFragment, "wow_timeline");
                // show is applied as well because the same instance may have been hidden earlier
                // through setFragmentHidden.
                transaction.show(timelineFragment);
                break;
            case 2:
                menuFab.setVisibility(View.VISIBLE);
                if (null == taskFragment) {
                    taskFragment = new TaskFragment();
                }
                taskFragment.contentListener = headerAttacher;
                transaction.replace(R.id.wow_fragment, taskFragment, "wow_task");
                transaction.show(taskFragment);
                break;
            default:
                break;
        }
        // Each switch goes on the back stack and commits even after state has been saved.
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    public final void collapseFab(final DispatchListener listener) {
        if (!fabExpanded) {
            return;
        }
        fabExpanded = false;
        fabBackground.setVisibility(View.GONE);
        // Turns the menu FAB back by 90 degrees.
        menuFab.animate().rotationBy(-90);
        timelineFabLayout.animate()
                .translationY(0)
                .alpha(0);
        // Both sub-buttons slide back to translationY 0 and fade out. Only this animation carries
        // the listener, which gets the caller's listener (null from onPause and
        // TabRefreshRunnable).
        taskFabLayout.animate()
                .translationY(0)
                .alpha(0)
                .setListener(new FabCollapseAnimatorListener(this, listener));
    }
}
