/*
 * Shows report submission status for one person over one month. onCreate turns the "date" extra
 * into year and a zero-based month, or uses the current month, then looks up the person and calls
 * loadStatus. loadStatus queries get_report_status_list on ThreadPools.defaultExecutor with the
 * uid and a "year-month" string, and posts the (error code, report_result array) pair to handler
 * message 0 for display. Picking another person (request 3) or another month through
 * DatePickerDialog2 (handler message 1) updates the state and reloads. month follows
 * Calendar.MONTH (0 to 11) and is converted to 1 to 12 for the request and the picker.
 */
package org.garrorio.wowtalkbiz.cooperation.report;

import unnamed.NetworkUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.util.Pair;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.sms.SelectContactsActivity;
import org.garrorio.wowtalkbiz.ui.BaseActivity;

import unnamed.BuddyListLoader;
import unnamed.BuddyProfileLauncher;
import unnamed.DailyStatusAdapter;
import unnamed.DatePickerDialog2;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import unnamed.JsonUtils;
import unnamed.PayloadRunnable;
import unnamed.RetrofitUtil;
import unnamed.ThreadPools;

/**
 * 업무보고 제출 미제출 화면
 */
public class DailyReportSubmissionStatusActivity extends BaseActivity implements View.OnClickListener, DailyStatusAdapter.RowClickListener {

    public DailyStatusAdapter adapter;
    /**
     * Last successfully loaded status array, shared with the adapter as its data; an error leaves
     * it unchanged.
     */
    public JsonArray reports;
    public ChatDatabase accountApi;
    public WebServerIF api;
    public Buddy buddy;
    public ImageButton backButton;
    public RecyclerView recyclerView;
    public ImageView userSelectArrow;
    public TextView targetNameView;
    public TextView dateView;
    public ImageView dateArrow;
    /**
     * year and month select the month shown and queried; month is zero-based.
     */
    public int year;
    public int month;

    /**
     * Created in onCreate with this activity as its click listener; onClick recognises its
     * okButton by view id.
     */
    public DatePickerDialog2 targetDialog;

    public final StatusObserver contentObserver = new StatusObserver(DailyReportSubmissionStatusActivity.this);
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {

            switch (msg.what) {
                case 0:

                    // The pair produced by loadStatus; its second value is null when the error
                    // code is non-zero.
                    Pair<Integer, JsonArray> result = (Pair<Integer, JsonArray>) msg.obj;

                    int errCode = result.first;
                    if (errCode == 0) {
                        reports = result.second;
                        adapter.data = reports;
                        adapter.notifyDataSetChanged();
                    } else {
                        BuddyProfileLauncher.showErrorMessage(DailyReportSubmissionStatusActivity.this, errCode);
                    }
                    break;

                case 1:
                    // The picker returns a one-based month, so a picked month of 3 is stored as 2.
                    Pair<Integer, Integer> dataSet = (Pair<Integer, Integer>) msg.obj;
                    year = dataSet.first;
                    month = dataSet.second - 1;
                    dateView.setText(formatTargetDate());

                    // Row 0 is redrawn and the status is requested again for the new month with
                    // the same person.
                    adapter.notifyItemChanged(0);
                    loadStatus();
                    break;
            }

        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_daily_report_submission_status);

        TextView titleView;
        Intent i = getIntent();
        String date = i.getStringExtra("date");
        String uid = i.getStringExtra("uid");

        reports = new JsonArray();

        accountApi = ChatDatabase.getInstance(this);
        api = WebServerIF.getInstance(this);

        buddy = accountApi.getBuddy(uid);

        targetDialog = new DatePickerDialog2(this, this);

        // Without a date extra the screen opens on the current year and month.
        if (date == null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
        } else {
            // The first two dash-separated parts give year and month, so a month part of 3 becomes
            // 2; a string with fewer parts or non-numeric parts makes this throw.
            String[] time = date.split("-");
            year = Integer.parseInt(time[0]);
            month = Integer.parseInt(time[1]) - 1;
        }

        titleView = (TextView) findViewById(R.id.title_tv);
        titleView.setText(R.string.daily_submission_status_title);

        backButton = (ImageButton) findViewById(R.id.title_back_btn);
        backButton.setOnClickListener(this);
        userSelectArrow = (ImageView) findViewById(R.id.user_select_arrow);
        userSelectArrow.setOnClickListener(this);
        View v = (View) userSelectArrow.getParent();
        v.post(new PayloadRunnable(this, v));

        targetNameView = (TextView) findViewById(R.id.submission_target_name);
        dateView = (TextView) findViewById(R.id.submission_row_date);
        dateView.setOnClickListener(this);
        dateView.setText(formatTargetDate());
        dateArrow = (ImageView) findViewById(R.id.submission_target_date_follow_arrow);
        dateArrow.setOnClickListener(this);

        LinearLayout rowLayout = (LinearLayout) findViewById(R.id.daily_status_row_layout);

        rowLayout.setBackgroundColor(Color.parseColor("#ffeef6ff"));

        targetNameView.setOnClickListener(this);
        // buddy must be non-null here; the plain nickname is replaced at once by the HTML display
        // name.
        targetNameView.setText(buddy.nickname);
        String name = BuddyProfileLauncher.getDisplayNameHtml(this, buddy.userId, buddy);
        targetNameView.setText(Html.fromHtml(name));
        recyclerView = (RecyclerView) findViewById(R.id.list_submission_status);
        com.bumptech.glide.Glide.with(this);
        adapter = new DailyStatusAdapter(this, reports, formatTargetDate(), this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(DailyReportSubmissionStatusActivity.this, LinearLayoutManager.VERTICAL, false));

        // onCreate loads once, and later loads follow a change of person or month.
        loadStatus();

        // content observer
        ChatDatabase.registerObserver("v_visible_cache", null, contentObserver);
        ChatDatabase.registerObserver("dummy_server_on_off", null, contentObserver);
        ChatDatabase.registerObserver("dummy_structure_update", null, contentObserver);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Only the content observer is released; this screen has no bus registration.
        ChatDatabase.unregisterObserver(contentObserver);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Redraws on every resume, without loading again.
        adapter.notifyDataSetChanged();
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result of the contact picker that onClick starts for a name or arrow click.
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<Buddy> arr = BuddyListLoader.getSelectedBuddies(1);
                    // Only the first selected contact is used; it is read again from the local
                    // database by userId. An empty selection would make get(0) throw.
                    buddy = accountApi.getBuddy(arr.get(0).userId);
                    adapter.notifyDataSetChanged();
                    // After a new selection the plain nickname is shown, not the HTML display name
                    // set in onCreate.
                    targetNameView.setText(buddy.nickname);
                    loadStatus();
                }
                break;
        }
    }

    /**
     * Builds the label for the selected year and month from a locale-aware pattern resource.
     */
    public final String formatTargetDate() {
        Calendar calendar = Calendar.getInstance();
        // Day 1 is pinned so today's day number, such as 31, cannot roll a shorter month over into
        // the next one.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        Date d = calendar.getTime();
        Locale l = this.getResources().getConfiguration().locale;
        return new SimpleDateFormat(this.getResources().getString(R.string.daily_submission_target_date_format), l).format(d);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == backButton.getId()) {
            finish();
        } else if (v.getId() == targetDialog.okButton.getId()) {
            Pair<Integer, Integer> items = targetDialog.getSelectedYearMonth();
            targetDialog.dismiss();

            Message msg = handler.obtainMessage();
            msg.what = 1;
            msg.obj = items;
            // The picked year-month goes through the handler queue, where message 1 stores it and
            // reloads.
            handler.sendMessage(msg);

        } else if (v.getId() == targetNameView.getId() || v.getId() == userSelectArrow.getId()) {
            Intent intent = new Intent();

            intent.setClass(DailyReportSubmissionStatusActivity.this, SelectContactsActivity.class);
            intent.putExtra("contacts_select_mode", 1);
            intent.putExtra("can_select_bot_in_favorite", false);
            intent.putExtra("can_select_multiple_favorite", false);

            startActivityForResult(intent, 3);
        } else if (v.getId() == dateView.getId() || v.getId() == dateArrow.getId()) {
            showDatePicker();
        }
    }

    public final void loadStatus() {
        // When offline the error is shown and no request is made.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            BuddyProfileLauncher.showNetworkError(this);
            return;
        }

        new AsyncTask<String, Void, Pair<Integer, JsonArray>>() {

            @Override
            protected Pair<Integer, JsonArray> doInBackground(String... items) {
                Pair<Integer, JsonArray> result;
                String uid = items[0];
                String date = items[1];
                LinkedHashMap<String, String> params = api.buildAuthParams();
                // If buildAuthParams returns null, the result is error code -1 with no array.
                if (params == null) {
                    result = new Pair<>(-1, null);
                } else {
                    JsonObject ret = RetrofitUtil.execute("get_report_status_list", RetrofitUtil.createBizApi(false).getReportStatusList(params, date, uid));
                    int errCode = JsonHelper.parseErrNo(ret);
                    JsonArray reports = null;
                    if (errCode == 0) {
                        // The array is read only on success, from the "report_result" field of the
                        // get_report_status_list body.
                        reports = JsonUtils.getArray(JsonHelper.getBodyObject(ret, "get_report_status_list"), "report_result");
                    }
                    result = new Pair<>(errCode, reports);
                }
                return result;
            }

            @Override
            protected void onPostExecute(Pair<Integer, JsonArray> result) {
                Message msg = handler.obtainMessage();
                msg.what = 0;
                msg.obj = result;
                // onPostExecute already runs on the main thread; sendMessage queues the result for
                // handler message 0.
                handler.sendMessage(msg);
            }
        }.executeOnExecutor(ThreadPools.defaultExecutor, buddy.userId, String.format("%d-%d", year, month + 1));
    }

    public final void showDatePicker() {
        // Recreates the dialog if it is null, then presets it to the current selection, converting
        // month to one-based.
        if (targetDialog == null) {
            targetDialog = new DatePickerDialog2(DailyReportSubmissionStatusActivity.this, DailyReportSubmissionStatusActivity.this);
        }
        targetDialog.yearPicker.setValue(year);
        targetDialog.monthPicker.setValue(month + 1);
        targetDialog.show();
    }
}
