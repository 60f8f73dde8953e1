/*
 * Lists the master on/off switch for notification times and a summary of the weekday and weekend
 * windows. The settings are loaded fresh in each onResume, so edits saved on
 * NoticeTimeDetailActivity show up when the user comes back. The master switch flips the loaded
 * store and hands the work to a BackgroundTask2 on the high-priority executor while a wait dialog
 * is shown. Tapping either window's row opens the detail screen for that window, but only while
 * the master switch is on.
 */
package org.garrorio.wowtalkbiz.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.model.NoticeTime;
import org.garrorio.wowtalkbiz.ui.BaseActivity;

import unnamed.BackgroundTask2;
import unnamed.MessageBox;
import unnamed.NoticeTimeSettings;
import unnamed.ThreadPools;

public class NoticeTimeListActivity extends BaseActivity implements View.OnClickListener {

    public ImageView onOffView;
    public View timeDetailLayout;

    public View weekdayDetailLayout;
    public TextView weekdayTimeView;
    public TextView weekdayRepeatView;
    public TextView weekdayNgView;

    public View weekendDetailLayout;
    public TextView weekendTimeView;
    public TextView weekendRepeatView;
    public TextView weekendNgView;

    public MessageBox loadingDialog;
    /**
     * Null until the first onResume. refreshViews and onClick depend on it being loaded there.
     */
    public NoticeTimeSettings noticeStore;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notice_time_list);

        loadingDialog = new MessageBox(this);
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.sys_notice_time_define);
        onOffView = findViewById(R.id.on_off_iv);
        timeDetailLayout = findViewById(R.id.time_detail_layout);
        weekdayDetailLayout = findViewById(R.id.weekday_detail_layout);
        weekdayTimeView = findViewById(R.id.weekday_time_tv);
        weekdayRepeatView = findViewById(R.id.weekday_repeat_tv);
        weekdayNgView = findViewById(R.id.weekday_ng_tv);
        weekendDetailLayout = findViewById(R.id.weekend_detail_layout);
        weekendTimeView = findViewById(R.id.weekend_time_tv);
        weekendRepeatView = findViewById(R.id.weekend_repeat_tv);
        weekendNgView = findViewById(R.id.weekend_ng_tv);

        onOffView.setOnClickListener(this);
        findViewById(R.id.title_back_btn).setOnClickListener(this);
        findViewById(R.id.weekday_layout).setOnClickListener(this);
        findViewById(R.id.weekend_layout).setOnClickListener(this);
    }

    /**
     * With the master switch off, the whole detail area is hidden and the window rows are not
     * filled in.
     */
    public final void refreshViews() {
        onOffView.setSelected(noticeStore.enabled);
        timeDetailLayout.setVisibility(noticeStore.enabled ? View.VISIBLE : View.GONE);
        if (!noticeStore.enabled) return;

        NoticeTime weekdaySettings = noticeStore.weekdayTimeSettings;
        // A window that is off shows its "NG" text. Its detail row is made INVISIBLE rather than
        // GONE, so the row keeps its space.
        if (weekdaySettings.enabled) {
            weekdayNgView.setVisibility(View.GONE);
            weekdayDetailLayout.setVisibility(View.VISIBLE);
        } else {
            weekdayNgView.setVisibility(View.VISIBLE);
            weekdayDetailLayout.setVisibility(View.INVISIBLE);
        }
        // Range text such as "9:00-18:30": unpadded hours, two-digit minutes.
        weekdayTimeView.setText(String.format(Locale.getDefault(), "%d:%02d-%d:%02d",
                weekdaySettings.startHour, weekdaySettings.startMinute, weekdaySettings.endHour, weekdaySettings.endMinute));
        // The boolean tells repeatText which window is being described: true for weekday here,
        // false for the weekend call below.
        weekdayRepeatView.setText(NoticeTimeSettings.repeatText(this, true, weekdaySettings));


        NoticeTime weekendSettings = noticeStore.weekendTimeSettings;
        if (weekendSettings.enabled) {
            weekendNgView.setVisibility(View.GONE);
            weekendDetailLayout.setVisibility(View.VISIBLE);
        } else {
            weekendNgView.setVisibility(View.VISIBLE);
            weekendDetailLayout.setVisibility(View.INVISIBLE);
        }
        weekendTimeView.setText(String.format(Locale.getDefault(), "%d:%02d-%d:%02d",
                weekendSettings.startHour, weekendSettings.startMinute, weekendSettings.endHour, weekendSettings.endMinute));
        weekendRepeatView.setText(NoticeTimeSettings.repeatText(this, false, weekendSettings));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes saved while the detail screen was open.
        noticeStore = NoticeTimeSettings.load(this);
        refreshViews();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.on_off_iv:
                // The local flag is flipped before the task starts, and the wait dialog stays up
                // while the task runs.
                noticeStore.enabled = !noticeStore.enabled;
                loadingDialog.showWaitDialog();
                new BackgroundTask2(this, 3).executeOnExecutor(ThreadPools.highExecutor);
                break;
            case R.id.title_back_btn:
                finish();
                break;
            case R.id.weekday_layout:
                // Window rows do nothing while the master switch is off, matching the detail area
                // hidden in refreshViews.
                if (!noticeStore.enabled) return;
                intent = new Intent(NoticeTimeListActivity.this, NoticeTimeDetailActivity.class);
                intent.putExtra("is_weekday", true);
                startActivity(intent);
                break;
            case R.id.weekend_layout:
                if (!noticeStore.enabled) return;
                intent = new Intent(NoticeTimeListActivity.this, NoticeTimeDetailActivity.class);
                intent.putExtra("is_weekday", false);
                startActivity(intent);
                break;
        }
    }
}
