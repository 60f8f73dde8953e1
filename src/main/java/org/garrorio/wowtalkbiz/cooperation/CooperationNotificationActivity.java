/*
 * Shows the list of daily report notifications and keeps it current while the screen is open.
 * onCreate builds the title bar, the RecyclerView and the adapter, then loads the list once.
 * onResume registers DailyReportObserver for the daily_report_notification key and clears the
 * notification flag. Each database change calls onChange on the notifying thread, which posts
 * refreshWhat to RefreshHandler, and refreshList then reloads the rows and toggles the clear
 * button. The clear button's confirm dialog deletes the rows and raises a change notification
 * instead of refreshing directly, so the list refreshes through that same observer.
 */
package org.garrorio.wowtalkbiz.cooperation;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.AppPreferences;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.cooperation.adapter.CooperationNotificationAdapter;
import org.garrorio.wowtalkbiz.ui.BaseActivity;

import unnamed.AlertDialogBuilder;
import unnamed.BuddyRecord;

public class CooperationNotificationActivity extends BaseActivity implements View.OnClickListener, CooperationNotificationAdapter.ItemActionListener {

    /**
     * Message code that makes RefreshHandler reload the list; messages with any other code are
     * only passed to the base Handler.
     */
    public static final int refreshWhat = 0;

    public RecyclerView recyclerView;
    public CooperationNotificationAdapter adapter;
    public TextView clearButton;

    public ArrayList<BuddyRecord> notifications;
    public ChatDatabase api;
    /**
     * Created while the activity object is built and without a Looper argument, so it is bound to
     * that thread and refreshList runs there, not on the thread that reported the change.
     */
    public final RefreshHandler handler = new RefreshHandler();
    public final DailyReportObserver observer = new DailyReportObserver();

    private final class RefreshHandler extends Handler {

        @Override
        public final void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == refreshWhat) {
                refreshList();
            }
        }
    }

    private final class DailyReportObserver extends ContentObserver {

        DailyReportObserver() {
            // With a null Handler, onChange runs directly on whatever thread sends the
            // notification, which is why the work is forwarded through handler.
            super(null);
        }

        @Override
        public final void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // The observer is detached while the flag is cleared and attached again afterwards,
            // under the same key used in onResume, so a notification raised during that write
            // cannot re-enter onChange.
            ChatDatabase.unregisterObserver(observer);
            api.setNotificationFlag(false);
            ChatDatabase.registerObserver("daily_report_notification", null, observer);
            handler.sendEmptyMessage(refreshWhat);
        }
    }

    public final void refreshList() {
        // Replaces the field with a fresh query, so rows deleted by the clear action disappear
        // here; the clear button is shown only while at least one row exists.
        notifications = api.getNotifications(false);
        if (notifications.size() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
        adapter.setList(notifications);
        // The adapter is told about the new list on the UI thread, whichever thread called
        // refreshList.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_btn:
                this.finish();
                break;
            case R.id.title_right_1_btn: {
                AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this);
                dialogBuilder.setMessage(R.string.task_management_delete_all_notification);
                dialogBuilder.setNegativeButton(R.string.cancel);
                dialogBuilder.setPositiveButton(R.string.ok);
                // Only deletes and notifies; the resulting change reaches DailyReportObserver,
                // which clears the flag and reloads the now empty list.
                dialogBuilder.confirmListener = confirmView -> {
                    api.db.delete("daily_report_notification", null, null);
                    ChatDatabase.notifyChange2("daily_report_notification", null);
                };
                dialogBuilder.show();
            }
            break;

            default:
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooperation_notification);
        api = ChatDatabase.getInstance(this);
        AppPreferences.getInstance(this);
        // Gives the field an empty list before the first query replaces it in refreshList.
        notifications = new ArrayList<>();

        TextView tvTitle = findViewById(R.id.title_tv);
        tvTitle.setText(R.string.cooperation_notice_title);
        ((ImageButton) findViewById(R.id.title_back_btn)).setOnClickListener(this);

        clearButton = findViewById(R.id.title_right_1_btn);
        clearButton.setText(R.string.clear);
        clearButton.setTextColor(getResources().getColor(R.color.red));
        clearButton.setOnClickListener(this);

        recyclerView = findViewById(R.id.cooperation_notification_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(CooperationNotificationActivity.this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CooperationNotificationAdapter(this, this);
        recyclerView.setAdapter(adapter);

        View emptyView = LayoutInflater.from(CooperationNotificationActivity.this).inflate(R.layout.empty_view_of_listview, null);
        TextView textView = emptyView.findViewById(R.id.empty_tv);
        textView.setText(R.string.cooperation_notice_empty);
        // The adapter shows this view instead of rows when the list is empty.
        adapter.setEmptyView(emptyView);

        refreshList();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Detaches the observer so database changes no longer post refreshes after the activity is
        // gone.
        ChatDatabase.unregisterObserver(observer);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Registration happens on every resume, and the flag is cleared each time the screen
        // becomes visible.
        ChatDatabase.registerObserver("daily_report_notification", null, observer);
        api.setNotificationFlag(false);
    }
}
