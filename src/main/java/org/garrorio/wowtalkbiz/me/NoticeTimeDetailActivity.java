/*
 * Shows and edits one notification time window, either the weekday or the weekend one, chosen by
 * the "is_weekday" extra. onCreate loads the NoticeTimeSettings store and points noticeTime at the
 * matching half of it, so edits to noticeTime change the store object. Each edit (on/off toggle,
 * repeat days from NoticeTimeRepeatActivity, time picked through TimePickListener) first calls
 * snapshotNoticeTime and then saveNoticeTime. saveNoticeTime sends the whole store to the server.
 * On success it redraws the views; on failure it puts the snapshot back into both noticeTime and
 * the store.
 */
package org.garrorio.wowtalkbiz.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.model.NoticeTime;
import org.garrorio.wowtalkbiz.ui.BaseActivity;
import org.garrorio.wowtalkbiz.widget.wheelview.MyWheelView;

import unnamed.AlertDialogBuilder;
import unnamed.MessageBox;
import unnamed.NoticeTimeSettings;
import unnamed.ThreadPools;
import unnamed.TimePickListener;

public class NoticeTimeDetailActivity extends BaseActivity implements View.OnClickListener {

    public static final int NO_FLAG = 0;

    /**
     * The store holding both windows; this is what gets serialized and sent in saveNoticeTime.
     */
    public NoticeTimeSettings noticeStore;
    /**
     * Points at noticeStore.weekdayTimeSettings or weekendTimeSettings, not at a separate copy, so
     * changing its fields changes what saveNoticeTime sends.
     */
    public NoticeTime noticeTime;
    /**
     * The copy made before the latest edit; saveNoticeTime's failure path restores from it.
     */
    public NoticeTime noticeBackup;
    /**
     * Taken from the intent in onCreate, with true as the default. It picks which half of the
     * store a failed save writes the backup into.
     */
    public boolean weekday;
    public TextView titleView;
    public TextView onOffTitleView;
    public ImageView onOffView;
    public TextView repeatView;
    public TextView beginView;
    public TextView endView;

    /**
     * Filled in onCreate with "0".."23" and "00".."59" in order, so a list index equals the hour
     * or minute value.
     */
    public final ArrayList<String> hourItems = new ArrayList<>();
    public final ArrayList<String> minuteItems = new ArrayList<>();

    /**
     * Must run before noticeTime is changed. Otherwise a failed save has no earlier state to go
     * back to. If clone throws, the exception is ignored and noticeBackup keeps its previous
     * value.
     */
    public final void snapshotNoticeTime() {
        try {
            noticeBackup = noticeTime.clone();
        } catch (CloneNotSupportedException ignored) {
        }
    }

    public WebServerIF api;
    public MessageBox loadingDialog;

    @SuppressLint("StaticFieldLeak")
    public final void saveNoticeTime() {
        // The wait dialog stays up until onPostExecute dismisses it, whatever the result.
        loadingDialog.showWaitDialog();
        new AsyncTask<Void, Void, Integer>() {

            @Override
            protected Integer doInBackground(Void[] params) {
                // Runs off the main thread on ThreadPools.highExecutor and uploads both windows as
                // one JSON string. Only a result of 0 counts as success.
                return api.setNoticeMethod(6, noticeStore.toJsonString());
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                loadingDialog.dismissWaitDialog();
                if (integer == 0) {
                    refreshTimeViews();
                } else {
                    // Rollback: the backup object replaces noticeTime and is also put back into
                    // the store, so later saves send the restored values.
                    noticeTime = noticeBackup;
                    if (weekday) {
                        noticeStore.weekdayTimeSettings = noticeTime;
                    } else {
                        noticeStore.weekendTimeSettings = noticeTime;
                    }
                    Toast.makeText(NoticeTimeDetailActivity.this, R.string.operation_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }.executeOnExecutor(ThreadPools.highExecutor);
    }

    /**
     * Puts a wheel in its initial state. defIndex works as both the list index and the value,
     * because index 7 in hourItems is "7".
     */
    public final void setupWheelView(MyWheelView wheelView, List<String> items, int defIndex) {
        wheelView.setUseWeight(true);
        wheelView.setGravity(Gravity.CENTER);
        wheelView.setCycleDisable(false);
        wheelView.setVisibleItemCount(5);
        wheelView.setDividerConfig(null);
        wheelView.setTextSize(18, 26);
        wheelView.setTextSizeAutoFit(false);
        wheelView.setItems(items);
        wheelView.setSelectedIndex(defIndex);
        wheelView.setTextColor(getResources().getColor(R.color.time_pick_normal), getResources().getColor(R.color.time_pick_focus));
    }

    @SuppressLint("ResourceAsColor")
    public final void showTimePicker(boolean isBegin) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.confirm_dialog_time_pick, null);
        MyWheelView hourWheelView = contentView.findViewById(R.id.hour_wheel_view);
        setupWheelView(hourWheelView, hourItems, isBegin ? noticeTime.startHour : noticeTime.endHour);
        MyWheelView minuteWheelView = contentView.findViewById(R.id.minute_wheel_view);
        setupWheelView(minuteWheelView, minuteItems, isBegin ? noticeTime.startMinute : noticeTime.endMinute);

        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this);
        dialogBuilder.customView = contentView;
        dialogBuilder.positiveListener = new TimePickListener(this, hourWheelView, minuteWheelView, isBegin, 1);
        dialogBuilder.show(false);
    }

    /**
     * Redraws from noticeTime only. Times are shown with an unpadded hour and a two-digit minute,
     * so 9 and 5 show as "9:05".
     */
    public final void refreshTimeViews() {
        onOffView.setSelected(noticeTime.enabled);
        repeatView.setText(NoticeTimeSettings.repeatText(this, noticeTime.weekday, noticeTime));
        beginView.setText(String.format(Locale.getDefault(), "%d:%02d", noticeTime.startHour, noticeTime.startMinute));
        endView.setText(String.format(Locale.getDefault(), "%d:%02d", noticeTime.endHour, noticeTime.endMinute));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            // 1001 is the request code that onClick uses to start NoticeTimeRepeatActivity.
            if (requestCode == 1001) {
                // With RESULT_OK, the repeat screen always adds "repeat_day" as a list of day
                // numbers, which may be empty.
                ArrayList<Integer> resultDatas = data.getIntegerArrayListExtra("repeat_day");
                snapshotNoticeTime();
                // The repeat list is replaced completely, not merged. A save that fails restores
                // the old list through the snapshot taken just above.
                noticeTime.repeats.clear();
                noticeTime.repeats.addAll(resultDatas);
                saveNoticeTime();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_time_detail);

        api = WebServerIF.getInstance(this);
        loadingDialog = new MessageBox(this);
        weekday = getIntent().getBooleanExtra("is_weekday", true);
        noticeStore = NoticeTimeSettings.load(this);
        noticeTime = weekday ? noticeStore.weekdayTimeSettings : noticeStore.weekendTimeSettings;

        for (int i = 0; i < 24; ++i) {
            hourItems.add(String.valueOf(i));
        }
        for (int i = 0; i < 60; ++i) {
            minuteItems.add(String.format(Locale.getDefault(), "%02d", i));
        }

        titleView = findViewById(R.id.title_tv);
        onOffTitleView = findViewById(R.id.on_off_title_tv);
        onOffView = findViewById(R.id.on_off_iv);
        repeatView = findViewById(R.id.repeat_tv);
        beginView = findViewById(R.id.begin_tv);
        endView = findViewById(R.id.end_tv);

        // Both titles follow the weekday flag of the loaded NoticeTime, not the intent extra.
        titleView.setText(noticeTime.weekday ? R.string.sys_notice_time_weekday : R.string.sys_notice_time_weekend);
        onOffTitleView.setText(noticeTime.weekday ? R.string.sys_notice_time_weekday : R.string.sys_notice_time_weekend);

        onOffView.setOnClickListener(this);
        repeatView.setOnClickListener(this);
        beginView.setOnClickListener(this);
        endView.setOnClickListener(this);

        findViewById(R.id.title_back_btn).setOnClickListener(this);

        refreshTimeViews();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.title_back_btn:
                finish();
                break;
            // Turning the window on or off is always allowed. Repeat and the start and end times
            // below can only be changed while it is on.
            case R.id.on_off_iv:
                snapshotNoticeTime();
                noticeTime.enabled = !noticeTime.enabled;
                saveNoticeTime();
                break;
            case R.id.repeat_tv:
                if (!noticeTime.enabled) return;
                intent = new Intent(NoticeTimeDetailActivity.this, NoticeTimeRepeatActivity.class);
                // Passes the current window so the repeat screen can choose the weekday or weekend
                // layout and pre-check the saved days.
                intent.putExtra("notice_time", (Parcelable) noticeTime);
                startActivityForResult(intent, 1001);
                break;
            case R.id.begin_tv:
                if (!noticeTime.enabled) return;
                showTimePicker(true);
                break;
            case R.id.end_tv:
                if (!noticeTime.enabled) return;
                showTimePicker(false);
                break;
        }
    }
}
