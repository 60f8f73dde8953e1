/*
 * Lists the department room for the buddy id passed in the intent and refreshes it when group
 * membership or department data change. Loads run DispatchRunnable17 on the default executor, and
 * message 1 brings a room to onHandleMessage. onHandleMessage either builds a new
 * DeptTreeContactAdapter or refills the current one. The needsReload flag decides which: the
 * membership observer and department events set it, and onHandleMessage clears it under the same
 * lock.
 */
package org.garrorio.wowtalkbiz.ui;

import android.database.ContentObserver;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.GroupChatRoom;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.contacts.adapter.DeptTreeContactAdapter;

import unnamed.DispatchRunnable17;
import org.greenrobot.eventbus.EventBus;
import unnamed.SpacingItemDecoration;
import unnamed.StringSetHolder;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ThreadPools;

public class DeptInfosOfMemberActivity extends BaseActivity implements View.OnClickListener {
    public ChatDatabase chatDatabase;
    public RecyclerView deptsView;
    public DeptTreeContactAdapter contactAdapter;
    public String buddyId;
    public final MessageHandler handler = new MessageHandler(this);
    /**
     * Guarded by the activity's monitor. The observer and EventBus threads write it, while
     * onHandleMessage reads and clears it.
     */
    public boolean needsReload = false;

    @Override
    public final void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // A null object leaves the list empty, which clears the shown departments.
                ArrayList<GroupChatRoom> dataSet = new ArrayList<>();
                if (msg.obj != null) {
                    dataSet.add((GroupChatRoom) msg.obj);
                }
                boolean rebuild;
                // Reading and clearing happen under one lock, so a set made in between is not
                // lost. It is kept for the next message instead.
                synchronized (this) {
                    rebuild = contactAdapter == null || needsReload;
                    needsReload = false;
                }
                if (rebuild) {
                    // The first message always rebuilds, because contactAdapter starts null.
                    contactAdapter = new DeptTreeContactAdapter(this, dataSet, null, 0, true);
                    contactAdapter.hideActions = true;
                    contactAdapter.checkedGroupIds = null;
                    deptsView.setAdapter(contactAdapter);
                } else {
                    contactAdapter.setGroups(dataSet, false);
                    contactAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_back_btn) {
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dept_infos_of_member);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().setBackgroundDrawable(null);

        chatDatabase = ChatDatabase.getInstance(this);
        buddyId = getIntent().getStringExtra("buddy_id");
        // TextUtils.isEmpty covers both null and empty. The screen closes before any observer or
        // EventBus registration.
        if (TextUtils.isEmpty(buddyId)) {
            finish();
            return;
        }
        // memberRelationObserver is declared further down, but field initialisers run before
        // onCreate, so it is already set here.
        ChatDatabase.registerObserver("group_member_relation", (String) null, memberRelationObserver);
        EventBus.getDefault().register(this);

        ((TextView) findViewById(R.id.title_tv)).setText(R.string.deptinfos_title);
        deptsView = findViewById(R.id.depts_iteration);
        deptsView.setLayoutManager(new LinearLayoutManager(this));
        deptsView.addItemDecoration(new SpacingItemDecoration((int) getResources()
                .getDimension(R.dimen.margin_2), true));
        findViewById(R.id.title_back_btn).setOnClickListener(this);
        reloadData();
    }

    /**
     * With a null Handler, onChange runs on the delivering thread. It sets needsReload first so
     * the next result rebuilds the adapter.
     */
    public final ContentObserver memberRelationObserver = new ContentObserver(null) {
        @Override
        public final void onChange(boolean selfChange) {
            super.onChange(selfChange);
            synchronized (DeptInfosOfMemberActivity.this) {
                needsReload = true;
            }
            ThreadPools.defaultExecutor.execute(new DispatchRunnable17(DeptInfosOfMemberActivity.this, 6));
        }
    };

    /**
     * BACKGROUND mode delivers this off the main thread. The event's contents are not used; any
     * event triggers a rebuild load.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDeptUpdateEvent(StringSetHolder event) {
        ThreadPools.defaultExecutor.execute(reloadDataTask());
    }

    @Override
    public final void onDestroy() {
        // These registrations last from onCreate to onDestroy, so updates still arrive while the
        // screen is in the background.
        ChatDatabase.unregisterObserver(memberRelationObserver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The flag is set before the task is returned, so it is already true when the task runs.
     */
    private Runnable reloadDataTask() {
        synchronized (this) {
            needsReload = true;
        }
        return new DispatchRunnable17(this, 6);
    }

    /**
     * Does not set needsReload. Only the first load uses this method, and it rebuilds anyway
     * because the adapter is still null.
     */
    public final void reloadData() {
        ThreadPools.defaultExecutor.execute(new DispatchRunnable17(this, 6));
    }
}
