/*
 * Creates a new daily report or edits one passed in the "daily" extra, keeping the single Daily in
 * report in step with the list adapter that shows its date, recipient, template and text rows.
 * Pickers and the recipient screen change report and then redraw rows. Submit, update and draft
 * saves run on background executors and post their error numbers to messageHandler, which sets the
 * activity result and finishes or shows an error. Failed creations are kept in daily_report_failed
 * tables and drafts in daily_report_draft tables of the local database. onCreate must fill report
 * before building the adapter, and isSubmitting blocks clicks while a request is pending.
 */
package org.garrorio.wowtalkbiz.cooperation.report;

import unnamed.NetworkUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.parceler.Parcels;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.Daily;
import org.weldabex.api.DailyReportTemplate;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.WebServerIF;
import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.sms.SelectContactsActivity;
import org.garrorio.wowtalkbiz.ui.BaseActivity;

import unnamed.EditNoticeConfirmListener;
import unnamed.ThreadPools;
import unnamed.DraftSaveTask;
import unnamed.DataLoadTask;
import unnamed.PinyinHelper;
import unnamed.DailyReportClickListener;
import unnamed.BuddyListLoader;
import unnamed.DailyReportTemplateClickListener;
import unnamed.DeviceUtils;
import unnamed.MultiTypeDispatcher;
import unnamed.ReportSaveTask;
import unnamed.ToastUtils;
import unnamed.ChannelRegistry;
import unnamed.JsonUtils;
import unnamed.DailyReportAdapter;
import unnamed.AlertDialogBuilder;
import unnamed.BuddyProfileLauncher;
import unnamed.ChannelBindingHelpers;
import unnamed.MessageBox;
import unnamed.Analytics;
import unnamed.BoardClickListener;
import unnamed.DeferredAction2;
import unnamed.RetrofitUtil;
import unnamed.ClickDispatcher3;
import unnamed.DailyReportAdapter3;
import unnamed.DispatchRunnable17;
import com.google.gson.JsonObject;

/**
 * 보고서 등록화면.
 * 보고서 생성만이 아니라 미리 생성된 보고서를 수정하기 위한 경우이기도 함.
 *
 */
public class CreateDailyReportActivity extends BaseActivity implements View.OnClickListener, DailyReportAdapter.DailyReportListener,
        DailyReportAdapter3.Listener, TextWatcher {
    /**
     * Error number that every result branch of messageHandler treats as success; errNo values are
     * compared against this 0.
     */
    public static final int DEFAULT_INT = 0;

    /** 목록표현을 위한 RecyclerView */
    public RecyclerView reportList;
    /**
     * Besides showing rows, the adapter holds the flags read here (loading, contentDirty,
     * templateSelected), the loaded reportDetail, and getContentText(layoutManager), which is the
     * only way the current text is read back.
     */
    public DailyReportAdapter adapter;
    /** 변경을 저장하지 않고 화면을 벗어날때 저장하지 않고 나가겠는가를 묻는 다이얼로그를 현시한다. */
    public TextView cancelButton;
    /** 현재 만든 보고서를 등록하는 버튼 */
    public TextView submitButton;
    /**
     * The one report edited on this screen; report.content is refreshed from the adapter before
     * pickers open, before submits and before the state is saved, so typed text is not lost.
     */
    public Daily report;
    /**
     * Filled only by loadTemplates; its size becomes adapter.templateCount and it supplies the
     * buttons of the template picker.
     */
    public ArrayList<DailyReportTemplate> templateList;
    /** 보고서 현재 길이를 나타내는 TextView */
    public TextView lengthCounter;
    public LinearLayoutManager layoutManager;
    /** 로컬 Db. */
    public ChatDatabase database;
    public AppPreferences userManager;
    public WebServerIF accountStore;
    /**
     * Set true before a network request and cleared by message codes 1, 3 and 4; while true,
     * onClick returns right after hiding the keyboard.
     */
    public boolean isSubmitting;
    /**
     * Shows the wait dialog while a request runs; each result branch that clears isSubmitting also
     * dismisses it.
     */
    public MessageBox progressHelper;
    /**
     * Starts true in onCreate and becomes false only when no "daily" extra arrived; it picks the
     * title, the cancel dialog texts and which submit path runs.
     */
    public boolean isEditMode;

    /**
     * 관련 정보가 변하고있는가를 감시한다
     */
    public final ContentObserver listObserver = new ContentObserver(null) {

        // Built with a null Handler, so onChange is not posted to the main thread by the observer
        // itself; the adapter redraw is moved there with runOnUiThread.
        @Override
        public final void onChange(boolean selfChange) {
            super.onChange(selfChange);
            CreateDailyReportActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    CreateDailyReportActivity.this.adapter.notifyDataSetChanged();
                }
            });
        }
    };

    // 새 보고에 사용할 보고 templte가 추가되였을때
    public final ContentObserver templateObserver = new ContentObserver(null) {

        @Override
        public final void onChange(boolean selfChange) {
            super.onChange(selfChange);
            CreateDailyReportActivity.this.runOnUiThread(new DispatchRunnable17(CreateDailyReportActivity.this, 5));
        }
    };

    /**
     * 메세지들 처리
     */
    public final Handler messageHandler = new Handler(Looper.getMainLooper()) {

        // Message codes: 0 recipients replaced, 1 create result, 2 template chosen, 3 draft
        // result, 4 update result, 5 report load result, 1201 date picked. Codes 1, 3, 4 and 5
        // carry an Integer error number in obj.
        @Override
        public final void dispatchMessage(Message msg) {

            final CreateDailyReportActivity this2 = CreateDailyReportActivity.this;
            // Sent by onActivityResult after report.toUids was replaced.
            if (msg.what == 0) {
                // refresh after selecting recipients
                DailyReportAdapter var45 = this2.adapter;
                // With loading true the cancel button no longer takes its no-change shortcut, so
                // after recipients change leaving always shows the confirm dialog.
                var45.loading = true;
                var45.todayReport = this2.report;
                var45.setEditable(false);
                this2.adapter.notifyDataSetChanged();
            } else if (msg.what == 1) {
                // create report
                this2.isSubmitting = false;
                this2.progressHelper.dismissWaitDialog();
                // obj must be an Integer here; the cast unboxes it.
                final int errNo = (int) msg.obj;
                // Three outcomes: 0 is success, a negative number keeps the report locally as
                // failed and closes, and a positive number keeps the screen open for another try.
                if (errNo == DEFAULT_INT) {
                    Intent var26 = this2.getIntent();
                    var26.putExtra("top_need2update", true);
                    var26.putExtra("isResetFilter", true);
                    // On RESULT_OK the caller refreshes its list and resets its filter.
                    this2.setResult(Activity.RESULT_OK, var26);
                    ToastUtils.showToast(this2, R.string.daily_report_alert_created);
                    this2.finish();
                    BuddyProfileLauncher.notifyReportChanged();
                } else if (errNo < 0) {
                    // Marks the in-memory report as failed before it is written to
                    // daily_report_failed.
                    this2.report.isFailed = 1;
                    ToastUtils.showErrorToast(this2, R.string.operation_failed);
                    BuddyProfileLauncher.showErrorDialog(this2, errNo, this2);
                    this2.database.getFailedDailyReports();

                    // 실패한 보고서를 로컬 Db에 보관
                    ChatDatabase db = this2.database;
                    Daily failed = this2.report;
                    // Nothing is stored when the database cannot be written or report is null, but
                    // the screen still finishes below.
                    if (!db.isDbUnavailableForWrite() && failed != null) {
                        ArrayList<Daily> failedReports = new ArrayList<>();
                        failedReports = db.getFailedDailyReports(); // 실패한 daily report들
                        int failedId;
                        if (failedReports.size() > 0) {
                            // The new failedId is one above the failedId of the entry that
                            // peekFromEnd(1, ...) returns, e.g. 4 gives 5. With no failed
                            // reports it starts at 0.
                            failedId = ((Daily) MultiTypeDispatcher.peekFromEnd(1, failedReports)).failedId + 1;
                        } else {
                            failedId = 0;
                        }
                        failed.failedId = failedId;
                        // Decides between inserting a new failed row and updating the one already
                        // stored for this report.
                        boolean exists = false;
                        // An id of 0 means the report has no row yet, so no lookup is done and a
                        // new row is inserted.
                        if (failed.id != 0) {
                            int reportId = failed.id;
                            Daily stored = null;
                            // When the database cannot be queried the pointer is released and
                            // stored stays null, which is handled as a report not yet stored.
                            if (db.isDbUnavailableForQuery()) {
                                db.releasePtr();
                            } else {
                                Cursor reportCursor = null;
                                Cursor uidCursor = null;
                                try {
                                    ArrayList<String> uids = new ArrayList<>();
                                    String query = "select id, report_id, target_date, template_id, content, report_failed,failed_id, create_timestamp, update_timestamp from daily_report_failed where id= "
                                            + Integer.toString(reportId);
                                    reportCursor = db.database.rawQuery(query, null);
                                    if (reportCursor != null && reportCursor.moveToFirst()) {
                                        stored = new Daily();
                                        stored.id = reportCursor.getInt(0);
                                        stored.dailyId = reportCursor.getInt(1);
                                        stored.targetDate = reportCursor.getString(2);
                                        stored.template = db.getDailyReportTemplate(reportCursor.getInt(3), false);
                                        stored.content = reportCursor.getString(4);
                                        stored.isFailed = reportCursor.getInt(5);
                                        stored.failedId = reportCursor.getInt(6);
                                        stored.createTime = reportCursor.getLong(7);
                                        stored.lastUpdateTime = reportCursor.getLong(8);
                                        stored.isDraft = Boolean.FALSE;
                                        stored.creatorUid = AppPreferences.getUid();
                                    }
                                    // Recipient rows in daily_report_failed_relation are keyed by
                                    // failedId, not by the row id.
                                    if (stored.id != 0) {
                                        String uidQuery = "select uid from daily_report_failed_relation where id="
                                                + Integer.toString(stored.failedId);
                                        uidCursor = db.database.rawQuery(uidQuery, null);
                                        if (uidCursor != null && uidCursor.moveToFirst()) {
                                            do {
                                                uids.add(uidCursor.getString(0));
                                            } while (uidCursor.moveToNext());
                                        }
                                        stored.toUids = uids;
                                    }
                                } catch (Exception e) {
                                } finally {
                                    // Closes both cursors whether or not a query threw.
                                    ChannelBindingHelpers.closeCursorsAndNotify(reportCursor, uidCursor, db);
                                }
                            }
                            // A stored row keeps its own failedId, e.g. stored failedId 2 with a
                            // computed 5 keeps 2, so the update and the relation rows below hit
                            // the existing entry.
                            if (stored != null) {
                                exists = true;
                                failedId = stored.failedId;
                                failed.failedId = failedId;
                            }
                        }
                        try {
                            ContentValues values = new ContentValues();
                            values.put("report_id", failed.dailyId);
                            values.put("target_date", failed.targetDate);
                            values.put("content", failed.content);
                            // report.template must be set; a null template throws here and the
                            // empty catch leaves both tables unchanged.
                            values.put("template_id", Integer.valueOf(failed.template.templateId));
                            values.put("failed_id", failed.failedId);
                            // A new entry is inserted; an existing one is updated by failed_id
                            // with a fresh update_timestamp and its old recipient rows are
                            // deleted, so the loop below replaces the list instead of appending to
                            // it.
                            if (!exists) {
                                db.database.insert("daily_report_failed", null, values);
                            } else {
                                values.put("update_timestamp", System.currentTimeMillis());
                                db.database.update("daily_report_failed", values, "failed_id=?",
                                        new String[] { Integer.toString(failed.failedId) });
                                db.database.delete("daily_report_failed_relation", "id=?",
                                        new String[] { Integer.toString(failed.failedId) });
                            }
                            // One relation row per recipient, written as listed, with id set to
                            // failedId.
                            for (String uid : failed.toUids) {
                                ContentValues relation = new ContentValues();
                                relation.put("id", Integer.valueOf(failedId));
                                relation.put("uid", uid);
                                db.database.insert("daily_report_failed_relation", null, relation);
                            }
                        } catch (Exception e) {
                        }
                    }
                    // This branch calls no setResult, so the caller gets whatever result was set
                    // before.
                    this2.finish();
                    BuddyProfileLauncher.notifyReportChanged();
                } else {
                    // The positive error number itself becomes the result code, and submit is
                    // enabled again because the create path in onClick disabled it.
                    final Intent var9 = this2.getIntent();
                    var9.putExtra("top_need2update", true);
                    this2.setResult(errNo, var9);
                    this2.submitButton.setEnabled(true);
                    BuddyProfileLauncher.showErrorDialog(this2, errNo, this2);
                }

            } else if (msg.what == 2) {
                // template selected
                DailyReportTemplate template = (DailyReportTemplate) msg.obj;
                // contentDirty is set by afterTextChanged; once the text was edited, replacing it
                // with a template needs confirmation, which BoardClickListener receives along with
                // the template.
                if (this2.adapter.contentDirty) {
                    final AlertDialogBuilder var39 = new AlertDialogBuilder(
                            this2);
                    var39.setMessage(R.string.daily_dialog_change_template);
                    var39.setPositiveButton(R.string.ok);
                    var39.listener = new BoardClickListener(3, this2, template);
                    var39.show(false);
                } else {
                    // With no edits the template text replaces the content at once, and only the
                    // rows that depend on the template are redrawn.
                    this2.report.template = template;
                    this2.report.content = template.templateContent;
                    refreshTemplateRows(this2);
                }
            } else if (msg.what == 3) {
                // save report as draft
                this2.isSubmitting = false;
                this2.progressHelper.dismissWaitDialog();
                int errNo = (int) msg.obj;
                // On success the local draft row is deleted; on an error only 500 also deletes it,
                // other errors keep the local draft.
                if(errNo == DEFAULT_INT) {
                      this2.database.deleteDailyReportDraft(this2.report.id);
                } else {
                    BuddyProfileLauncher.showErrorDialog(this2, errNo, null);
                    if(errNo == 500) {
                        this2.database.deleteDailyReportDraft(this2.report.id);
                    }
                }

                // Whatever the error number, the caller gets RESULT_OK with refresh and
                // filter-reset flags, and the screen closes.
                final Intent intent = this2.getIntent();
                intent.putExtra("isResetFilter", true);
                intent.putExtra("top_need2update", true);
                this2.setResult(Activity.RESULT_OK, intent);

                BuddyProfileLauncher.notifyReportChanged();
                this2.finish();
            } else if (msg.what == 4) {
                this2.isSubmitting = false;
                this2.progressHelper.dismissWaitDialog();
                int errNo = (int) msg.obj;
                if (errNo == DEFAULT_INT) {
                    Intent var19 = this2.getIntent();
                    // On success the updated report is sent back wrapped with Parcels under
                    // "detail_need2update" together with the refresh flags.
                    var19.putExtra("detail_need2update", Parcels.wrap(this2.report));
                    var19.putExtra("top_need2update", true);
                    var19.putExtra("isResetFilter", true);
                    this2.setResult(Activity.RESULT_OK, var19);
                    BuddyProfileLauncher.notifyReportChanged();
                    ToastUtils.showToast(this2, R.string.daily_report_alert_updated);
                    this2.finish();
                } else if (errNo == 4700) {
                    final AlertDialogBuilder alert = new AlertDialogBuilder(
                            this2);
                    alert.timeoutSeconds = 10;
                    alert.setMessage(R.string.daily_error_4700);
                    alert.listener = new ClickDispatcher3(this2, 6);
                    alert.show(false);
                } else {
                    BuddyProfileLauncher.showErrorDialog(this2, errNo, this2);
                }
            } else if (msg.what == 5) {
                int errNo = (int) msg.obj;
                // On a nonzero error the adapter is left as it was and only the error is shown.
                if (errNo == DEFAULT_INT) {
                    DailyReportAdapter loaded = this2.adapter;
                    // reportDetail and todayReport point to the same loaded report. The cancel path
                    // compares reportDetail.content with the current text to decide whether to ask.
                    loaded.reportDetail = loaded.todayReport = this2.report;
                    loaded.setEditable(false);
                    this2.adapter.notifyDataSetChanged();
                } else {
                    BuddyProfileLauncher.showError(this2, errNo);
                }
            } else {
                if (msg.what == 1201) {
                    // 1201 comes from the date picker, which showOptionPicker gave messageHandler;
                    // a null Date is ignored.
                    Date selectedDate = (Date) msg.obj;
                    if (selectedDate != null) {
                        // Stores the date as four-digit year, two-digit month and two-digit day
                        // joined by hyphens; only the row of type 0 is redrawn, not the whole
                        // list.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        this2.report.targetDate = dateFormat.format(selectedDate);
                        DailyReportAdapter var40 = this2.adapter;
                        var40.loading = true;
                        var40.todayReport = this2.report;
                        var40.setEditable(false);
                        int pos = this2.adapter.findPositionOfType(0);
                        this2.adapter.notifyItemChanged(pos);
                    }
                }
            }


        }
    };

    /**
     * Static so the template listeners can call it; it gives the adapter the current report, sets
     * templateSelected and redraws just the rows of types 2 and 3.
     */
    public static void refreshTemplateRows(CreateDailyReportActivity this2) {
        this2.adapter.todayReport = this2.report;
        this2.adapter.templateSelected = true;
        int aboutPos = this2.adapter.findPositionOfType(2);
        int ownerPos = this2.adapter.findPositionOfType(3);
        this2.adapter.notifyItemChanged(aboutPos);
        this2.adapter.notifyItemChanged(ownerPos);
    }

    /**
     * Reads every row of daily_report_templates into a new list; if the database cannot be queried
     * the list is empty. An exception mid-read keeps the rows read so far. It touches adapter, so
     * it must run after onCreate builds it.
     */
    public final void loadTemplates() {
        ChatDatabase db = this.database;
        ArrayList<DailyReportTemplate> tempList = ChannelRegistry.newEmptyList(db);
        if (db.isDbUnavailableForQuery()) {
            db.releasePtr();
            tempList = new ArrayList<>();
        } else {
            Cursor cursor = null;
            try {
                String query = "select " + "template_id" + ", " + "template_name" + ", "
                                               + "content" + ", " + "update_timestamp"
                                               + " from " + "daily_report_templates";
                cursor = db.database.rawQuery(query, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        DailyReportTemplate template = new DailyReportTemplate();
                        template.templateId = cursor.getInt(0);
                        template.templateName = cursor.getString(1);
                        template.templateContent = cursor.getString(2);
                        template.updateTimestamp = cursor.getInt(3);
                        tempList.add(template);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
            } finally {
                ChatDatabase.closeCursor(cursor);
                db.releasePtr();
            }
        }
        templateList = tempList;
        adapter.templateCount = templateList.size();
        adapter.notifyDataSetChanged();
    }

    /** 보고날자, 수신자 또는 보고서 환형판 클릭에 따르는 대응 */
    public final void showOptionPicker(int type) {
        // 키보드 숨김
        EditText editText = (EditText) findViewById(R.id.daily_report_content);
        if (editText != null) {
            editText.clearFocus();
            DeviceUtils.hideSoftKeyboard(this, editText);
        }

        // Copies the typed text into report first, because the picker results redraw rows from
        // report.
        report.content = adapter.getContentText(layoutManager);
        if (type == 0) {
            // isDialogShowing prevents opening a second date picker over one already showing.
            if (BuddyProfileLauncher.isDialogShowing) return;
            BuddyProfileLauncher.showDatePicker(this,
                    BuddyProfileLauncher.formatDate(this, report.targetDate,
                            getResources().getString(R.string.daily_date_format_default)), false, messageHandler);
        }
        else if (type == 1) {
            Intent contactIntent = new Intent();
            contactIntent.setClass(this, SelectContactsActivity.class);
            // The current recipients are passed so they start selected; an empty list passes
            // nothing.
            if(report.toUids.size() > 0) {
                ArrayList<String> list = report.toUids;
                contactIntent.putExtra("init_contact_ids", list.toArray(new String[list.size()]));
            }
            // The user's own uid is excluded from selection; request code 3101 is the one
            // onActivityResult checks.
            contactIntent.putExtra("uid_not_selected", userManager.getUid());
            contactIntent.putExtra("contacts_select_mode", 2);
            contactIntent.putExtra("can_cancel_init_members", true);
            contactIntent.putExtra("can_select_bot_in_favorite", false);
            startActivityForResult(contactIntent, 3101);
        }
        else if (type == 2) {
            BottomButtonBoard board = new BottomButtonBoard(this);
            // The board lists a "not selected" button first and then one button per template, but
            // it is shown only when templateList has at least one entry, so with no templates
            // nothing appears.
            board.addButton(0, getResources().getString(R.string.daily_not_selected), 0,
                    new DailyReportClickListener(this, board));
            for (int i = 0; i < templateList.size(); i++) {
                final DailyReportTemplate template = templateList.get(i);
                board.addButton(0, template.templateName, 0,
                        new DailyReportTemplateClickListener(this, board, template));
            }
            if (templateList.size() > 0) {
                board.show();
            }
        }
    }

    /**
     * Sends the update request on ThreadPools.highExecutor with isCommit sent as 1 or 0, and
     * always reports the result to messageHandler as code 4.
     */
    public final void updateReport(final boolean isCommit) {
        isSubmitting = true;
        progressHelper.showWaitDialog();
        new AsyncTask() {

            @Override
            public final Object doInBackground(Object... unused) {
                CreateDailyReportActivity activity = CreateDailyReportActivity.this;
                WebServerIF api = activity.accountStore;
                Daily daily = activity.report;
                LinkedHashMap authParams = api.buildAuthParams();
                Pair<Integer, Long> r;
                // Without auth parameters no request is made and the result is -1, which code 4
                // shows through the generic error dialog.
                if (authParams == null) {
                    r = new Pair<>(-1, null);
                } else {
                    JsonObject response = RetrofitUtil.execute("update_report",
                            RetrofitUtil.createBizApi(false)
                            .updateReport(authParams, daily.dailyId, daily.content, daily.toUids, daily.targetDate,
                                    daily.template.templateId, isCommit ? 1 : 0));
                    int code = JsonHelper.parseErrNo(response);
                    // The update time is read only when the code is 0, defaulting to 0 when the
                    // body has no update_timestamp.
                    Long updateTime = code == 0
                            ? Long.valueOf(JsonUtils.optLong(JsonHelper.getBodyObject(response, "update_report"), "update_timestamp", 0L))
                            : null;
                    r = new Pair<>(code, updateTime);
                }
                Integer first = r.first;
                // On success the new timestamp and the local save happen on the background thread
                // before the result is posted.
                if (first.intValue() == DEFAULT_INT) {
                    activity.report.lastUpdateTime = r.second;
                    activity.database.saveLastDailyReport(activity.report);
                }
                return first;
            }

            @Override
            public final void onPostExecute(Object objF) {
                Integer errNo = (Integer) objF;
                Message msg = messageHandler.obtainMessage();
                msg.what = 4;
                msg.obj = errNo;
                messageHandler.sendMessage(msg);
            }
        }.executeOnExecutor(ThreadPools.highExecutor);
    }

    /**
     * With isEditing false all fields are checked before sending; with true only the length is.
     * The cancel dialog's send-as-draft button passes true, which reaches updateReport as isCommit
     * true and is sent as 1.
     */
    public final void submitReport(boolean isEditing) {
        // Trimmed before the checks, so text of only spaces counts as empty and surrounding spaces
        // do not count toward the limit.
        report.content = adapter.getContentText(layoutManager).trim();

        // commit함.
        if (!isEditing) {
            if (report.targetDate == null || report.targetDate.length() == 0) {
                ToastUtils.showWarningToast(this, R.string.daily_dialog_select_submit_date);
                return;
            }
            if (report.toUids == null || report.toUids.size() == 0) {
                ToastUtils.showWarningToast(this, R.string.daily_dialog_select_to_member);
                return;
            }
            if (report.content == null || report.content.length() == 0) {
                ToastUtils.showWarningToast(this, R.string.daily_dialog_input_content);
                return;
            }
            // The limit is 1000 characters: 1000 passes and 1001 shows the over-length warning.
            if (report.content != null && report.content.length() > 1000) {
                ToastUtils.showWarningToast(this, R.string.daily_dialog_over_content_length);
                return;
            }
            // A report that is not a draft asks for confirmation first, and
            // EditNoticeConfirmListener receives isEditing; a draft is sent straight away.
            if(!report.isDraft) {
                AlertDialogBuilder alert = new AlertDialogBuilder(this);
                alert.setMessage(R.string.daily_dialog_edit_notice);
                alert.listener = new EditNoticeConfirmListener(this, isEditing);
                alert.setPositiveButton(R.string.ok);
                alert.setNegativeButton(R.string.cancel);
                alert.show(false);
            } else {
                updateReport(isEditing);
            }
        } else {
            if (report.content != null && report.content.length() > 1000) {
                ToastUtils.showWarningToast(this, R.string.daily_dialog_over_content_length);
                return;
            } else {
                updateReport(isEditing);
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        runOnUiThread(new Runnable() {

            @Override
            public final void run() {
                final DailyReportAdapter var6 = adapter;
                var6.contentDirty = true;
                // originalContent is overwritten with the current text on every change.
                var6.originalContent = editable.toString();
                final int length = editable.length();
                lengthCounter.setText(Integer.toString(length));
                // The counter turns red above 1000 characters; exactly 1000 stays gray, matching
                // the submit limit.
                if (editable.length() > 1000) {
                    lengthCounter.setTextColor(getResources().getColor(R.color.red));
                } else {
                    lengthCounter.setTextColor(getResources().getColor(R.color.gray));
                }
            }
        });
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled selection leaves the recipients unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 3101) {
            // The chosen ids replace the old list (clear then addAll) instead of being merged, and
            // message 0 redraws the list.
            final ArrayList<String> members = BuddyListLoader.getSelectedIds(102);
            report.toUids.clear();
            report.toUids.addAll(members);
            final Message msg = messageHandler.obtainMessage();
            msg.what = 0;
            messageHandler.sendMessage(msg);
        }
    }

    @Override
    public void onClick(View v) {
        EditText editText = (EditText) findViewById(R.id.daily_report_content);
        if (editText != null) {
            editText.clearFocus();
            DeviceUtils.hideSoftKeyboard(this, editText);
        }
        if (isSubmitting) {
            return;
        }
        int viewId = v.getId();
        if (viewId == cancelButton.getId()) {
            DailyReportAdapter adapter = this.adapter;
            String currentText = adapter.getContentText(layoutManager);

            // 변경이 없으면 다이얼로그 없이 나간다
            if (!adapter.loading) {
                String originalContent = adapter.reportDetail.content;
                if ((originalContent == null || originalContent.equals(currentText))
                        && (adapter.reportDetail.content != null || currentText == null || currentText.length() <= 0)) {
                    finish();
                    return;
                }
            }

            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.confirm_dialog_vertical);
            TextView title = (TextView) dialog.findViewById(R.id.title);
            TextView message = (TextView) dialog.findViewById(R.id.content_tv);
            TextView btnSave = (TextView) dialog.findViewById(R.id.btn_save);
            TextView btnWithoutSave = (TextView) dialog.findViewById(R.id.btn_without_save);
            TextView btnExit = (TextView) dialog.findViewById(R.id.btn_exit);
            LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.button2);

            // Dialog configuration
            title.setText((!report.isDraft && isEditMode) ?
                    R.string.daily_dialog_discard_title :
                    R.string.daily_dialog_save_draft_title);
            message.setText((!report.isDraft && isEditMode) ?
                    R.string.daily_dialog_discard_body :
                    (isEditMode ?
                            R.string.daily_dialog_update_draft_content :
                            R.string.daily_dialog_save_draft_content));
            // In edit mode the first button only discards and the second sends; in create mode
            // they save a draft or leave without saving.
            btnSave.setText(isEditMode ? R.string.daily_discard_changes : R.string.daily_dialog_save_and_exit);
            btnWithoutSave.setText(isEditMode ? R.string.daily_send_as_draft : R.string.daily_dialog_exit_without_saving);
            linearLayout.setVisibility((!report.isDraft && isEditMode) ? View.GONE : View.VISIBLE);

            // Button listeners
            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (isEditMode) {
                        finish();
                    } else {
                        // Saving a failed report as a draft removes its failed row, so it is not
                        // kept in both tables.
                        if (report.isFailed != null && !report.isDraft) {
                            database.deleteDailyReportFailed(report.failedId);
                        }
                        report.content = adapter.getContentText(layoutManager).trim();
                        // Over 1000 characters nothing is saved and the DeferredAction2 runs on
                        // the UI thread instead.
                        if (report.content != null && report.content.length() > 1000) {
                            runOnUiThread(new DeferredAction2(CreateDailyReportActivity.this, 1));
                        } else {
                            // save draft locally
                            Daily draft = report;
                            ChatDatabase db = database;
                            // Stays 0 when the database cannot be written, and that 0 becomes
                            // report.id below.
                            long draftId = 0L;
                            if (!db.isDbUnavailableForWrite() && draft != null) {
                                boolean exists;
                                // A nonzero id is looked up in daily_report_draft; a found row is
                                // updated and keeps its id, a missing one gets a new row.
                                if (draft.id != 0) {
                                    int reportId = draft.id;
                                    exists = true;
                                    Daily stored = null;
                                    if (db.isDbUnavailableForQuery()) {
                                        db.releasePtr();
                                    } else {
                                        Cursor reportCursor = null;
                                        Cursor uidCursor = null;
                                        try {
                                            ArrayList<String> uids = new ArrayList<>();
                                            String query = "select id, report_id, target_date, template_id, content, create_timestamp, update_timestamp from daily_report_draft where id= "
                                                    + Integer.toString(reportId);
                                            reportCursor = db.database.rawQuery(query, null);
                                            if (reportCursor != null && reportCursor.moveToFirst()) {
                                                stored = new Daily();
                                                stored.id = reportCursor.getInt(0);
                                                stored.dailyId = reportCursor.getInt(1);
                                                stored.targetDate = reportCursor.getString(2);
                                                stored.template = db.getDailyReportTemplate(reportCursor.getInt(3), false);
                                                stored.content = reportCursor.getString(4);
                                                stored.createTime = reportCursor.getLong(5);
                                                stored.lastUpdateTime = reportCursor.getLong(6);
                                                stored.isDraft = Boolean.TRUE;
                                                stored.creatorUid = AppPreferences.getUid();
                                            }
                                            // Draft recipient rows are keyed by the draft row id,
                                            // unlike failed reports, which use failedId.
                                            if (stored.id != 0) {
                                                String uidQuery = "select uid from daily_report_relation where id="
                                                        + Integer.toString(stored.id);
                                                uidCursor = db.database.rawQuery(uidQuery, null);
                                                if (uidCursor != null && uidCursor.moveToFirst()) {
                                                    do {
                                                        uids.add(uidCursor.getString(0));
                                                    } while (uidCursor.moveToNext());
                                                }
                                                stored.toUids = uids;
                                            }
                                        } catch (Exception e) {
                                        } finally {
                                            ChannelBindingHelpers.closeCursorsAndNotify(reportCursor, uidCursor, db);
                                        }
                                    }
                                    if (stored != null) {
                                        draftId = draft.id;
                                    } else {
                                        exists = false;
                                    }
                                } else {
                                    exists = false;
                                }
                                try {
                                    ContentValues values = new ContentValues();
                                    values.put("report_id", draft.dailyId);
                                    values.put("target_date", draft.targetDate);
                                    values.put("content", draft.content);
                                    values.put("template_id", Integer.valueOf(draft.template.templateId));
                                    if (!exists) {
                                        // SQLiteDatabase.insert returns the new row id, or -1 on
                                        // error; that value becomes the key of the recipient rows
                                        // and the report's id.
                                        draftId = db.database.insert("daily_report_draft", null, values);
                                    } else {
                                        values.put("update_timestamp", System.currentTimeMillis());
                                        db.database.update("daily_report_draft", values, "id=?",
                                                new String[] { Integer.toString(draft.id) });
                                        // Old recipient rows are deleted before the loop inserts
                                        // the current list, so a re-saved draft does not keep
                                        // removed recipients.
                                        db.database.delete("daily_report_relation", "id=?",
                                                new String[] { Integer.toString(draft.id) });
                                    }
                                    for (String uid : draft.toUids) {
                                        ContentValues relation = new ContentValues();
                                        relation.put("id", (int) draftId);
                                        relation.put("uid", uid);
                                        db.database.insert("daily_report_relation", null, relation);
                                    }
                                } catch (Exception e) {
                                }
                            }
                            // Later saves of this report update the same draft row because its id
                            // now points at it.
                            draft.id = (int) draftId;

                            new DraftSaveTask(CreateDailyReportActivity.this).executeOnExecutor(ThreadPools.highExecutor);
                        }
                    }
                }
            });

            btnWithoutSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (isEditMode) {
                        submitReport(true);
                    } else {
                        finish();
                    }
                }
            });

            // Exit closes only the dialog and leaves the user on the edit screen.
            btnExit.setOnClickListener(new DismissDialogClickListener(dialog));
            dialog.show();
        }
        else if (v.getId() == submitButton.getId()) {
            // The update path is taken only for a report already on the server (dailyId above 0);
            // drafts and failed reports with dailyId 0 take the create path even in edit mode.
            if(isEditMode && report.dailyId > 0) {
                // update report
                submitReport(false);
            } else {
                // RESULT_OK with tab 1 is set before validation; a later setResult from the
                // message handler replaces it.
                Intent intent = getIntent();
                setResult(Activity.RESULT_OK, intent);
                intent.putExtra("tab", 1);
                report.content = adapter.getContentText(layoutManager);
                report.content = report.content.trim();
                if (report.targetDate == null || report.targetDate.length() == 0) {
                    ToastUtils.showWarningToast(this, R.string.daily_dialog_select_submit_date);
                } else if (report.toUids == null || report.toUids.size() == 0) {
                    ToastUtils.showWarningToast(this, R.string.daily_dialog_select_to_member);
                } else if (report.content == null || report.content.length() == 0) {
                    ToastUtils.showWarningToast(this, R.string.daily_dialog_input_content);
                } else if (report.content == null || report.content.length() <= 1000) {
                    isSubmitting = true;
                    progressHelper.showWaitDialog();
                    // Submit stays disabled until message code 1 arrives with a positive error
                    // number; other outcomes finish the activity.
                    submitButton.setEnabled(false);
                    new ReportSaveTask(this).executeOnExecutor(ThreadPools.highExecutor);
                    Analytics.getInstance().logEvent(this.getApplicationContext(), "05_002", null);
                } else {
                    ToastUtils.showWarningToast(this, R.string.daily_dialog_over_content_length);
                }

            }
        }
        else if (v.getId() == R.id.btn_ok) {
            // Returns the report's target date and tab 1 to the caller and closes without sending
            // anything.
            Intent intent = getIntent();
            setResult(Activity.RESULT_OK, intent);
            intent.putExtra("tab", 1);
            intent.putExtra("target_date", report.targetDate);
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_daily_report);
        Intent intent = getIntent();
        database = ChatDatabase.getInstance(this);
        accountStore = WebServerIF.getInstance(this);
        userManager = AppPreferences.getInstance(this);
        progressHelper = new MessageBox(this);

        // 필요한 데이터베이스의 변동을 감시하는 Observer 등록
        ChatDatabase.registerObserver("v_visible_cache", null, listObserver);
        ChatDatabase.registerObserver("dummy_server_on_off", null, listObserver);
        ChatDatabase.registerObserver("dummy_structure_update", null, listObserver);
        ChatDatabase.registerObserver("daily_report_templates", null, templateObserver);

        // 보고서 세부 정보
        isEditMode = true;
        report = (Daily) Parcels.unwrap(intent.getParcelableExtra("daily"));
        // Three cases: no extra builds a new report prefilled from the last one; an extra with
        // dailyId 0 is used as is; a nonzero dailyId is loaded by DataLoadTask when the network is
        // up.
        if (report == null || report.dailyId == 0) {
             if(report == null) {
                 isEditMode = false;
                 report = new Daily(this);

                 // 마지막 보고서의 template id와 보고한 작업원들 id얻기
                 ChatDatabase db = this.database;
                 ArrayList<String> lastUids = ChannelRegistry.newEmptyList(db);
                 Pair<Integer, ArrayList<String>> lastInfo = new Pair<>(0, lastUids);
                 if (db.isDbUnavailableForQuery()) {
                     db.releasePtr();
                 } else {
                     Cursor infoCursor = null;
                     Cursor uidCursor = null;
                     int templateId = 0;
                     try {
                         // Only the first row of daily_last_report_info is read; with none, both
                         // ids are 0 and the recipient query looks for report_id 0.
                         infoCursor = db.database.rawQuery("select report_id, template_id from daily_last_report_info",
                                 null);
                         int lastReportId;
                         if (infoCursor != null && infoCursor.moveToFirst()) {
                             lastReportId = infoCursor.getInt(0);
                             templateId = infoCursor.getInt(1);
                         } else {
                             lastReportId = 0;
                             templateId = 0;
                         }
                         String uidQuery = "select uid from daily_last_report_relation where report_id="
                                 + Integer.toString(lastReportId);
                         uidCursor = db.database.rawQuery(uidQuery, null);
                         if (uidCursor != null && uidCursor.moveToFirst()) {
                             do {
                                 lastUids.add(uidCursor.getString(0));
                             } while (uidCursor.moveToNext());
                         }
                     } catch (Exception e) {
                     } finally {
                         ChannelBindingHelpers.closeCursorsAndNotify(infoCursor, uidCursor, db);
                     }
                     lastInfo = new Pair<>(templateId, lastUids);
                 }
                 {
                     // 최근에 쓴 template와 template내용 얻기
                     DailyReportTemplate template = database.getDailyReportTemplate(lastInfo.first, false);
                     if (template != null) {
                         report.template = template;
                         report.content = template.templateContent;
                     }
                 }

                 // 마지막보고서를 썼을때 보고한사람을 선택해놓기 위해서 마지막에 보고서를 써서 보고한 작업원들 id얻기
                 {
                     // Only consecutive duplicates are removed, e.g. [a, a, b, a] becomes [a, b,
                     // a]: the second a equals the one before it, while the last a follows b.
                     ArrayList<String> lst = lastInfo.second;
                     if (lst.size() > 0) {
                         Iterator<String> it = lst.iterator();
                         String before = it.next();
                         while (it.hasNext()) {
                             String current = it.next();
                             if(before.equals(current)) {
                                 it.remove();
                             }
                             before = current;
                         }
                     }
                     // An empty list leaves toUids as the new Daily set it.
                     if(lst.size() > 0) {
                         report.toUids = lst;
                     }
                 }
             }
        } else {
            if(!NetworkUtils.isNetworkConnected(this)) {
                // Without a network the passed report is shown as it arrived and no load is
                // started.
                BuddyProfileLauncher.showNetworkError(this);
            } else {
                new DataLoadTask(this, 0).executeOnExecutor(ThreadPools.highExecutor);
            }
        }

        // 바른 제목 추출되도록 덩어리화면을 지정
        isSubmitting = false;
        TextView titleText = (TextView) findViewById(R.id.title_tv);
        if(isEditMode) {
            titleText.setText(getResources().getString(R.string.daily_title_my_report_edit));
        } else {
            titleText.setText(getResources().getString(R.string.daily_title_my_report_create));
        }

        // 보고 내용 표시자 설정
        lengthCounter = (TextView) findViewById(R.id.text_current_length);
        // Uses the content length when content is set, otherwise the template text length, or 0
        // for template id 0 or null template text; report.template must be non-null when content
        // is null.
        int length = report.content != null ? report.content.length()
                : (report.template.templateId == 0 || report.template.templateContent == null ? 0 : report.template.templateContent.length());
        lengthCounter.setText(String.valueOf(length));
        if(length > 1000) {
            lengthCounter.setTextColor(getResources().getColor(R.color.red));
        } else {
            lengthCounter.setTextColor(getResources().getColor(R.color.gray));
        }

        //recycler view Setting
        reportList = (RecyclerView) findViewById(R.id.list_create_daily_report);
        // This activity is passed as all three listeners, so adapter events come back to the
        // methods of this class.
        adapter = new DailyReportAdapter(this, report, isEditMode, this, this, this);
        reportList.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(CreateDailyReportActivity.this, LinearLayoutManager.VERTICAL, false);
        reportList.setLayoutManager(layoutManager);
        reportList.getHeight();
        cancelButton = (TextView) findViewById(R.id.title_cancel_btn);
        submitButton = (TextView) findViewById(R.id.title_right_1_btn);
        submitButton.setText(R.string.btn_ok);
        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Runs last because it writes adapter.templateCount and redraws the list.
        loadTemplates();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // 필요없는 Observer Remove
        ChatDatabase.unregisterObserver(listObserver);
        ChatDatabase.unregisterObserver(templateObserver);
        ChatDatabase.unregisterObserver(adapter.cacheObserver);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back follows the same path as the cancel button, including its dialog; super.onKeyDown
        // is not called for this key.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            onClick(cancelButton);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only the adapter gets the restored Daily, with loading set so the cancel shortcut is
        // skipped; the report field keeps what onCreate built.
        Daily restored = (Daily) Parcels.unwrap(savedInstanceState.getParcelable("daily"));
        DailyReportAdapter adt = adapter;
        adt.loading = true;
        adt.todayReport = restored;
        adt.setEditable(false);
    }

    @Override
    public final void onSaveInstanceState(Bundle saving_back) {
        super.onSaveInstanceState(saving_back);
        // Syncs the typed text into report before wrapping it, so restore brings back unsaved
        // edits.
        report.content = adapter.getContentText(layoutManager);
        Parcelable parcel = Parcels.wrap(report);
        saving_back.putParcelable("daily", parcel);
    }

    /**
     * Only afterTextChanged reacts to edits; this callback and onTextChanged do nothing.
     */
    @Override
    public final void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
