/*
 * Shows the department tree so the user can choose which departments may see a moment, and returns
 * that choice to the caller. onCreate reads the moment id, owner uid, current list and edit flags
 * from the intent. It then either builds the list at once or shows a wait dialog and hands loading
 * to a background task. The adapter marks its checks in selectedDeps, a copy of limitedDeps, and
 * the save button copies them back and returns them with a recomputed tag. Outside the create
 * flow, a moment observer keeps limitedDeps in step with stored data until onDestroy unregisters
 * it.
 */
package org.garrorio.wowtalkbiz.wow.timeline;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.GroupChatRoom;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.contacts.adapter.DeptTreeAdapter;
import org.garrorio.wowtalkbiz.contacts.adapter.DeptTreeShareRangeAdapter;
import org.garrorio.wowtalkbiz.ui.BaseActivity;

import unnamed.BackgroundTask;
import unnamed.MessageBox;
import unnamed.SpacingItemDecoration;
import unnamed.ThreadPools;

/**
 * 朋友圈内容分享权限
 */
public class ShareRangeDeptSelectActivity extends BaseActivity implements View.OnClickListener {


    //保存数据
    public String shareRangeTag;//分享标识  0 公开  1 部分可见
    /**
     * Edited in place: the observer reload and the save button both clear and refill this same
     * list rather than replacing it.
     */
    public ArrayList<String> limitedDeps;//部分可见成员列表 -->相当于被选中部门

    public MessageBox dialogHelper;
    public ChatDatabase apiClient;

    /**
     * Built together with the activity, so it already exists when onCreate registers it and when
     * onDestroy unregisters it.
     */
    public final ShareRangeDeptMomentObserver momentObserver = new ShareRangeDeptMomentObserver(ShareRangeDeptSelectActivity.this);

    public long momentId;//朋友圈id
    public String momentOwnerUid;
    public boolean isFromCreator;//是否发布朋友圈时进入的
    public boolean forbidEditShareRange; // 禁止修改

    public ArrayList<GroupChatRoom> chatRooms;
    public DeptTreeShareRangeAdapter shareRangeAdapter;
    /**
     * Working copy handed to the adapter as its checked ids; onClick reads it back on save.
     */
    public ArrayList<String> selectedDeps;//部门控件被选信息

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_range_dept_select);

        dialogHelper = new MessageBox(this);
        apiClient = ChatDatabase.getInstance(this);
        Intent intent = getIntent();
        // -1 means no stored moment; the reloader closes this screen when it sees that value.
        momentId = intent.getLongExtra("MOMENT_ID",-1);
        momentOwnerUid = intent.getStringExtra("moment_belong_to_uid");
        limitedDeps = intent.getStringArrayListExtra("limited_deps");
        // Defaults to true, so a caller that omits the flag is treated as the create flow: no
        // observer, and editable unless forbidden.
        isFromCreator = intent.getBooleanExtra("is_from_creator",true);
        forbidEditShareRange = intent.getBooleanExtra("forbid_edit_share_range", false);
        TextView titleTV = findViewById(R.id.title_tv);
        titleTV.setText(R.string.share_range);

        // A read-only range hides the save button, so onClick's save branch cannot be reached.
        boolean isMoment = canEditShareRange();
        if(!isMoment){
            findViewById(R.id.title_right_1_btn).setVisibility(View.GONE);
        }

        //控件事件
        findViewById(R.id.title_cancel_btn).setOnClickListener(this);
        findViewById(R.id.title_right_1_btn).setOnClickListener(this);

        // limited_deps must be present in the intent, since the list is used without a null check.
        // An empty list starts as public ("0"); otherwise the tag comes from apiClient for these
        // ids.
        if(limitedDeps.isEmpty()){
            shareRangeTag = "0";
        }else{
            shareRangeTag = apiClient.getShareRangeTag(limitedDeps);
        }

        // Only an existing moment is watched. In the create flow nothing is registered, and
        // onDestroy still unregisters the same observer.
        if (!isFromCreator) {
            ChatDatabase.registerObserver("moment", null, momentObserver);
        }

        if ((null == chatRooms || chatRooms.isEmpty())) {
            dialogHelper.showWaitDialog();
            new BackgroundTask(this, 4).executeOnExecutor(ThreadPools.highExecutor, new Void[0]);
        } else {
            setupDeptList();
        }
    }

    /**
     * Only onBack acts, by redrawing the list; the other callbacks do nothing.
     */
    public final DeptTreeAdapter.GroupActionListener adapterListener = new DeptTreeAdapter.GroupActionListener() {
        @Override public void onGroupClick(final GroupChatRoom _chatMng) {}
        @Override public void onGroupExpandToggle(final GroupChatRoom _room, final boolean _isExpanded) {}
        @Override public void onBack() {
            // 重新加载列表
            shareRangeAdapter.notifyDataSetChanged();
        }

        @Override
        public void onCancel() {}
    };

    /**
     * On the first call it creates the adapter, layout manager and spacing and attaches them.
     * Later calls only bind a fresh selection copy and redraw. In both paths selectable is set
     * last from canEditShareRange(), which overrides the false set in the else branch.
     */
    public final void setupDeptList() {

        RecyclerView deptList = (RecyclerView) findViewById(R.id.deptRV);
        selectedDeps = new ArrayList<>();
        // A copy rather than an alias, so cancelling leaves limitedDeps as it arrived.
        selectedDeps.addAll(limitedDeps);
        if (null == shareRangeAdapter) {
            shareRangeAdapter = new DeptTreeShareRangeAdapter(this, chatRooms, adapterListener);
            shareRangeAdapter.hideActions = true;
            shareRangeAdapter.checkedGroupIds = selectedDeps;
            // 使用线性布局
            deptList.setLayoutManager(new LinearLayoutManager(this));
            deptList.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.margin_2), false));
            deptList.setAdapter(shareRangeAdapter);
        } else {
            shareRangeAdapter.selectable = false;
            shareRangeAdapter.checkedGroupIds = selectedDeps;
            if (selectedDeps == null) {
                shareRangeAdapter.checkedGroupIds = new ArrayList<>();
            }
            shareRangeAdapter.notifyDataSetChanged();
        }
        // 设置是否可选择
        shareRangeAdapter.selectable = canEditShareRange();
    }

    /**
     * Editable only when not forbidden and either creating a new moment or owned by the current
     * user. Example: forbid false, isFromCreator false, owner "u1": current uid "u1" gives true
     * and "u2" gives false.
     */
    public final boolean canEditShareRange() {
        return !forbidEditShareRange && (isFromCreator ||
                AppPreferences.getInstance(getApplicationContext()).getUid().equals(momentOwnerUid));
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();

        if (R.id.title_cancel_btn == id) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (R.id.title_right_1_btn == id) {
            limitedDeps.clear();
            // Drops this placeholder id so it never reaches the returned list or the tag.
            selectedDeps.remove("DUMMY_FAVOR_GROUP_0001");
            limitedDeps.addAll(selectedDeps);

            // An empty selection is refused with a toast and the screen stays open; limitedDeps
            // has already been cleared at this point.
            if(limitedDeps.isEmpty()){
                dialogHelper.showToast(R.string.limited_deps_can_not_empty);
                return;
            }
            shareRangeTag = apiClient.getShareRangeTag(limitedDeps);

            //将选择保存到返回 activity 中去
            Intent intent = new Intent();
            // ShareRangeSelectActivity reads these two extras in onActivityResult for request
            // 1001.
            intent.putExtra("share_range_tag",shareRangeTag);
            intent.putStringArrayListExtra("limited_deps",limitedDeps);
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ChatDatabase.unregisterObserver(momentObserver);
    }
}
