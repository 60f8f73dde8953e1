/*
 * Shows the user's contacts from the chat database, with the user's own entry moved to the top,
 * bots filtered by settings, and a search field that filters a second list. `refreshContacts`
 * builds a fresh list off the UI thread (first from a pool thread in `onCreate`, later from
 * `contactsObserver` on database changes) and posts `REFRESH_CONTACT_BUDDIES`, so
 * `onHandleMessage` hands the list to both adapters. `currentMode` and `setMode` decide which
 * views are visible, and touches, typing, buttons and the back key move the screen between them.
 * Tapping a contact either confirms a forward, returns the contact as a result, or opens its
 * profile, depending on the launching intent. `verifyCallback` turns the outcome of verifying a
 * forwarded favorite into toasts, events and closing the screen.
 */
package org.garrorio.wowtalkbiz.ui;

import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Iterator;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.LatestChatTarget;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.contacts.adapter.ContactListRecyclerAdapter;
import org.garrorio.wowtalkbiz.model.ForwardMessage;

import org.greenrobot.eventbus.EventBus;
import unnamed.AlertDialogBuilder;
import unnamed.BuddyBots;
import unnamed.ChatMessage3;
import unnamed.ActionDispatcher;
import unnamed.ConfirmDialogHelper;
import unnamed.ContactViewModel;
import unnamed.FavoriteEvent;
import unnamed.ForwardMessageRunner;
import unnamed.ForwardOuterListener;
import unnamed.ForwardVerifyListener;
import unnamed.ItemChildClickListener2;
import unnamed.ObserverDispatcher;
import unnamed.Logger2;
import unnamed.MessageBox;
import unnamed.ResultDispatcher2;
import unnamed.SearchTouchListener;
import unnamed.ThreadPools;
import unnamed.ToastUtils;
import unnamed.ViewTextHelper;

public class FrequentContactsActivity
        extends BaseActivity
        implements View.OnClickListener, SideBar.OnTouchingLetterChangedListener {

    private static final String TAG = "FrequentContactsActivity";

    /**
     * Non-null only when the launching intent carries "forward_message". It makes item taps
     * confirm a forward, and it stops favored priority contacts from being moved to the top in
     * `refreshContacts`.
     */
    public ForwardMessage forwardMessage;
    public MessageBox presenter;

    @Override
    public final void cancelToast() {
        MessageBox presenter = this.presenter;
        if (presenter != null) {
            presenter.cancelToast();
        }
    }

    /**
     * Replaced as a whole by `refreshContacts` on a background thread, and read by
     * `onHandleMessage` after the refresh message arrives, so it is never changed in place.
     */
    public ArrayList<Buddy> buddies = new ArrayList<>();
    public ChatDatabase api;
    public LinearLayoutManager layoutManager;
    public ContactViewModel viewModel;

    public boolean justSelectTarget; // 是否只选择目标，并以 RESULT_OK 返回给调用方

    /*
     * Mode 1 (不能点击搜索栏，不显示取消按钮，取代搜索条的是标题栏，无“搜索”徽标，有 sideBar，无 searchedList，有mainList)
     * Mode 2 (不能点击搜索栏，不显示取消按钮，取代搜索条的是标题栏，无“搜索”徽标，有 sideBar，无 searchedList，有 mainList)
     * Mode 3 (能点击搜索栏，显示取消按钮，显示“搜索”徽标，有 sideBar，无 searchedList，有 mainList)
     * Mode 4 (能点击搜索栏，显示取消按钮，无“搜索”徽标，无 sideBar，有 searchedList，无 mainList)
     */
    public int currentMode = 2;

    /**
     * Mode 1 has no named constant, so only a direct `setMode(1)` reaches it. Every case sets all
     * six views, so the result does not depend on the mode before. An unknown value changes no
     * view but is still stored in `currentMode`.
     */
    public final void setMode(int mode) {
        switch (mode) {
            case 1:
                // Clearing the text runs `searchWatcher`, which can call `setMode(MODE_SEARCH)`
                // re-entrantly. The view settings below it and the final `currentMode` write run
                // after that call and leave the screen in this mode.
                searchEditText.setText("");

                titleBarLayout.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.GONE);
                contactsList.setVisibility(View.VISIBLE);
                searchedContactsList.setVisibility(View.GONE);
                searchGlassImg.setVisibility(View.GONE);
                searchEditText.clearFocus();

                sideBar.setVisibility(View.VISIBLE);
                break;
            case 2:
                searchEditText.setText("");

                titleBarLayout.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.GONE);
                contactsList.setVisibility(View.VISIBLE);
                searchedContactsList.setVisibility(View.GONE);
                searchGlassImg.setVisibility(View.GONE);
                searchEditText.clearFocus();

                sideBar.setVisibility(View.VISIBLE);
                break;
            case 3:
                // Modes 3 and 4 keep the query text, so a search in progress survives re-entering
                // these modes.
                titleBarLayout.setVisibility(View.GONE);
                cancelBtn.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.VISIBLE);
                contactsList.setVisibility(View.VISIBLE);
                searchedContactsList.setVisibility(View.GONE);
                searchGlassImg.setVisibility(View.VISIBLE);

                sideBar.setVisibility(View.VISIBLE);
                break;
            case 4:
                titleBarLayout.setVisibility(View.GONE);
                cancelBtn.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.VISIBLE);
                contactsList.setVisibility(View.GONE);
                searchedContactsList.setVisibility(View.VISIBLE);
                searchGlassImg.setVisibility(View.GONE);

                sideBar.setVisibility(View.GONE);
                break;
        }
        currentMode = mode;
    }

    public EditText searchEditText;
    public ImageView searchGlassImg;
    public RecyclerView contactsList;
    public TextView loadMoreText;

    public RecyclerView searchedContactsList;

    public RelativeLayout titleBarLayout;
    public ImageButton titleBackBtn;
    public ImageButton fieldClearBtn;
    public Button cancelBtn;

    public SideBar sideBar;

    /**
     * Both adapters are built over the same `buddies` list. The main one shows letter headers and
     * departments, and the searched one shows no headers and is narrowed by its filter.
     */
    public ContactListRecyclerAdapter contactsAdapter;
    public ContactListRecyclerAdapter searchedAdapter;

    //类里实现匿名内部类，实现接口TextWatcher是为了可以随时手动调用TextWatcher中的afterTextChanged(Editable s)方法;
    public final TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Guards against text events that arrive before `onCreate` has built the adapters.
            if (searchedAdapter == null) {
                return;
            }

            // An empty query goes back to the search-ready mode, where the full main list is
            // visible again instead of an empty result list.
            if (editable.length() == 0) {
                fieldClearBtn.setVisibility(View.GONE);
                setMode(MODE_SEARCH);
            } else {
                fieldClearBtn.setVisibility(View.VISIBLE);

                // The filter runs asynchronously, and the mode switches to the result list only
                // once it reports back, and only if not already there.
                searchedAdapter.getFilter().filter(editable.toString(), count -> {
                    if (currentMode != 4) {
                        setMode(MODE_SEARCHING);
                    }
                });
            }
        }
    };

    // 点击搜索框时，切换到可搜索的模式
    public final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Logger2.debug(TAG, "mOnTouchListener, MotionEvent.action is " + event.getAction());

            // Only a finger-down on the search field while in normal mode (or mode 1) enters
            // search mode, so repeated touches while searching change nothing.
            if (currentMode != MODE_SEARCH &&
                    currentMode != MODE_SEARCHING &&
                    v.getId() == R.id.search_et &&
                    event.getAction() == MotionEvent.ACTION_DOWN) {

                setMode(MODE_SEARCH);
            }
            // Returning false lets the EditText still handle the touch itself, so it gains focus
            // and places the cursor.
            return false;
        }
    };


    /**
     * Runs off the UI thread. The order of steps sets the final ordering. For example, with a list
     * [A, Self, B, C] where B and C are favored priority contacts and nothing is being forwarded,
     * moving Self to the top gives [Self, A, B, C]. B is then removed and re-inserted at 0, giving
     * [B, Self, A, C], and C the same way, giving [C, B, Self, A].
     */
    public static void refreshContacts(FrequentContactsActivity activity) {
        ArrayList<Buddy> newBuddies = activity.api.getBuddies(true);

        // 将自己置顶
        AppPreferences prefs = AppPreferences.getInstance(activity);
        String uid = prefs.getUid();
        // The lookup builds a `Buddy` from the uid alone, so it relies on `Buddy` equality
        // matching by user id. An index of -1 means the user is not in the list and nothing moves.
        int idx = newBuddies.indexOf(new Buddy(uid));
        if (-1 != idx) {
            newBuddies.add(0, newBuddies.remove(idx));
        }

        // A bot is kept only when both its own status switch and the global bot-display preference
        // are on. Removing through the iterator avoids a ConcurrentModificationException.
        Iterator<Buddy> it = newBuddies.iterator();
        while (it.hasNext()) {
            Buddy b = it.next();
            if (b.isBot() && !BuddyBots.isBotStatusOn(activity, b.userId))
                it.remove();
            else if (!AppPreferences.getDefault().isGetBotShowOn() && b.isBot()) {
                it.remove();
            }
        }

        // Every contact in the priority list is removed. Only those also in the favorite list are
        // put back at position 0, and only when not forwarding, so later entries in the priority
        // list end up above earlier ones.
        ArrayList<Buddy> priorityList = BuddyBots.getBuddyList(activity, false, false);
        ArrayList<Buddy> favorList = BuddyBots.getBuddyList(activity, true, false);
        for (Buddy b : priorityList) {
            idx = newBuddies.indexOf(b);
            if (-1 != idx) {
                Buddy priorityBuddy = newBuddies.remove(idx);
                // 非转发时，收藏的优先联系人重新置顶
                if (activity.forwardMessage == null && favorList.contains(priorityBuddy)) {
                    newBuddies.add(0, priorityBuddy);
                }
            }
        }

        // The copy keeps `activity.buddies` intact when `newBuddies` is cleared on the next line.
        ArrayList<Buddy> freshBuddies = new ArrayList<>();
        freshBuddies.addAll(newBuddies);
        activity.buddies = freshBuddies;
        newBuddies.clear();

        // Adapters and views are updated only in `onHandleMessage`, reached through the handler,
        // rather than from this background thread.
        activity.handler.sendEmptyMessage(REFRESH_CONTACT_BUDDIES);
    }

    private static final int REFRESH_CONTACT_BUDDIES = 5;

    public final BaseActivity.MessageHandler handler = new BaseActivity.MessageHandler(this);

    @Override
    public final void onHandleMessage(Message msg) {
        switch (msg.what) {
            case REFRESH_CONTACT_BUDDIES: {
                // While searching, the searched adapter gets the new list, and the current
                // query is re-applied by calling the watcher directly. The main list is also
                // updated, since it stays visible in MODE_SEARCH.
                if (currentMode == MODE_SEARCHING || currentMode == MODE_SEARCH) {
                    // The watcher is called directly so the current query is filtered again
                    // against the new data. Without this, the result list would keep showing
                    // matches from the old list.
                    contactsAdapter.setBuddies(buddies);
                    contactsAdapter.resetList();

                    searchedAdapter.setBuddies(buddies);
                    searchWatcher.afterTextChanged(searchEditText.getText());
                } else {
                    contactsAdapter.setBuddies(buddies);
                    contactsAdapter.resetList();

                    searchedAdapter.setBuddies(buddies);
                    searchedAdapter.resetList();
                }
                // Fresh listeners are attached after every refresh, each bound to its own adapter,
                // so a click resolves the position against the list that was tapped.
                contactsAdapter.setOnItemClickListener(new ContactItemClickListener(contactsAdapter));
                searchedAdapter.setOnItemClickListener(new ContactItemClickListener(searchedAdapter));

                loadMoreText.setText(R.string.loading_more_in_progress);
                // Hides the loading text that `onCreate` showed until the first list arrives.
                loadMoreText.setVisibility(View.GONE);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.frequent_contacts);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().setBackgroundDrawable(null);

        presenter = new MessageBox(this);
        api = ChatDatabase.getInstance(FrequentContactsActivity.this);
        viewModel = new ViewModelProvider(this).get(ContactViewModel.class);
        Intent intent = getIntent();
        // The "forward_message" and "just_select_target" extras pick which branch item taps take
        // in `ContactItemClickListener`.
        forwardMessage = intent.getParcelableExtra("forward_message");
        justSelectTarget = intent.getBooleanExtra("just_select_target", false);

        /* config titleBarLayout */
        TextView titleTv = findViewById(R.id.title_tv);
        titleTv.setText(R.string.contacts_frequent);

        /* config views */
        titleBarLayout = findViewById(R.id.title_bar_layout);

        titleBackBtn = findViewById(R.id.title_back_btn);

        searchEditText = findViewById(R.id.search_et);
        fieldClearBtn = findViewById(R.id.field_clear_btn);
        cancelBtn = findViewById(R.id.cancel_btn);
        sideBar = findViewById(R.id.side_bar);

        searchGlassImg = findViewById(R.id.search_glass_img);
        contactsList = findViewById(R.id.contacts_list);
        loadMoreText = findViewById(R.id.load_more_text);
        searchedContactsList = findViewById(R.id.layout_searched_contacts);

        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        contactsList.setLayoutManager(layoutManager);

        LinearLayoutManager searchedContactsLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        searchedContactsList.setLayoutManager(searchedContactsLayoutManager);
        contactsAdapter = new ContactListRecyclerAdapter(
                this, Glide.with(this), buddies, layoutManager);
        // Only the main list shows first-letter headers, which matches the side bar that scrolls
        // it by letter.
        contactsAdapter.showFirstCharHeader = true;
        contactsAdapter.showDept = true;
        contactsList.setAdapter(contactsAdapter);
        searchedAdapter = new ContactListRecyclerAdapter(
                this, Glide.with(this), buddies, searchedContactsLayoutManager);
        searchedAdapter.showFirstCharHeader = false;
        searchedContactsList.setAdapter(searchedAdapter);

        titleBarLayout.setOnClickListener(this);

        titleBackBtn.setOnClickListener(this);

        searchEditText.addTextChangedListener(searchWatcher);
        // Caps the query at 20 characters, and longer pasted text is cut to that length.
        searchEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        searchEditText.setOnTouchListener(touchListener);

        fieldClearBtn.setOnClickListener(this);

        cancelBtn.setOnClickListener(this);
        searchGlassImg.setOnClickListener(this);

        sideBar.setOnTouchingLetterChangedListener(this);

        // Registers observers on the view model's contacts, error and refresh streams.
        viewModel.getContactsLive().observe(this, new ObserverDispatcher(this, 3));
        viewModel.getErrorLive().observe(this, new ActionDispatcher(this, 2));
        viewModel.getRefreshLive().observe(this, new ResultDispatcher2(this, 1));

        // 加载完成前隐藏 contactsList 控件，显示加载提示
        contactsList.setVisibility(View.GONE);
        // The list stays hidden with a loading message until the first refresh result is handled.
        loadMoreText.setText(R.string.loading_more_in_progress);
        loadMoreText.setVisibility(View.VISIBLE);
        // The same observer is registered for three database keys, so a change to any of them runs
        // `refreshContacts` again.
        ChatDatabase.registerObserver("dummy_favorite_contact", null, contactsObserver);
        ChatDatabase.registerObserver("buddy", null, contactsObserver);
        ChatDatabase.registerObserver("dummy_structure_update", null, contactsObserver);
        // The first load runs on a pool thread and reaches the views only through the handler
        // message.
        ThreadPools.highExecutor.execute(() -> refreshContacts(FrequentContactsActivity.this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Stops database changes from calling `refreshContacts` on a destroyed activity.
        ChatDatabase.unregisterObserver(contactsObserver);
    }

    @Override
    public final void onResume() {
        super.onResume();
        api = ChatDatabase.getInstance(FrequentContactsActivity.this);

        // Re-applies the stored mode so the views match `currentMode` after the activity returns
        // to the foreground.
        setMode(currentMode);

        searchedContactsList.setOnTouchListener(new SearchTouchListener(this));
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // On back release, normal mode closes the screen and any other mode returns to normal
        // mode. Returning false without calling super for this event skips the default back
        // handling, so leaving search mode does not also finish the activity.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            if (currentMode == MODE_NORMAL) {
                if (searchEditText.length() != 0) searchEditText.setText("");
                finish();
            } else {
                if (searchEditText.length() != 0) searchEditText.setText("");
                setMode(MODE_NORMAL);
            }
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_layout:
                // 滚到顶部
                layoutManager.scrollToPosition(0);
                break;
            case R.id.title_back_btn:
                finish();
                break;
            case R.id.cancel_btn:
            case R.id.search_glass_img:
                // Both cancel and the magnifier leave search entirely: they hide the keyboard,
                // clear the query and show the full list.
                ViewTextHelper.hideKeyboardFromView(searchEditText);
                if (searchEditText.length() != 0) searchEditText.setText("");
                setMode(MODE_NORMAL);
                break;
            case R.id.field_clear_btn:
                searchEditText.setText("");
                setMode(MODE_SEARCH);
                break;
        }
    }

    @Override
    public final void onTouchingLetterChanged(String s) {
        // Letter jumps are ignored in `MODE_SEARCH`. In `MODE_SEARCHING` the side bar is hidden,
        // so no letter events come from it.
        if (currentMode == MODE_SEARCH) return;

        // The message box is created lazily here in case it is not set yet.
        if (null == presenter) {
            presenter = new MessageBox(this);
        }
        presenter.showToast(s);

        // 滚动列表
        if (contactsAdapter == null) return;
        ArrayList<Buddy> lst = contactsAdapter.displayBuddies;
        if (lst == null || lst.isEmpty()) {
            return;
        }

        // `idx` counts every row, including self and bots, so it stays equal to the adapter
        // position. Self and bots are skipped only for matching. For example, with rows [Self,
        // Bot, Alice, Bob], the letter "B" scrolls to position 3.
        int idx = 0;
        for (Buddy b : lst) {
            if (!b.isSelf(this) && !b.isBot()) {
                // Expects every other contact to have a non-empty `sortKey`. Its first character
                // is upper-cased to match the side bar letter.
                String sortKey = b.sortKey.substring(0, 1).toUpperCase();
                if (sortKey.equals(s)) {
                    layoutManager.scrollToPositionWithOffset(idx, 0);
                    break;
                }
            }
            idx++;
        }
    }

    /**
     * A null handler is passed, so `onChange` runs on whatever thread delivers the notification.
     * It calls `refreshContacts` directly, which only posts to the handler.
     */
    public final ContentObserver contactsObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            refreshContacts(FrequentContactsActivity.this);
        }
    };

    /**
     * The listener is bound to one adapter, and `position` is read from that adapter's
     * `displayBuddies`, so search results map to the filtered list, not the full one.
     */
    public final class ContactItemClickListener implements ItemChildClickListener2 {
        public final ContactListRecyclerAdapter adapter;
        public final FrequentContactsActivity activity = FrequentContactsActivity.this;

        public ContactItemClickListener(ContactListRecyclerAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public final void onItemChildClick2(BaseQuickAdapter adapter, View view, int position) {
            if (null == this.adapter) return;
            ArrayList<Buddy> lst = this.adapter.displayBuddies;
            if (null == lst) return;

            Buddy b = null;
            if (this.adapter == contactsAdapter) {
                b = lst.get(position);
            } else if (this.adapter == searchedAdapter) {
                b = lst.get(position);
            }
            if (null != b) {
                AppPreferences prefs = AppPreferences.getInstance(FrequentContactsActivity.this);
                String uid = prefs.getUid();
                // Tapping yourself uses request code 1 and sets `ignoreReadStatus` to true. Anyone
                // else uses 1001 with false, and an empty uid always counts as another person.
                final int requestCode = !TextUtils.isEmpty(uid) && uid.equals(b.userId) ? 1 : 1001;
                final boolean ignoreReadStatus = TextUtils.equals(b.userId, uid);

                // Branches are checked in order: a single forward, then select-and-return, then
                // the two multi-message forward extras, and finally opening the contact's profile.
                if (null != forwardMessage) {
                    ConfirmDialogHelper.confirmForward(FrequentContactsActivity.this, ignoreReadStatus, new ForwardVerifyListener(0, this, b));
                } else if (justSelectTarget) {
                    // Select mode returns the tapped contact as an unpinned `LatestChatTarget`
                    // whose `lastMessage` holds the nickname, then closes.
                    Intent intent = new Intent();
                    LatestChatTarget target = new LatestChatTarget();
                    target.pinned = false;
                    target.chatId = b.userId;
                    target.lastMessage = b.nickname;
                    target.buddy = b;
                    intent.putExtra("target", target);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (getIntent().hasExtra("forward_outer_multi_message")) {
                    ConfirmDialogHelper.confirmForward(FrequentContactsActivity.this,
                            ignoreReadStatus,
                            new ForwardOuterListener(0, this, b));
                } else if (getIntent().hasExtra("forward_inner_multi_select_msg")) {
                    ConfirmDialogHelper.confirmForward(FrequentContactsActivity.this,
                            ignoreReadStatus,
                            new ForwardMessageRunner(0, this, b));
                } else {
                    ContactInfoActivity.launchContactInfo(FrequentContactsActivity.this, b.userId, requestCode);
                }
            }
        }
    }

    /**
     * Runs after a favorite message is verified before forwarding. It always dismisses the
     * progress shown by `onStart`, and it returns whether the outcome was final.
     */
    public final AlertDialogBuilder.VerifyCallback<ChatMessage3> verifyCallback = new AlertDialogBuilder.VerifyCallback<ChatMessage3>() {
        @Override
        public boolean onVerified(Integer error, ChatMessage3 message, long messageId) {
            presenter.dismissProgress();

            FavoriteEvent event = null;
            boolean close = true;
            boolean done = false;

            // `error` is unboxed by the switch, so it must not be null.
            switch (error) {
                // Success with a message that was not recalled leaves `done` false. Nothing is
                // posted, the screen stays open, and false is returned.
                case 0:
                    if (message != null && message.isRecalled()) {
                        event = new FavoriteEvent(1);
                        event.favoriteId = messageId;
                        event.content = message.content;
                        ToastUtils.showToast(FrequentContactsActivity.this, R.string.chat_favorite_forward_recalled);
                        done = true;
                    }
                    break;
                // Only this case keeps the screen open (`close` false) while still reporting the
                // outcome as final.
                case -3: // 网络不通，消息暂时无从验证，但不要退出转发选择界面
                    close = false;
                    done = true;
                    ToastUtils.showToast(FrequentContactsActivity.this, R.string.network_no_connect);
                    break;
                case 7004: // 消息已被删除
                    event = new FavoriteEvent(2);
                    event.favoriteId = messageId;
                    ToastUtils.showToast(FrequentContactsActivity.this, R.string.chat_favorite_forward_deleted);
                    done = true;
                    break;
                default: // 其他错误，直接退出
                    Logger2.error(TAG, "verify forward favorite message( " + messageId + "), errno " + error);
                    ToastUtils.showErrorToast(FrequentContactsActivity.this, R.string.operation_failed);
                    done = true;
                    break;
            }

            // Any event is posted before finishing, so listeners see a recalled or deleted
            // favorite even when the screen closes.
            if (done) {
                if (event != null) {
                    EventBus.getDefault().post(event);
                }
                if (close) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
            return done;
        }

        @Override
        public void onStart() {
            presenter.showProgress();
        }
    };

    /**
     * Named values for modes 2 to 4 used by the transitions; they must match the cases in
     * `setMode`.
     */
    private static final int MODE_NORMAL = 2;
    private static final int MODE_SEARCH = 3;
    private static final int MODE_SEARCHING = 4;
}
