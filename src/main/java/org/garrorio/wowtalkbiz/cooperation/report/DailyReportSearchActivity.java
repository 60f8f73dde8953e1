/*
 * Filter screen for daily reports that collects an optional member, a date and a status mode, then
 * hands them back to the caller. onCreate reads the uid, date, status and tab extras, defaults the
 * status by tab, and draws the current choices through refreshStatusFilter. Member and status
 * choices return through onActivityResult under request codes 3100 and 3101. The date picker and
 * the database observer post to uiHandler, which updates the date and member rows on the main
 * thread. finishWithResult writes the chosen values into the launching intent and returns it as
 * the result.
 */
package org.garrorio.wowtalkbiz.cooperation.report;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.weldabex.api.Buddy;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.sms.SelectContactsActivity;
import org.garrorio.wowtalkbiz.ui.BaseActivity;

import unnamed.BuddyListLoader;
import unnamed.BuddyProfileLauncher;

public class DailyReportSearchActivity extends BaseActivity implements View.OnClickListener {
    public RelativeLayout dateLayout, memberLayout, statusLayout;
    public ImageButton backButton;
    public TextView selectedDateView, selectedMemberView, selectedStatusView;
    public ImageView addMemberButton;
    public Button confirmButton, resetButton;
    /**
     * Raw "date" extra as received. refreshStatusFilter redraws it until a picked date, a cleared
     * date or a reset sets it to null.
     */
    public String dateArg;

    /**
     * Uid of the chosen member, null when none. It picks the add-member icon and decides which
     * addMemberButton branch in onClick runs.
     */
    public String selectedUid;
    public Buddy selectedBuddy;
    /**
     * Date in the daily_date_format_default pattern, returned as "target_date"; null means no date
     * filter.
     */
    public String targetDate;
    /**
     * After onCreate this is 1, 2 or 3, or whatever the status screen returns; 0 is replaced by a
     * tab default there.
     */
    public int statusMode = 0;
    /**
     * "tab" extra, forwarded to the status screen as "req_from".
     */
    public int requestFrom;
    public ChatDatabase chatApi;
    public AppPreferences contactHelper;
    /**
     * True when the tab extra is 0; it switches the status labels and whether the member row is
     * shown.
     */
    public boolean isUnconfirmedTab;

    /**
     * With a null handler, onChange runs on the notifying thread, which is why onChange hops to
     * the UI thread itself.
     */
    public final DataChangeObserver dataChangeObserver = new DataChangeObserver(null);
    /**
     * Bound to the main looper so every view update driven by a message runs on the UI thread,
     * whoever sends it.
     */
    public final UiMessageHandler uiHandler = new UiMessageHandler(Looper.getMainLooper());
    private class UiMessageHandler extends Handler {
        UiMessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void dispatchMessage(Message msg) {
            // Calling super first still lets any message callback or handleMessage run before the
            // switch below.
            super.dispatchMessage(msg);
            switch (msg.what) {
                // Sent by DataChangeObserver; reloads the buddy so the shown name follows database
                // changes, and does nothing while no member is chosen.
                case 1001:
                    if (!TextUtils.isEmpty(selectedUid)) {
                        selectedBuddy = chatApi.getBuddy(selectedUid);
                        String displayedName = BuddyProfileLauncher.getDisplayNameHtml(DailyReportSearchActivity.this, selectedUid, selectedBuddy);
                        selectedMemberView.setText(Html.fromHtml(displayedName));
                        selectedMemberView.setVisibility(View.VISIBLE);
                    }
                    break;
                // Date picker result: obj holds the picked Date, or null when the date is cleared.
                case 1201:
                    Date pickedDate = (Date) msg.obj;
                    // Clearing dateArg keeps refreshStatusFilter from redrawing the date that came
                    // in with the intent.
                    dateArg = null;
                    if (pickedDate != null) {
                        Locale locale = getResources().getConfiguration().locale;
                        // The display format uses the device locale; the server format below is
                        // what targetDate stores and what onClick parses back for the picker.
                        DateFormat iso8601Format = new SimpleDateFormat(getResources().getString(R.string.daily_date_format_year_month_day), locale);
                        DateFormat iso8601FormatForServer = new SimpleDateFormat(getResources().getString(R.string.daily_date_format_default));
                        targetDate = iso8601FormatForServer.format(pickedDate);
                        selectedDateView.setText(iso8601Format.format(pickedDate));
                        selectedDateView.setVisibility(View.VISIBLE);
                    } else {
                        targetDate = null;
                        selectedDateView.setText(R.string.daily_not_selected);
                        selectedDateView.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Writes into the launching intent, so extras not touched here go back unchanged; uid and
     * target_date are removed when unset so a cleared filter does not return the starting value.
     */
    public final void finishWithResult() {
        Intent intent = getIntent();
        if (selectedBuddy != null) {
            intent.putExtra("uid", selectedBuddy.userId);
        } else {
            intent.removeExtra("uid");
        }
        if (targetDate != null) {
            intent.putExtra("target_date", targetDate);
        } else {
            intent.removeExtra("target_date");
        }
        // selectedStatusView is assigned in onCreate, so from then on the status is always
        // included.
        if (selectedStatusView != null) {
            intent.putExtra("status", statusMode);
        }
        intent.putExtra("top_need2update", true);
        intent.putExtra("receivedFilter", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Maps a mode to its label; modes 2 and 3 depend on the tab, e.g. mode 2 shows
     * daily_unconfirmed on tab 0 and daily_report_status_sent on other tabs. Any other value
     * leaves the label unchanged. It also redraws the date from dateArg and the member from
     * selectedUid, and sets the close icon when a member is set, the forward icon otherwise.
     */
    public final void refreshStatusFilter(int filterStatus) {
        if (filterStatus == 1) {
            selectedStatusView.setVisibility(View.VISIBLE);
            selectedStatusView.setText(getResources().getString(R.string.daily_report_filter_all));
        } else if (filterStatus == 2) {
            selectedStatusView.setVisibility(View.VISIBLE);
            selectedStatusView.setText(isUnconfirmedTab ? getResources().getString(R.string.daily_unconfirmed) : getResources().getString(R.string.daily_report_status_sent));
        } else if (filterStatus == 3) {
            selectedStatusView.setVisibility(View.VISIBLE);
            selectedStatusView.setText(isUnconfirmedTab ? getResources().getString(R.string.daily_confirmed) : getResources().getString(R.string.daily_report_draft));
        }
        if (dateArg != null) {
            selectedDateView.setText(BuddyProfileLauncher.formatDate(this, dateArg));
            selectedDateView.setVisibility(View.VISIBLE);
        }
        if (selectedUid != null) {
            // Shows the plain nickname, while message 1001 shows the HTML display name.
            selectedMemberView.setText(chatApi.getBuddy(selectedUid).nickname);
            selectedMemberView.setVisibility(View.VISIBLE);
            addMemberButton.setBackgroundResource(R.drawable.icon_28_chat_more_close);
        } else {
            addMemberButton.setBackgroundResource(R.drawable.icon_28_forward_d);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 3100) {
                // Picked buddies are read from BuddyListLoader, not from the result intent, and
                // only the first is used.
                ArrayList<Buddy> selectedBuddyList = BuddyListLoader.getSelectedBuddies(1);
                if (selectedBuddyList.size() > 0) {
                    selectedBuddy = selectedBuddyList.get(0);
                    selectedUid = selectedBuddy.userId;
                    selectedMemberView.setText(selectedBuddy.nickname);
                    selectedMemberView.setVisibility(View.VISIBLE);
                    addMemberButton.setBackgroundResource(R.drawable.icon_28_chat_more_close);
                } else if (selectedUid == null) {
                    addMemberButton.setBackgroundResource(R.drawable.icon_28_forward_d);
                }
            } else if (requestCode == 3101) {
                // If the extra is absent the mode becomes 0, and refreshStatusFilter then leaves
                // the label unchanged.
                int newStatus = data.getIntExtra("status_select_mode", 0);
                selectedStatusView.setVisibility(View.VISIBLE);
                statusMode = newStatus;
                refreshStatusFilter(statusMode);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        // Finishes without calling setResult, so the caller gets RESULT_CANCELED and no filter
        // values.
        if ( id == backButton.getId() ) {
            finish();
        } else if(id == confirmButton.getId()) {
            finishWithResult();
        } else if(id == dateLayout.getId()) {
            // Reparses the stored server-format date so the picker opens on the current choice;
            // uiHandler is passed in, and its 1201 case expects a Date or null.
            Date date = targetDate != null ? BuddyProfileLauncher.parseDate(this, targetDate, getResources().getString(R.string.daily_date_format_default)) : null;
            BuddyProfileLauncher.showDatePicker(this, date,true, uiHandler);
        } else if(id == memberLayout.getId()) {
            Intent intent = new Intent();
            intent.setClass(this, SelectContactsActivity.class);
            // Single-select picker with the user's own uid hidden and marked as not selectable;
            // the pick is read in the 3100 case.
            intent.putExtra("contacts_select_mode", 1);
            intent.putExtra("can_select_bot_in_favorite", false);
            ArrayList<String> users = new ArrayList<>();
            users.add(contactHelper.getUid());
            intent.putExtra("hidden_member_ids", users);
            intent.putExtra("uid_not_selected",contactHelper.getUid());
            intent.putExtra("can_select_multiple_favorite",false);
            startActivityForResult(intent, 3100);
        } else if(id == resetButton.getId()) {
            selectedBuddy = null;
            selectedUid = null;
            targetDate = null;
            dateArg = null;
            selectedMemberView.setText("");
            selectedStatusView.setText(isUnconfirmedTab ? getResources().getString(R.string.daily_unconfirmed) : getResources().getString(R.string.daily_report_filter_all));
            selectedDateView.setText(R.string.daily_not_selected);
            selectedDateView.setVisibility(View.GONE);
            memberLayout.setVisibility(isUnconfirmedTab ? View.VISIBLE : View.GONE);
            addMemberButton.setBackgroundResource(R.drawable.icon_28_forward_d);
            selectedStatusView.setVisibility(View.VISIBLE);
            statusMode = isUnconfirmedTab ? 2 : 1 ;
        } else if(id == addMemberButton.getId() && selectedUid != null) {
            selectedMemberView.setText("");
            selectedBuddy = null;
            selectedUid = null;
            memberLayout.setVisibility(isUnconfirmedTab ? View.VISIBLE : View.GONE);
            addMemberButton.setBackgroundResource(R.drawable.icon_28_forward_d);
        } else if(id == addMemberButton.getId() && selectedUid == null) {
            Intent intent = new Intent();
            intent.setClass(this, SelectContactsActivity.class);
            intent.putExtra("uid_not_selected",contactHelper.getUid());
            intent.putExtra("can_select_multiple_favorite",false);
            intent.putExtra("contacts_select_mode", 1);
            intent.putExtra("can_select_bot_in_favorite", false);
            ArrayList<String> users = new ArrayList<>();
            users.add(contactHelper.getUid());
            intent.putExtra("hidden_member_ids", users);
            startActivityForResult(intent, 3100);
        } else if(id == statusLayout.getId()) {
            // Passes the current mode and tab so the status screen can start from them; its answer
            // arrives as request 3101.
            Intent intent = new Intent(this, DailyReportFilterStatusActivity.class);
            intent.putExtra("status_select_mode", statusMode);
            intent.putExtra("req_from", requestFrom);
            startActivityForResult(intent, 3101);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_daily);
        chatApi = ChatDatabase.getInstance(this);
        contactHelper = AppPreferences.getInstance(this);

        Intent intent = getIntent();
        // If there is no intent, the fields keep their declared defaults and the tab-based status
        // default is not applied.
        if (intent != null) {
            selectedUid = intent.getStringExtra("uid");
            // Called even when the uid extra is absent.
            selectedBuddy = chatApi.getBuddy(selectedUid);
            dateArg = intent.getStringExtra("date");
            if (dateArg != null) {
                // An empty "date" extra leaves targetDate null, so no date filter is returned.
                targetDate = !dateArg.isEmpty() ? dateArg : null;
            }
            statusMode = intent.getIntExtra("status", 0);
            requestFrom = intent.getIntExtra("tab", 0);
            // Example: status 0 becomes 2 on tab 0 and 1 on any other tab.
            isUnconfirmedTab = requestFrom == 0;
            if (!isUnconfirmedTab) {
                if (statusMode == 0)
                    statusMode = 1;
            } else {
                if (statusMode == 0)
                    statusMode = 2;
            }
        }
        TextView titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText(R.string.daily_filter_title);

        selectedStatusView = findViewById(R.id.daily_search_selected_status);
        backButton = findViewById(R.id.title_back_btn);
        addMemberButton = findViewById(R.id.daily_search_add_member_button);
        addMemberButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        confirmButton = findViewById(R.id.daily_filter_confirm);
        resetButton =findViewById(R.id.daily_filter_reset);
        confirmButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);

        dateLayout = findViewById(R.id.daily_search_date);
        dateLayout.setOnClickListener(this);
        memberLayout = findViewById(R.id.daily_search_member);
        memberLayout.setOnClickListener(this);
        // Member row is shown only on tab 0, the same rule reset and member clearing use.
        memberLayout.setVisibility(requestFrom == 0 ? View.VISIBLE : View.GONE);
        statusLayout = findViewById(R.id.daily_search_status);
        statusLayout.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        selectedMemberView = findViewById(R.id.daily_search_selected_member);
        selectedDateView = findViewById(R.id.daily_search_selected_date);

        // All three value views start hidden; refreshStatusFilter reveals those that have a value.
        selectedDateView.setVisibility(View.GONE);
        selectedMemberView.setVisibility(View.GONE);
        selectedStatusView.setVisibility(View.GONE);

        refreshStatusFilter(statusMode);

        // One observer serves all three registrations, so a change to any of them reloads the
        // member name through message 1001.
        ChatDatabase.registerObserver( "v_visible_cache", null, dataChangeObserver);
        ChatDatabase.registerObserver( "dummy_server_on_off", null, dataChangeObserver);
        ChatDatabase.registerObserver("dummy_structure_update", null, dataChangeObserver);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregistering stops the observer from posting to this activity after it is destroyed.
        ChatDatabase.unregisterObserver(dataChangeObserver);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    private class DataChangeObserver extends ContentObserver {
        /**
         * Creates a content observer.
         *
         * @param handler The handler to run {@link #onChange} on, or null if none.
         */
        DataChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public final void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // on BG thread, change to UI thread
            Runnable action = new Runnable() {
                @Override
                public final void run() {
                    uiHandler.sendEmptyMessage(1001);
                }
            };
            runOnUiThread(action);
        }
    };
}
