/*
 * Lets the user pick contacts from recent talks, search them by name, or branch to a group picker,
 * and returns the picked contacts to the caller as the "select_contacts" extra. Selection lives in
 * two parallel lists that the row click listener and the group picker result keep in step.
 * selectedIds is shared with SelectIContactAdapter for the check marks, and selectedContacts is
 * shown by SelectedContactAdapter and returned to the caller. switchMode moves the screen between
 * select, search-prompt and search-result modes in response to the search field's touch, text and
 * button events. Contacts load through RecentTalkPresenter and reload whenever ChatDatabase
 * reports a change to the latest chat targets, from onCreate until onDestroy.
 */
package org.garrorio.wowtalkbiz.sms;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Iterator;

import org.weldabex.api.ChatDatabase;
import org.weldabex.ui.HorizontalListView;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.model.IContact;
import org.garrorio.wowtalkbiz.ui.BaseActivity;

import unnamed.DispatchTask2;
import unnamed.ItemChildClickListener2;
import unnamed.RecentTalkPresenter;
import unnamed.RecentTalkPresenterApi;
import unnamed.RecentTalkView;
import unnamed.SelectedContactAdapter;
import unnamed.SelectedItemClickListener;
import unnamed.ViewTextHelper;

public class SelectRecentTalkActivity extends BaseActivity implements RecentTalkView, View.OnClickListener {
    public View titleBar;
    public TextView titleCancelButton;
    public EditText searchEditText;
    public ImageButton clearButton;
    public Button cancelButton;
    public View headerView;
    public ImageView searchGlassImage;
    public RecyclerView contactsRecyclerView; // 通讯录列表
    public HorizontalListView selectedListView;
    public Button okButton;

    /**
     * Starts at -1, which matches no mode, so the first switchMode(MODE_SELECT) in onCreate is not
     * skipped by its same-mode check.
     */
    public int mode = -1; // 当前界面显示模式
    private static final int MODE_SELECT = 2; // 选择联系人模式
    private static final int MODE_SEARCH_PROMPT = 3; // 输入关键字模式
    private static final int MODE_SEARCH_RESULT = 4; // 显示搜索结果模式

    /**
     * Ids received as init_contact_ids; they are only forwarded to the group picker.
     */
    public ArrayList<String> initContactIds = new ArrayList<>();
    /**
     * Kept in step with selectedIds: every row click and every group-picker result changes both
     * lists.
     */
    public final ArrayList<IContact> selectedContacts = new ArrayList<IContact>();
    /**
     * Shared by reference with contactAdapter, which reads it for the check marks.
     */
    public final ArrayList<String> selectedIds = new ArrayList<>();
    public SelectedContactAdapter selectedAdapter;
    /**
     * Upper limit on selected contacts; 0 or less means no limit in the checks below.
     */
    public int maxContacts;
    /**
     * A value of 1 means a single tap on a row ends the screen with the current selection.
     */
    public int selectMode;

    public SelectIContactAdapter contactAdapter;

    public RecentTalkPresenterApi presenter;

    /**
     * 点击通信录item事件
     */
    public final class ContactClickListener implements ItemChildClickListener2 {
        @Override
        public void onItemChildClick2(BaseQuickAdapter adapter, View view, int position) {
            // Looks up the tapped item with P; a null item changes nothing but still reaches the
            // selectMode check.
            IContact contact = (IContact) adapter.P(position);
            if (null != contact) {
                // Tapping a selected contact deselects it: its id is removed, and so is the first
                // contact with the same id in selectedContacts.
                if (selectedIds.contains(contact.getId())) {
                    selectedIds.remove(contact.getId());
                    Iterator<IContact> it = selectedContacts.iterator();
                    while (it.hasNext()) {
                        IContact selected = it.next();
                        if (contact.getId().equals(selected.getId())) {
                            it.remove();
                            break;
                        }
                    }
                } else {
                    // Adding is never refused; going over maxContacts only shows a toast, and
                    // refreshOkButton then disables OK. Example: with maxContacts 3, a fourth pick
                    // makes the size 4, shows the toast and keeps OK disabled until one contact is
                    // removed.
                    selectedIds.add(contact.getId());
                    selectedContacts.add(contact);
                    if (maxContacts > 0 && selectedIds.size() > maxContacts) {
                        Toast.makeText(SelectRecentTalkActivity.this, getString(R.string.select_contacts_conversation_max, maxContacts), Toast.LENGTH_SHORT).show();
                    }
                }
                refreshOkButton();
            }

            // In single-tap mode the screen returns right after the tap, whether or not the
            // selection changed.
            if (selectMode == 1) {
                finishWithResult(true);
            }
        }
    }

    /**
     * 返回回调页面
     */
    public final void finishWithResult(boolean is_commit) {
        // Committing returns selectedContacts under select_contacts with RESULT_OK; otherwise the
        // result is RESULT_CANCELED with no data.
        if (is_commit) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("select_contacts", selectedContacts);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * 更新OK完成按钮显示
     */
    public final void refreshOkButton() {
        // Rebinds both lists so the check marks and the selected strip follow the change.
        contactAdapter.notifyDataSetChanged();
        selectedAdapter.notifyDataSetChanged();
        // OK stays enabled while the count is within maxContacts; with no limit it is always
        // enabled.
        if (maxContacts > 0) {
            okButton.setEnabled(selectedContacts.size() > maxContacts ? false : true);
        } else {
            okButton.setEnabled(true);
        }
        // Posts DispatchTask2 for this activity to a Handler on the current thread, to run about 5
        // ms later; onCreate posts the same task at startup.
        new Handler().postDelayed(new DispatchTask2(this, 3), 5);
    }

    /**
     * 开启选择群组界面
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the search glass and the search cancel button return to select mode, and that
            // switch also clears the query.
            case R.id.search_glass_img:
            case R.id.cancel_btn:
                switchMode(MODE_SELECT);
                break;

            case R.id.field_clear_btn:
                // Clearing the text fires searchWatcher with an empty query before the switch to
                // prompt mode.
                searchEditText.setText("");
                switchMode(MODE_SEARCH_PROMPT);
                break;

            case R.id.title_cancel_btn:
                finishWithResult(false);
                break;

            case R.id.select_group_tv:
                // The group picker receives the current ids, contacts and limit; its answer comes
                // back to onActivityResult under request code 1001.
                Intent intent = new Intent(this, SelectGroupsActivity.class);
                intent.putStringArrayListExtra("init_contact_ids", this.initContactIds);
                intent.putStringArrayListExtra("select_contact_ids", this.selectedIds);
                intent.putParcelableArrayListExtra("select_contacts", this.selectedContacts);
                intent.putExtra("max_contacts", this.maxContacts);
                startActivityForResult(intent, 1001);
                break;

            case R.id.btn_ok:
                finishWithResult(true);
                break;
        }
    }

    /**
     * 用户选择群组最后的回调点击回调确定按钮
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 1001 is handled; any other result leaves the selection
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                // Both lists are replaced from the picker's extras. ArrayList.addAll throws
                // NullPointerException when given null, so the picker must always send both lists.
                boolean isCommit = data.getBooleanExtra("is_commit", false);
                ArrayList<String> selectedIdList = data.getStringArrayListExtra("select_contact_ids");
                selectedIds.clear();
                selectedIds.addAll(selectedIdList);
                ArrayList<IContact> selected = data.getParcelableArrayListExtra("select_contacts");
                selectedContacts.clear();
                selectedContacts.addAll(selected);
                refreshOkButton();
                // is_commit means the user confirmed in the picker, so this screen returns the
                // same selection at once.
                if (isCommit) {
                    Intent resultIntent = new Intent();
                    resultIntent.putParcelableArrayListExtra("select_contacts", selectedContacts);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
            }
        }
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public final void onBackPressed() {
        // Back from a search mode returns to select mode; back from select mode cancels the
        // screen.
        if (mode == MODE_SELECT) {
            finishWithResult(false);
        } else {
            switchMode(MODE_SELECT);
        }
    }

    /**
     * 搜索监听
     */
    public final TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int length = s.length();
            if(length == 0) {
                clearButton.setVisibility(View.GONE);
                // switchMode(MODE_SELECT) sets mode before it clears the text. The empty-text
                // event that clearing triggers therefore arrives with mode already MODE_SELECT,
                // and the screen is not pulled back into prompt mode.
                if(MODE_SELECT != mode)
                    switchMode(MODE_SEARCH_PROMPT);
                // An empty query still runs the filter, which restores every contact that has a
                // non-empty name.
                contactAdapter.getFilter().filter(s.toString(), null);//显示全部
            } else {
                clearButton.setVisibility(View.VISIBLE);

                // Result mode is entered only once filtering completes, so the switch happens
                // after the list has been narrowed.
                contactAdapter.getFilter().filter(s.toString(), new Filter.FilterListener() {
                    @Override public void onFilterComplete(int count) {
                        if(mode != MODE_SEARCH_RESULT) {
                            switchMode(MODE_SEARCH_RESULT);
                        }
                    }
                });
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

    };

    /**
     * 搜索输入面板控制回调接口
     */
    public final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The search key only hides the keyboard, because filtering already follows every
            // keystroke; other actions return false and get default handling.
            if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                ViewTextHelper.hideKeyboardFromView(searchEditText);
                return true;
            }
            return false;
        }
    };

    /**
     * 搜索触摸监听器
     */
    public final View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent motionEvent) {
            // While a search mode is active, touches pass through without a mode change.
            if(mode == MODE_SEARCH_PROMPT
                    || mode == MODE_SEARCH_RESULT) {
                return false;
            }
            // A press on the search field in select mode opens prompt mode; returning false still
            // lets the field take focus and place the cursor.
            if(v.getId() == R.id.search_et && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                switchMode(MODE_SEARCH_PROMPT);
            }
            return false;
        }
    };

    public final void switchMode(int newMode) {
        // A call for the current mode returns at once, so the views and keyboard are not reset a
        // second time.
        if(mode == newMode) {
            return;
        }
        mode = newMode;
        switch (mode) {
            case MODE_SELECT:
                // Select mode clears the query, restores the title bar and group header, and hides
                // the keyboard.
                searchEditText.setText("");
                titleBar.setVisibility(View.VISIBLE);
                titleCancelButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                headerView.setVisibility(View.VISIBLE);
                searchGlassImage.setVisibility(View.GONE);
                searchEditText.clearFocus();
                ViewTextHelper.hideKeyboardFromView(searchEditText);
                break;

            case MODE_SEARCH_PROMPT:
                titleBar.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setText(getString(R.string.cancel));
                headerView.setVisibility(View.GONE);
                searchGlassImage.setVisibility(View.VISIBLE);
                searchEditText.requestFocus();
                ViewTextHelper.showKeyboard(searchEditText);
                break;

            // Result mode leaves the keyboard as it is and keeps the cancel text that prompt mode
            // set.
            case MODE_SEARCH_RESULT:
                titleBar.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
                headerView.setVisibility(View.GONE);
                searchGlassImage.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The Handler is created on the thread that builds the activity, so onChange runs there; each
     * change reloads the contacts through the presenter.
     */
    public final ContentObserver changeObserver2 = new ContentObserver(new Handler()) {

        @Override
        public void onChange(boolean selfChange) {
            // 更新聊天列表
            presenter.loadContacts();
        }

    };

    @Override
    public void bindData(Object contactList) {
        throw null;
    }

    @Override
    public final void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        setContentView(R.layout.activity_select_recent_talk);
        getWindow().setBackgroundDrawable(null);

        final Intent intent = getIntent();
        if (null != intent) {
            // Extras are optional: a missing id list becomes an empty list, while selectMode and
            // maxContacts default to 0, which means no limit.
            this.initContactIds = intent.getStringArrayListExtra("init_contact_ids");
            if (this.initContactIds == null) {
                this.initContactIds = new ArrayList<>();
            }
            this.selectMode = intent.getIntExtra("contacts_select_mode", 0);
            this.maxContacts = intent.getIntExtra("max_contacts", 0);
            ArrayList<String> selectedIdList = intent.getStringArrayListExtra("select_contact_ids");
            if (selectedIdList != null) {
                selectedIds.clear();
                selectedIds.addAll(selectedIdList);
            }
            ArrayList<IContact> selected = intent.getParcelableArrayListExtra("select_contacts");
            if (selected != null) {
                selectedContacts.clear();
                selectedContacts.addAll(selected);
            }
        }

        // The presenter gets this activity as its view before loadContacts is first called.
        RecentTalkPresenter recentTalkPresenter = new RecentTalkPresenter();
        recentTalkPresenter.view = this;
        this.presenter = recentTalkPresenter;

        this.titleBar = this.findViewById(R.id.title_bar_layout);
        ((TextView) this.findViewById(R.id.title_tv)).setText(R.string.chat_select_contact);
        this.titleCancelButton = ((TextView) this.findViewById(R.id.title_cancel_btn));
        this.contactsRecyclerView = (RecyclerView) this.findViewById(R.id.contacts_rv);
        this.contactsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        this.searchGlassImage = (ImageView) this.findViewById(R.id.search_glass_img);
        TextView loadMoreTV = (TextView) this.findViewById(R.id.load_more_text);
        this.selectedListView = (HorizontalListView) this.findViewById(R.id.selected_lv);
        this.selectedAdapter =  new SelectedContactAdapter(this, com.bumptech.glide.Glide.with(this), this.selectedContacts);
        this.selectedListView.setAdapter(this.selectedAdapter);
        this.selectedListView.setOnItemClickListener(new SelectedItemClickListener(this));
        this.okButton = (Button) this.findViewById(R.id.btn_ok);
        // At startup with a limit set, OK is disabled both for an empty selection and for one over
        // the limit.
        if (maxContacts > 0) {
            okButton.setEnabled(selectedContacts.isEmpty() ? false : (selectedContacts.size() > maxContacts ? false : true));
        } else {
            okButton.setEnabled(true);
        }

        // Passing null gives the adapter an empty source list; passing selectedIds shares the
        // selection with it.
        contactAdapter = new SelectIContactAdapter(this, com.bumptech.glide.Glide.with(this), null, this.selectedIds);
        View contactsEmptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_of_search_result_listview, null);
        contactAdapter.f0(contactsEmptyView);
        contactAdapter.o_2 = false;
        contactAdapter.t = new ContactClickListener();
        // Header holding the select-group entry; switchMode hides it while a search is active.
        headerView = LayoutInflater.from(this).inflate(R.layout.listitem_header_select_recent_talk, null, false);
        headerView.findViewById(R.id.select_group_tv).setOnClickListener(this);
        contactAdapter.addHeaderView(headerView);
        contactsRecyclerView.setAdapter(this.contactAdapter);

        this.searchEditText = (EditText) this.findViewById(R.id.search_et);
        this.clearButton = (ImageButton) this.findViewById(R.id.field_clear_btn);
        this.cancelButton = (Button) this.findViewById(R.id.cancel_btn);

        titleCancelButton.setOnClickListener(this);
        this.clearButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.searchGlassImage.setOnClickListener(this);
        this.okButton.setOnClickListener(this);
        this.searchEditText.addTextChangedListener(this.searchWatcher);
        this.searchEditText.setOnEditorActionListener(this.editorActionListener);
        this.searchEditText.setOnTouchListener(this.touchListener);
        // Runs only after every view it touches has been found; the initial mode of -1 makes sure
        // the select-mode setup actually happens.
        this.switchMode(MODE_SELECT);

        new android.os.Handler().postDelayed(new DispatchTask2(this,3),5);
        // Loads the list first, then subscribes to chatmessage_latest_target changes; the observer
        // is removed again in onDestroy.
        this.presenter.loadContacts();

        ChatDatabase.registerObserver("chatmessage_latest_target", null, changeObserver2);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ChatDatabase.unregisterObserver(changeObserver2);
    }
}
