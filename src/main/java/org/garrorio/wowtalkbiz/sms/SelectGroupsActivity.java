/*
 * Shows a searchable contact list with a strip of already picked contacts and returns the picks to
 * the caller. onCreate seeds selectedIds and selectedContacts from the intent, wires the views,
 * enters MODE_NO_INTERNET and starts a SelectGroupsPresenter that holds this activity as its view.
 * setMode switches the title bar, search box, cancel button and keyboard among three modes. It is
 * driven by the text watcher, the search-box touch listener, button clicks and back presses, while
 * typing filters the list adapter. ContactClickListener toggles a contact in both selection lists
 * and calls refreshOkButton, and commitResult sends both lists back.
 */
package org.garrorio.wowtalkbiz.sms;

import android.app.Activity;
import android.content.Intent;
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

import org.weldabex.ui.HorizontalListView;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.model.IContact;
import org.garrorio.wowtalkbiz.ui.BaseActivity;

import unnamed.ContactRepository;
import unnamed.ContactsController;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import unnamed.SearchCallback;
import unnamed.SelectedContactAdapter;
import unnamed.SelectGroupsItemClickListener;
import unnamed.SelectGroupsPresenter;
import unnamed.DelayedTaskRunnable;
import unnamed.ViewTextHelper;

/**
 * 选取联系人
 */
public class SelectGroupsActivity extends BaseActivity implements SearchCallback, View.OnClickListener {

    private static final int MODE_NO_INTERNET = 2;// 主界面 title 和搜索框同时存在
    private static final int MODE_SEARCH_CLOSE = 3; // 搜索框，无关键词

    private static final int MODE_SEARCHING = 4; // 搜索中
    public ContactsController presenter;

    public RecyclerView groupsRecycler;

    public HorizontalListView selectedList;// 已选联系人 滑块列表
    public SelectedContactAdapter selectedAdapter;
    public SelectIContactAdapter adapter;

    public ImageView searchIcon;
    public View titleBarView;
    public ImageButton backButton;
    public EditText searchEdit;
    public ImageButton clearButton;
    public Button cancelButton;

    /**
     * 确定按钮
     */
    public Button okButton;

    public int maxContacts;
    public final ArrayList<IContact> selectedContacts = new ArrayList<>();
    public ArrayList<String> selectedIds = new ArrayList<>();
    /**
     * -1 matches no mode, so the first setMode call in onCreate is never skipped by the same-mode
     * check.
     */
    public int mode = -1;

    /**
     * A call with the current mode returns at once, leaving focus, text and keyboard alone. mode
     * is assigned before the switch, so the setText("") below reaches textWatcher with
     * MODE_NO_INTERNET already set, and the watcher does not jump to MODE_SEARCH_CLOSE.
     */
    public final void setMode(int mode) {
        if (this.mode == mode) {
            return;
        }
        this.mode = mode;
        switch (this.mode) {
            // 最接近原始状态
            case MODE_NO_INTERNET: {
                searchEdit.setText("");
                titleBarView.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                searchIcon.setVisibility(View.GONE);
                searchEdit.clearFocus();
                ViewTextHelper.hideKeyboardFromView(searchEdit);
            }
            break;
            // Search is open with no query. The text is left as it is and the keyboard is shown
            // for typing.
            case MODE_SEARCH_CLOSE:
            {
                titleBarView.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setText(getString(R.string.cancel));
                searchIcon.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
                ViewTextHelper.showKeyboard(searchEdit);
            }
            break;
            // Entered once a non-empty query has been filtered; focus and keyboard are left as
            // they are.
            case MODE_SEARCHING: {
                titleBarView.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
                searchIcon.setVisibility(View.GONE);
            }
            break;
        }
    }

    @Override
    public final void setPresenter(Object presenter) {
        throw null;
    }

    public final TextWatcher textWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Emptying the box moves to MODE_SEARCH_CLOSE unless the screen is in
            // MODE_NO_INTERNET, where setMode itself cleared the text. The filter still runs with
            // the empty string.
            if (s.length() == 0) {
                clearButton.setVisibility(View.GONE);
                if (MODE_NO_INTERNET != mode) {
                    setMode(MODE_SEARCH_CLOSE);
                }
                adapter.getFilter().filter(s.toString(), null);
            } else {
                clearButton.setVisibility(View.VISIBLE);
                // The mode changes to MODE_SEARCHING only after the filter reports its results,
                // not on the keystroke itself.
                adapter.getFilter().filter(s.toString(), new Filter.FilterListener() {
                    @Override
                    public void onFilterComplete(int filterResultCount) {
                        if (MODE_SEARCHING != mode) {
                            setMode(MODE_SEARCHING);
                        }
                    }
                });
            }
        }
    };

    public final TextView.OnEditorActionListener editorActionListener
            = new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // The search key only hides the keyboard and consumes the event, since
                    // filtering already happens while typing. Other actions return false and get
                    // default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        ViewTextHelper.hideKeyboardFromView(searchEdit);
                        return true;
                    }
                    return false;
                }
            };

    public final View.OnTouchListener touchListener
            = new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    // From any mode but the two search modes, a press on the search box opens
                    // search. false is returned so the EditText still handles the touch itself.
                    if (MODE_SEARCHING != mode && MODE_SEARCH_CLOSE != mode) {
                        if (v.getId() == R.id.search_et && event.getAction() == MotionEvent.ACTION_DOWN) {
                            setMode(MODE_SEARCH_CLOSE);
                        }
                    }
                    return false;
                }
            };

    /**
     * Called after each selection change. Both adapters redraw, then OK is enabled only while the
     * count is within maxContacts: with maxContacts 5, six picks disable it and removing one
     * enables it again. 0 or less means no limit. The same DelayedTaskRunnable that onCreate posts
     * is queued again 5 ms later.
     */
    public static void refreshOkButton(SelectGroupsActivity inside) {
        inside.adapter.notifyDataSetChanged();
        inside.selectedAdapter.notifyDataSetChanged();
        if (inside.maxContacts > 0) {
            inside.okButton.setEnabled(inside.selectedContacts.size() <= inside.maxContacts);
        } else {
            inside.okButton.setEnabled(true);
        }
        new Handler().postDelayed(new DelayedTaskRunnable(inside, 2), 5);
    }

    @Override
    public final void onBackPressed() {
        // In MODE_NO_INTERNET back leaves with is_commit false. In the search modes it only closes
        // the search, which also clears the query.
        if(2 == this.mode) {
            this.commitResult(false);
        } else {
            this.setMode(MODE_NO_INTERNET);
        }

    }

    public final void commitResult(boolean isCommit) {
        // A cancel while a query is typed only clears the query and keeps the screen open; a
        // commit always finishes and returns both lists.
        if(!isCommit && searchEdit.getText().length() != 0) {
            searchEdit.setText("");
        } else {
            Intent it = new Intent();
            it.putExtra("is_commit", isCommit);
            it.putStringArrayListExtra("select_contact_ids", this.selectedIds);
            it.putExtra("select_contacts", this.selectedContacts);
            // RESULT_OK is used for both commit and cancel. The caller must read "is_commit".
            this.setResult(Activity.RESULT_OK, it);
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_ok:
                commitResult(true);
                break;
            // Both close the search. setMode(MODE_NO_INTERNET) also clears the text and hides the
            // keyboard.
            case R.id.cancel_btn:
            case R.id.search_glass_img:
                setMode(MODE_NO_INTERNET);
                break;
            case R.id.field_clear_btn:
                // Clearing fires textWatcher first; setMode(MODE_SEARCH_CLOSE) then returns early
                // if the watcher already switched to it.
                searchEdit.setText("");
                setMode(MODE_SEARCH_CLOSE);
                break;
            case R.id.title_back_btn:
                // Acts like back outside search: is_commit false, unless a query is still typed,
                // in which case only the query is cleared.
                commitResult(false);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        this.getWindow().setFormat(1);
        this.setContentView(R.layout.activity_select_groups);
        this.getWindow().setBackgroundDrawable(null);
        Intent intent = this.getIntent();
        ArrayList<IContact> newMemberList = this.selectedContacts;
        if(intent != null) {
            this.maxContacts = intent.getIntExtra("max_contacts", 0);
            // Missing extras leave an empty id list and no preselected contacts. maxContacts
            // defaults to 0, meaning no limit.
            this.selectedIds = intent.getStringArrayListExtra("select_contact_ids");
            if(this.selectedIds == null) {
                this.selectedIds = new ArrayList<>();
            }

            ArrayList pc = intent.getParcelableArrayListExtra("select_contacts");
            if(pc != null) {
                // newMemberList is the same list as selectedContacts and is handed to
                // selectedAdapter below, so later toggles show in the strip once refreshOkButton
                // notifies it.
                newMemberList.addAll(pc);
            }
        }

        // The presenter is built here with this activity as its view and a new ContactRepository.
        // start is called only at the end of onCreate, after every view exists.
        SelectGroupsPresenter selectGroupsPresenter = new SelectGroupsPresenter();
        selectGroupsPresenter.view = this;
        selectGroupsPresenter.repository = new ContactRepository();
        this.presenter = selectGroupsPresenter;

        titleBarView = findViewById(R.id.title_bar_layout);
        ((TextView)findViewById(R.id.title_tv)).setText(R.string.chat_select_contact);
        backButton = (ImageButton)findViewById(R.id.title_back_btn);

        groupsRecycler = (RecyclerView)findViewById(R.id.groups_rv);
        groupsRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        searchIcon = (ImageView)findViewById(R.id.search_glass_img);
        TextView loadMoreText = (TextView)findViewById(R.id.load_more_text);

        selectedList = (HorizontalListView)findViewById(R.id.selected_lv);
        selectedAdapter = new SelectedContactAdapter(this, com.bumptech.glide.Glide.with(this), newMemberList);
        selectedList.setAdapter(selectedAdapter);
        selectedList.setOnItemClickListener(new SelectGroupsItemClickListener(this));

        okButton = (Button)findViewById(R.id.btn_ok);
        // Same enable rule as refreshOkButton, applied to the preselected contacts.
        if (this.maxContacts > 0) {
            okButton.setEnabled(newMemberList.size() <= this.maxContacts);
        }
        else {
            okButton.setEnabled(true);
        }

        // The list adapter is given the selectedIds list that ContactClickListener edits.
        adapter = new SelectIContactAdapter(this, com.bumptech.glide.Glide.with(this)
                , null, selectedIds);

        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_of_search_result_listview, null);
        adapter.f0(emptyView);
        adapter.o_2 = false;
        adapter.t = new SelectGroupsActivity.ContactClickListener();
        groupsRecycler.setAdapter(adapter);
        // The search views are found before setMode runs below, because setMode uses all of them.
        searchEdit = (EditText)findViewById(R.id.search_et);
        clearButton = (ImageButton)findViewById(R.id.field_clear_btn);
        cancelButton = (Button)findViewById(R.id.cancel_btn);
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        okButton.setOnClickListener(this);
        // The watcher is attached before setMode(MODE_NO_INTERNET), so that call's setText("")
        // already passes through it.
        searchEdit.addTextChangedListener(textWatcher);
        searchEdit.setOnEditorActionListener(editorActionListener);
        searchEdit.setOnTouchListener(touchListener);

        setMode(MODE_NO_INTERNET);
        (new Handler()).postDelayed(new DelayedTaskRunnable(this, 2), 5);
        this.presenter.start();
    }

    public final class ContactClickListener implements OnItemClickListener {

        @Override
        public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
            IContact contact = (IContact) baseQuickAdapter.P(i);
            if(contact != null) {
                // A tap toggles the contact. For an already selected id, the id is removed along
                // with the first contact in selectedContacts with the same id; otherwise both
                // lists gain the contact.
                if(selectedIds.contains(contact.getId())) {
                    selectedIds.remove(contact.getId());
                    Iterator<IContact> iterator = selectedContacts.iterator();

                    while(iterator.hasNext()) {
                        IContact selected = iterator.next();
                        if(contact.getId().equals(selected.getId())) {
                            iterator.remove();
                            break;
                        }
                    }
                } else {
                    selectedIds.add(contact.getId());
                    selectedContacts.add(contact);
                    // Over the limit the pick is still kept and a toast is shown. With maxContacts
                    // 2, a third pick makes size 3 > 2, and refreshOkButton then disables OK until
                    // one is removed.
                    if(maxContacts > 0 && selectedIds.size() > maxContacts) {
                        Toast.makeText(SelectGroupsActivity.this, getString(R.string.select_contacts_conversation_max, new Object[]{Integer.valueOf(maxContacts)}), Toast.LENGTH_SHORT).show();
                    }
                }

                // Runs after either branch, so both adapters and the OK button follow the new
                // selection.
                refreshOkButton(SelectGroupsActivity.this);
            }
        }
    }
}
