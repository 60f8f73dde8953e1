/*
 * Shows a month of calendar events and lets the user pick one to share. lastSyncTime holds the
 * first day of the displayed month. The arrows and the picker dialog feed a year and a zero-based
 * month to monthHandler, which updates lastSyncTime, the label and the pickers, and then reruns
 * runSearch. runSearch starts the events task with lastQuery, and logInfo ends the refresh
 * spinner. startShare2 shares the chosen eventData's calendar with any passed emails and then
 * forwards or returns its JSON.
 */
package org.garrorio.wowtalkbiz.cooperation.googleapps;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.cooperation.googleapps.adapter.EventAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import unnamed.Analytics;
import unnamed.AlertDialogBuilder;
import unnamed.CalendarEventsTask;
import unnamed.ItemShareHelper;
import unnamed.CallbackAdapter2;
import unnamed.DatePickerDialog2;
import unnamed.DispatchListener;
import unnamed.DispatchRunnable;
import unnamed.ListDividerDecoration;
import unnamed.ThreadPools;
import unnamed.ViewClickHandler;
import unnamed.ViewTextHelper;

/***************************************** EVENTS **********************************************************************************************/
public final class EventsActivity extends GoogleAppsBaseActivity
{

	public static final int defaultCode = 0;

	public GoogleAppsItem eventData;
	public EventAdapter eventAdapter;
	public ArrayList eventList = new ArrayList<>();
	public ArrayList eventOwnerList = new ArrayList<>();

	public String[] emails;
	public boolean isUserInfo;

	/** date pick **/
	public SimpleDateFormat dateFormat;
	public TextView monthLabel;
	public DatePickerDialog2 monthDialog;

	/**
	 * Message 1002 carries the year in arg1 and the zero-based month in arg2. If the month is
	 * already displayed, the handler returns with no search. Otherwise the month picker is set one
	 * higher, so month 11 shows as 12.
	 */
	public final Handler monthHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1002:
				{
					if ((lastSyncTime.get(1) == msg.arg1) && (lastSyncTime.get(2) == msg.arg2))
					{
						return;
					}
					lastSyncTime.set(1, msg.arg1);
					lastSyncTime.set(2, msg.arg2);
					monthLabel.setText((String.format(dateFormat.format(lastSyncTime.getTime()))));
					monthDialog.yearPicker.setValue(msg.arg1);
					monthDialog.monthPicker.setValue(msg.arg2 + 1);
					if (checkPlayServices())
					{
						runSearch();
					}
					break;
				}
				default:
					break;
			}
		}
	};

	public final View.OnClickListener monthClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			ViewTextHelper.disableViewTemporarily(800, v);
			Message msg = monthHandler.obtainMessage();
			int year, month;
			switch (v.getId())
			{
				case R.id.month_pre:
				{
					year = lastSyncTime.get(1);
					month = lastSyncTime.get(2);
					// Stepping back from month 0 wraps to month 11 of the year before; stepping
					// forward from 11 wraps to 0 of the next year.
					if (0 == month)
					{
						year--;
						month = 11;
					}
					else
					{
						month--;
					}
					msg.what = 1002;
					msg.arg1 = year;
					msg.arg2 = month;
					// Arrow taps call handleMessage directly and run at once, while the dialog's
					// OK goes through sendMessage and runs on a later pass of the looper after the
					// dialog is dismissed.
					monthHandler.handleMessage(msg);
					break;
				}
				case R.id.month_next:
				{
					year = lastSyncTime.get(1);
					month = lastSyncTime.get(2);
					if (11 == month)
					{
						year++;
						month = 0;
					}
					else
					{
						month++;
					}
					msg.what = 1002;
					msg.arg1 = year;
					msg.arg2 = month;
					monthHandler.handleMessage(msg);
					break;
				}
				case R.id.month_select:
				{
					monthDialog.show();
					break;
				}
				case R.id.btn_ok:
				{
					Pair<Integer, Integer> dateTime = monthDialog.getSelectedYearMonth();
					monthDialog.dismiss();
					msg.what = 1002;
					msg.arg1 = dateTime.first;
					// The picker shows months 1 to 12, so one is subtracted; picking 1 sends month
					// 0.
					msg.arg2 = dateTime.second - 1;
					monthHandler.sendMessage(msg);
					break;
				}
				default:
					break;
			}
		}
	};

	/***************** mLISTVIEW ***********************/
	public RecyclerView recyclerView;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_google_apps_result);
		Intent intent = getIntent();
		emails = intent.getStringArrayExtra("emails");
		lastQuery = intent.getStringExtra("target_email");
		forwardFlag = intent.getBooleanExtra("parent_is_service_list", false);
		isUserInfo = intent.getBooleanExtra("parent_is_user_info", false);
		finishOnResult = intent.getBooleanExtra("show_current_time_event", false);

		new AlertDialogBuilder(this);
		monthDialog = new DatePickerDialog2(this, monthClickListener);

		Locale locale = Locale.getDefault();
		dateFormat = new SimpleDateFormat(getString(R.string.format_year_month), locale);
		lastSyncTime = Calendar.getInstance();
		// Sets AM_PM, DAY_OF_MONTH, HOUR, MINUTE and SECOND, giving the current month's first day
		// at 0:00:00; the handler compares only the year and the month.
		lastSyncTime.set(9, 0);
		lastSyncTime.set(5, 1);
		lastSyncTime.set(10, 0);
		lastSyncTime.set(12, 0);
		lastSyncTime.set(13, 0);

		// FIND VIEW BY ID
		TextView titleTV = (TextView) findViewById(R.id.title_tv);
		titleTV.setText(getString(R.string.ga_caledar));
		findViewById(R.id.title_back_btn).setOnClickListener(new ViewClickHandler(this, 6));

		TextView dateL = (TextView) findViewById(R.id.month_pre);
		TextView dateR = (TextView) findViewById(R.id.month_next);
		monthLabel = (TextView) findViewById(R.id.month_select);
		// When "show_current_time_event" is set, the arrows are hidden and none of the month views
		// gets a listener, so the month cannot be changed.
		if (!finishOnResult)
		{
			dateL.setOnClickListener(monthClickListener);
			dateR.setOnClickListener(monthClickListener);
			monthLabel.setOnClickListener(monthClickListener);
		}
		else
		{
			dateL.setVisibility(View.GONE);
			dateR.setVisibility(View.GONE);
		}
		monthLabel.setText((dateFormat.format(lastSyncTime.getTime())));

		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshable_view);
		swipeRefreshLayout.setOnRefreshListener(this::runSearch);

		// ListView
		recyclerView = (RecyclerView) findViewById(R.id.rv);
		eventAdapter = new EventAdapter(this, eventList, eventOwnerList);
		eventAdapter.t = new CallbackAdapter2(this, 6);
		eventAdapter.u = new DispatchListener(this, 4);

		View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_of_listview, null);
		TextView emptyTV = (TextView) emptyView.findViewById(R.id.empty_tv);
		emptyTV.setText(R.string.base_adapter_data_empty);
		eventAdapter.f0(emptyView);

		recyclerView.addItemDecoration(new ListDividerDecoration(this));
		recyclerView.setAdapter(eventAdapter);

		if (checkPlayServices())
		{
			runSearch();
		}
		Analytics.getInstance().logEvent(getApplicationContext(), "06_002", null);
	}

	@Override
	public final void runSearch()
	{
		// Without a chosen account only authorize() runs; no spinner is shown and no task is
		// started.
		if (null == credential.getSelectedAccountName())
		{
			authorize();
			return;
		}

		// The spinner is switched on 100 ms later through a handler on the calling thread; logInfo
		// switches it off.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				swipeRefreshLayout.setRefreshing(true);
			}
		}, 100);
		// The task gets lastQuery, which onCreate takes from the "target_email" extra.
		new CalendarEventsTask(this, null, true, lastQuery).executeOnExecutor(ThreadPools.defaultExecutor);
	}

	@Override
	public final void startShare2()
	{
		if (null != emails)
		{
			List<String> targetEmail = Arrays.asList(emails);
			String calendarId = eventData.calendarId;
			// Sharing needs a calendar id; an event without one is still forwarded or returned.
			if (null != calendarId)
			{
				ItemShareHelper.share(this, calendarId, targetEmail);
			}
		}

		// Either parent flag forwards the JSON from this screen; otherwise it goes back to the
		// caller as result 100 under "json_string".
		if (isUserInfo || forwardFlag)
		{
			forwardMessage(eventData.toJson());
		}
		else
		{
			Intent intent = new Intent();
			intent.putExtra("json_string", eventData.toJson());
			setResult(100, intent);
			finish();
		}
	}

	@Override
	public final void refreshAdapter()
	{
		// The refresh work runs on the shared executor, not on the UI thread.
		ThreadPools.defaultExecutor.execute(new DispatchRunnable(this, 8));
	}

	@Override
	public final void logInfo(String info)
	{
		super.logInfo(info);
		// Stops the spinner after the base handling, so any logInfo call also ends a pending
		// refresh.
		swipeRefreshLayout.setRefreshing(false);
	}

	@Override
	public final void onResume()
    {
		super.onResume();
        // Reset to false on every resume.
        skipResumeRefresh = false;
    }
}
