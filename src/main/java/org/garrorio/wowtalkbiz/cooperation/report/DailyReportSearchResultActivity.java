/*
 * Shows a paged list of daily reports filtered by an optional person and an optional date, fetched
 * from the web server in the background. loadReports builds a SearchParams from buddy or buddyUid
 * and date, plus a cursor from the last loaded report for later pages, then runs api.getReportList
 * on ThreadPools.highExecutor. Its onPostExecute merges the results into dailies and passes the
 * error code to the handler's message 0, which hands the list to the adapter. Adapter actions
 * arrive in handleAction and open the date picker, contact picker, report screens or the status
 * screen. Their results return through onActivityResult or handler message 1201, and each reset of
 * the filter clears noMoreData and reloads from the first page. Scrolling to the end requests
 * another page only while noMoreData is false and pendingLoads is zero, and the content observers
 * and EventBus subscription registered in onCreate are released in onDestroy.
 */
package org.garrorio.wowtalkbiz.cooperation.report;

import unnamed.NetworkUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.ThreadMode;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.Daily;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.sms.SelectContactsActivity;
import org.garrorio.wowtalkbiz.ui.BaseActivity;

import unnamed.BuddyListLoader;
import unnamed.BuddyProfileLauncher;
import unnamed.DailyListAdapter;
import unnamed.DailyReportEvent;
import org.greenrobot.eventbus.EventBus;
import unnamed.MessageBox;
import unnamed.MultiTypeDispatcher;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ThreadPools;
import unnamed.Analytics;

/**
 * 업무보고 검색 결과 리스트 화면
 */
public class DailyReportSearchResultActivity extends BaseActivity implements View.OnClickListener, DailyListAdapter.OnItemActionListener {

    public RecyclerView recyclerView;
    public ImageButton backButton;
    public DailyListAdapter adapter;
    public MessageBox progressHelper;
    public ChatDatabase accountApi;
    public WebServerIF api;
    public Buddy buddy;
    /**
     * Person uid taken from the intent; loadReports uses it as the search uid only when buddy is
     * null, and it is also passed to the adapter as targetName.
     */
    public String buddyUid;
    /**
     * Date filter as a year-month-day string, or null for no date filter; set from the intent,
     * from handler message 1201, or from a written report's target_date.
     */
    public String date;
    /**
     * Reports gathered across pages: cleared when results for an initial load arrive and appended
     * to for later pages; the adapter receives this same list object in handler message 0.
     */
    public ArrayList<Daily> dailies;
    public AppPreferences settings;
    /**
     * Set when a page comes back empty; every filter change resets it so scrolling can request
     * pages again.
     */
    public boolean noMoreData;
    /**
     * Limits the "no more" toast to once per initial load; loadReports(true) clears it.
     */
    public boolean toastShown;
    /**
     * Number of requests started but not yet finished: incremented just before execution and
     * decremented in onPostExecute, so the scroll listener can skip paging while one is in flight.
     */
    private int pendingLoads;
    public final SearchResultObserver contentObserver = new SearchResultObserver(DailyReportSearchResultActivity.this);
    /**
     * dispatchMessage itself is overridden, so a direct dispatchMessage call runs the switch at
     * once on the calling thread. Message 0 carries a load's error code; 1201 carries the Date
     * chosen in the picker that handleAction type 1 opens with this handler.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The wait dialog is dismissed whatever the outcome, after each load shown by
                    // loadReports.
                    progressHelper.dismissWaitDialog();

                    // Boxed by onPostExecute; 0 means success, and any other code keeps the
                    // adapter's previous contents.
                    int errCode = (Integer) msg.obj;
                    if (errCode != 0) {
                        BuddyProfileLauncher.showErrorMessage(DailyReportSearchResultActivity.this, errCode);
                    } else {
                        adapter.dailies = dailies;
                        adapter.targetBuddy = buddy;
                        adapter.targetName = buddyUid;
                        adapter.notifyDataSetChanged();
                    }
                    break;

                case 1201:
                    Date d = (Date) msg.obj;
                    if (d != null) {
                        // A null Date removes the date filter; otherwise it is reformatted to the
                        // year-month-day string the server query uses.
                        date = new SimpleDateFormat("yyyy-MM-dd").format(d);
                    } else {
                        date = null;
                    }

                    adapter.selectedDate = date;
                    // A new date makes the old end-of-data flag meaningless, so paging is
                    // re-enabled before reloading from the first page.
                    noMoreData = false;
                    loadReports(true);
                    break;
            }
        }
    };
    public boolean needRefresh = false;
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // With no results there is nothing to page from, because the next-page cursor comes
            // from the last loaded report.
            if (dailies.size() <= 0) {
                return;
            }
            int itemCount = recyclerView.getAdapter().getItemCount();
            int pastItemCount = recyclerView.getChildCount();

            int lastVisibleItemPosition = 0;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            }
            // The end is reached when the item count equals the visible children plus the first
            // visible position. Example: 20 items, first visible position 14, 6 children gives 6 +
            // 14 = 20. A first visible position of 0 means the list has not been scrolled, so a
            // short list that fits the screen never triggers paging.
            if (itemCount == pastItemCount + lastVisibleItemPosition && lastVisibleItemPosition != 0) {

                if (noMoreData) {
                    if (!toastShown) {
                        toastShown = true;
                        Toast.makeText(DailyReportSearchResultActivity.this, R.string.recycler_view_no_more, Toast.LENGTH_LONG).show();
                    }
                } else if (pendingLoads == 0) {
                    loadReports(false);
                }
            }
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_daily_search_result_list);

        Intent intent = getIntent();

        date = intent.getStringExtra("date");
        buddyUid = intent.getStringExtra("uid");

        api = WebServerIF.getInstance(this);
        accountApi = ChatDatabase.getInstance(this);
        settings = AppPreferences.getInstance(this);

        dailies = new ArrayList<>();
        // Looked up in the local database; if it is null, loadReports falls back to buddyUid.
        buddy = accountApi.getBuddy(buddyUid);

        noMoreData = false;
        toastShown = false;

        EventBus.getDefault().register(this);

        TextView tvTitle = (TextView) findViewById(R.id.title_tv);
        tvTitle.setText(R.string.daily_search_result);

        backButton = (ImageButton) findViewById(R.id.title_back_btn);
        backButton.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.daily_search_result_list);
        // The adapter starts empty; handler message 0 later gives it dailies. progressHelper and
        // the adapter must exist before loadReports runs, because its completion uses both.
        adapter = new DailyListAdapter(this, new ArrayList<Daily>(), buddy, buddyUid, date, com.bumptech.glide.Glide.with(this), this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(DailyReportSearchResultActivity.this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addOnScrollListener(scrollListener);

        progressHelper = new MessageBox(this);

        loadReports(true);

        // content observer
        ChatDatabase.registerObserver("v_visible_cache", null, contentObserver);
        // Each of these three registrations reaches ReloadResultRunnable, which re-reads the
        // person without re-querying the reports.
        ChatDatabase.registerObserver("dummy_server_on_off", null, contentObserver);
        ChatDatabase.registerObserver("dummy_structure_update", null, contentObserver);

        Analytics.getInstance().logEvent(getApplicationContext(), "05_004", null);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregistering stops observer and bus callbacks reaching this finished activity.
        ChatDatabase.unregisterObserver(contentObserver);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // needRefresh is set when handleAction opens a report, so returning from that screen
        // redraws the list once.
        if (needRefresh) {
            adapter.notifyDataSetChanged();
            needRefresh = false;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result of the contact picker opened by handleAction type 2.
            case 3100:
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<Buddy> arr = BuddyListLoader.getSelectedBuddies(1);
                    if (arr.size() > 0) {
                        // Only the first selected contact becomes the filter.
                        buddy = arr.get(0);
                        buddyUid = buddy.userId;
                        adapter.targetBuddy = buddy;
                        adapter.targetName = buddyUid;
                        // The count is taken before clearing so the removal notice covers every
                        // old row.
                        int len = adapter.getItemCount();
                        adapter.dailies.clear();
                        adapter.notifyItemRangeRemoved(0, len);
                        // Redraws row 1 when a target person is set, otherwise row 0.
                        adapter.notifyItemChanged(adapter.targetBuddy != null ? 1 : 0);
                        noMoreData = false;
                        loadReports(true);
                    }
                }
                break;

            // Result of the draft editor opened by handleAction type 3.
            case 0:
                if (resultCode == Activity.RESULT_OK) {

                    if (data != null) {
                        boolean need2update = data.getBooleanExtra("need2update", false);
                        if (need2update) {

                            loadReports(true);
                        }

                        String writtenDate = data.getStringExtra("target_date");
                        if (writtenDate != null) {
                            // When a report was written, the filter switches to the signed-in user
                            // (settings.getUid()) and the report's target date, then reloads from
                            // the first page.
                            buddy = accountApi.getBuddy(settings.getUid());
                            date = data.getStringExtra("target_date");
                            buddyUid = buddy.userId;
                            adapter.targetBuddy = buddy;
                            adapter.targetName = buddyUid;
                            adapter.selectedDate = date;
                            adapter.notifyItemChanged(1);
                            noMoreData = false;
                            loadReports(true);
                        }
                    }
                }
                break;
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEventDailyReportUpdate(DailyReportEvent e) {
        loadReports(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == backButton.getId()) {
            finish();
        }
    }

    /**
     * initialLoad true restarts from the first page and replaces dailies when results arrive;
     * false asks for the page after the last loaded report.
     */
    public final void loadReports(final boolean initialLoad) {
        // Returns before the wait dialog or pendingLoads change, so the counter stays balanced
        // when offline.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            BuddyProfileLauncher.showNetworkError(this);
            return;
        }

        // Empty strings and 0 are what is sent when no filter or cursor applies.
        SearchParams searchParams = new SearchParams();
        searchParams.uid = "";
        searchParams.date = "";
        searchParams.targetDate = "";
        searchParams.createTime = 0;

        if (initialLoad) {
            toastShown = false;
        }

        if (buddy != null) {
            searchParams.uid = buddy.userId;
        } else if (!TextUtils.isEmpty(buddyUid)) {
            searchParams.uid = buddyUid;
        }

        if (date != null) {
            searchParams.date = date;
        }

        // The cursor for the next page is the targetDate and createTime of the report that
        // MultiTypeDispatcher.peekFromEnd(1, dailies) returns.
        if (!initialLoad && dailies != null && dailies.size() > 0) {
            Daily lastDaily = (Daily) MultiTypeDispatcher.peekFromEnd(1, dailies);
            searchParams.targetDate = lastDaily.targetDate;
            searchParams.createTime = lastDaily.createTime;
        }

        progressHelper.showWaitDialog();
        pendingLoads++;

        new AsyncTask<SearchParams, Void, Integer>() {
            private ArrayList<Daily> loaded;

            @Override
            protected Integer doInBackground(SearchParams... searchParams) {
                SearchParams params = searchParams[0];
                Pair<Integer, ArrayList<Daily>> results = api.getReportList(DailyReportSearchResultActivity.this, params.uid, params.date, params.targetDate, params.createTime, 0);
                int errCode = results.first;
                loaded = results.second;

                return errCode;
            }

            @Override
            protected void onPostExecute(Integer errCode) {
                pendingLoads--;

                // Clearing happens only when results arrive, so the old list stays on screen
                // during the request; it happens even when the request failed.
                if (initialLoad) {
                    dailies.clear();
                }

                if (errCode == 0) {
                    // An empty page marks the end; only a filter change clears the flag again.
                    if (loaded.size() > 0) {
                        dailies.addAll(loaded);
                    } else {
                        noMoreData = true;
                    }
                }

                Message msg = handler.obtainMessage();
                msg.what = 0;
                msg.obj = errCode;
                // onPostExecute runs on the main thread, so the direct call updates the adapter
                // immediately instead of queuing a message.
                handler.dispatchMessage(msg);
            }
        }.executeOnExecutor(ThreadPools.highExecutor, searchParams);
    }

    @Override
    public void handleAction(int type, Daily target) {
        if (type == 3) {
            // Drafts open the editor for a result (request 0) so saving can trigger a reload;
            // other reports open the detail screen without one.
            if (target.isDraft) {
                Intent intent = new Intent(this, CreateDailyReportActivity.class);
                intent.putExtra("daily", org.parceler.Parcels.wrap(target));
                startActivityForResult(intent, 0);
            } else {
                Intent intent = new Intent(this, DailyReportDetailActivity.class);
                intent.putExtra("daily", org.parceler.Parcels.wrap(target));
                startActivity(intent);
            }

            needRefresh = true;

        } else if (type == 1) {
            // The current date string is parsed with the default format resource; the picked value
            // comes back to the handler as message 1201.
            BuddyProfileLauncher.showDatePickerDialog(this,
                    BuddyProfileLauncher.parseDate(this, date, getResources().getString(R.string.daily_date_format_default)),
                    true, handler);

        } else if (type == 2) {
            Intent intent = new Intent();

            intent.setClass(this, SelectContactsActivity.class);
            intent.putExtra("contacts_select_mode", 1);

            startActivityForResult(intent, 3100);
        } else if (type == 0) {
            Intent intent = new Intent(this, DailyReportSubmissionStatusActivity.class);
            // Requires buddy to be set; there is no null check here, unlike in loadReports.
            intent.putExtra("uid", buddy.userId);
            intent.putExtra("date", date);
            startActivity(intent);
        } else if (type == 4) {
            // 초기값으로 전환
            buddy = null;
            buddyUid = null;
            adapter.targetBuddy = null;
            adapter.targetName = null;
            int len = adapter.getItemCount();
            adapter.dailies.clear();
            adapter.notifyItemRangeRemoved(0, len);
            loadReports(true);
        }
    }

    /**
     * Filter and paging cursor for one getReportList request, built by loadReports and read on the
     * background thread.
     */
    public final class SearchParams {

        public String uid;
        public String date;
        public String targetDate;
        public long createTime;
    }
}
