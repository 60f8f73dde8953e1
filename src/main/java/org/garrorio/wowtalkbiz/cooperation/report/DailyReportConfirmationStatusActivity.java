/*
 * Shows who has confirmed a daily report, in one of two modes chosen by the action_from extra.
 * With action_from 0 or absent, it lists the report's recipients from the parcelled Daily and
 * drops unknown, deleted or hidden buddies. Otherwise it shows two tabs, starts a ReportAsyncTask
 * when online with a nonzero report id, and messageHandler fills both uid lists from a result
 * message. Both modes feed one adapter by pointing its contactNames at a uid list. dataObserver
 * redraws that list whenever one of three watched tables changes, from onCreate until onDestroy.
 */
package org.garrorio.wowtalkbiz.cooperation.report;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.ListIterator;

import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.Daily;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.BaseActivity;

import unnamed.DailyConfirmationAdapter;
import unnamed.BuddyProfileLauncher;
import com.google.gson.JsonArray;
import unnamed.JsonUtils;
import unnamed.NetworkUtils;
import unnamed.ReportAsyncTask;
import unnamed.ThreadPools;

public class DailyReportConfirmationStatusActivity extends BaseActivity
		implements View.OnClickListener {
	public boolean isFromList;
	public Button confirmedButton;
	public Button unconfirmedButton;
	public LinearLayout selectionHeader;
	public LinearLayout sendToHeader;
	public TextView sendToTitle;
	/**
	 * Uids of confirmed members; in list mode this is replaced by the filtered recipient list.
	 */
	public ArrayList<String> confirmedUids;
	public ArrayList<String> unconfirmedUids;
	/**
	 * Parallel to the uid lists: each confirmed entry appends 1 and each unconfirmed entry appends
	 * 0.
	 */
	public ArrayList<Integer> confirmedFlags;
	public ArrayList<Integer> unconfirmedFlags;
	public int reportId;
	public WebServerIF accountManager;
	public RecyclerView recyclerView;
	public DailyConfirmationAdapter adapter;

	/**
	 * Styles the two tab buttons as a pair. True gives the confirmed tab its pressed background
	 * and white text and makes the other tab blue; false does the reverse.
	 */
	public final void updateTabs(boolean confirmed) {
		confirmedButton.setBackgroundResource(confirmed ? R.drawable.msg_receipt_read_p_bg : R.drawable.msg_receipt_read_bg);
		confirmedButton.setTextColor(confirmed ? getResources().getColor(R.color.white) : getResources().getColor(R.color.blue));
		unconfirmedButton.setBackgroundResource(confirmed ? R.drawable.msg_receipt_unread_bg : R.drawable.msg_receipt_unread_p_bg);
		unconfirmedButton.setTextColor(confirmed ? getResources().getColor(R.color.blue) : getResources().getColor(R.color.white));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.confirmed_btn:
				updateTabs(true);
				// Switching tabs only changes which list the adapter reads; nothing is reloaded.
				adapter.contactNames = confirmedUids;
				adapter.notifyDataSetChanged();
				break;

			case R.id.unconfirmed_btn:
				updateTabs(false);
				adapter.contactNames = unconfirmedUids;
				adapter.notifyDataSetChanged();
				break;

			case R.id.title_back_btn:
				finish();
				break;

			default:
				break;
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_daily_report_confirmation_status);

		reportId = getIntent().getIntExtra("report_id", 0);

		// Action_from 0, which is also the default when the extra is missing, selects list mode;
		// DailyReportDetailActivity passes 1 to get the tabbed mode.
		isFromList = getIntent().getIntExtra("action_from", 0) == 0;

		accountManager = WebServerIF.getInstance(DailyReportConfirmationStatusActivity.this);

		confirmedUids = new ArrayList<String>();
		unconfirmedUids = new ArrayList<String>();
		confirmedFlags = new ArrayList<Integer>();
		unconfirmedFlags = new ArrayList<Integer>();

		confirmedButton = (Button) findViewById(R.id.confirmed_btn);
		unconfirmedButton = (Button) findViewById(R.id.unconfirmed_btn);
		selectionHeader = (LinearLayout) findViewById(R.id.selection_header);
		sendToHeader = (LinearLayout) findViewById(R.id.send_to_header);

		sendToTitle = (TextView) findViewById(R.id.send_to_title);

		unconfirmedButton.setOnClickListener(this);
		confirmedButton.setOnClickListener(this);
		((ImageButton) findViewById(R.id.title_back_btn)).setOnClickListener(this);

		recyclerView = (RecyclerView) findViewById(R.id.daily_layout_confirmation_status);

		// The adapter must exist before the list-mode filter below, because the filter reads the
		// adapter's accountService and context.
		adapter = new DailyConfirmationAdapter(this, confirmedUids);
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(DailyReportConfirmationStatusActivity.this, LinearLayoutManager.VERTICAL, false));

		if (!isFromList) {
			selectionHeader.setVisibility(View.VISIBLE);
			sendToHeader.setVisibility(View.GONE);

			// Offline, only the error is shown and the tabs stay empty; a report id of 0 also
			// skips the request.
			if (!NetworkUtils.isNetworkConnected(getBaseContext())) {
				BuddyProfileLauncher.showNetworkError(this);
			} else if (reportId != 0) {
				new ReportAsyncTask(this, 2).executeOnExecutor(ThreadPools.defaultExecutor, reportId);
			}
		} else {
			final Daily daily = org.parceler.Parcels.unwrap(getIntent().getParcelableExtra("daily"));
			ArrayList<String> toUids = daily.toUids;
			// keep only recipients that are known, not deleted and visible
			if (toUids.size() > 0) {
				// Removing through the iterator lets the list shrink while it is walked; the
				// Daily's own toUids list is edited in place.
				ListIterator<String> iterator = toUids.listIterator();
				while (iterator.hasNext()) {
					Buddy buddy = adapter.accountService.getBuddy(iterator.next());
					if (buddy == null || buddy.hasDeleted || !buddy.isVisibleToMe(adapter.context)) {
						iterator.remove();
					}
				}
			}
			confirmedUids = toUids;

			selectionHeader.setVisibility(View.GONE);
			sendToHeader.setVisibility(View.VISIBLE);
			adapter.contactNames = confirmedUids;

			// The count is taken after filtering, so 5 recipients with 1 deleted shows 4.
			sendToTitle.setText(getString(R.string.daily_report_send_to, adapter.contactNames.size()));
			adapter.notifyDataSetChanged();
		}

		// dataObserver is a field initializer, so it already exists here; the same observer is
		// removed once in onDestroy.
		ChatDatabase.registerObserver("v_visible_cache", null, dataObserver);
		ChatDatabase.registerObserver("dummy_server_on_off", null, dataObserver);
		ChatDatabase.registerObserver("dummy_structure_update", null, dataObserver);
	}

	/**
	 * Built without a Handler, so onChange may arrive off the main thread; the redraw is therefore
	 * posted to the UI thread.
	 */
	public final ContentObserver dataObserver = new ContentObserver(null) {
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adapter.notifyDataSetChanged();
				}
			});
		}
	};

	@Override
	public final void onDestroy() {
		super.onDestroy();
		ChatDatabase.unregisterObserver(dataObserver);
	}

	/**
	 * Expects what 0 with a Pair of a result code and two JsonArrays: index 0 holds confirmed uids
	 * and index 1 holds unconfirmed uids. A code of 0 appends both lists, writes the counts on the
	 * tab buttons and selects the confirmed tab. Any other code is shown as an error.
	 */
	public final Handler messageHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void dispatchMessage(@NonNull Message msg) {
			super.dispatchMessage(msg);
			if (msg.what == 0) {
				Pair<Integer, ArrayList<JsonArray>> pair = (Pair<Integer, ArrayList<JsonArray>>) msg.obj;
				if (pair.first == 0) {
					if (pair.second.get(0).size() > 0) {
						adapter.removeStaleEntries(pair.second.get(0));
					}
					if (pair.second.get(1).size() > 0) {
						adapter.removeStaleEntries(pair.second.get(1));
					}

					// For 3 confirmed uids, the button shows the daily_confirmed_count text with
					// 3, and three 1 flags and three uids are appended.
					int confirmedCount = pair.second.get(0).size();
					confirmedButton.setText(getString(R.string.daily_confirmed_count, confirmedCount));
					for (int i = 0; i < pair.second.get(0).size(); i++) {
						confirmedFlags.add(1);
						String json = JsonUtils.getStringAt(i, pair.second.get(0));
						confirmedUids.add(json);
					}

					int unconfirmedCount = pair.second.get(1).size();
					unconfirmedButton.setText(getString(R.string.daily_unconfirmed_count, unconfirmedCount));
					for (int i = 0; i < pair.second.get(1).size(); i++) {
						unconfirmedFlags.add(0);
						String json = JsonUtils.getStringAt(i, pair.second.get(1));
						unconfirmedUids.add(json);
					}

					adapter.contactNames = confirmedUids;
					adapter.notifyDataSetChanged();
					updateTabs(true);
				} else {
					BuddyProfileLauncher.showError(DailyReportConfirmationStatusActivity.this, pair.first);
				}
			}
		}
	};

	@Override
	public final void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
}
