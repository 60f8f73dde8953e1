/*
 * Lists daily reports in a RecyclerView with pull-to-refresh, paging when the last row comes into
 * view, and tab, date and creator filters that arrive through EventBus. reload empties dailyList,
 * rebuilds queryParams from tabType, date and userFilter, and calls loadByTab, which picks
 * loadNextPage, loadList or loadDailyByQuery. Each runs off the main thread behind its own busy
 * flag; uiHandler clears those flags by message code and redraws the adapter from dailyList and
 * cachedDailies. onViewCreated must run first, since it creates the lists, adapter, refresh layout
 * and query params the rest uses.
 */
package org.garrorio.wowtalkbiz.cooperation.report;

import unnamed.NetworkUtils;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.internal.functions.Functions;

import io.reactivex.android.schedulers.AndroidSchedulers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.Daily;
import org.weldabex.api.WebServerIF;
import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.ContactInfoActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import unnamed.Analytics;
import unnamed.BaseFragment;
import unnamed.BoardItemClickListener;
import unnamed.BuddyProfileLauncher;
import io.reactivex.internal.operators.single.SingleFromCallable;
import unnamed.CallbackDispatcher5;
import unnamed.CallbackRouter2;
import unnamed.ClickActionListener3;
import unnamed.ClickHandler2;
import unnamed.ConfirmDailyReportTask;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import unnamed.DailyListAdapter2;
import unnamed.DailyListFragmentRef;
import unnamed.DailyReportEvent;
import unnamed.DailyReportLoader;
import unnamed.DispatchRunnable11;
import unnamed.DispatchTask3;
import org.greenrobot.eventbus.EventBus;
import unnamed.MultiActionClickListener3;
import unnamed.MultiTypeDispatcher;
import io.reactivex.Single;
import unnamed.ReportAsyncTask;
import unnamed.ReportLoadTask;
import org.greenrobot.eventbus.Subscribe;
import unnamed.SyncCallable;
import unnamed.TaggedCallback;
import unnamed.ThreadPools;

/**
 * 收到的日报列表
 */
public class DailyReceivedFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, DailyListAdapter2.OnDailyActionListener {

    public final Integer pageSize = 5;
    public final DailyCacheObserver cacheObserver = new DailyCacheObserver(null);
    public ChatDatabase dailyService;
    public WebServerIF serverApi;
    public AppPreferences userDataManager;
    public AppPreferences userManager;
    public ArrayList<Daily> cachedDailies;
    /**
     * Emptied by reload; its last entry gives the paging cursor in scrollListener, and its size
     * decides updateEmptyView.
     */
    public ArrayList<Daily> dailyList;
    public boolean loadingPage;
    public boolean loadingList;
    /**
     * Overrides dispatchMessage itself, so each message is handled here by its what code and obj,
     * and a Runnable posted to this handler is not run.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            int errorCode = 0;
            // obj must be null or an Integer; a nonzero value shows the error code and skips the
            // redraw in cases 0 and 5.
            if (msg.obj != null) {errorCode = (Integer) msg.obj;}
            if (errorCode != 0)
                BuddyProfileLauncher.showErrorCode(getActivity(), errorCode);
            // The flag is static on DailyListAdapter2, so every message, template code 1 included,
            // clears it for all adapters.
            DailyListAdapter2.isLoadingMore = false;
            switch (msg.what) {
                case 0:
                    loadingList = false;
                    detailLoading = false;
                    if (errorCode == 0) {
                        adapter.updateMyDailies(dailyList, cachedDailies);
                        adapter.notifyDataSetChanged();
                        updateEmptyView();
                        refreshLayout.setRefreshing(false);
                    }
                    break;
                case 1:
                    // The time is saved in seconds, and it is saved even when errorCode is
                    // nonzero.
                    long now = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                    SharedPreferences.Editor editor = AppPreferences.defaultPrefs.edit();
                    editor.putLong("daily_report_template_last_request_timestamp", now);
                    editor.apply();
                    break;
                // Codes 2 to 4 rebuild the whole list through reload, but only without an error.
                case 2:
                case 3:
                case 4:
                    if (errorCode == 0) {
                        reload();
                    }
                    break;
                case 5:
                    loadingPage = false;
                    if (errorCode == 0) {
                        adapter.updateMyDailies(dailyList, cachedDailies);
                        updateEmptyView();
                        adapter.notifyDataSetChanged();
                        refreshLayout.setRefreshing(false);
                    }
                    break;
            }
        }
    };
    public RecyclerView recyclerView;
    public DailyListAdapter2 adapter;
    public SwipeRefreshLayout refreshLayout;
    public DailyQueryParams queryParams;
    public boolean noMoreToastShown;
    public boolean noMoreData;
    public boolean detailLoading;
    public String userFilter;
    public String date;
    public int tabType;
    public BottomButtonBoard buttonBoard;
    public boolean eventRefresh;
    public DailyReportActivity reportActivity;
    public int fetchMode;
    /**
     * Loads the next page when the last item comes into view; it can fire many times at the
     * bottom, and the busy flags in the three loaders drop the repeats.
     */
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // An empty list has no last entry to take a cursor from.
            if (dailyList.size() <= 0) {
                return;
            }
            int totalItemCount = recyclerView.getAdapter().getItemCount();
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

            if (layoutManager instanceof LinearLayoutManager) {
                // The position just past the last attached row. Example: first visible position 6
                // and 4 attached children give 10, which equals a total of 10 items and triggers a
                // load.
                int lastVisibleItem = recyclerView.getChildCount()
                        + ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                if (totalItemCount == lastVisibleItem) {
                    if (noMoreData) {
                        // The no-more toast shows once until reload resets noMoreToastShown.
                        if (!noMoreToastShown) {
                            noMoreToastShown = true;
                            Toast.makeText(getActivity(), R.string.recycler_view_no_more, Toast.LENGTH_LONG).show();
                        }
                        return;
                    }
                    Daily daily = (Daily) MultiTypeDispatcher.peekFromEnd(1, dailyList);
                    // The adapter is redrawn with isLoadingMore set before the request; uiHandler,
                    // refreshAdapter and reload set it back to false.
                    DailyListAdapter2.isLoadingMore = true;
                    adapter.updateMyDailies(dailyList, cachedDailies);
                    adapter.notifyDataSetChanged();
                    String targetDate = daily.targetDate;
                    long createTime = daily.createTime;
                    // The last report's targetDate and createTime become the cursor that the
                    // loaders read from queryParams.
                    queryParams.targetDate = targetDate;
                    queryParams.createTime = createTime;
                    loadByTab();
                }
            }
        }
    };

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        reload();
    }

    public void loadList() {
        DailyQueryParams params = queryParams;
        // A null targetDate is sent as an empty string; createTime passes through unchanged, 0
        // included, whereas loadNextPage turns 0 into the current time.
        String targetDate = params.targetDate == null ? "" : params.targetDate;
        long time = params.createTime == 0L ? 0L : params.createTime;
        int finalFetchMode = fetchMode;
        // Stays true until uiHandler code 0 or reload clears it.
        if (!loadingList) {
            loadingList = true;
            refreshLayout.post(new DispatchTask3(this,3));
            DailyReportLoader loader = new DailyReportLoader(this,targetDate, time, finalFetchMode);
            // The loader runs on the io scheduler and its result is delivered on the main thread
            // to TaggedCallback with tag 4; Functions.ON_ERROR_MISSING passes a thrown exception
            // to RxJavaPlugins.onError.
            final Single observable = new SingleFromCallable<>(loader).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            observable.subscribe(new ConsumerSingleObserver<>(new TaggedCallback(this,4), Functions.ON_ERROR_MISSING));
        }
    }

    @SuppressLint("CheckResult")
    public void loadDailyByQuery(DailyQueryParams params) {
        if(detailLoading){
            return;
        }
        detailLoading = true;
        ReportLoadTask task = new ReportLoadTask(0, this, params);
        // Same threading as loadList; the result reaches CallbackDispatcher5 with tag 9, and
        // detailLoading stays set until uiHandler code 0 or reload clears it.
        final Single observable = new SingleFromCallable<>(task).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new ConsumerSingleObserver<>(new CallbackDispatcher5(this,9), Functions.ON_ERROR_MISSING));
    }

    @SuppressLint("CheckResult")
    public void loadTemplate() {
        final Single observable = new SingleFromCallable<>(new SyncCallable(this,0)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // The callable's result is forwarded as message 1 with the result in obj, so it has to be
        // an Integer for uiHandler's cast.
        observable.subscribe(new ConsumerSingleObserver<>(errorCode -> uiHandler.obtainMessage(1, errorCode).sendToTarget(), Functions.ON_ERROR_MISSING));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userManager = AppPreferences.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_daily_received, container, false);
    }

    /**
     * Applies a filter change sent on EventBus, on the main thread; onItemAction posts such events
     * when an avatar is tapped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDailyEvent(DailyReportEvent event) {
        // The refresh flag is stored even for events that load nothing, because updateEmptyView
        // reads it.
        eventRefresh = event.refresh;
        if (!event.refresh) {
            return;
        }
        refreshLayout.setRefreshing(true);
        String date = event.date;
        String userFilter = event.uid;
        int tabType = event.status;
        // When tab, date and creator all match (Objects.equals treats two nulls as equal), only an
        // event with reset set goes on to reload; otherwise the spinner stops and the event ends
        // here.
        if (this.tabType == event.status) {
            if (Objects.equals(this.date, date) && Objects.equals(this.userFilter, userFilter)) {
                // tab与查询参数都未变化
                updateEmptyView();
                if (!event.reset) {
                    refreshLayout.setRefreshing(false);
                    return;
                }
            }
        }

        // A status of -1 keeps the current tab, date and user filter yet still reloads; unless the
        // current tab is itself -1, such an event always reaches this point.
        this.tabType = tabType == -1 ? this.tabType : tabType;
        this.userFilter = tabType == -1 ? this.userFilter : userFilter;
        this.date = tabType == -1 ? this.date : date;
        reload();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        userDataManager = AppPreferences.getInstance(getActivity());
        dailyService = ChatDatabase.getInstance(getActivity());
        serverApi = WebServerIF.getInstance(getActivity());
        cachedDailies = new ArrayList<>();
        new ArrayList<>();
        dailyList = new ArrayList<>();
        loadingPage = false;
        loadingList = false;
        noMoreData = false;
        noMoreToastShown = false;
        detailLoading = false;
        fetchMode = 0;

        // reportActivity stays null for any other host, but the online branch below reads it, so
        // the host has to be a DailyReportActivity.
        if (getActivity() instanceof DailyReportActivity) {
            reportActivity = (DailyReportActivity) getActivity();
        }
        dailyService.markDailyReportsRead();

        recyclerView = getView().findViewById(R.id.daily_received_user_list);

        adapter = new DailyListAdapter2(getActivity(), Glide.with(this));
        adapter.listener = this;

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setOnClickListener(this);
        recyclerView.addOnScrollListener(scrollListener);

        queryParams = new DailyQueryParams();

        refreshLayout = getView().findViewById(R.id.daily_list_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.blue);
        refreshLayout.setOnRefreshListener(this);

        new ItemTouchHelper(new DailyListFragmentRef(this,getContext(), recyclerView, adapter)).attachToRecyclerView(recyclerView);

        // The one observer goes under three keys; onDestroyView passes it once to
        // unregisterObserver.
        ChatDatabase.registerObserver("v_visible_cache", null, cacheObserver);
        ChatDatabase.registerObserver("dummy_server_on_off", null, cacheObserver);
        ChatDatabase.registerObserver("dummy_structure_update", null, cacheObserver);

        dailyService.getDailyReportDrafts();
        adapter.updateMyDailies(dailyList, cachedDailies);
        adapter.notifyDataSetChanged();

        // Offline, the fragment neither loads nor registers on EventBus, so filter events are not
        // received for this view.
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            BuddyProfileLauncher.showNetworkUnavailable(getActivity());
        } else {
            // A launch from outside takes tab, creator and date from the activity; otherwise tab 2
            // with no date or user sends loadByTab to loadNextPage.
            if (reportActivity.fromExternal) {
                tabType = reportActivity.filterStatus;
                userFilter = reportActivity.filterUid;
                date = reportActivity.filterDate;
            } else {// 启动按状态过滤page
                tabType = 2;
            }
            reload();
            loadTemplate();
            // Registration comes after the first reload; onDestroyView checks isRegistered because
            // the offline branch skips it.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ChatDatabase.unregisterObserver(cacheObserver);
        super.onDestroyView();
    }

    public void loadNextPage() {
        long now = System.currentTimeMillis();
        DailyQueryParams params = queryParams;
        String targetDate = params.targetDate == null ? "" : params.targetDate;
        // Without a cursor the first page sends the current time in milliseconds, passed as a
        // string with targetDate to ReportAsyncTask.
        long time = params.createTime == 0L ? now : params.createTime;
        // loadingPage is cleared by uiHandler code 5 or by reload.
        if (!loadingPage) {
            loadingPage = true;
            refreshLayout.post(new DispatchRunnable11(this,6));
            ReportAsyncTask task = new ReportAsyncTask(this, 1);
            task.executeOnExecutor(ThreadPools.defaultExecutor, targetDate, Long.toString(time));
        }
    }

    /**
     * With neither date nor userFilter set, tabs 0 and 2 page through loadNextPage, tab 1 calls
     * loadList with fetchMode 0 and tab 3 with fetchMode 1; with either filter set, tabs 0 to 3
     * use loadDailyByQuery. Any other tab loads nothing, and an empty string counts as a set
     * filter since only null is tested.
     */
    public void loadByTab() {
        // 全部分页接口
        if (tabType == 0 && date == null && userFilter == null) {
            loadNextPage();
        } else if (tabType == 1 && date == null && userFilter == null) {
                fetchMode = 0;
                loadList();
        } else if ((tabType == 1 || tabType == 0)) {
            loadDailyByQuery(queryParams);
        } else if (tabType == 2 && date == null && userFilter == null) {
            loadNextPage();
        } else if (tabType == 2) {
            loadDailyByQuery(queryParams);
        } else if (tabType == 3 && date == null && userFilter == null) {
            fetchMode = 1;
            loadList();
        } else if (tabType == 3) {
            loadDailyByQuery(queryParams);
        }
    }

    public void refreshAdapter() {
        DailyListAdapter2.isLoadingMore = false;
        // The loaders call this as a page arrives; the rows' types change in a later turn of the list's thread, not during its layout.
        recyclerView.post(() -> adapter.updateMyDailies(dailyList, cachedDailies));
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onItemAction(Daily daily, View view) {
        // Buttons appear in the order added: edit only for the user's own report, the confirm
        // toggle labelled by isConfirm, share only when send_daily_report_flag is true (default
        // false), and send to chatroom always.
        if (view.getId() == R.id.btn_emoji_more) {
            buttonBoard = new BottomButtonBoard(getActivity());
            if (daily.isMyDaily(getActivity())) {
                buttonBoard.addButton(0, getString(R.string.title_edit),0,
                        new ClickActionListener3(7, this, daily));
            }
            buttonBoard.addButton(0,
                    getString(daily.isConfirm ? R.string.daily_button_back_to_unconfirm
                            : R.string.daily_button_back_to_confirm),0, new MultiActionClickListener3(3, this, daily));
            if(AppPreferences.defaultPrefs.getBoolean("send_daily_report_flag", false)){
                buttonBoard.addButton(0, getString(R.string.daily_report_share),0, new ClickHandler2(5, this, daily));
            }
            buttonBoard.addButton(0, getString(R.string.daily_to_chatroom),0,
                    new BoardItemClickListener(this, daily));
            buttonBoard.show();
        } else if (view.getId() == R.id.daily_creator_icon) {
            // 点击头像，按创建者筛选收到的日报
            if (userFilter == null) {
                // With no creator filter yet, the tap posts a DailyReportEvent built from the
                // current tab and date plus this creator, which onDailyEvent receives while
                // registered.
                int currentTab = this.tabType;
                String dateValue = this.date;
                String creatorUid = daily.creatorUid;
                DailyReportEvent event = new DailyReportEvent(dateValue, creatorUid, true, currentTab, true, false);
                EventBus.getDefault().post(event);
            } else {
                // Once a creator filter is set, the tap opens that creator's contact info with the
                // buddy's account type.
                int buddyType = dailyService.getBuddy(daily.creatorUid).accountType;
                ContactInfoActivity.launchContactInfo(getActivity(), daily.creatorUid, buddyType);

            }
        } else if (daily != null) {
            // The current tab, date and creator filter go along with the report, and the detail
            // screen is started with request code 0.
            Intent detailIntent = new Intent(getActivity(), DailyReportDetailActivity.class);
            detailIntent.putExtra("daily", Parcels.wrap(daily));
            detailIntent.putExtra("from", "received");
            detailIntent.putExtra("status", tabType);
            detailIntent.putExtra("date", date);
            detailIntent.putExtra("user", userFilter);
            startActivityForResult(detailIntent, 0);
        }
    }


    public void reload() {
        Analytics.getInstance().logEvent(getActivity(), "05_003", null);

        // Paging state is reset and dailyList emptied before the network check, so the list is
        // cleared even offline.
        noMoreToastShown = false;
        noMoreData = false;
        DailyListAdapter2.isLoadingMore = false;
        dailyList.clear();
        adapter.updateMyDailies(dailyList, cachedDailies);
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            refreshLayout.setRefreshing(false);
            BuddyProfileLauncher.showNetworkUnavailable(getContext());
        } else {
            DailyQueryParams params = new DailyQueryParams();
            // The three busy flags are forced false, so this reload starts its load even if an
            // earlier request is still out.
            loadingList = false;
            detailLoading = false;
            loadingPage = false;
            // A null date or user leaves the empty-string default in params; loadByTab tests the
            // fragment's own fields, not these.
            if (date != null) {
                params.date = date;
            }
            if (userFilter != null) {
                params.user = userFilter;
            }
            // Tab 2 becomes query tabType 1 and tab 3 becomes 2; tabs 0 and 1 keep the default 0.
            if (tabType == 2) {
                params.tabType = 1;
            }
            if (tabType == 3) {
                params.tabType = 2;
            }

            // The new object also drops the old paging cursor, so targetDate is back to an empty
            // string and createTime to 0.
            queryParams = params;

            loadByTab();
            loadTemplate();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 根据列表数据和当前tab更新全部确认按钮的显示
     */
    public void updateEmptyView() {
        // An empty list hides the button; otherwise tab 2 shows it only after a refresh event,
        // other tabs hide it only when eventRefresh is false, and in the remaining cases it keeps
        // its state.
        if (dailyList.size() == 0) {
            DailyReportActivity.confirmAllButton.setVisibility(View.GONE);
        } else {
            if (tabType == 2) {
                if (eventRefresh) {
                    DailyReportActivity.confirmAllButton.setVisibility(View.VISIBLE);
                }
            } else {
                if (!eventRefresh) {
                    DailyReportActivity.confirmAllButton.setVisibility(View.GONE);
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    public void toggleConfirm(final int status, final Daily daily) {
        // Offline, only a notice is shown and no request is made.
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            BuddyProfileLauncher.showNetworkUnavailable(getActivity());
            return;
        }

        ConfirmDailyReportTask task = new ConfirmDailyReportTask(this, daily, status);
        final Single observable = new SingleFromCallable<>(task).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(
                new ConsumerSingleObserver<>(new CallbackRouter2(this, 5), Functions.ON_ERROR_MISSING));
    }

    /**
     * 布局子项时忽略RecyclerView抛出的IndexOutOfBoundsException
     */
    public static class WrapContentLinearLayoutManager extends LinearLayoutManager {

        public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public boolean supportsPredictiveItemAnimations() {
            // Returning false makes RecyclerView skip the pre-layout pass used for predictive item
            // animations.
            return false;
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                Log.e("TAG", "meet a IOOBE in RecyclerView");
            }
        }
    }

    /**
     * Query and paging values for the loaders; reload makes a fresh one, and the scroll listener
     * writes the cursor into it.
     */
    public static final class DailyQueryParams {
        public String user;
        public String date;
        public String targetDate;
        /**
         * 0 means no cursor; loadNextPage then sends the current time instead.
         */
        public long createTime;
        /**
         * Set by reload: 1 for tab 2, 2 for tab 3, otherwise 0.
         */
        public int tabType;

        public DailyQueryParams() {
            user = "";
            date = "";
            targetDate = "";
            createTime = 0L;
            tabType = 0;
        }
    }
}
