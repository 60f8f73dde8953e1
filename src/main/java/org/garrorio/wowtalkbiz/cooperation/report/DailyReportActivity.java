/*
 * Daily report screen that shows received and own reports in two tab pages and keeps one filter
 * made of status, date and creator uid. Clicks, results from the search and create screens, and
 * launch extras write the filter fields. updateFilterBar then redraws the breadcrumb text, the
 * confirm-all button and the all icon from those fields, and postFilterEvent broadcasts the filter
 * as a DailyReportEvent on the default EventBus. onDailyEvent receives such events while the
 * activity is registered and hands them on after 200 ms. Database change notifications arrive
 * through a ChangeObserver, and MessageHandler reads the static allSelected.
 */
package org.garrorio.wowtalkbiz.cooperation.report;

import unnamed.NetworkUtils;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.Daily;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.BaseActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import unnamed.AlertDialogBuilder;
import unnamed.BuddyProfileLauncher;
import unnamed.ClickDispatcher3;
import unnamed.DailyListAdapter2;
import unnamed.DailyReportEvent;
import unnamed.DailyReportTabListener;
import unnamed.DispatchRunnable12;
import unnamed.DispatchRunnable14;
import org.greenrobot.eventbus.EventBus;
import unnamed.FragmentPagerAdapter;
import unnamed.Logger2;
import unnamed.ColorUtil;
import org.greenrobot.eventbus.Subscribe;

public class DailyReportActivity extends BaseActivity implements View.OnClickListener, DailyListAdapter2.OnDailyActionListener, SwipeRefreshLayout.OnRefreshListener, TabLayoutMediator.TabConfigurationStrategy {
    /**
     * Static, so every instance shares it; the all icon click reads it to toggle the status
     * between 1 and 2.
     */
    public static boolean allSelected;
    /**
     * Static view assigned in onCreate; after updateFilterBar it is visible only for status 2 on
     * the received tab with at least one adapter item.
     */
    public static Button confirmAllButton;
    public RelativeLayout filterBreadcrumbs;
    public TextView filterText;
    public ImageView filterCloseButton;
    /**
     * 0 means no status filter; 1, 2 and 3 select labels in getStatusLabel, and an event status of
     * -1 makes FilterLoader keep the current values.
     */
    public int filterStatus;
    /**
     * Null means no date or creator filter; when set, each is appended to the breadcrumb text.
     */
    public String filterDate;
    public String filterUid;
    public boolean fromExternal;
    /**
     * One-shot flags copied into the next DailyReportEvent and cleared by postFilterEvent right
     * after it posts.
     */
    public boolean filterReset;
    public boolean pendingRefresh;
    /**
     * True while page 0, the received list, is active; it picks between received and mine labels
     * and gates the confirm-all button and the all icon.
     */
    public boolean isReceivedTab;
    /**
     * When true, resetFilter keeps filterStatus and filterDate; activity results set it and
     * postFilterEvent clears it.
     */
    public boolean keepFilter;
    public ImageView searchButton;
    public DailyListAdapter2 dailyAdapter;
    public AppPreferences preferences;
    public ChatDatabase database;
    public ImageView backButton;
    public ImageView titleRight2Button;
    public ImageView createButton;
    public WebServerIF webServer;
    /**
     * Taken from the from_root launch extra and cleared once a request-0 result brings data; while
     * set, a result without data finishes the activity.
     */
    public boolean fromRoot;
    public boolean switchedToMineTab;
    public ViewPager2 viewPager;
    public LinearLayout unconfirmedSection;
    public ImageView allIcon;
    public TextView allText;
    /**
     * Index matches the pager pages, 0 received and 1 mine, and onConfigureTab reads titles by
     * position.
     */
    public ArrayList<String> tabTitles;
    /**
     * Registered in onCreate for three database keys and unregistered in onDestroy.
     */
    public final ChangeObserver changeObserver = new ChangeObserver(this);
    public final org.garrorio.wowtalkbiz.cooperation.report.MessageHandler messageHandler = new org.garrorio.wowtalkbiz.cooperation.report.MessageHandler(this);

    /**
     * keepFilter is cleared before the event is built and the two one-shot flags after posting, so
     * each flag travels with exactly one event.
     */
    public final void postFilterEvent() {
        this.keepFilter = false;
        DailyReportEvent dailyReportEvent = new DailyReportEvent(this.filterDate, this.filterUid, this.isReceivedTab, this.filterStatus, this.pendingRefresh, this.filterReset);
        EventBus.getDefault().post(dailyReportEvent);
        this.filterReset = false;
        this.pendingRefresh = false;
    }

    /**
     * Always clears the creator; the date survives only with keepFilter. Without keepFilter, true
     * selects status 2, while false sets 0 only on the mine tab and leaves the received tab's
     * status alone. updateFilterBar then shows hidden views again if needed and recomputes
     * allSelected, replacing the value stored first. Example: keepFilter false, argument false,
     * received tab at status 2 with a date: status stays 2, date and uid become null, and the
     * breadcrumb bar stays hidden.
     */
    public final void resetFilter(boolean z) {
        String str;
        allSelected = z;
        boolean z2 = this.keepFilter;
        if (!z2) {
            if (z) {
                this.filterStatus = 2;
            } else if (!this.isReceivedTab) {
                this.filterStatus = 0;
            }
        }
        if (z2) {
            str = this.filterDate;
        } else {
            str = null;
        }
        this.filterDate = str;
        this.filterUid = null;
        this.allIcon.setImageResource(R.drawable.icon_22_unselect);
        this.filterBreadcrumbs.setVisibility(View.GONE);
        confirmAllButton.setVisibility(View.GONE);
        updateFilterBar();
        postFilterEvent();
    }

    /**
     * Builds the text in the order status label, formatted date, buddy nickname, with ' / '
     * between non-empty parts, and shows the bar whenever a date or uid applies. Example: status 2
     * on the received tab with both set gives the unconfirmed label, the date and the nickname.
     */
    public final void updateFilterBar() {
        String string;
        this.filterBreadcrumbs.setVisibility(View.GONE);
        int i = this.filterStatus;
        if (i != 0) {
            // Status 1 or 2 with no date or uid is the default view: on the received tab, and for
            // status 1 on any tab, it gets no label. Status 2 on the mine tab still shows the sent
            // label.
            if ((i != 2 && i != 1) || this.filterDate != null || this.filterUid != null) {
                string = getStatusLabel(i);
                this.filterBreadcrumbs.setVisibility(View.VISIBLE);
            } else if (this.isReceivedTab || i == 1) {
                string = "";
            } else {
                string = getStatusLabel(i);
                this.filterBreadcrumbs.setVisibility(View.VISIBLE);
            }
        } else if (this.filterDate != null || this.filterUid != null) {
            string = getStatusLabel(i);
            this.filterBreadcrumbs.setVisibility(View.VISIBLE);
        } else {
            string = "";
        }
        String str = this.filterDate;
        if (str != null) {
            String a = BuddyProfileLauncher.formatDate(this, str);
            this.filterBreadcrumbs.setVisibility(View.VISIBLE);
            if (!string.equals("")) {
                string = ColorUtil.concat(string, " / ", a);
            } else {
                string = a;
            }
        }
        String str2 = this.filterUid;
        if (str2 != null) {
            // A uid that has no buddy in the local database adds an empty nickname.
            Buddy buddy = this.database.getBuddy(str2);
            String str3 = "";
            if (buddy != null) {
                str3 = buddy.nickname;
            }
            this.filterBreadcrumbs.setVisibility(View.VISIBLE);
            if (!string.equals("")) {
                string = ColorUtil.concat(string, " / ", str3);
            } else {
                string = str3;
            }
        }
        if (this.filterStatus == 2 && this.isReceivedTab) {
            DailyListAdapter2 dailyListAdapter2 = this.dailyAdapter;
            // A null adapter counts as zero items and hides the button.
            if (((dailyListAdapter2 != null ? dailyListAdapter2.getItemCount() : 0) > 0 ? 1 : 0) != 0) {
                confirmAllButton.setVisibility(View.VISIBLE);
            } else {
                confirmAllButton.setVisibility(View.GONE);
            }
        } else {
            confirmAllButton.setVisibility(View.GONE);
        }
        // Runs on every redraw, so allSelected always ends up matching status 1 on the received
        // tab.
        if (this.filterStatus == 1 && this.isReceivedTab) {
            this.allIcon.setImageResource(R.drawable.icon_22_selected);
            allSelected = true;
        } else {
            this.allIcon.setImageResource(R.drawable.icon_22_unselect);
            allSelected = false;
        }
        this.filterText.setText(string);
    }

    /**
     * Status 2 and 3 use different strings for the received and mine tabs; 0 and any unknown code
     * give an empty string.
     */
    public final String getStatusLabel(int i) {
        String string;
        Resources resources;
        int i2;
        String str = "";
        if (i != 1) {
            if (i != 2) {
                if (i == 3) {
                    if (this.isReceivedTab) {
                        resources = getResources();
                        i2 = R.string.daily_confirmed;
                    } else {
                        resources = getResources();
                        i2 = R.string.daily_report_draft;
                    }
                    string = resources.getString(i2);
                    return string;
                }
                return str;
            }
            if (this.isReceivedTab) {
                resources = getResources();
                i2 = R.string.daily_unconfirmed;
            } else {
                resources = getResources();
                i2 = R.string.daily_report_status_sent;
            }
            string = resources.getString(i2);
            return string;
        }
        string = getResources().getString(R.string.daily_report_filter_all);
        return string;
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public final void onRefresh() {
        // Same two-step reload as in onCreate and FilterLoader; keep the flag assignment paired
        // with notifyDataSetChanged().
        this.dailyAdapter.notifyDataSetChanged();
        this.dailyAdapter.clearOnUpdate = this.isReceivedTab;
    }

    /**
     * Request 0 (both search screens and the create screen opened at launch), and result 4700 from
     * any request, take the search-result branch; request 1 with data is the create screen's
     * return. Any other combination does nothing past the superclass call.
     */
    @Override // android.app.Activity
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i != 0 && i2 != 4700) {
            if (i == 1 && intent != null) {
                // The filter set here has to survive the tab switch or resetFilter call that
                // follows.
                this.keepFilter = true;
                if (intent.getStringExtra("target_date") != null) {
                    this.filterDate = intent.getStringExtra("target_date");
                    this.filterStatus = 2;
                }
                // A reset runs after target_date, so it overrides a date sent in the same result.
                if (intent.getBooleanExtra("isResetFilter", false)) {
                    this.filterDate = null;
                    this.filterUid = null;
                    this.filterStatus = 0;
                    this.filterReset = true;
                }
                // From the received tab the pager jumps to the mine tab without animation;
                // otherwise the filter is reapplied in place, where keepFilter keeps status and
                // date and the uid is cleared.
                if (this.viewPager.getCurrentItem() == 0) {
                    this.viewPager.setCurrentItem(1, false);
                } else {
                    resetFilter(false);
                    new Handler().postDelayed(new DispatchRunnable14(this, 4), 200L);
                }
            }
        } else {
            Logger2.log("DailyReportActivity", "Passing onActivityResult:isReceivedTab" + this.isReceivedTab);
            this.keepFilter = false;
            if (intent != null) {
                this.fromRoot = false;
                if (intent.getStringExtra("target_date") != null) {
                    this.filterDate = intent.getStringExtra("target_date");
                } else {
                    this.filterDate = null;
                }
                // Only a result carrying a date keeps the filter through a later reset.
                if (this.filterDate != null) {
                    this.keepFilter = true;
                }
                if (intent.getStringExtra("uid") != null) {
                    this.filterUid = intent.getStringExtra("uid");
                } else {
                    this.filterUid = null;
                }
                // A missing or zero status falls back to 2, so a search result never leaves status
                // 0.
                if (intent.getIntExtra("status", 0) != 0) {
                    this.filterStatus = intent.getIntExtra("status", 0);
                } else {
                    this.filterStatus = 2;
                }
                Logger2.log("DailyReportActivity", "Passing onActivityResult:isReceivedTab" + this.isReceivedTab);
                // A result not flagged as a received filter moves the pager to the mine tab.
                if (!intent.getBooleanExtra("receivedFilter", false)) {
                    this.viewPager.setCurrentItem(1, false);
                    this.switchedToMineTab = true;
                } else {
                    this.switchedToMineTab = false;
                }
                // The received list reloads for a posted filter only when it carries the refresh flag.
                this.pendingRefresh = true;
                new Handler().postDelayed(new DispatchRunnable14(this, 4), 200L);
            } else if (this.fromRoot) {
                finish();
            }
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int id = view.getId();
        // Searches with the current user's uid; request 0 sends the result to the search branch of
        // onActivityResult.
        if (id == R.id.btn_wide_blue) {
            Intent intent = new Intent(this, DailyReportSearchResultActivity.class);
            this.preferences.getClass();
            intent.putExtra("uid", AppPreferences.getUid());
            startActivityForResult(intent, 0);
        } else if (id == R.id.daily_confirm_all) {
            // The bulk confirm runs only from the dialog's positive button, through
            // ClickDispatcher3.
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
            alertDialogBuilder.setMessage(R.string.daily_dialog_confirm_all);
            alertDialogBuilder.positiveListener = new ClickDispatcher3(this, 8);
            alertDialogBuilder.setPositiveButton(R.string.ok);
            alertDialogBuilder.setNegativeButton(R.string.cancel);
            alertDialogBuilder.show(false);
        } else if (id == this.backButton.getId()) {
            finish();
        } else if (id == this.createButton.getId()) {
            Intent intent2 = new Intent(this, CreateDailyReportActivity.class);
            // The page index tells the create screen which tab started it; request 1 selects the
            // create branch of onActivityResult.
            intent2.putExtra("tab", this.viewPager.getCurrentItem());
            startActivityForResult(intent2, 1);
        } else if (id != this.searchButton.getId() && id != this.filterText.getId()) {
            if (id != this.allIcon.getId() && id != this.allText.getId()) {
                if (id == this.filterCloseButton.getId()) {
                    // Sets status 2 plus a one-shot reset flag; with keepFilter false, resetFilter
                    // then keeps 2 on the received tab, drops to 0 on the mine tab and clears date
                    // and uid.
                    this.filterStatus = 2;
                    this.filterReset = true;
                    resetFilter(false);
                }
            } else {
                // Toggles between status 1 and 2, then redraws and broadcasts, leaving date and
                // uid as they are.
                if (!allSelected) {
                    this.filterStatus = 1;
                } else {
                    this.filterStatus = 2;
                }
                updateFilterBar();
                postFilterEvent();
            }
        } else {
            // The full filter and tab go to the search screen so it opens on the current state.
            int currentItem = this.viewPager.getCurrentItem();
            Intent intent3 = new Intent(this, DailyReportSearchActivity.class);
            intent3.putExtra("status", this.filterStatus);
            intent3.putExtra("date", this.filterDate);
            intent3.putExtra("uid", this.filterUid);
            intent3.putExtra("tab", currentItem);
            startActivityForResult(intent3, 0);
        }
    }

    @Override // android.app.Activity
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_daily);
        this.preferences = AppPreferences.getInstance(this);
        this.database = ChatDatabase.getInstance(this);
        this.webServer = WebServerIF.getInstance(this);
        // Starts on the received tab, matching page 0, which is selected below.
        this.isReceivedTab = true;
        this.keepFilter = false;
        this.database.markDailyReportsRead();
        TextView textView = (TextView) findViewById(R.id.title_tv);
        this.backButton = (ImageView) findViewById(R.id.title_back_btn);
        this.titleRight2Button = (ImageView) findViewById(R.id.title_right_2_btn);
        this.createButton = (ImageView) findViewById(R.id.menu_fab);
        this.searchButton = (ImageView) findViewById(R.id.title_right_1_btn);
        this.filterBreadcrumbs = (RelativeLayout) findViewById(R.id.filter_breadcrumbs);
        TextView textView2 = (TextView) findViewById(R.id.filter_text);
        this.filterText = textView2;
        textView2.setOnClickListener(this);
        this.filterCloseButton = (ImageView) findViewById(R.id.filter_close);
        confirmAllButton = (Button) findViewById(R.id.daily_confirm_all);
        this.filterCloseButton.setOnClickListener(this);
        this.filterBreadcrumbs.setVisibility(View.GONE);
        this.unconfirmedSection = (LinearLayout) findViewById(R.id.unconfirmed_section);
        this.allIcon = (ImageView) findViewById(R.id.all_icon);
        this.allText = (TextView) findViewById(R.id.all_text);
        allSelected = false;
        this.viewPager = (ViewPager2) findViewById(R.id.daily_list_viewPager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.daily_tabLayout);
        // 0 is TabLayout.MODE_SCROLLABLE.
        tabLayout.setTabMode(0);
        confirmAllButton.setVisibility(View.VISIBLE);
        confirmAllButton.setOnClickListener(this);
        this.allIcon.setOnClickListener(this);
        this.allText.setOnClickListener(this);
        // With swiping off, pages change only through the tab layout or setCurrentItem.
        this.viewPager.setUserInputEnabled(false);
        ArrayList<String> arrayList = new ArrayList<>();
        this.tabTitles = arrayList;
        arrayList.add(getResources().getString(R.string.daily_received_tab_title));
        this.tabTitles.add(getResources().getString(R.string.daily_mine_tab_title));
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(this);
        ArrayList<Fragment> arrayList2 = new ArrayList<>();
        DailyReceivedFragment dailyReceivedFragment = null;
        DailyMineFragment dailyMineFragment = null;
        // After a recreation the fragment manager may already hold these fragments; reusing them
        // keeps a single instance of each.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DailyReceivedFragment) {
                dailyReceivedFragment = (DailyReceivedFragment) fragment;
            } else if (fragment instanceof DailyMineFragment) {
                dailyMineFragment = (DailyMineFragment) fragment;
            }
        }
        if (dailyReceivedFragment == null) {
            dailyReceivedFragment = new DailyReceivedFragment();
        }
        if (dailyMineFragment == null) {
            dailyMineFragment = new DailyMineFragment();
        }
        // List order fixes page 0 as received and page 1 as mine, in step with tabTitles.
        arrayList2.add(dailyReceivedFragment);
        arrayList2.add(dailyMineFragment);
        fragmentPagerAdapter.fragments = arrayList2;
        this.viewPager.setAdapter(fragmentPagerAdapter);
        this.viewPager.setCurrentItem(1, false);
        this.viewPager.setCurrentItem(0, false);
        ViewPager2 viewPager2 = this.viewPager;
        // Attach the tab layout to the view pager
        TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager2, this);
        // attach() throws when the pager has no adapter yet or the mediator is already attached.
        mediator.attach();
        textView.setText(R.string.daily_report);
        this.backButton.setOnClickListener(this);
        this.titleRight2Button.setVisibility(View.GONE);
        this.createButton.setOnClickListener(this);
        this.searchButton.setOnClickListener(this);
        // Created before any path below calls updateFilterBar, which reads its item count.
        this.dailyAdapter = new DailyListAdapter2(this, com.bumptech.glide.Glide.with(this));
        this.dailyAdapter.listener = this;
        tabLayout.addOnTabSelectedListener(new DailyReportTabListener(this));
        ChatDatabase.registerObserver("v_visible_cache", null, this.changeObserver);
        ChatDatabase.registerObserver("dummy_server_on_off", null, this.changeObserver);
        ChatDatabase.registerObserver("dummy_structure_update", null, this.changeObserver);
        boolean booleanExtra = getIntent().getBooleanExtra("from_root", false);
        this.fromRoot = booleanExtra;
        // The create screen opens at once under request 0, so a return without data finishes this
        // activity through onActivityResult.
        if (booleanExtra) {
            startActivityForResult(new Intent(this, CreateDailyReportActivity.class), 0);
        }
        // With no from extra the list reloads at once, and the activity subscribes to filter
        // events only when the network is up. Offline it shows an error and never registers, so
        // onDailyEvent does not fire.
        if (getIntent().getStringExtra("from") == null) {
            this.fromExternal = false;
            this.dailyAdapter.notifyDataSetChanged();
            this.dailyAdapter.clearOnUpdate = this.isReceivedTab;
            if (!NetworkUtils.isNetworkConnected(this)) {
                BuddyProfileLauncher.showNetworkError(this);
                return;
            } else {
                EventBus.getDefault().register(this);
                return;
            }
        }
        String stringExtra = getIntent().getStringExtra("from");
        // With from set to message or status, the status, creator and tab come from extras and are
        // posted at once; other values set none of them. This path never registers with EventBus.
        if (stringExtra.equals("message") || stringExtra.equals("status")) {
            this.filterStatus = getIntent().getIntExtra("filter", 0);
            this.filterUid = getIntent().getStringExtra("creatorId");
            this.isReceivedTab = getIntent().getBooleanExtra("tab", false);
            updateFilterBar();
            postFilterEvent();
        }
        this.fromExternal = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDailyEvent(DailyReportEvent dailyReportEvent) {
        // Defers handling by 200 ms through DispatchRunnable12 with code 1.
        new Handler().postDelayed(new DispatchRunnable12(1, this, dailyReportEvent), 200L);
    }

    @Override // android.app.Activity
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ChatDatabase.unregisterObserver(this.changeObserver);
        EventBus.getDefault().unregister(this);
    }

    @Override // android.app.Activity
    public final void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
    }

    @Override // android.app.Activity
    public final void onResume() {
        super.onResume();
        // Reloads the list each time the screen returns to the foreground, including after every
        // child screen closes.
        this.dailyAdapter.notifyDataSetChanged();
    }

    @Override // DailyListAdapter2.OnDailyActionListener
    public final void onItemAction(Daily daily, View view) {
    }

    @Override // TabLayoutMediator.TabConfigurationStrategy
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        // Position indexes tabTitles, so the titles must stay in the same order as the fragment
        // list.
        tab.setText(tabTitles.get(position));
    }
}
