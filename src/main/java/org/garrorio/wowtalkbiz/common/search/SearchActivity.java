/*
 * Runs a search screen that holds the typed keyword and the chosen result tab in a SearchState and
 * hands it to a SearchViewModel. Results fill one RecyclerView, whose empty view shows either the
 * keyword history or a no-result panel. onCreate reads the launch extras to pick the source and
 * first result type, builds the tabs, and adds a filter-entry header and a cloud-search footer to
 * the adapter. It also registers a ChatDatabase observer that re-runs the search, and onDestroy
 * unregisters it. Searches run with searchParams, while the date pickers and onActivityResult edit
 * the separate filterParams. Tapping a result opens the matching chat, contact, timeline or task
 * screen.
 */
package org.garrorio.wowtalkbiz.common.search;

import unnamed.CoroutineLauncher;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Calendar;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.ExtBuddy;
import org.weldabex.api.GroupChatRoom;
import org.weldabex.api.Moment;
import org.weldabex.api.Task;
import org.weldabex.api.model.json.ExtCard;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.contacts.ExternalContactActivity;
import org.garrorio.wowtalkbiz.model.IContact;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.ui.BaseActivity;
import org.garrorio.wowtalkbiz.ui.ContactInfoActivity;
import org.garrorio.wowtalkbiz.widget.popup.CustomPartShadowPopupView;
import org.garrorio.wowtalkbiz.wow.task.TaskDetailActivity;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineDetailActivity;

import unnamed.CallbackDispatcher3;
import unnamed.CallbackDispatcher5;
import unnamed.CallbackRouter;
import unnamed.ChatFilter;
import unnamed.ChatSession;
import unnamed.ClickDispatcher3;
import unnamed.ConsultChatroom;
import unnamed.ConversationObserver;
import unnamed.DateTimeUtils;
import unnamed.DispatchRunnable6;
import unnamed.GlideImageLoader;
import unnamed.ItemChildClickListener2;
import unnamed.KeywordHistoryAdapter;
import unnamed.KeywordTagClickListener;
import unnamed.MessageBox;
import unnamed.MessageTabsFactory;
import unnamed.NamedCount;
import unnamed.NoStopDatePickerDialog;
import unnamed.AlertDialogBuilder;
import unnamed.MomentTagUtil;
import unnamed.ScopeFilter;
import unnamed.ContactResults;
import unnamed.SearchFilter;
import unnamed.SearchFilterObserver;
import unnamed.SearchHighlighter;
import unnamed.SearchLoadCoroutine;
import unnamed.SearchState;
import unnamed.SearchResult;
import unnamed.SearchResultType;
import unnamed.SearchSourceType;
import unnamed.SearchTabSelectedListener;
import unnamed.SearchViewModel;
import unnamed.ToastUtils;
import unnamed.ViewTextHelper;
import androidx.lifecycle.ViewModelKt;

/**
 * Acts as the click listener for the filter label, the cloud link, the cancel, clear and
 * history-delete buttons, and as the ItemChildClickListener2 whose onItemChildClick2 routes taps
 * on result rows.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, ItemChildClickListener2 {

    public static final int DEFAULT_VALUE = 0;

    /**
     * historyLayout and noResultLayout are looked up inside the adapter's empty view, so they only
     * show while the adapter has no data. filterEntryView is added as the adapter header.
     */
    public View historyLayout, noResultLayout, filterEntryView;
    public ImageButton clearButton;
    public EditText searchEdit;
    public RecyclerView resultRecycler;
    public TextView filterText;
    public TabLayout typeTabs;

    /**
     * Results, the filter header and the cloud footer all share this one adapter; the header and
     * footer are set to stay visible alongside the empty view.
     */
    public SearchResultAdapter resultAdapter;
    public KeywordHistoryAdapter historyAdapter;

    /**
     * cloudFooterView is the adapter footer that updateMessageFilterBar shows or hides.
     * cloudDivider inside it is hidden while the result list is empty.
     */
    public View cloudFooterView, cloudDivider; // [<more in chat history>]
    public SearchViewModel viewModel;
    public AppPreferences appPreferences;
    /**
     * Ensures dataObserver is registered at most once in onCreate and unregistered in onDestroy
     * only if it was registered.
     */
    public boolean isObserverRegistered;

    /**
     * showStartTime, showEndTime, showSenderAvatars and showConversationAvatars all look up views
     * inside this popup, so it must be set before any of them runs.
     */
    public CustomPartShadowPopupView popupView;
    /**
     * Tab order list. Tabs are added in this same order, so an index here matches a tab index
     * whenever the tab bar has more than one tab.
     */
    public ArrayList<SearchResultType> searchTypes;
    /**
     * Not final, because switchSearchType replaces the whole object on every tab change; code must
     * read this field afresh rather than keep an old reference.
     */
    public SearchState searchParams = new SearchState();
    /**
     * Working copy that the date pickers and picker results write into; the searches in this class
     * run with searchParams instead.
     */
    public final SearchState filterParams = new SearchState();

    /**
     * Backs historyAdapter. When it is empty, updateResultPlaceholders keeps the history block
     * hidden even with a blank keyword.
     */
    public final ArrayList<String> keywordHistory = new ArrayList<>();

    // 防止弹出多个过滤器菜单
    public boolean filterPending;

    /**
     * The adapter calls back with a result type. Passing a null tab makes switchSearchType only
     * select the tab for that type, instead of rebuilding searchParams itself.
     */
    public final SearchResultAdapter.ActionListener resultListener = type -> switchSearchType(this, null, type);

    public final MessageBox activityCallbacks = new MessageBox(this);
    /**
     * Typing never starts a search. Each change stores the keyword and toggles the clear button,
     * and only a keyword that trims to empty resets the list.
     */
    public final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            // The keyword is stored untrimmed; every reader in this class trims it before testing
            // or displaying it.
            searchParams.setKeyword(sequence.toString());
            clearButton.setVisibility(sequence.length() == 0 ? View.GONE : View.VISIBLE);

            // Non-blank text waits for the IME search action. For example, typing "ab" returns
            // here, but deleting back to "  " falls through and refreshes.
            if (!(sequence.toString().trim().length() == 0)) {
                return;
            }
            refreshSearchResults();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Runs the search when the keyboard's search key is pressed.
     */
    public final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Returning false for other actions lets the EditText apply its default handling.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            // Hides the keyboard and drops focus first, so the result list is not covered while
            // the new search loads.
            ViewTextHelper.hideKeyboardFromView(searchEdit);
            searchEdit.clearFocus();
            noResultLayout.setVisibility(View.GONE);
            resultAdapter.keyword = null;

            // Restarts paging so a new search begins at the first page rather than after rows from
            // earlier load-more calls.
            resetSearchOffset(SearchActivity.this);

            viewModel.search(searchParams);
            return true;
        }
    };

    /**
     * Only the TIMELINE (scopeFilter, a long) and CONTACT (contactFilter) offsets are reset; any
     * other result type's state is left untouched.
     */
    public static void resetSearchOffset(SearchActivity searchActivity) {
        if (searchActivity.searchParams.resultType == SearchResultType.TIMELINE) {
            searchActivity.searchParams.scopeFilter.offset = 0L;
        } else if (searchActivity.searchParams.resultType == SearchResultType.CONTACT) {
            searchActivity.searchParams.contactFilter.offset = 0;
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so onChange runs there and may call the view model directly. Each change
     * re-runs the current searchParams from the first page.
     */
    public final ContentObserver dataObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            resetSearchOffset(SearchActivity.this);
            viewModel.search(searchParams);
        }
    };

    /**
     * Puts the filter label back to its filter icon and down-arrow pair, then runs a
     * DispatchRunnable6 bound to this activity 200 ms later on the label's queue.
     */
    public static void resetFilterIcons(SearchActivity activity) {
        activity.filterText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_20_filter, 0, R.drawable.icon_16_down_light, 0);
        activity.filterText.postDelayed(new DispatchRunnable6(activity, 6), 200L);
    }

    /**
     * Has two modes. A null tab only selects the tab that matches resultType. A real tab rebuilds
     * searchParams for that type and refreshes the empty view, the header and the footer.
     */
    public static void switchSearchType(SearchActivity activity, TabLayout.Tab tab, SearchResultType resultType) {
        if (tab == null) {
            // indexOf returns -1 when the type is absent. Both -1 and index 0 leave the selection
            // unchanged here.
            int index = activity.searchTypes.indexOf(resultType);
            if (index > 0) {
                activity.typeTabs.getTabAt(index).select();
            }
        } else {
            String keyword = activity.searchParams.getKeyword();
            SearchSourceType sourceType = activity.searchParams.sourceType;
            // A fresh SearchState drops every filter and offset from the previous tab. Only the
            // keyword and the source type carry over, so each tab starts unfiltered.
            activity.searchParams = new SearchState();
            activity.searchParams.setKeyword(keyword);
            activity.searchParams.sourceType = sourceType;
            // The new type comes from the resultType argument, not from the tab's tag.
            activity.searchParams.resultType = resultType;
            // These three readers run after the reset because each reads the new searchParams. Run
            // earlier, they would show the previous tab's filters and footer state.
            activity.updateResultPlaceholders();
            activity.updateFilterEntry();
            activity.updateMessageFilterBar();
        }
    }

    /**
     * The footer shows only when all of these hold: the tab is MESSAGE or CONSULT, the
     * "search_message_flag" preference is true, viewModel.isCancelled is false, and the trimmed
     * keyword is non-empty. For example, MESSAGE with the flag set and keyword "  " stays hidden.
     */
    public final void updateMessageFilterBar() {
        if (!(((SearchResultType.MESSAGE == this.searchParams.resultType) || (SearchResultType.CONSULT == this.searchParams.resultType)) && AppPreferences.prefs.getBoolean("search_message_flag", false))) {
            this.cloudFooterView.setVisibility(View.GONE);
            return;
        }
        if (this.viewModel.isCancelled || this.searchParams.getKeyword().trim().length() == 0) {
            this.cloudFooterView.setVisibility(View.GONE);
            return;
        }
        this.cloudFooterView.setVisibility(View.VISIBLE);
        // With the footer shown, its divider appears only when there are result rows above it to
        // separate.
        this.cloudDivider.setVisibility(this.resultAdapter.getData().isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Chooses what the adapter's empty view shows. A CONSULT source never shows keyword history: a
     * non-blank keyword shows the no-result panel and a blank one shows nothing.
     */
    public final void updateResultPlaceholders() {
        if (this.searchParams.sourceType == SearchSourceType.CONSULT) {
            this.historyLayout.setVisibility(View.GONE);
            if (this.searchParams.getKeyword().trim().length() > 0) {
                this.noResultLayout.setVisibility(View.VISIBLE);
                return;
            } else {
                this.noResultLayout.setVisibility(View.GONE);
                return;
            }
        }
        // For other sources, a non-blank keyword means a search was made, so the no-result panel
        // replaces the history.
        if (!this.searchParams.getKeyword().trim().isEmpty()) {
            this.historyLayout.setVisibility(View.GONE);
            this.noResultLayout.setVisibility(View.VISIBLE);
            return;
        }
        // A blank keyword shows the history only when at least one entry exists.
        this.historyLayout.setVisibility(this.keywordHistory.isEmpty() ? View.GONE : View.VISIBLE);
        this.noResultLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the filter header for ALL and CONSULT. Any other type shows it and writes that type's
     * summary with isChecked false, so an empty filter reads as the plain "filter" label. Types
     * without a case here, such as EXPIRED_TASK, keep the header visible with its current text.
     */
    public final void updateFilterEntry() {
        if ((SearchResultType.ALL == this.searchParams.resultType) || (SearchResultType.CONSULT == this.searchParams.resultType)) {
            this.filterEntryView.setVisibility(View.GONE);
            return;
        }
        this.filterEntryView.setVisibility(View.VISIBLE);
        switch (this.searchParams.resultType) {
            case CONTACT: {
                SearchFilter contactFilter = this.searchParams.contactFilter;
                showContactFilterSummary(contactFilter, false);
                break;
            }
            case MESSAGE: {
                ChatFilter chatFilter = this.searchParams.chatFilter;
                showFilterSummary(chatFilter, false);
                break;
            }
            case TIMELINE: {
                ScopeFilter scopeFilter = this.searchParams.scopeFilter;
                showScopeFilterSummary(scopeFilter, false);
                break;
            }
            // TASK and CLOSED_TASK share one task filter and the same summary.
            case TASK:
            case CLOSED_TASK:
                showTaskFilterSummary(this.searchParams.taskFilter, false);
                break;
        }
    }

    /**
     * Empties the adapter by giving it an empty ContactResults and an empty list for the current
     * type and trimmed keyword. It then recomputes the empty view and footer before launching
     * SearchLoadCoroutine in the view model's scope.
     */
    public final void refreshSearchResults() {
        this.resultAdapter.setSearchResult(this.searchParams.resultType, this.searchParams.getKeyword().trim(), new ContactResults(), new ArrayList<>());
        updateResultPlaceholders();
        updateMessageFilterBar();

        // Running in the view model scope ties the coroutine to the view model, so it is cancelled
        // when the view model is cleared rather than on every activity rebuild.
        CoroutineLauncher.launch(ViewModelKt.getViewModelScope(this.viewModel), null, new SearchLoadCoroutine(this.viewModel, null), 3);
    }

    /**
     * Order matters here. State comes from the intent before the tabs are built, the header and
     * footer are added to the adapter before the update methods touch them, and listeners are
     * attached last.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        viewModel = new ViewModelProvider(this).get(SearchViewModel.class);
        appPreferences = AppPreferences.getInstance(this);

        final Intent intent = getIntent();
        // Both extras fall back to MESSAGE's value when absent.
        final int sourceFrom = intent.getIntExtra("source_type", SearchSourceType.MESSAGE.value());
        final int sourceMode = intent.getIntExtra("source_mode", SearchSourceType.MESSAGE.value());
        // isCancelled becomes true only when source_mode is CONSULT. Later it hides the cloud
        // footer and makes a contact tap open a chat instead of the contact profile.
        viewModel.isCancelled = SearchSourceType.valueOf(sourceMode) == SearchSourceType.CONSULT;
        searchParams.sourceType = SearchSourceType.valueOf(sourceFrom);
        // Every source other than CONTACT, CONSULT, CLOSED_TASK and EXPIRED_TASK starts on the ALL
        // tab.
        switch (searchParams.sourceType) {
            case CONTACT: searchParams.resultType = SearchResultType.CONTACT; break;
            case CONSULT: searchParams.resultType = SearchResultType.CONSULT; break;
            case CLOSED_TASK: searchParams.resultType = SearchResultType.CLOSED_TASK; break;
            case EXPIRED_TASK: searchParams.resultType = SearchResultType.EXPIRED_TASK; break;
            default: searchParams.resultType = SearchResultType.ALL; break;
        }

        viewModel.loadingStatus.observe(this, new CallbackDispatcher3(this, 2));
        viewModel.searchTerms.observe(this, new ConversationObserver(this, 2));
        viewModel.searchResult.observe(this, new SearchFilterObserver(this, 3));

        searchEdit = (EditText) findViewById(R.id.search_et);
        // Caps the keyword at 20 characters; a longer paste is cut by the LengthFilter.
        searchEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        clearButton = (ImageButton) findViewById(R.id.field_clear_btn);
        View cancelButton = findViewById(R.id.cancel_btn);
        cancelButton.setVisibility(View.VISIBLE);

        typeTabs = findViewById(R.id.search_type_rv);
        // False when the screen was opened from a closed-task or expired-task source; it is passed
        // to MessageTabsFactory.buildTabs along with the source.
        boolean taskEnabled = searchParams.sourceType != SearchSourceType.valueOf(SearchSourceType.CLOSED_TASK.value())
                && searchParams.sourceType != SearchSourceType.valueOf(SearchSourceType.EXPIRED_TASK.value());
        searchTypes = MessageTabsFactory.buildTabs(searchParams.sourceType, taskEnabled, false);
        final ArrayList<NamedCount> typeLabels = new ArrayList<>();
        // Each NamedCount carries the tab label in text and the type's numeric value in count,
        // which becomes the tab's tag.
        for (SearchResultType searchType : searchTypes) {
            NamedCount namedCount = new NamedCount();
            namedCount.count = searchType.value();
            switch (searchType){
                case CONTACT: namedCount.text = getString(R.string.search_type_contact); break;
                case CONSULT: namedCount.text = getString(R.string.title_consult_desk_tab); break;
                case ALL: namedCount.text = getString(R.string.search_type_all); break;
                case MESSAGE: namedCount.text = getString(R.string.search_type_message); break;
                case TASK: namedCount.text = getString(R.string.search_type_task); break;
                case CLOSED_TASK: namedCount.text = getString(R.string.search_type_closed_task); break;
                case EXPIRED_TASK: namedCount.text = getString(R.string.task_file_expired_title); break;
                case TIMELINE: namedCount.text = getString(R.string.search_type_timeline); break;
            }
            typeLabels.add(namedCount);
        }
        // With one type or none there is nothing to switch between, so the bar is hidden and no
        // tabs or listener are added.
        if (typeLabels.size() <= 1) {
            this.typeTabs.setVisibility(View.GONE);
        } else {
            for (NamedCount labelInfo : typeLabels) {
                TabLayout.Tab addTab = this.typeTabs.newTab();
                addTab.setText(labelInfo.text);
                addTab.setTag(labelInfo.count);
                this.typeTabs.addTab(addTab);
            }
            this.typeTabs.addOnTabSelectedListener(new SearchTabSelectedListener(this));
        }

        resultRecycler = (RecyclerView) findViewById(R.id.search_result_rv);
        resultRecycler.setLayoutManager(new LinearLayoutManager(this));
        resultAdapter = new SearchResultAdapter(Glide.with(this), resultListener);
        // Keeps the filter header and the cloud footer on screen even while the empty view is
        // shown.
        resultAdapter.headerWithEmptyEnable = true;
        resultAdapter.footerWithEmptyEnable = true;
        resultRecycler.setAdapter(resultAdapter);
        // The empty layout holds both the keyword-history block and the no-result panel, which are
        // fetched from it just below.
        resultAdapter.setEmptyView(R.layout.sub_search_empty);

        final View emptyView = resultAdapter.getEmptyLayout();
        historyLayout = emptyView.findViewById(R.id.keyword_history_layout);
        noResultLayout = emptyView.findViewById(R.id.search_no_result_layout);

        BaseQuickAdapter q = this.resultAdapter;
        q.t = this;
        // Paging requests from the adapter's load-more module are routed through
        // CallbackDispatcher5.
        q.getLoadMoreModule().setOnLoadMoreListener(new CallbackDispatcher5(this, 23));

        // The history delete button and the tag clicks both live inside the empty view; delete is
        // handled in onClick.
        historyLayout.findViewById(R.id.delete_keyword_history_btn).setOnClickListener(this);
        historyAdapter = new KeywordHistoryAdapter(this, this.keywordHistory);
        TagFlowLayout keywordFlowLayout = historyLayout.findViewById(R.id.keyword_history_fl);
        keywordFlowLayout.setAdapter(historyAdapter);
        keywordFlowLayout.setOnTagClickListener(new KeywordTagClickListener(this));

        // Inflated without a parent because the adapter attaches it as a header.
        filterEntryView = LayoutInflater.from(this).inflate(R.layout.sub_search_filter_entry, null);
        filterText = (TextView) filterEntryView.findViewById(R.id.filter_tv);
        filterText.setOnClickListener(this);
        resultAdapter.addHeaderView(filterEntryView);

        // The footer's link and its divider are wired here; updateMessageFilterBar decides when
        // they show.
        cloudFooterView = LayoutInflater.from(this).inflate(R.layout.sub_search_cloud_footer_view, null);
        cloudFooterView.findViewById(R.id.moreInCloudTV).setOnClickListener(this);
        cloudDivider = cloudFooterView.findViewById(R.id.cloudFooterDivider);
        this.resultAdapter.addFooterView(cloudFooterView);

        // Sets the first visible state only after the header and footer exist, since these methods
        // change their visibility and text.
        updateFilterEntry();
        updateMessageFilterBar();
        updateResultPlaceholders();

        // Listeners are attached after the initial state is drawn, so setup does not trigger a
        // refresh through the watcher.
        searchEdit.addTextChangedListener(textWatcher);
        searchEdit.setOnEditorActionListener(editorActionListener);
        clearButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // The flag stops a second registration, and onDestroy uses it to unregister exactly once.
        if (!isObserverRegistered) {
            ChatDatabase.registerObserver("dummy_server_on_off_show_dept_chat", null, this.dataObserver);
            isObserverRegistered = true;
        }
        // The first load uses the same coroutine as refreshSearchResults but does not clear the
        // adapter first.
        CoroutineLauncher.launch(ViewModelKt.getViewModelScope(this.viewModel), null, new SearchLoadCoroutine(this.viewModel, null), 3);
    }

    /**
     * Dismisses a still-open filter popup so it does not outlive the activity, and removes the
     * observer that onCreate added.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.popupView != null) {
            this.popupView.dismiss();
        }
        if (isObserverRegistered) {
            ChatDatabase.unregisterObserver(this.dataObserver);
            isObserverRegistered = false;
        }
    }

    /**
     * Opens a date picker for one bound of the message filter. The start date is set to
     * 00:00:00.000 and the end date to 23:59:59.999, local time, so both picked days are fully
     * included. A pick that fails DateTimeUtils.isBeforeOrUnset against the other bound only shows
     * a toast and leaves filterParams unchanged.
     */
    public final void showDatePicker(boolean isStartTime) {
        DatePickerDialog.OnDateSetListener onDateSetListener = (view, year, month, dayOfMonth) -> {
            if (isStartTime) {
                Calendar startTime = Calendar.getInstance();
                startTime.set(year, month, dayOfMonth);
                startTime.set(Calendar.HOUR_OF_DAY, 0);
                startTime.set(Calendar.MINUTE, 0);
                startTime.set(Calendar.SECOND, 0);
                startTime.set(Calendar.MILLISECOND, 0);
                if (!DateTimeUtils.isBeforeOrUnset(startTime.getTimeInMillis(), this.filterParams.chatFilter.endTime)) {
                    Toast.makeText(SearchActivity.this, R.string.search_filter_message_time_invalid, Toast.LENGTH_SHORT).show();
                    return;
                }
                this.filterParams.chatFilter.startTime = startTime.getTimeInMillis();
                showStartTime(this.filterParams.chatFilter);
            } else {
                Calendar endTime = Calendar.getInstance();
                endTime.set(year, month, dayOfMonth);
                endTime.set(Calendar.HOUR_OF_DAY, 23);
                endTime.set(Calendar.MINUTE, 59);
                endTime.set(Calendar.SECOND, 59);
                endTime.set(Calendar.MILLISECOND, 999);
                if (!DateTimeUtils.isBeforeOrUnset(this.filterParams.chatFilter.startTime, endTime.getTimeInMillis())) {
                    Toast.makeText(SearchActivity.this, R.string.search_filter_message_time_invalid, Toast.LENGTH_SHORT).show();
                    return;
                }
                this.filterParams.chatFilter.endTime = endTime.getTimeInMillis();
                showEndTime(this.filterParams.chatFilter);
            }
            // Runs only after an accepted pick, so the header summary reflects the new bound with
            // isChecked true.
            showFilterSummary(this.filterParams.chatFilter, true);
        };
        // The picker opens on the stored bound when one is set (greater than 0) and otherwise on
        // today.
        Calendar cur = Calendar.getInstance();
        if (isStartTime) {
            if (this.filterParams.chatFilter.startTime > 0) {
                cur.setTimeInMillis(this.filterParams.chatFilter.startTime);
            }
        } else if (this.filterParams.chatFilter.endTime > 0) {
            cur.setTimeInMillis(this.filterParams.chatFilter.endTime);
        }
        NoStopDatePickerDialog datePickerDialog = new NoStopDatePickerDialog(this, 0, onDateSetListener, cur.get(Calendar.YEAR), cur.get(Calendar.MONTH), cur.get(Calendar.DAY_OF_MONTH));
        // The neutral button clears the bound by setting it to 0. showStartTime, showEndTime and
        // showFilterSummary all treat 0 as unset.
        datePickerDialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, getResources().getString(R.string.calendar_clear), (dialog, which) -> {
            if (isStartTime) {
                this.filterParams.chatFilter.startTime = 0;
                showStartTime(this.filterParams.chatFilter);
            } else {
                this.filterParams.chatFilter.endTime = 0;
                showEndTime(this.filterParams.chatFilter);
            }
            showFilterSummary(this.filterParams.chatFilter, true);
        });
        DatePicker datePicker = datePickerDialog.getDatePicker();
        // The latest selectable day is today, so the picker offers no future dates.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        datePicker.setMaxDate(calendar.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Shows the start bound in the popup as "from <date>" text, or clears the label when the bound
     * is 0 or negative.
     */
    public final void showStartTime(ChatFilter chatFilter) {
        TextView startTimeTV = this.popupView.findViewById(R.id.start_time_tv);
        if (chatFilter.startTime > 0) {
            String formatDate = DateTimeUtils.formatTimestamp(chatFilter.startTime, DateTimeUtils.TimeFormat.YEAR_MONTH_DAY_DASH);
            startTimeTV.setText(getString(R.string.search_filter_message_time_from, formatDate));
            return;
        }
        startTimeTV.setText("");
    }

    /**
     * Shows the end bound in the popup in the same way, as "to <date>" text, or clears the label
     * when the bound is unset.
     */
    public final void showEndTime(ChatFilter chatFilter) {
        TextView endTimeTV = this.popupView.findViewById(R.id.end_time_tv);
        if (chatFilter.endTime > 0) {
            String formatDate = DateTimeUtils.formatTimestamp(chatFilter.endTime, DateTimeUtils.TimeFormat.YEAR_MONTH_DAY_DASH);
            endTimeTV.setText(getString(R.string.search_filter_message_time_to, formatDate));
            return;
        }
        endTimeTV.setText("");
    }

    /**
     * Fills three avatar slots from chatFilter.buddies after hiding them all. Indexes 0 and 1 get
     * their own slots, and every later index loads into the third. With five buddies, indexes 2, 3
     * and 4 all load into the third slot one after another, ending with the fifth buddy.
     */
    public final void showSenderAvatars(ChatFilter chatFilter) {
        ImageView sender1 = this.popupView.findViewById(R.id.sender_1_iv);
        ImageView sender2 = this.popupView.findViewById(R.id.sender_2_iv);
        ImageView sender3 = this.popupView.findViewById(R.id.sender_3_iv);
        sender1.setVisibility(View.GONE);
        sender2.setVisibility(View.GONE);
        sender3.setVisibility(View.GONE);
        ArrayList<Buddy> buddies = chatFilter.buddies;
        for (int i = 0; i < buddies.size(); i++) {
            Buddy item = buddies.get(i);
            ImageView sender = i == 0 ? sender1 : i == 1 ? sender2 : sender3;
            sender.setVisibility(View.VISIBLE);
            GlideImageLoader.loadBuddyAvatarWithDefault(Glide.with(this), sender, true, item, R.drawable.icon_24_avatar);
        }
    }

    /**
     * Uses the same three-slot layout for the chosen conversations and picks the loader by contact
     * type. Employee-services groups and broadcast buddies get the service icon, other groups a
     * group avatar, external buddies an external avatar, and other buddies a personal avatar.
     */
    public final void showConversationAvatars(ChatFilter chatFilter) {
        ImageView conversation1 = this.popupView.findViewById(R.id.conversation_1_iv);
        ImageView conversation2 = this.popupView.findViewById(R.id.conversation_2_iv);
        ImageView conversation3 = this.popupView.findViewById(R.id.conversation_3_iv);
        conversation1.setVisibility(View.GONE);
        conversation2.setVisibility(View.GONE);
        conversation3.setVisibility(View.GONE);
        ArrayList<IContact> contacts = chatFilter.contacts;
        for (int i = 0; i < contacts.size(); i++) {
            IContact iContact = contacts.get(i);
            ImageView iv_conversation = i == 0 ? conversation1 : i == 1 ? conversation2 : conversation3;
            iv_conversation.setVisibility(View.VISIBLE);
            if (iContact instanceof GroupChatRoom) {
                GroupChatRoom room = (GroupChatRoom) iContact;
                if (room.isEmployeeServices(getApplicationContext())) {
                    GlideImageLoader.loadEmployeeServicesIcon(Glide.with(this), iv_conversation, room.groupID);
                } else {
                    GlideImageLoader.loadGroupAvatar(Glide.with(this), iv_conversation, room);
                }
            } else if (iContact instanceof ExtBuddy) {
                ExtBuddy extCard = (ExtBuddy) iContact;
                GlideImageLoader.loadExternalContactAvatar(Glide.with(this), iv_conversation, extCard);
            } else {
                Buddy buddy = (Buddy) iContact;
                if (buddy.isBroadcast()) {
                    GlideImageLoader.loadEmployeeServicesIcon(Glide.with(this), iv_conversation, buddy.userId);
                } else {
                    GlideImageLoader.loadBuddyAvatarWithDefault(Glide.with(this), iv_conversation, true, buddy, R.drawable.icon_24_avatar);
                }
            }
        }
    }

    /**
     * Builds the header label for a message filter. An empty filter shows the plain "filter" text
     * when isChecked is false and "filter by: all" when it is true. Otherwise the set parts are
     * joined with " / " and appended in blue. For example, two senders, no conversations, a start
     * date and no end date give "2 contacts / <start date>".
     */
    public final void showFilterSummary(ChatFilter chatFilter, boolean isChecked) {
        if (chatFilter.isEmpty()) {
            this.filterText.setText(!isChecked
                                ? getString(R.string.search_filter)
                                : getString(R.string.search_filter_by, getString(R.string.search_filter_all)));
            return;
        }
        // Formatting the "filter by" text with an empty argument yields the prefix, so the blue
        // parts can be appended after it.
        SpannableStringBuilder filterTitle = new SpannableStringBuilder(getString(R.string.search_filter_by, ""));
        StringBuilder filterStr = new StringBuilder();
        ArrayList<Buddy> buddies = chatFilter.buddies;
        if (!buddies.isEmpty()) {
            filterStr.append(getString(R.string.search_filter_message_contacts_count, buddies.size()));
        }
        ArrayList<IContact> contacts = chatFilter.contacts;
        if (!contacts.isEmpty()) {
            if (filterStr.length() != 0) {
                filterStr.append(" / ");
            }
            filterStr.append(getString(R.string.search_filter_message_conversation_count, contacts.size()));
        }
        long from = chatFilter.startTime;
        if (from > 0) {
            if (filterStr.length() != 0) {
                filterStr.append(" / ");
            }
            String startDate = DateTimeUtils.formatTimestamp(from, DateTimeUtils.TimeFormat.YEAR_MONTH_DAY_DASH);
            filterStr.append(startDate);
        }
        long to = chatFilter.endTime;
        if (to > 0) {
            if (filterStr.length() != 0) {
                filterStr.append(" / ");
            }
            String endDate = DateTimeUtils.formatTimestamp(to, DateTimeUtils.TimeFormat.YEAR_MONTH_DAY_DASH);
            filterStr.append(endDate);
        }
        SearchHighlighter.appendBlueText(filterTitle, filterStr.toString());
        this.filterText.setText(filterTitle);
    }

    /**
     * Same label rules for the timeline scope filter. Each scope id is turned into a tag name by
     * MomentTagUtil and the names are joined with " / ".
     */
    public final void showScopeFilterSummary(ScopeFilter scopeFilter, boolean isChecked) {
        if (scopeFilter.scopeIds.isEmpty()) {
            this.filterText.setText(!isChecked
                                ? getString(R.string.search_filter)
                                : getString(R.string.search_filter_by, getString(R.string.search_filter_all)));
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.search_filter_by, ""));
        StringBuilder scopeBuilder = new StringBuilder();
        ArrayList<Integer> scopeIds = scopeFilter.scopeIds;
        for (Integer scopeId : scopeIds) {
            int filterType = scopeId;
            if (scopeBuilder.length() != 0) {
                scopeBuilder.append(" / ");
            }
            scopeBuilder.append(MomentTagUtil.getTagName(this, filterType));
        }
        SearchHighlighter.appendBlueText(builder, scopeBuilder.toString());
        this.filterText.setText(builder);
    }

    /**
     * Same label rules for task filters. The filter's host field is read as a list of Integer
     * codes, and each code's text comes from CallbackRouter.getTaskFilterLabel.
     */
    public final void showTaskFilterSummary(CallbackRouter taskFilter, boolean isChecked) {
        if (((ArrayList) taskFilter.host).isEmpty()) {
            this.filterText.setText(!isChecked
                                ? getString(R.string.search_filter)
                                : getString(R.string.search_filter_by, getString(R.string.search_filter_all)));
            return;
        }
        SpannableStringBuilder title = new SpannableStringBuilder(getString(R.string.search_filter_by, ""));
        StringBuilder labelBuilder = new StringBuilder();
        ArrayList<Integer> taskFilters = (ArrayList<Integer>) taskFilter.host;
        for (Integer taskFilter2 : taskFilters) {
            int tf = taskFilter2;
            if (labelBuilder.length() != 0) {
                labelBuilder.append(" / ");
            }
            labelBuilder.append(CallbackRouter.getTaskFilterLabel(tf));
        }
        SearchHighlighter.appendBlueText(title, labelBuilder.toString());
        this.filterText.setText(title);
    }

    /**
     * Same label rules for contact filters. Kinds 0, 1 and 2 map to contacts, groups and external.
     * Any other kind adds an empty label but still gets a separator, so [0, 5] yields "contacts /
     * ".
     */
    public final void showContactFilterSummary(SearchFilter filter, boolean isGetLocalContextAvater) {
        if (filter.contactTypes.isEmpty()) {
            this.filterText.setText(!isGetLocalContextAvater
                                ? getString(R.string.search_filter)
                                : getString(R.string.search_filter_by, getString(R.string.search_filter_all)));
            return;
        }
        SpannableStringBuilder allFilterTV = new SpannableStringBuilder(getString(R.string.search_filter_by, ""));
        StringBuilder stringBuilder = new StringBuilder();
        ArrayList<Integer> kinds = filter.contactTypes;
        for (Integer kind : kinds) {
            int kind2 = kind;
            if (stringBuilder.length() != 0) {
                stringBuilder.append(" / ");
            }
            stringBuilder.append(kind2 == 0 ? getString(R.string.search_filter_contact_contacts)
                    : kind2 == 1 ? getString(R.string.search_filter_contact_groups)
                    : kind2 == 2 ? getString(R.string.search_filter_contact_external)
                    : "");
        }
        SearchHighlighter.appendBlueText(allFilterTV, stringBuilder.toString());
        this.filterText.setText(allFilterTV);
    }

    /**
     * Routes a tap on a result row by result type to the screen for its data.
     */
    @Override
    public final void onItemChildClick2(BaseQuickAdapter adapter, View view, int position) {
        SearchResult result = ((SearchResultAdapter.ResultItem) this.resultAdapter.getData().get(position)).result;
        // Consult results that hold a ChatSession or a Buddy are retyped as MESSAGE in place on
        // the shared result object. They then take the message path below, and so does any later
        // tap on the same row.
        if (result.type == SearchResultType.CONSULT) {
            if (result.data instanceof ChatSession) {
                result.type = SearchResultType.MESSAGE;
            } else if (result.data instanceof Buddy) {
                result.type = SearchResultType.MESSAGE;
            }
        }
        switch (result.type) {
            case CONTACT:
            case FAVORITE: {
                // Group results open the chat directly. target_type is 3 when the room's
                // isTempGroup is true and 2 otherwise.
                if (result.data instanceof GroupChatRoom) {
                    GroupChatRoom room = (GroupChatRoom) result.data;
                    String groupID = room.groupID;
                    boolean isResigned = !room.isTempGroup;
                    Intent intent = new Intent(this, ChattingActivity.class);
                    intent.putExtra("target_uid", groupID);
                    intent.putExtra("target_type", !isResigned ? 3 : 2);
                    startActivity(intent);
                } else if (result.data instanceof Buddy) {
                    Buddy buddy = (Buddy) result.data;
                    // In consult mode a contact tap opens a chat, with target_type 3 for a
                    // consultant chat room. Outside consult mode it opens the contact profile.
                    if (this.viewModel.isCancelled) {
                        if (ChatDatabase.getInstance(this).isConsultantChatroom(buddy.userId)) {
                            String userId = buddy.userId;
                            Intent intent = new Intent(this, ChattingActivity.class);
                            intent.putExtra("target_uid", userId);
                            intent.putExtra("target_type", 3);
                            startActivity(intent);
                        } else {
                            ChattingActivity.startChat(this, buddy.userId);
                        }
                    } else {
                        ContactInfoActivity.launchContactInfo(this, buddy.userId, buddy.accountType);
                    }
                } else {
                    ExtCard card = (ExtCard) result.data;
                    Intent intent = new Intent(this, ExternalContactActivity.class);
                    intent.putExtra("external_open_id", card.getFileName());
                    startActivity(intent);
                }
                break;
            }
            case MESSAGE: {
                // A broadcast Buddy goes to the else branch below; every other message result is
                // handled as a ChatSession.
                if (!(result.data instanceof Buddy) || !((Buddy) result.data).isBroadcast()) {
                    ChatSession chatSession = (ChatSession) result.data;
                    // A single match opens the chat at that message with the keyword. More than
                    // one match opens SearchResultMessageActivity to list them, limited by the
                    // sender and time settings in searchParams.chatFilter.
                    if (chatSession.matchCount == 1) {
                        if (chatSession.isGroupChat) {
                            ChattingActivity.Launcher.openGroupChat(ChattingActivity.Companion, this, chatSession.target.getId(), null, 1, result.keyword, chatSession.message.primaryId, false, 448);
                        } else if (chatSession.isExternal()) {
                            ChattingActivity.Launcher.openExternalChat(this, chatSession.extScope, chatSession.target.getId(), 1, result.keyword, chatSession.message.primaryId, 0, null, 448);
                        } else {
                            ChattingActivity.Launcher.openSingleChat(ChattingActivity.Companion, this, chatSession.target.getId(), 1, result.keyword, chatSession.message.primaryId, false, 224);
                        }
                    } else {
                        Intent intent = new Intent(this, SearchResultMessageActivity.class);
                        intent.putExtra("search_type", 1);
                        intent.putExtra("keyword", result.keyword);
                        intent.putExtra("filter_senders", this.searchParams.chatFilter.buddies);
                        intent.putExtra("start_time", this.searchParams.chatFilter.startTime);
                        intent.putExtra("end_time", this.searchParams.chatFilter.endTime);
                        intent.putExtra("target_id", chatSession.target.getId());
                        intent.putExtra("ext_scope", chatSession.extScope);
                        intent.putExtra("is_group", chatSession.isGroupChat);
                        String targetName = chatSession.target.getName();
                        // Picks a title prefix that marks a gone or left chat. It stays null when
                        // no rule matches.
                        String targetNamePrefix = null;
                        if (chatSession.isGroupChat) {
                            GroupChatRoom room = (GroupChatRoom) chatSession.target;
                            // For a disbanded room, temporary groups get the disbanded prefix and
                            // others get the deleted prefix. A temporary group the user has left,
                            // or a non-temporary group where the user is not a member, gets the
                            // quit prefix.
                            if (room.isDisbanded) {
                                targetNamePrefix = getString(room.isTempGroup ? R.string.messagecomposer_title_prefix_disbanden : R.string.messagecomposer_title_prefix_deleted);
                            } else if (room.isTempGroup) {
                                if (room.hasLeft()) {
                                    targetNamePrefix = getString(R.string.messagecomposer_title_prefix_quit);
                                }
                            } else if (!room.isMember()) {
                                targetNamePrefix = getString(R.string.messagecomposer_title_prefix_quit);
                            }
                            // A deleted consultant chat room overrides any earlier choice with the
                            // disbanded prefix.
                            if (room.chatRoomType == GroupChatRoom.ChatRoomType.consultant && ChatDatabase.getInstance(getApplicationContext()).isConsultChatroomDeleted(room.groupID)) {
                                targetNamePrefix = getString(R.string.messagecomposer_title_prefix_disbanden);
                            }
                        } else if (!chatSession.isExternal()) {
                            Buddy targetBuddy = (Buddy) chatSession.target;
                            if (targetBuddy.isBroadcast()) {
                                // For broadcast targets the consult room supplies the title when
                                // the name is empty, and isDelete equal to 1 marks the chat as
                                // deleted. A hidden ordinary buddy is also marked deleted.
                                ConsultChatroom room = ChatDatabase.getInstance(getApplicationContext()).getConsultChatRoom(targetBuddy.userId);
                                if (targetName.isEmpty()) {
                                    targetName = room.title;
                                }
                                if (room.isDelete == 1) {
                                    targetNamePrefix = getString(R.string.messagecomposer_title_prefix_deleted);
                                }
                            } else if (targetBuddy.hidden) {
                                targetNamePrefix = getString(R.string.messagecomposer_title_prefix_deleted);
                            }
                        }
                        intent.putExtra("target_name", targetName);
                        intent.putExtra("target_name_prefix", targetNamePrefix);
                        startActivity(intent);
                    }
                } else {
                    // A broadcast Buddy in the message results opens the consultant chat room with
                    // target_type 3 when one exists, and a plain chat otherwise.
                    Buddy buddy = (Buddy) result.data;
                    if (ChatDatabase.getInstance(this).isConsultantChatroom(buddy.userId)) {
                        String userId = buddy.userId;
                        Intent intent = new Intent(this, ChattingActivity.class);
                        intent.putExtra("target_uid", userId);
                        intent.putExtra("target_type", 3);
                        startActivity(intent);
                    } else {
                        ChattingActivity.startChat(this, buddy.userId);
                    }
                }
                break;
            }
            case TIMELINE: {
                // Timeline results open the post detail by the moment's local id, with review_id
                // -1 and no single-user source.
                Moment moment = (Moment) result.data;
                long momentId = moment.localId;
                Intent intent = new Intent(this, TimelineDetailActivity.class);
                intent.putExtra("local_timeline_id", momentId);
                intent.putExtra("review_id", -1L);
                intent.putExtra("from_single_user", (String) null);
                startActivity(intent);
                break;
            }
            case TASK:
            case CLOSED_TASK: {
                Task task = (Task) result.data;
                AppPreferences.getInstance(this);
                // Task details open only when AppPreferences.isUseTaskOn is true; otherwise a
                // no-permission toast appears and nothing opens.
                if (AppPreferences.isUseTaskOn()) {
                    Intent intent = new Intent(this, TaskDetailActivity.class);
                    intent.putExtra("task_id", task.serverId);
                    startActivity(intent);
                    break;
                } else {
                    ToastUtils.showToast(this, R.string.operation_no_permission);
                    break;
                }
            }
        }
    }

    /**
     * Picker results only change filterParams; the avatars and the header label are redrawn with
     * isChecked true so an empty pick reads "filter by: all".
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing.
        if (Activity.RESULT_OK == resultCode) {
            SearchState p = this.filterParams;
            switch (requestCode) {
                // Request 1 returns chosen senders and request 2 returns chosen conversations,
                // both under the "select_contacts" extra. Any other request code is ignored.
                case 1: {
                    ArrayList buddies = data.getParcelableArrayListExtra("select_contacts");
                    p.chatFilter.setBuddies(buddies);
                    showSenderAvatars(p.chatFilter);
                    showFilterSummary(p.chatFilter, true);
                    break;
                }
                case 2: {
                    ArrayList contacts = data.getParcelableArrayListExtra("select_contacts");
                    p.chatFilter.setContacts(contacts);
                    showConversationAvatars(p.chatFilter);
                    showFilterSummary(p.chatFilter, true);
                    break;
                }
            }
        }
    }

    /**
     * Handles the buttons wired in onCreate, keyed by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.filter_tv: {
                TextView btn = this.filterText;
                // Later taps return here while a popup is pending; the flag is set before the
                // popup runnable is posted.
                if (this.filterPending) {
                    return;
                }

                this.filterPending = true;
                // Waits 200 ms when the field had focus, giving the keyboard time to close before
                // the popup is measured, and posts at once otherwise.
                int i = searchEdit.hasFocus() ? 200 : 0;
                searchEdit.clearFocus();
                ViewTextHelper.hideKeyboardFromView(searchEdit);
                this.filterText.postDelayed(new FilterPopupRunnable(this, btn), i);
                return;
            }
            case R.id.moreInCloudTV: {
                // The cloud search opens only when the chat-history permission is on. It receives
                // the raw, untrimmed field text and whether the CONSULT tab is active.
                if (AppPreferences.isGetChatHistoryOn()) {
                    boolean isConsultTab = this.searchParams.resultType == SearchResultType.CONSULT;
                    Intent intent = new Intent(this, SearchInCloudActivity.class);
                    intent.putExtra("keyword", this.searchEdit.getText().toString());
                    intent.putExtra("isConsultTab", isConsultTab);
                    startActivity(intent);
                    return;
                }
                ToastUtils.showToast(this, R.string.search_cloud_no_permission_history);
                return;
            }
            case R.id.cancel_btn: {
                finish();
                return;
            }
            case R.id.delete_keyword_history_btn: {
                // Asks for confirmation with a red confirm button; the actual deletion runs in
                // ClickDispatcher3 when confirmed.
                AlertDialogBuilder confirmDialog = new AlertDialogBuilder(this);
                confirmDialog.setMessage(R.string.search_recent_result_delete_confirm);
                confirmDialog.confirmTextColor = R.color.red;
                confirmDialog.confirmListener = new ClickDispatcher3(this, 27);
                confirmDialog.show(false);
                break;
            }
            case R.id.field_clear_btn: {
                // setText("") already fires onTextChanged, which stores the empty keyword, hides
                // this button and refreshes. The lines below set the keyword and refresh once
                // more, and focus and keyboard return to the field for new input.
                searchEdit.setText("");
                searchEdit.requestFocus();
                ViewTextHelper.showKeyboard(searchEdit);
                searchParams.setKeyword("");
                refreshSearchResults();
                break;
            }
        }
    }
}
