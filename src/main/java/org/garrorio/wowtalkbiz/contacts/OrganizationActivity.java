/*
 * Shows the organization as a department tree (a favourites row, then the root department) above
 * the member list of the open department, filtered by the search box. loadOrganization builds the
 * tree and opens a department, loadDepartment reads its members, and filterMembers fills
 * shownMembers for MemberAdapter. Database changes rerun this through LoadObserver. When the
 * screen is launched with a forward extra, tapping a member forwards to that person instead of
 * opening the profile. Any errorLive result from ContactViewModel closes the screen with
 * RESULT_OK.
 */
package org.garrorio.wowtalkbiz.contacts;

import android.database.ContentObserver;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.GroupChatRoom;
import org.weldabex.api.GroupMember;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.contacts.adapter.DeptTreeAdapter;
import org.garrorio.wowtalkbiz.contacts.adapter.DeptTreeContactAdapter;
import org.garrorio.wowtalkbiz.model.ForwardMessage;
import org.garrorio.wowtalkbiz.ui.BaseActivity;
import org.garrorio.wowtalkbiz.ui.ContactInfoActivity;
import org.garrorio.wowtalkbiz.ui.FavoriteGroupsSortActivity;

import unnamed.AlertDialogBuilder;
import unnamed.ChatMessage3;
import unnamed.ClickActionListener3;
import unnamed.ContactViewModel;
import unnamed.DeptTreeBuilder;
import unnamed.DispatchRunnable11;
import unnamed.ForwardConfirmTask;
import unnamed.ForwardMessageClickListener;
import unnamed.MessageBox;
import unnamed.OrganizationTouchListener;
import unnamed.ToastUtils;
import unnamed.TouchHandler;

public class OrganizationActivity extends BaseActivity implements DeptTreeAdapter.GroupActionListener {
    public static final int CLASS_INIT = 0;
    public static int selectionMode;

    public EditText searchBox;
    public MessageBox messageBox;
    public float lastY;
    public float downY;
    public DeptTreeAdapter deptAdapter;
    /**
     * The department whose members are listed; loadOrganization keeps it across tree reloads by
     * matching its groupID.
     */
    public GroupChatRoom currentDepartment;
    /**
     * All members of currentDepartment; shownMembers is the filtered subset that MemberAdapter
     * binds, and filterMembers rebuilds it.
     */
    public final ArrayList<GroupMember> departmentMembers = new ArrayList<>();
    public final ArrayList<Buddy> shownMembers = new ArrayList<>();
    public final MemberAdapter memberAdapter = new MemberAdapter();
    /**
     * Set once loadOrganization has built the tree.
     */
    public boolean isLoaded;
    /** Between onResume and onPause. */
    public boolean isVisibleToUser;
    /** The screen was opened to pick a target for forwarded messages. */
    public boolean isSelecting;
    /** 3 and 4 are the search modes (entered by touching the search box); 0 shows the tree. */
    public int currentMode;
    /** The single message handed over under "forward_message", sent to the tapped member. */
    public ForwardMessage forwardMessage;
    /** The forward confirm dialog, dismissed before its selection is handed on. */
    public AlertDialogBuilder morePopup;
    public final SelectHandler selectHandler = new SelectHandler();
    public ContactViewModel viewModel;
    /**
     * Registered for two database keys in onCreate and unregistered in onDestroy.
     */
    public final LoadObserver loadObserver = new LoadObserver(this);

    /**
     * Progress stays up while a favourite is verified. A lost network keeps the screen open; a
     * failed check or a recalled message ends the pick.
     */
    public final AlertDialogBuilder.VerifyCallback<ChatMessage3> dialogListener = new AlertDialogBuilder.VerifyCallback<ChatMessage3>() {
        @Override
        public boolean onVerified(Integer errno, ChatMessage3 message, long favoriteId) {
            messageBox.dismissWaitDialog();
            if (errno == null || errno == -3) {
                ToastUtils.showNotice(OrganizationActivity.this, R.string.network_no_connect);
                return true;
            }
            if (errno != 0 || (message != null && message.isRecalled())) {
                ToastUtils.showNotice(OrganizationActivity.this, errno != 0 ? R.string.operation_failed : R.string.chat_favorite_forward_recalled);
                setResult(RESULT_OK);
                finish();
                return true;
            }
            // The only case that returns false is errno 0 with no message, or with a message that
            // is not recalled.
            return false;
        }

        @Override
        public void onStart() {
            messageBox.showWaitDialog();
        }
    };

    /** Forwards the picked message bundles to the confirmed buddy. */
    public final class SelectHandler {
        public void handleSelect(Buddy buddy, ArrayList messages) {
            messageBox.showWaitDialog();
            viewModel.forwardToRoom(buddy, messages);
        }
    }

    /** A member row while a single message is being forwarded. */
    public static final class MemberClickHandler {
        public final OrganizationActivity outer;

        public MemberClickHandler(OrganizationActivity outer) {
            this.outer = outer;
        }
    }

    /** The member sync finished or the department relations were stored: the tree is redrawn or loaded again. */
    public static final class LoadObserver extends ContentObserver {
        public final OrganizationActivity outer;

        public LoadObserver(OrganizationActivity outer) {
            // With no Handler, onChange may arrive on any thread, so the work is posted to the UI
            // thread.
            super(null);
            this.outer = outer;
        }

        @Override
        public void onChange(boolean selfChange) {
            outer.runOnUiThread(new DispatchRunnable11(this, 17));
        }
    }

    public static final class ForwardHandler {
        public final OrganizationActivity activity;

        public ForwardHandler(OrganizationActivity activity) {
            this.activity = activity;
        }
    }

    public final class MemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = getLayoutInflater().inflate(R.layout.listitem_organization_member, parent, false);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Buddy buddy = shownMembers.get(position);
            ((TextView) holder.itemView.findViewById(R.id.member_name)).setText(buddy.getDisplayName());
            // The listener is chosen on each bind. With a single forwarded message the tap goes to
            // ClickActionListener3; otherwise it goes to onMemberClick, which checks the
            // multi-forward extras.
            if (forwardMessage != null) {
                holder.itemView.setOnClickListener(new ClickActionListener3(18, new MemberClickHandler(OrganizationActivity.this), buddy));
            } else {
                holder.itemView.setOnClickListener(view -> onMemberClick(buddy));
            }
        }

        @Override
        public int getItemCount() {
            return shownMembers.size();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organization);
        messageBox = new MessageBox(this);
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.contacts_organization);
        findViewById(R.id.title_back_btn).setOnClickListener(view -> finish());
        searchBox = findViewById(R.id.search_et);
        searchBox.setOnTouchListener(new TouchHandler(this, 2));
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit refilters the open department's members with the trimmed text.
                filterMembers(s.toString().trim());
            }
        });
        RecyclerView deptList = findViewById(R.id.dept_rv);
        deptList.setLayoutManager(new LinearLayoutManager(this));
        // The tree's stars mark favourite departments (mode 0), listed under the favourites row.
        deptAdapter = new DeptTreeContactAdapter(this, new ArrayList<>(), this, 0, false);
        deptList.setAdapter(deptAdapter);
        RecyclerView memberList = findViewById(R.id.member_rv);
        memberList.setLayoutManager(new LinearLayoutManager(this));
        memberList.setAdapter(memberAdapter);
        memberList.setOnTouchListener(new OrganizationTouchListener(this));
        forwardMessage = getIntent().getParcelableExtra("forward_message");
        // Any of the three forward extras puts the screen in selecting mode, which hides the
        // tree's actions.
        isSelecting = forwardMessage != null || getIntent().hasExtra("forward_inner_multi_select_msg")
                || getIntent().hasExtra("forward_outer_multi_message");
        deptAdapter.hideActions = isSelecting;
        viewModel = new ViewModelProvider(this).get(ContactViewModel.class);
        // Each emission dismisses the wait dialog and closes the screen with RESULT_OK. Toasts
        // appear only when the first element is non-null: the warning text first, then the failure
        // text, each only if present.
        viewModel.getErrorLive().observe(this, result -> {
            messageBox.dismissWaitDialog();
            if (result.getFirst() != null) {
                kotlin.Pair<String, String> texts = viewModel.toResultMessages(result);
                if (texts.getFirst() != null) {
                    ToastUtils.showIconToast(this, R.drawable.icon_28_warning, texts.getFirst(), false);
                }
                if (texts.getSecond() != null) {
                    ToastUtils.showIconToast(this, R.drawable.icon_28_fail, texts.getSecond(), false);
                }
            }
            setResult(RESULT_OK);
            finish();
        });
        // Both observers are registered before the first load, so a change that lands during it
        // still reaches loadObserver.
        ChatDatabase.registerObserver("dummy_finish_load_members", null, loadObserver);
        ChatDatabase.registerObserver("group_member_relation", null, loadObserver);
        loadOrganization();
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisibleToUser = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisibleToUser = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ChatDatabase.unregisterObserver(loadObserver);
    }

    @Override
    public void onBackPressed() {
        // Back leaves the search mode before it closes the screen.
        if (currentMode == 3 || currentMode == 4) {
            switchMode(0);
            return;
        }
        super.onBackPressed();
    }

    /** The search modes give the whole screen to the member list; mode 0 shows the tree again. */
    public void switchMode(int mode) {
        currentMode = mode;
        boolean searching = mode == 3 || mode == 4;
        findViewById(R.id.dept_rv).setVisibility(searching ? View.GONE : View.VISIBLE);
        if (!searching) {
            // Clearing the text fires the TextWatcher, which refilters with an empty keyword and
            // lists every member again.
            searchBox.setText("");
            searchBox.clearFocus();
        }
    }

    public void showProgress(boolean show) {
        if (show) {
            messageBox.showWaitDialog();
        } else {
            messageBox.dismissWaitDialog();
        }
    }

    /** false redraws the tree and reads the open department's members again; true loads the tree again. */
    public void refreshTree(boolean reload) {
        if (reload) {
            loadOrganization();
            return;
        }
        deptAdapter.notifyDataSetChanged();
        loadMembers(true);
    }

    /** Reads the current department's members again and ends the progress (kept when keepProgress). */
    public void loadMembers(boolean keepProgress) {
        // With no department open, only the progress step runs.
        if (currentDepartment != null) {
            loadDepartment(currentDepartment);
        }
        if (!keepProgress) {
            showProgress(false);
        }
    }

    public void loadOrganization() {
        ArrayList<GroupChatRoom> depts = ChatDatabase.getInstance(this).getDepartments();
        ArrayList<GroupChatRoom> favorites = ChatDatabase.getInstance(this).fetchFavoriteGroupRooms();
        ArrayList<GroupChatRoom> roots = new ArrayList<>();
        // The favourites row comes first, as DeptTreeContactAdapter takes it.
        roots.add(DeptTreeBuilder.buildFavoriteNode(this, favorites));
        if (depts != null && !depts.isEmpty()) {
            GroupChatRoom root = DeptTreeBuilder.findRoot(this, depts);
            // findRoot may return null, and then the first department is used. Inside this branch
            // the tree root is always at index 1, which is where setFavoriteRecursive marks the
            // favourites.
            roots.add(root != null ? root : depts.get(0));
            for (GroupChatRoom favorite : favorites) {
                DeptTreeContactAdapter.setFavoriteRecursive(true, favorite.groupID, roots.get(1));
            }
        }
        deptAdapter.setGroups(roots, false);
        deptAdapter.notifyDataSetChanged();
        isLoaded = true;
        // The department that was open stays open when the tree is loaded again; else the root.
        GroupChatRoom open = roots.get(roots.size() - 1);
        // With no departments, roots holds only the favourites row, so that row is opened. A
        // matching groupID swaps in the freshly read department object; with duplicate ids the
        // last match wins.
        if (depts != null && currentDepartment != null) {
            for (GroupChatRoom dept : depts) {
                if (dept.groupID.equals(currentDepartment.groupID)) {
                    open = dept;
                }
            }
        }
        loadDepartment(open);
    }

    public void loadDepartment(GroupChatRoom department) {
        // Members are read fresh on each call, and a null result leaves the list empty. The
        // current search text is applied again, so the filter survives a change of department.
        currentDepartment = department;
        departmentMembers.clear();
        ArrayList<GroupMember> members = ChatDatabase.getInstance(this).getDeptMembers(department.groupID, false);
        if (members != null) {
            departmentMembers.addAll(members);
        }
        filterMembers(searchBox.getText().toString().trim());
    }

    public void filterMembers(String keyword) {
        shownMembers.clear();
        for (GroupMember member : departmentMembers) {
            String name = member.getDisplayName();
            // A case-insensitive substring match: the keyword "an" keeps "Dan" and "ANNA". An
            // empty keyword keeps everyone, members with no name included; any other keyword
            // leaves those members out.
            if (TextUtils.isEmpty(keyword) || (name != null && name.toLowerCase().contains(keyword.toLowerCase()))) {
                shownMembers.add(member);
            }
        }
        memberAdapter.notifyDataSetChanged();
    }

    public void onMemberClick(Buddy buddy) {
        // The inner multi-select extra is checked first, so it wins when both forward extras are
        // present; without either extra, the tap opens the contact's profile.
        if (getIntent().hasExtra("forward_inner_multi_select_msg")) {
            new ForwardConfirmTask(new ForwardHandler(this), buddy).getResult();
        } else if (getIntent().hasExtra("forward_outer_multi_message")) {
            ForwardMessageClickListener.createForwardDialog(this, getIntent().getParcelableArrayListExtra("forward_outer_multi_message"),
                    1, buddy.userId, buddy.getDisplayName(), null).show(false);
        } else {
            ContactInfoActivity.launchContactInfo(this, buddy.userId, 1);
        }
    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    public void onCancel() {
        // The favourites row's grabber, with two favourites or more: their order.
        startActivity(new android.content.Intent(this, FavoriteGroupsSortActivity.class));
    }

    @Override
    public void onGroupClick(GroupChatRoom groupChatRoom) {
        // Tapping a department lists its members, filtered by the current search text.
        loadDepartment(groupChatRoom);
    }

    @Override
    public void onGroupExpandToggle(GroupChatRoom groupChatRoom, boolean expanded) {
    }
}
