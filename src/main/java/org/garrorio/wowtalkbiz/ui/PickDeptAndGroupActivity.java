/*
 * Lists the user's group chats, or consult rooms when only_consult is set, in a searchable list
 * and lets the user pick one or several. onCreate reads the intent flags, sets up the title
 * buttons and the adapter, queues the first load on the default executor, and registers a database
 * observer and the EventBus. Lists reach onHandleMessage as message 1 or 2
 * (showConsultantChatrooms sends 2), which stores them in rooms. filterGroups then copies the
 * rooms whose name matches the search text into the adapter, so rooms keeps the full list and the
 * adapter only the visible part. Database changes and department events reload the list until
 * onDestroy unregisters both sources.
 */
package org.garrorio.wowtalkbiz.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.GroupChatRoom;
import unnamed.ConsultChatroom;
import org.weldabex.api.LatestChatTarget;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.model.ForwardMessage;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;

import unnamed.ActionClickListener3;
import unnamed.AlertDialogBuilder;
import unnamed.ChangeObserver;
import unnamed.ChatMessage3;
import unnamed.ClickDispatcher3;
import unnamed.ClickHandler3;
import unnamed.ContactViewModel;
import unnamed.ThreadPools;
import unnamed.DispatchRunnable10;
import unnamed.DispatchRunnable6;
import org.greenrobot.eventbus.EventBus;
import unnamed.FavoriteEvent;
import unnamed.FinishClickListener;
import unnamed.GlideImageLoader;
import unnamed.ListTouchListener;
import unnamed.LiveDataObserver;
import unnamed.Logger2;
import unnamed.MessageBox;
import unnamed.PinyinHelper;
import unnamed.ResultDispatcher2;
import unnamed.SortKeyComparator;
import org.greenrobot.eventbus.Subscribe;
import unnamed.StringSetHolder;
import unnamed.TaskRunnable2;
import unnamed.TaskRunnable3;
import unnamed.TempGroupIconEvent;
import unnamed.ToastUtils;
import unnamed.ViewClickHandler;
import unnamed.ViewTextHelper;

public class PickDeptAndGroupActivity extends BaseActivity implements View.OnClickListener {
    public static final int INITIAL_VALUE = 0;
    private static final String TAG = "PickDeptAndGroupActivity ";
    /**
     * Shows the filtered part of rooms; filterGroups replaces its list after each load and each
     * change to the search text.
     */
    public GroupAdapter adapter;
    public ImageView backButton;
    public Button cancelButton;
    public ChatDatabase chatDatabase;
    /**
     * Built in the constructor and registered on four database tables in onCreate; a change
     * reloads either the consult rooms or the groups, depending on onlyConsult.
     */
    public final ContentObserver groupChatObserver;
    /**
     * Read from just_select_target; when it is set, onCreate makes rightButton2 INVISIBLE.
     */
    public boolean justSelectTarget;
    public ImageButton clearButton;
    public EditText searchEdit;
    public ImageView searchGlass;
    /**
     * GONE while search mode is on; dispatchKeyEvent and SearchTouchListener test this visibility
     * to tell the two modes apart.
     */
    public View titleBarLayout;
    /**
     * Shown only in select mode, labelled with the OK string.
     */
    public TextView rightButton3;
    /**
     * Sort toggle; its selected state makes message 1 use pinyin order instead of sortGroups
     * order.
     */
    public ImageView rightButton1;
    public ImageView rightButton2;
    public TextView emptyTip;
    public TextView loadMoreText;
    /**
     * Read from forward_message; when it is non-null, rightButton2 is hidden.
     */
    public ForwardMessage forwardMessage;
    /**
     * Full, already ordered list from the last message; it is never filtered, so filterGroups can
     * run again on it for each query.
     */
    public ArrayList<GroupChatRoom> rooms = new ArrayList<>();
    public RecyclerView recyclerView;
    public boolean returnGroupId = false;
    public MessageBox messageBox;
    /**
     * From isSelectMode: rows show check marks, only the OK button shows, the first load uses a
     * separate task, and loadGroups does nothing.
     */
    public boolean selectMode = false;
    public boolean sortSupport = false;
    /**
     * From only_consult: shows consult rooms, and changes the title, the buttons, the search
     * touch, the row rendering and the reload path.
     */
    public boolean onlyConsult = false;
    /**
     * onResume queues a consult load only while this is false.
     */
    public boolean consultLoaded = false;
    /** True when the consult rooms are the ones this user answers in as a consultant. */
    public boolean isConsultant = false;
    /**
     * Ids preselected from the selectedGroupIds extra; copied into the adapter's selectedIds on
     * create and on every filterGroups call, so the check marks follow it.
     */
    public final ArrayList<String> selectedGroupIds = new ArrayList<>();
    public WebServerIF webServer;
    public final ArrayList<GroupChatRoom> tempGroups = new ArrayList<>();
    public final ArrayList<GroupChatRoom> roomBuffer = new ArrayList<>();
    /**
     * Checks a favorite message before it is forwarded: onStart shows the wait dialog, and
     * onVerified dismisses it and maps the errno to a toast, an optional FavoriteEvent and
     * possibly finishing.
     */
    public final AlertDialogBuilder.VerifyCallback<ChatMessage3> favoriteForwardListener = new AlertDialogBuilder.VerifyCallback<ChatMessage3>() {
        @Override
        public final boolean onVerified(Integer errno, ChatMessage3 chatMessage, long favoriteMsgId) {
            PickDeptAndGroupActivity activity = PickDeptAndGroupActivity.this;
            activity.messageBox.dismissWaitDialog();
            int intValue = errno;
            FavoriteEvent favoriteEvent = null;
            boolean handled = false;
            boolean shouldFinish = true;
            // errno -3 shows the no-connection toast and keeps the screen open, but still returns
            // true.
            if (intValue != -3) {
                if (intValue != 0) {
                    // 7004 shows the deleted toast and prepares a type 2 event with the favorite
                    // id. Any other non-zero errno is logged with a generic failure toast and no
                    // event. Both cases finish with RESULT_OK.
                    if (intValue != 7004) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("verify forward favorite message( ");
                        sb.append(favoriteMsgId);
                        sb.append("), errno ");
                        sb.append(errno);
                        Logger2.error("PickDeptAndGroupActivity ", sb.toString());
                        ToastUtils.showError(activity, org.garrorio.wowtalkbiz.R.string.operation_failed);
                    } else {
                        FavoriteEvent deletedEvent = new FavoriteEvent(2);
                        deletedEvent.favoriteId = favoriteMsgId;
                        ToastUtils.show(activity, org.garrorio.wowtalkbiz.R.string.chat_favorite_forward_deleted);
                        favoriteEvent = deletedEvent;
                    }
                    handled = true;
                } else if (chatMessage != null && chatMessage.isRecalled()) {
                    FavoriteEvent recalledEvent = new FavoriteEvent(1);
                    recalledEvent.favoriteId = favoriteMsgId;
                    recalledEvent.content = chatMessage.content;
                    ToastUtils.show(activity, org.garrorio.wowtalkbiz.R.string.chat_favorite_forward_recalled);
                    favoriteEvent = recalledEvent;
                    handled = true;
                }
            } else {
                ToastUtils.show(activity, org.garrorio.wowtalkbiz.R.string.network_no_connect);
                shouldFinish = false;
                handled = true;
            }
            // When it returns false (errno 0 and a message that was not recalled), no toast, event
            // or finish happens here.
            if (handled) {
                if (favoriteEvent != null) {
                    EventBus.getDefault().post(favoriteEvent);
                }
                if (shouldFinish) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            }
            return handled;
        }

        @Override 
        public final void onStart() {
            PickDeptAndGroupActivity.this.messageBox.showWaitDialog();
        }
    };
    /**
     * Background loads such as showConsultantChatrooms post their lists here; onHandleMessage
     * handles message codes 1 and 2.
     */
    public final BaseActivity.MessageHandler messageHandler = new BaseActivity.MessageHandler(this);
    /**
     * Set in onResume; the text watcher ignores changes until then, so text set before the first
     * resume triggers no filtering.
     */
    public boolean resumed = false;
    public ContactViewModel viewModel;
    public AppPreferences appPreferences;
    public RequestManager imageRequestManager;
    /**
     * Filled by GroupAdapter.convert and kept for the activity's lifetime, so rebinding or
     * reloading rows does not send a second request for the same id.
     */
    public final HashSet<String> iconRequested = new HashSet<>();
    public String query;
    public final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public final boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
            // The search action only hides the keyboard, because filtering
            // already runs on every text change.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                ViewTextHelper.hideKeyboardFromView(PickDeptAndGroupActivity.this.searchEdit);
                return true;
            }
            return false;
        }
    };
    
    /**
     * Turns a touch on the search field into search mode or, for consult lists, opens the separate
     * search screen.
     */
    public final SearchTouchListener touchListener = new SearchTouchListener(this);
    public float touchX;
    public float touchY;
    /**
     * After each edit it swaps the clear button and the glass icon (an empty field shows the
     * glass, any text shows the clear button) and filters again.
     */
    public final TextWatcher textWatcher = new TextWatcher() {
        @Override 
        public final void afterTextChanged(Editable editable) {
            PickDeptAndGroupActivity activity = PickDeptAndGroupActivity.this;
            // Guarded by resumed, so edits made during creation do not filter or change the icons.
            if (activity.resumed) {
                if (editable.length() == 0) {
                    activity.clearButton.setVisibility(View.GONE);
                    activity.searchGlass.setVisibility(View.VISIBLE);
                } else {
                    activity.clearButton.setVisibility(View.VISIBLE);
                    activity.searchGlass.setVisibility(View.GONE);
                }
                activity.filterGroups();
            }
        }

        @Override 
        public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override 
        public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }
    };

    /**
     * The observer has no Handler, so it does not move onChange onto the main thread itself; both
     * branches hand the work to background tasks. In select mode loadGroups does nothing, so
     * database changes leave that list as it is.
     */
    public PickDeptAndGroupActivity() {
        this.groupChatObserver = new ContentObserver(null) {
            @Override
            public final void onChange(boolean selfChange) {
                PickDeptAndGroupActivity activity = PickDeptAndGroupActivity.this;
                if (activity.onlyConsult) {
                    ThreadPools.defaultExecutor.execute(new TaskRunnable3(activity, 20));
                } else {
                    activity.loadGroups();
                }
            }
        };
    }

    /** Orders normal groups first, then the department chat, then temporary groups. */
    public static ArrayList sortGroups(List list) {
        if (list == null || list.isEmpty()) {
            return new ArrayList();
        }
        ArrayList groups = new ArrayList();
        ArrayList tempGroupList = new ArrayList();
        Iterator it = list.iterator();
        GroupChatRoom deptChatRoom = null;
        while (it.hasNext()) {
            GroupChatRoom room = (GroupChatRoom) it.next();
            // isTempGroup is checked first, so a temporary room is never placed as the department
            // chat.
            if (room.isTempGroup) {
                tempGroupList.add(room);
            } else if (room.isDeptChat()) {
                // Only one department chat is kept: a later match replaces an earlier one.
                deptChatRoom = room;
            } else {
                groups.add(room);
            }
        }
        // Example: [T1, A, D, B] with temp T1 and department chat D becomes [A, B, D, T1]; the
        // order inside the normal and the temp groups is kept.
        if (deptChatRoom != null) {
            groups.add(deptChatRoom);
        }
        groups.addAll(tempGroupList);
        return groups;
    }

    /**
     * Message 1 carries group lists: consult lists keep their order, and other lists are sorted by
     * pinyin when the sort toggle is selected, or by sortGroups when it is not. Message 2 carries
     * consult rooms as they are. Both filter the result and hide the loading text.
     */
    @Override
    public final void onHandleMessage(Message message) {
        int visibility = View.VISIBLE;
        if (message.what == 1) {
            ArrayList arrayList = (ArrayList) message.obj;
            if (this.onlyConsult) {
                this.rooms = arrayList;
            } else if (this.rightButton1.isSelected()) {
                this.rooms = new ArrayList(sortByPinyin(arrayList));
            } else {
                this.rooms = new ArrayList(sortGroups(arrayList));
            }
            filterGroups();
            TextView textView = this.emptyTip;
            // The tip depends on the full list, so a search that matches nothing does not show it.
            if (!this.rooms.isEmpty()) {
                visibility = View.GONE;
            }
            textView.setVisibility(visibility);
            this.loadMoreText.setVisibility(View.GONE);
        } else if (message.what == 2) {
            this.rooms = (ArrayList) message.obj;
            filterGroups();
            // For message 2 the empty state uses the adapter's empty view instead of emptyTip. An
            // empty list also hides the search field and rightButton2, while a non-empty list
            // shows them again.
            View inflate = LayoutInflater.from(this).inflate(org.garrorio.wowtalkbiz.R.layout.empty_view_of_listview, null);
            ((TextView) inflate.findViewById(org.garrorio.wowtalkbiz.R.id.empty_tv)).setText(org.garrorio.wowtalkbiz.R.string.consult_list_empty_screen);
            this.emptyTip.setVisibility(View.GONE);
            this.searchEdit.setVisibility(View.VISIBLE);
            this.rightButton2.setVisibility(View.VISIBLE);
            if (this.rooms.isEmpty()) {
                this.adapter.setEmptyView(inflate);
                this.rightButton2.setVisibility(View.GONE);
                this.searchEdit.setVisibility(View.GONE);
            }
            this.loadMoreText.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the room as a pinned LatestChatTarget whose chatId is the group id and whose
     * lastMessage is the group name, under "target" with RESULT_OK, and closes the screen.
     */
    public final void finishWithGroup(GroupChatRoom groupChatRoom) {
        Intent intent = new Intent();
        LatestChatTarget latestChatTarget = new LatestChatTarget();
        latestChatTarget.pinned = true;
        latestChatTarget.chatId = groupChatRoom.groupID;
        latestChatTarget.lastMessage = groupChatRoom.groupName;
        latestChatTarget.groupChatRoom = groupChatRoom;
        intent.putExtra("target", latestChatTarget);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * The only path for normal group reloads, used by onCreate, the database observer and
     * department events; it is skipped in select mode.
     */
    public final void loadGroups() {
        if (!this.selectMode) {
            ThreadPools.defaultExecutor.execute(new DispatchRunnable10(this, 11));
        }
    }

    /**
     * A consultant's rooms are listed as the group chat rooms stored under their ids, so they open
     * as group chats; a room not stored yet is listed by id and title. The list keeps the stored
     * order and goes to the handler as message 2, like the other consult list. Runs off the main
     * thread.
     */
    public final void showConsultantChatrooms() {
        ChatDatabase database = ChatDatabase.getInstance(this);
        ArrayList<GroupChatRoom> list = new ArrayList<>();
        for (ConsultChatroom consultChatroom : database.getConsultChatrooms(0)) {
            GroupChatRoom groupChatRoom = database.getGroupChatRoom(consultChatroom.id);
            if (groupChatRoom == null) {
                groupChatRoom = new GroupChatRoom();
                groupChatRoom.groupID = consultChatroom.id;
                groupChatRoom.groupName = consultChatroom.title;
            }
            list.add(groupChatRoom);
        }
        this.messageHandler.sendMessage(this.messageHandler.obtainMessage(2, list));
    }

    /**
     * Sorts a copy of the list with SortKeyComparator(2), so the caller's list keeps its order.
     * The rooms inside are shared with the caller, though.
     */
    public final ArrayList sortByPinyin(List list) {
        if (list == null || list.isEmpty()) {
            return new ArrayList();
        }
        ArrayList arrayList = new ArrayList(list);
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            GroupChatRoom groupChatRoom = (GroupChatRoom) it.next();
            // A missing key is derived from groupName and stored on the room itself, so later
            // sorts reuse it instead of computing it again.
            if (TextUtils.isEmpty(groupChatRoom.sortKey)) {
                groupChatRoom.sortKey = PinyinHelper.getSortKey(getApplicationContext(), groupChatRoom.groupName);
            }
        }
        Collections.sort(arrayList, new SortKeyComparator(2));
        return arrayList;
    }

    /**
     * Case-insensitive substring match on groupName: the query "al" keeps "Sales" and drops "HR".
     * An empty query keeps every room, and rooms with an empty name never match a non-empty query.
     */
    public final void filterGroups() {
        String lowerCase = this.searchEdit.getText().toString().toLowerCase();
        Logger2.debug(TAG, "filter string ->" + lowerCase);
        ArrayList arrayList = new ArrayList();
        if (!TextUtils.isEmpty(lowerCase)) {
            Iterator it = this.rooms.iterator();
            while (it.hasNext()) {
                GroupChatRoom groupChatRoom = (GroupChatRoom) it.next();
                String groupName = groupChatRoom.groupName;
                if (!TextUtils.isEmpty(groupName) && groupName.toLowerCase().contains(lowerCase)) {
                    arrayList.add(groupChatRoom);
                }
            }
        } else {
            arrayList.addAll(this.rooms);
        }
        GroupAdapter adapter2 = this.adapter;
        // Skips the adapter update if the adapter has not been built yet.
        if (adapter2 != null) {
            // Copies the consult flag so that convert picks the consult row layout.
            if (this.onlyConsult) {
                adapter2.onlyConsult = true;
            } else {
                adapter2.onlyConsult = false;
            }
            // The selected ids are copied again on each call, so rebound rows show the current
            // selection.
            ArrayList<String> arrayList2 = this.selectedGroupIds;
            ArrayList<String> arrayList3 = adapter2.selectedIds;
            arrayList3.clear();
            arrayList3.addAll(arrayList2);
            this.adapter.setList(arrayList);
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Back on release while the title bar is GONE leaves search mode
        // instead of the screen. Every other key goes to the default handling.
        if (keyEvent.getKeyCode() != KeyEvent.KEYCODE_BACK || keyEvent.getAction() != KeyEvent.ACTION_UP || this.titleBarLayout.getVisibility() != View.GONE) {
            return super.dispatchKeyEvent(keyEvent);
        }
        // The click runs onClick's cancel branch, which clears the query, restores the title bar
        // and hides the keyboard.
        this.cancelButton.performClick();
        return true;
    }

    
    @Override 
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request 123 with RESULT_OK counts. is_group_chat defaults to true, so a result
        // without it opens the chat for "gid". A missing gid does nothing.
        if (123 == requestCode && Activity.RESULT_OK == resultCode) {
            boolean booleanExtra = intent.getBooleanExtra("is_group_chat", true);
            ChattingActivity.Companion companion = ChattingActivity.Companion;
            if (booleanExtra) {
                String stringExtra = intent.getStringExtra("gid");
                if (!TextUtils.isEmpty(stringExtra)) {
                    companion.startChatAtMessage(this, stringExtra, -1, false);
                    return;
                }
                return;
            }
            // For a non-group result the chat opens with buddy_id; an empty buddy_id does nothing.
            String stringExtra2 = intent.getStringExtra("buddy_id");
            if (!TextUtils.isEmpty(stringExtra2)) {
                companion.startChat(this, stringExtra2, false);
            }
        }
    }

    /**
     * Cancel and the search glass both leave search mode: they clear the text through the clear
     * button, restore the title bar, hide cancel and the glass, hide the keyboard and drop focus.
     * The clear button only empties the text.
     */
    @Override 
    public void onClick(View view) {
        int id = view.getId();
        if (id == org.garrorio.wowtalkbiz.R.id.cancel_btn) {
            this.clearButton.performClick();
            this.titleBarLayout.setVisibility(View.VISIBLE);
            this.cancelButton.setVisibility(View.GONE);
            this.searchGlass.setVisibility(View.GONE);
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");
            if (getCurrentFocus() != null) {
                // 2 is InputMethodManager.HIDE_NOT_ALWAYS; the keyboard is hidden only when a view
                // holds focus.
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
            }
            this.searchEdit.clearFocus();
        } else if (id == org.garrorio.wowtalkbiz.R.id.field_clear_btn) {
            this.searchEdit.setText("");
            // filterGroups is also called directly, because the text watcher ignores changes until
            // the first resume.
            filterGroups();
        } else if (id == org.garrorio.wowtalkbiz.R.id.search_glass_img) {
            this.clearButton.performClick();
            this.titleBarLayout.setVisibility(View.VISIBLE);
            this.cancelButton.setVisibility(View.GONE);
            this.searchGlass.setVisibility(View.GONE);
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
            }
            this.searchEdit.clearFocus();
        }
    }

    @Override 
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(org.garrorio.wowtalkbiz.R.layout.activity_pick_dept_and_group);
        getWindow().setFormat(1);
        getWindow().setBackgroundDrawable(null);
        this.imageRequestManager = Glide.with(this);
        this.messageBox = new MessageBox(this);
        this.webServer = WebServerIF.getInstance(this);
        this.chatDatabase = ChatDatabase.getInstance(this);
        this.viewModel = new ViewModelProvider(this).get(ContactViewModel.class);
        this.appPreferences = AppPreferences.getInstance(this);
        Intent intent = getIntent();
        this.returnGroupId = intent.getBooleanExtra("isReturnGroupId", false);
        this.forwardMessage = (ForwardMessage) intent.getParcelableExtra("forward_message");
        this.selectMode = intent.getBooleanExtra("isSelectMode", false);
        this.justSelectTarget = intent.getBooleanExtra("just_select_target", false);
        this.sortSupport = intent.getBooleanExtra("sort_support", false);
        this.onlyConsult = intent.getBooleanExtra("only_consult", false);
        ArrayList<String> stringArrayListExtra = intent.getStringArrayListExtra("selectedGroupIds");
        // Only a non-empty list is copied; if the extra is missing, nothing starts selected.
        if (stringArrayListExtra != null && stringArrayListExtra.size() > 0) {
            this.selectedGroupIds.addAll(stringArrayListExtra);
        }
        Logger2.info(TAG, "#initBundle, is_return_group_id(" + this.returnGroupId + "), forward_message==null(" + (this.forwardMessage == null) + "), is_select_mode(" + this.selectMode + "), just_select_target(" + this.justSelectTarget + "), need_sort(" + this.sortSupport + ")");
        this.rightButton1 = (ImageView) findViewById(org.garrorio.wowtalkbiz.R.id.title_right_1_btn);
        this.rightButton2 = (ImageView) findViewById(org.garrorio.wowtalkbiz.R.id.title_right_2_btn);
        this.rightButton3 = (TextView) findViewById(org.garrorio.wowtalkbiz.R.id.title_right_3_btn);
        // Picks one of three title button layouts: select mode shows only the OK text button,
        // consult mode shows rightButton2 with the refresh icon, and otherwise there is an
        // optional sort toggle plus rightButton2.
        if (this.selectMode) {
            this.rightButton1.setVisibility(View.GONE);
            this.rightButton2.setVisibility(View.GONE);
            this.rightButton3.setVisibility(View.VISIBLE);
            this.rightButton3.setText(org.garrorio.wowtalkbiz.R.string.btn_ok);
            this.rightButton3.setOnClickListener(new ActionClickListener3(this, 16));
        } else if (this.onlyConsult) {
            this.rightButton1.setVisibility(View.GONE);
            this.rightButton2.setVisibility(View.VISIBLE);
            this.rightButton2.setImageResource(org.garrorio.wowtalkbiz.R.drawable.icon_navbar_refresh_selector);
            this.rightButton2.setOnClickListener(new ViewClickHandler(this, 19));
            this.rightButton3.setVisibility(View.GONE);
        } else {
            if (this.sortSupport) {
                this.rightButton1.setVisibility(View.VISIBLE);
                // The toggle starts unselected, so the first list uses sortGroups order until the
                // toggle is pressed.
                this.rightButton1.setSelected(false);
                this.rightButton1.setImageResource(org.garrorio.wowtalkbiz.R.drawable.icon_navbar_sort_selector);
                this.rightButton1.setOnClickListener(new ClickDispatcher3(this, 22));
            } else {
                this.rightButton1.setVisibility(View.GONE);
            }
            this.rightButton2.setVisibility(View.VISIBLE);
            this.rightButton3.setVisibility(View.GONE);
            this.rightButton2.setOnClickListener(new ClickHandler3(this, 18));
        }
        // Forwarding and pure target picking hide rightButton2 with INVISIBLE, so it keeps its
        // space in the bar.
        if (this.forwardMessage != null || getIntent().hasExtra("forward_outer_multi_message") || getIntent().hasExtra("forward_inner_multi_select_msg") || this.justSelectTarget) {
            this.rightButton2.setVisibility(View.INVISIBLE);
        }
        if (this.selectMode) {
            ((TextView) findViewById(org.garrorio.wowtalkbiz.R.id.title_tv)).setText(org.garrorio.wowtalkbiz.R.string.chat_select_groups);
        } else if (this.onlyConsult) {
            ((TextView) findViewById(org.garrorio.wowtalkbiz.R.id.title_tv)).setText(org.garrorio.wowtalkbiz.R.string.consult_desk_list);
        } else {
            ((TextView) findViewById(org.garrorio.wowtalkbiz.R.id.title_tv)).setText(org.garrorio.wowtalkbiz.R.string.contacts_select_groupchat);
        }
        this.backButton = (ImageView) findViewById(org.garrorio.wowtalkbiz.R.id.title_back_btn);
        this.recyclerView = (RecyclerView) findViewById(org.garrorio.wowtalkbiz.R.id.groupRV);
        this.emptyTip = (TextView) findViewById(org.garrorio.wowtalkbiz.R.id.groupchat_notexist);
        this.loadMoreText = (TextView) findViewById(org.garrorio.wowtalkbiz.R.id.load_more_text);
        this.loadMoreText.setText(org.garrorio.wowtalkbiz.R.string.loading_more_in_progress);
        this.loadMoreText.setVisibility(View.VISIBLE);
        this.backButton.setOnClickListener(new FinishClickListener(this));
        // The adapter starts on rooms with the preselected ids; filterGroups later keeps both in
        // step.
        this.adapter = new GroupAdapter(this, this.rooms, this.selectMode);
        ArrayList<String> arrayList = this.selectedGroupIds;
        ArrayList<String> arrayList2 = this.adapter.selectedIds;
        arrayList2.clear();
        arrayList2.addAll(arrayList);
        this.adapter.setOnItemClickListener(new PickGroupItemClickListener(this));
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setAdapter(this.adapter);
        this.titleBarLayout = findViewById(org.garrorio.wowtalkbiz.R.id.title_bar_layout);
        this.cancelButton = (Button) findViewById(org.garrorio.wowtalkbiz.R.id.cancel_btn);
        this.searchEdit = (EditText) findViewById(org.garrorio.wowtalkbiz.R.id.search_et);
        // The query is capped at 20 characters.
        this.searchEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        this.clearButton = (ImageButton) findViewById(org.garrorio.wowtalkbiz.R.id.field_clear_btn);
        this.searchGlass = (ImageView) findViewById(org.garrorio.wowtalkbiz.R.id.search_glass_img);
        this.searchEdit.addTextChangedListener(this.textWatcher);
        this.searchEdit.setOnEditorActionListener(this.editorActionListener);
        this.searchEdit.setOnTouchListener(this.touchListener);
        this.cancelButton.setOnClickListener(this);
        this.clearButton.setOnClickListener(this);
        this.searchGlass.setOnClickListener(this);
        // The glass stays hidden until search mode starts.
        this.searchGlass.setVisibility(View.GONE);
        this.viewModel.getContactsLive().observe(this, new LiveDataObserver(this, 2));
        this.viewModel.getErrorLive().observe(this, new ChangeObserver(this, 3));
        this.viewModel.getRefreshLive().observe(this, new ResultDispatcher2(this, 3));
        // The first load depends on the mode; only the default mode goes through loadGroups.
        if (this.selectMode) {
            ThreadPools.defaultExecutor.execute(new TaskRunnable2(this, 20));
        } else if (this.onlyConsult) {
            ThreadPools.defaultExecutor.execute(new TaskRunnable3(this, 20));
        } else {
            loadGroups();
        }
        // The temp_groups_downloaded preference gates a background task; this code reads the flag
        // but does not set it.
        if (!AppPreferences.preferences.getBoolean("temp_groups_downloaded", false)) {
            ThreadPools.defaultExecutor.execute(new DispatchRunnable6(this, 3));
        }
        // All four tables share one observer, so a change to any of them triggers the same reload.
        ChatDatabase.registerObserver("group_chatroom", null, this.groupChatObserver);
        ChatDatabase.registerObserver("group_member_relation", null, this.groupChatObserver);
        ChatDatabase.registerObserver("dummy_server_on_off_show_dept_chat", null, this.groupChatObserver);
        ChatDatabase.registerObserver("consult_chatrooms", null, this.groupChatObserver);
        // Needed for onDeptUpdateEvent and onTempGroupIconEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread. An event with an empty name set is ignored; any other event
     * reloads the list, which does nothing in select mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeptUpdateEvent(StringSetHolder stringSetHolder) {
        if (stringSetHolder.names.isEmpty()) {
            return;
        }
        loadGroups();
    }

    /**
     * Undoes onCreate's observer and EventBus registrations, so no reload reaches a destroyed
     * screen.
     */
    @Override 
    public final void onDestroy() {
        super.onDestroy();
        ChatDatabase.unregisterObserver(this.groupChatObserver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sets resumed, so the text watcher starts acting, and installs a new ListTouchListener on
     * each resume. While consultLoaded is false, it also queues the same consult load that
     * onCreate and the observer use.
     */
    @Override 
    public final void onResume() {
        super.onResume();
        this.resumed = true;
        this.recyclerView.setOnTouchListener(new ListTouchListener(this));
        if (this.onlyConsult && !this.consultLoaded) {
            ThreadPools.defaultExecutor.execute(new TaskRunnable3(this, 20));
        }
    }

    /**
     * Runs on an EventBus background thread and reacts only to type 1 events with a positive
     * timestamp and a non-empty group id. It finds the room's row, reads the stored room off the
     * main thread, then swaps it in on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onTempGroupIconEvent(TempGroupIconEvent event) {
        if (1 == event.type && event.timestamp > 0) {
            String groupId = event.groupId;
            if (!TextUtils.isEmpty(groupId)) {
                int index = -1;
                int position = 0;
                List<GroupChatRoom> scanData = this.adapter.getData();
                while (true) {
                    if (position >= scanData.size()) {
                        break;
                    }
                    GroupChatRoom groupChatRoom = scanData.get(position);
                    if (groupChatRoom != null && groupId.equals(groupChatRoom.groupID)) {
                        index = position;
                        break;
                    }
                    position++;
                }
                // -1 means the group is not listed at the moment; the database is then not read.
                if (index != -1) {
                    final GroupChatRoom updatedRoom = ChatDatabase.getInstance(this).getGroupChatRoom(groupId);
                    final int roomIndex = index;
                    runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            PickDeptAndGroupActivity pickDeptAndGroupActivity = PickDeptAndGroupActivity.this;
                            List<GroupChatRoom> data = pickDeptAndGroupActivity.adapter.getData();
                            // The list may have changed between the scan and this post, so the
                            // index is checked again for bounds and for the same group id. For
                            // example, after a filter leaves 2 rows, index 5 is skipped.
                            GroupChatRoom groupChatRoom = roomIndex < data.size() ? data.get(roomIndex) : null;
                            if (groupChatRoom != null && updatedRoom != null && TextUtils.equals(groupChatRoom.groupID, updatedRoom.groupID)) {
                                data.set(roomIndex, updatedRoom);
                                pickDeptAndGroupActivity.adapter.notifyItemChanged(roomIndex);
                            }
                        }
                    });
                    return;
                }
                return;
            }
        }
    }

    /**
     * Binds GroupChatRoom rows. selectMode is fixed at construction, while onlyConsult and
     * selectedIds are refreshed by filterGroups before each setList.
     */
    public class GroupAdapter extends BaseQuickAdapter {
        public final Context context;
        public final boolean selectMode;
        public final ArrayList<String> selectedIds;
        public boolean onlyConsult;

        public GroupAdapter(Context context, ArrayList<GroupChatRoom> list, boolean selectMode) {
            super(org.garrorio.wowtalkbiz.R.layout.listitem_groupchat, list);
            this.context = context;
            this.selectMode = selectMode;
            this.selectedIds = new ArrayList<>();
        }

        @Override
        public final void convert(BaseViewHolder baseViewHolder, Object obj) {
            ViewHolder holder = (ViewHolder) baseViewHolder;
            GroupChatRoom groupChatRoom = (GroupChatRoom) obj;
            // Select mode shows the pick count and a check mark that is selected when the room's
            // id is in selectedIds; other modes show the normal count instead.
            if (this.selectMode) {
                holder.countView.setVisibility(View.GONE);
                holder.pickCountView.setVisibility(View.VISIBLE);
                holder.selectedView.setVisibility(View.VISIBLE);
                holder.selectedView.setSelected(this.selectedIds.contains(groupChatRoom.groupID));
            } else {
                holder.countView.setVisibility(View.VISIBLE);
                holder.selectedView.setVisibility(View.GONE);
                holder.pickCountView.setVisibility(View.GONE);
            }
            // && binds tighter than ||: the default title is used for a temp group whose name was
            // never changed (groupNameChangedType 0) or for any room with an empty name. Consult
            // lists still show the stored name, even when it is empty.
            if (groupChatRoom.isTempGroup && groupChatRoom.groupNameChangedType == 0 || TextUtils.isEmpty(groupChatRoom.groupName)) {
                if (this.onlyConsult) {
                    holder.nameView.setText(groupChatRoom.groupName);
                } else {
                    holder.nameView.setText(org.garrorio.wowtalkbiz.R.string.group_chat_title_default);
                }
            } else {
                holder.nameView.setText(groupChatRoom.groupName);
            }
            // Each room's details are requested at most once per screen
            if ((groupChatRoom.isTempGroup || this.onlyConsult) && groupChatRoom.groupNameChangedType == 0 && !PickDeptAndGroupActivity.this.iconRequested.contains(groupChatRoom.groupID)) {
                PickDeptAndGroupActivity.this.iconRequested.add(groupChatRoom.groupID);
                ThreadPools.defaultExecutor.execute(new GroupCheckRunnable(this, groupChatRoom));
            }
            if (this.selectMode) {
                holder.pickCountView.setText(this.context.getString(org.garrorio.wowtalkbiz.R.string.chat_group_member_count, new Object[]{Integer.valueOf(groupChatRoom.memberCount)}));
            } else if (this.onlyConsult) {
                holder.countView.setVisibility(View.GONE);
            } else {
                holder.countView.setText(this.context.getString(org.garrorio.wowtalkbiz.R.string.chat_group_member_count, new Object[]{Integer.valueOf(groupChatRoom.memberCount)}));
            }
            // Consult rows load an icon keyed by group id; all other rows load the avatar from the
            // whole room.
            if (this.onlyConsult) {
                GlideImageLoader.loadEmployeeServicesIcon(PickDeptAndGroupActivity.this.imageRequestManager, holder.photoView, groupChatRoom.groupID);
                return;
            }
            PickDeptAndGroupActivity.this.getApplicationContext();
            GlideImageLoader.loadGroupAvatar(PickDeptAndGroupActivity.this.imageRequestManager, holder.photoView, groupChatRoom);
        }

        public class ViewHolder extends BaseViewHolder {
            public final TextView nameView;
            public final ImageView photoView;
            public final TextView countView;
            public final ImageView selectedView;
            public final TextView pickCountView;

            public ViewHolder(View view) {
                super(view);
                this.nameView = (TextView) view.findViewById(org.garrorio.wowtalkbiz.R.id.txt_name);
                this.photoView = (ImageView) view.findViewById(org.garrorio.wowtalkbiz.R.id.img_photo);
                this.countView = (TextView) view.findViewById(org.garrorio.wowtalkbiz.R.id.txt_count);
                this.selectedView = (ImageView) view.findViewById(org.garrorio.wowtalkbiz.R.id.img_selected);
                this.pickCountView = (TextView) view.findViewById(org.garrorio.wowtalkbiz.R.id.txt_count_for_pick);
            }
        }
    }
}
