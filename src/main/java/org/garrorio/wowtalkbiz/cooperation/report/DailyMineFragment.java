/*
 * Shows the signed-in user's own daily reports in a swipe-to-refresh list that merges
 * server-loaded pages with local drafts and failed submissions read from ChatDatabase. Each load
 * runs a loader on the io scheduler and delivers its result on the main thread to a callback
 * object, while uiHandler branches on msg.what to update the adapter, store a timestamp, reload or
 * finish a retry. The loading flag allows one list fetch at a time, and the shared queryParams
 * carries the filter, keyword and paging cursor that the scroll listener advances. onViewCreated
 * must run before reload or loadDailyList, because it creates the lists, adapter, refresh layout
 * and store they use. EventBus events change the filter and trigger reload, and onDestroyView
 * undoes the bus and observer registrations.
 */
package org.garrorio.wowtalkbiz.cooperation.report;

import unnamed.NetworkUtils;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.internal.functions.Functions;

import io.reactivex.android.schedulers.AndroidSchedulers;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.Daily;
import org.weldabex.api.WebServerIF;
import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.ContactInfoActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import unnamed.AlertDialogBuilder;
import unnamed.Analytics;
import unnamed.BuddyProfileLauncher;
import unnamed.CallbackDispatcher4;
import unnamed.CallbackDispatcher5;
import unnamed.CallbackRouter2;
import unnamed.ClickActionListener3;
import unnamed.ClickHandler2;
import unnamed.ClickHandler3;
import unnamed.DailyActionListener;
import unnamed.DailyDetailLoader;
import unnamed.DailyListAdapter2;
import unnamed.DailyListLoader;
import unnamed.DailyReportEvent;
import unnamed.DailyReportLoader2;
import unnamed.DailyTemplateLoader;
import unnamed.DispatchRunnable11;
import org.greenrobot.eventbus.Subscribe;
import unnamed.MultiTypeDispatcher;
import unnamed.MultiplexListener;
import org.greenrobot.eventbus.EventBus;
import unnamed.TaggedCallback;
import unnamed.ToastUtils;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleFromCallable;

public class DailyMineFragment extends Fragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, DailyListAdapter2.OnDailyActionListener {

    /**
     * Created empty in onViewCreated and passed to the adapter as the first list in every
     * updateDailyList call.
     */
    public ArrayList<Daily> pendingList;
    public AppPreferences userSettings;
    public AppPreferences settingsApi;
    public BottomButtonBoard actionBoard;
    public WebServerIF userHelper;
    public ChatDatabase dailyStore;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Server-loaded pages. reload clears it, and the scroll listener reads an element of it to set
     * the paging cursor.
     */
    public ArrayList<Daily> dailyList;
    public ArrayList<Daily> cacheList;
    /**
     * Drafts and failed reports are read again from dailyStore in onViewCreated and on each
     * reload. failedList is also edited in place after a successful retry or a delete.
     */
    public ArrayList<Daily> draftList;
    public ArrayList<Daily> failedList;
    public DailyListAdapter2 adapter;
    /**
     * Set first in onItemAction and read later by handler case 7 to find the failed record to
     * remove.
     */
    public Daily selectedDaily;
    /**
     * While true, reaching the end of the list shows the no-more toast instead of paging, and
     * noMoreToastShown limits that toast to once per reload.
     */
    public boolean noMoreData;
    public boolean noMoreToastShown;
    /**
     * Makes loadDailyList start at most one fetch at a time. Handler case 0 clears it, and reload
     * clears it unconditionally.
     */
    public boolean loading;
    /**
     * Raw status from the last event; reload maps 3 to query filter 1 and 2 to 2, and any other
     * value leaves 0.
     */
    public int filterType;
    public String keyword;

    public final DataChangeObserver observer = new DataChangeObserver(null);
    /**
     * Shared and mutable: loaders receive this reference, and the scroll listener writes the
     * cursor into it in place.
     */
    public QueryParams queryParams = new QueryParams();

    @Override
    public final void onRefresh() {
        refreshLayout.setRefreshing(true);
        reload();
    }

    /**
     * Defaults are empty strings and zeros, and reload replaces the whole object, so the cursor
     * fields go back to these defaults.
     */
    public final class QueryParams {
        public String ownerUid;
        public String keyword;
        public String cursorDate;
        public long cursorTime;
        public int filterType;

        public QueryParams() {
            ownerUid = "";
            keyword = "";
            cursorDate = "";
            cursorTime = 0;
            filterType = 0;
        }
    }

    /**
     * Not guarded by the loading flag, so a template load starts on every call. The result goes to
     * a TaggedCallback with tag 3.
     */
    @SuppressLint("CheckResult")
    public final void loadDailyTemplate() {
        DailyTemplateLoader dailyTemplateLoader = new DailyTemplateLoader(this);
        Single observable = new SingleFromCallable<>(dailyTemplateLoader);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerSingleObserver<>(new TaggedCallback(this, 3), Functions.ON_ERROR_MISSING));
    }

    public final void loadDailyList() {
        // The owner uid is looked up again from the store on every call, using the current user's
        // uid.
        queryParams.ownerUid = dailyStore.getBuddy(AppPreferences.getUid()).userId;
        QueryParams interval = queryParams;
        // A call made while a fetch is in flight does nothing, though any cursor changes the
        // caller already wrote into queryParams remain.
        if (!loading) {
            loading = true;
            refreshLayout.setRefreshing(true);
            DailyListLoader dailyListLoader = new DailyListLoader(this, interval);
            Single observable = new SingleFromCallable<>(dailyListLoader);
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ConsumerSingleObserver<>(new MultiplexListener(this, 7), Functions.ON_ERROR_MISSING));
        }
    }

    /**
     * The order matters: re-read local lists, reset the paging flags, clear the server list, build
     * fresh params, clear loading so the fetch is not skipped, then start the list and template
     * loads.
     */
    public final void reload() {

        draftList = dailyStore.getDailyReportDrafts();
        failedList = dailyStore.getFailedDailyReports();
        noMoreToastShown = false;
        noMoreData = false;
        dailyList.clear();
        QueryParams queryParams = new QueryParams();
        if (keyword != null) {
            queryParams.keyword = keyword;
        }
        if (filterType == 3) {
            queryParams.filterType = 1;
        }
        if (filterType == 2) {
            queryParams.filterType = 2;
        }
        this.queryParams = queryParams;
        // Redraws only when no fetch is in flight; otherwise the emptied list reaches the adapter
        // when that fetch's case 0 message arrives.
        if (!loading) {
            refreshAdapter();
        }
        loading = false;
        loadDailyList();
        loadDailyTemplate();
        // Both loads have already been started; without a network this only hides the spinner and
        // shows a notice.
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            refreshLayout.setRefreshing(false);
            BuddyProfileLauncher.showNoNetwork(getActivity());
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    public final void refreshAdapter() {
        adapter.updateDailyList(pendingList, dailyList, draftList, failedList, cacheList);
    }

    /**
     * msg.obj, when present, is an Integer error code and 0 means success. The shared prelude runs
     * first, then msg.what picks the branch.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            int errorCode = 0;
            if (msg.obj != null) {
                // Unboxing requires an Integer; any other object type throws ClassCastException.
                errorCode = (int) msg.obj;
            }

            // Code 4700 is left out of the generic error display because case 7 shows its own
            // dialog for it.
            if (errorCode != 0 && errorCode != 4700) {
                BuddyProfileLauncher.showError(getContext(), errorCode);
            }

            // Clears the static flag the scroll listener sets before paging, on every message
            // whatever its what value.
            DailyListAdapter2.isRefreshing = false;
            switch (msg.what) {
                // List fetch finished: release the loading guard, push all five lists and stop the
                // spinner.
                case 0:
                  loading = false;
                  adapter.updateDailyList(pendingList, dailyList, draftList, failedList, cacheList);
                  refreshLayout.setRefreshing(false);
                  break;
                case 1:
                    // Stored in seconds: 12345678 ms is saved as 12345.
                    long currentTime = System.currentTimeMillis() / 1000;
                    SharedPreferences.Editor editor = AppPreferences.sharedPreferences.edit();
                    editor.putLong("daily_report_template_last_request_timestamp", currentTime);
                    editor.apply();
                    break;
                case 2: {
                    // Acts only on success, and only when no fetch is already running.
                    if (errorCode == 0) {
                        if (!loading) {
                            loading = true;
                            refreshLayout.setRefreshing(true);
                            new SingleFromCallable<>(new DailyTemplateLoader(DailyMineFragment.this))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new ConsumerSingleObserver<>(new CallbackDispatcher4(DailyMineFragment.this, 7), Functions.ON_ERROR_MISSING));
                        }
                    }
                }
                break;
                case 3:
                case 4:
                    // Reloads only on success; a failure leaves the list as it was.
                    if (errorCode==0) reload();
                break;
                case 7:

                    // The network notice is shown whatever the outcome below.
                    if (!NetworkUtils.isNetworkConnected(getActivity())) {
                        BuddyProfileLauncher.showNoNetwork(getActivity());
                    }
                    // A successful retry removes the failed record from both the store and
                    // failedList before reloading, so the item is not listed twice.
                    if (errorCode == 0) {
                        ToastUtils.showSuccess(getActivity(), R.string.daily_report_success);
                        dailyStore.deleteDailyReportFailed(selectedDaily.failedId);
                        failedList.remove(selectedDaily);
                        reload();
                    } else {
                        ToastUtils.showError(getActivity(),R.string.operation_failed);
                    }
                    // For 4700 the progress indicator is not dismissed here; a dialog with a
                    // 10-second timeout is shown instead.
                    if (errorCode != 4700) {
                        BuddyProfileLauncher.dismissProgress();
                    } else {
                        AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
                        builder.timeoutSeconds = 10;
                        builder.setMessage(R.string.daily_error_4700);
                        builder.clickListener = new ClickHandler3(DailyMineFragment.this, 8);
                        builder.show(false);
                    }
                    break;
            }
            // Runs after every branch, including what values that match no case.
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public final View onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_daily_mine, container, false);
    }

    @Override
    public void onDestroyView() {
        // Undoes the bus and observer registrations made in onViewCreated.
        EventBus.getDefault().unregister(this);
        ChatDatabase.unregisterObserver(observer);
        super.onDestroyView();
    }

    /**
     * Events for the received tab are ignored. An event with the same filter and keyword reloads only
     * when reset is set. Objects.equals treats two null keywords as equal.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDailyEvent(DailyReportEvent event) {
        if (event.receivedTab) return;
        if (filterType == event.status && Objects.equals(keyword, event.date) && !event.reset) return;
        filterType = event.status;
        keyword = event.date == null ? null : event.date;
        reload();
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        EventBus.getDefault().register(this);
        userSettings = AppPreferences.getInstance(getActivity());
        settingsApi = AppPreferences.getInstance(getActivity());
        dailyStore = ChatDatabase.getInstance(getActivity());
        userHelper = WebServerIF.getInstance(getActivity());
        dailyList = new ArrayList<>();
        cacheList = new ArrayList<>();
        pendingList = new ArrayList<>();
        noMoreData = false;
        noMoreToastShown = false;
        dailyStore.markDailyReportsRead();

        // getView() returns the view passed in here, since onCreateView has already returned it.
        RecyclerView mListView = getView().findViewById(R.id.daily_mine_user_list);
        RecyclerView.LayoutManager listViewManager = new LinearLayoutManager(getActivity());

        adapter = new DailyListAdapter2(getActivity(), com.bumptech.glide.Glide.with(this));
        adapter.listener = this;


        mListView.setAdapter(adapter);
        mListView.setLayoutManager(listViewManager);
        mListView.setOnClickListener(this);
        mListView.addOnScrollListener(
                scrollListener
        );
        refreshLayout = getView().findViewById(R.id.daily_list_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.blue);
        refreshLayout.setOnRefreshListener(this);

        // The same observer is registered for three keys, and onDestroyView removes it once.
        ChatDatabase.registerObserver("v_visible_cache", null, observer);
        ChatDatabase.registerObserver("dummy_server_on_off", null, observer);
        ChatDatabase.registerObserver("dummy_structure_update", null, observer);

        // Local lists are loaded and drawn before the network check, so drafts and failed reports
        // still appear offline.
        draftList = dailyStore.getDailyReportDrafts();
        failedList = dailyStore.getFailedDailyReports();
        refreshAdapter();
        adapter.notifyDataSetChanged();

        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            BuddyProfileLauncher.showNoNetwork(getActivity());
        } else {

            // One DailyDetailLoader per draft, each reporting to CallbackRouter2 with tag 4; this
            // happens only when connected.
            for (Daily daily : draftList) {
                DailyDetailLoader loader = new DailyDetailLoader(DailyMineFragment.this, daily);
                Single observable = new SingleFromCallable<>(loader);
                observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ConsumerSingleObserver<>(new CallbackRouter2(DailyMineFragment.this, 4), Functions.ON_ERROR_MISSING));
            }

            // When the host activity was opened externally, its date and status replace the
            // initial params. The status is copied as is, without the mapping reload applies.
            if (getActivity() instanceof DailyReportActivity) {
                DailyReportActivity activity = (DailyReportActivity) getActivity();
                QueryParams queryParams = this.queryParams;
                if (activity.fromExternal) {
                    queryParams.keyword = activity.filterDate;
                    queryParams.filterType = activity.filterStatus;
                }
                this.queryParams = queryParams;
            }
            loadDailyList();
            loadDailyTemplate();
        }
    }

    /**
     * Paging triggers when the number of children plus the first visible position equals the item
     * count. For example, 20 items with the first visible at 14 and 6 children gives 14 + 6 = 20.
     * The check fires on every scroll callback at the end, and repeated calls are dropped by the
     * loading guard.
     */
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // No paging while the server list is empty, even if drafts or failed items are on
            // screen.
            if (dailyList.size() <= 0) return;
            int totalItemCount = recyclerView.getAdapter().getItemCount();
            int lastVisibleItem = recyclerView.getChildCount();
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                // Reached the end of the list: load the next page or report that there is none
                if (totalItemCount == lastVisibleItem + (((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition())) {
                    if (noMoreData) {
                        if (!noMoreToastShown){
                            noMoreToastShown = true;
                            Toast.makeText(getActivity(), R.string.recycler_view_no_more, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // This Daily's targetDate and createTime become the cursor for the next
                        // request. Keyword and filter stay as they are in the shared params.
                        Daily last = (Daily) MultiTypeDispatcher.peekFromEnd(1, dailyList);
                        QueryParams queryParams = DailyMineFragment.this.queryParams;
                        queryParams.cursorDate = last.targetDate;
                        queryParams.cursorTime = last.createTime;

                        // The static flag is set before the redraw, and the next handler message
                        // clears it.
                        DailyListAdapter2.isRefreshing = true;
                        refreshAdapter();
                        adapter.notifyDataSetChanged();
                        loadDailyList();
                    }
                }
            }
        }
    };

    @Override
    public final void onItemAction(Daily daily, View view) {
        // Recorded before branching so handler case 7 can find the item after an asynchronous
        // retry.
        selectedDaily = daily;
        // Edit appears only on the user's own reports, and share only on non-drafts when the
        // preference flag is set. Delete appears only on drafts, and the chatroom action only on
        // non-drafts.
        if (view.getId()==R.id.btn_emoji_more) {
            actionBoard = new BottomButtonBoard(getActivity());
            String displayName;
            if(daily.isMyDaily(getActivity())){
                displayName = getString(R.string.title_edit);
                actionBoard.addButton(0, displayName, 0,
                        new DailyActionListener(this, daily, 0));
            }
            if(!daily.isDraft){
                if (AppPreferences.sharedPreferences.getBoolean("send_daily_report_flag",false)) {
                    actionBoard.addButton(0,
                            getString(R.string.daily_report_share),
                            0, new ClickActionListener3(6, this, daily));
                }
            } else {
                displayName = getResources().getString(R.string.daily_delete_draft);
                actionBoard.addButton(0, displayName,
                        0, new DailyActionListener(this, daily, 1));
            }
            if(!daily.isDraft){
                displayName = getString(R.string.daily_to_chatroom);
                actionBoard.addButton(0, displayName, 0,
                        new ClickHandler2(4, this, daily));
            }
            actionBoard.title = "board_with_share";
            actionBoard.show();

        } else
        if(view.getId()==R.id.my_daily_item_icon){
            // The account type comes from the stored buddy record of the creator.
            int buddyType = dailyStore.getBuddy(daily.creatorUid).accountType;
            ContactInfoActivity.launchContactInfo(
                    getActivity(), daily.creatorUid, buddyType);

        } else if (view.getId()==R.id.v_retry) {

            // Checks run in order (date, recipients, empty content, content over 1000 characters),
            // and the first failure warns and stops. For example, 1001 characters gives the
            // over-length warning.
            if (daily.targetDate == null || daily.targetDate.length() == 0) {
                ToastUtils.showWarning(getActivity(), R.string.daily_dialog_select_submit_date);
            } else if (daily.toUids == null || daily.toUids.size() == 0) {
                ToastUtils.showWarning(getActivity(), R.string.daily_dialog_select_to_member);
            } else if (daily.content == null || daily.content.length() == 0) {
                ToastUtils.showWarning(getActivity(), R.string.daily_dialog_input_content);
            } else if (daily.content != null && daily.content.length() > 1000) {

                ToastUtils.showWarning(getActivity(),R.string.daily_dialog_over_content_length);
            } else {
                // The resend result goes to CallbackDispatcher5 with tag 8. The analytics event is
                // logged as soon as the resend is started, whatever its outcome.
                new SingleFromCallable<>(new DailyReportLoader2(this, daily))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ConsumerSingleObserver<>(new CallbackDispatcher5(this, 8), Functions.ON_ERROR_MISSING));

                Analytics.getInstance().logEvent(getActivity(), "05_002", null);
            }
        }else if (view.getId()==R.id.v_edit) {

            Intent intent = new Intent(getActivity(), CreateDailyReportActivity.class);
            intent.putExtra("daily", org.parceler.Parcels.wrap(daily));
            // Started from the activity with request code 1, so the result goes to the activity
            // rather than to this fragment.
            getActivity().startActivityForResult(intent, 1);
        } else if (view.getId()==R.id.v_delete) {
            // The local record and list entry are removed at once, and DispatchRunnable11 with tag
            // 5 runs after a 500 ms delay.
            dailyStore.deleteDailyReportFailed(daily.failedId);
            failedList.remove(daily);
            new Handler(Looper.getMainLooper()).postDelayed(new DispatchRunnable11(DailyMineFragment.this, 5), 500);
        } else if (daily != null) {
                Intent intent;
                if (daily.isDraft) {
                    intent = new Intent(getActivity(), CreateDailyReportActivity.class);
                } else {
                    intent = new Intent(getActivity(), DailyReportDetailActivity.class);
                }
                intent.putExtra("daily", org.parceler.Parcels.wrap(daily));
                intent.putExtra("from", "mine");
                startActivityForResult(intent, 0);
        }
    }
}
