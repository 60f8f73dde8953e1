package org.garrorio.wowtalkbiz.contacts;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.GroupChatRoom;
import org.weldabex.api.GroupMember;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.contacts.adapter.DeptTreeAdapter;
import org.garrorio.wowtalkbiz.ui.BaseActivity;
import org.garrorio.wowtalkbiz.ui.ContactInfoActivity;

import unnamed.DeptTreeBuilder;
import unnamed.ForwardConfirmTask;
import unnamed.MessageBox;
import unnamed.OrganizationTouchListener;

public class OrganizationActivity extends BaseActivity implements DeptTreeAdapter.GroupActionListener {
    public static final int CLASS_INIT = 0;
    public static int selectionMode;

    public EditText searchBox;
    public MessageBox messageBox;
    public float lastY;
    public float downY;
    public DeptTreeAdapter deptAdapter;
    public GroupChatRoom currentDepartment;
    public final ArrayList<GroupMember> departmentMembers = new ArrayList<>();
    public final ArrayList<Buddy> shownMembers = new ArrayList<>();
    public final MemberAdapter memberAdapter = new MemberAdapter();
    public boolean isLoaded;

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
            holder.itemView.setOnClickListener(view -> onMemberClick(buddy));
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
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filterMembers(s.toString().trim());
            }
        });
        RecyclerView deptList = findViewById(R.id.dept_rv);
        deptList.setLayoutManager(new LinearLayoutManager(this));
        deptAdapter = new DeptTreeAdapter(this, new ArrayList<>(), this);
        deptAdapter.hideActions = true;
        deptList.setAdapter(deptAdapter);
        RecyclerView memberList = findViewById(R.id.member_rv);
        memberList.setLayoutManager(new LinearLayoutManager(this));
        memberList.setAdapter(memberAdapter);
        memberList.setOnTouchListener(new OrganizationTouchListener(this));
        loadOrganization();
    }

    public void loadOrganization() {
        ArrayList<GroupChatRoom> depts = ChatDatabase.getInstance(this).loadDeptList();
        ArrayList<GroupChatRoom> roots = new ArrayList<>();
        if (depts != null && !depts.isEmpty()) {
            GroupChatRoom root = DeptTreeBuilder.findRoot(this, depts);
            roots.add(root != null ? root : depts.get(0));
        }
        deptAdapter.setGroups(roots, false);
        deptAdapter.notifyDataSetChanged();
        isLoaded = true;
        if (!roots.isEmpty()) {
            loadDepartment(roots.get(0));
        }
    }

    public void loadDepartment(GroupChatRoom department) {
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
            if (TextUtils.isEmpty(keyword) || (name != null && name.toLowerCase().contains(keyword.toLowerCase()))) {
                shownMembers.add(member);
            }
        }
        memberAdapter.notifyDataSetChanged();
    }

    public void onMemberClick(Buddy buddy) {
        if (getIntent().hasExtra("forward_inner_multi_select_msg")) {
            new ForwardConfirmTask(new ForwardHandler(this), buddy).getResult();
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
    }

    @Override
    public void onGroupClick(GroupChatRoom groupChatRoom) {
        loadDepartment(groupChatRoom);
    }

    @Override
    public void onGroupExpandToggle(GroupChatRoom groupChatRoom, boolean expanded) {
    }
}
