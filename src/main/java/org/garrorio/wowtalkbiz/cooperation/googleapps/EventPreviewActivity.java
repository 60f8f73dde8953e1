/*
 * Shows one calendar event as a list of labelled rows and lets the user share it. onCreate always
 * renders rows from the launching intent's extras through showEvent. When "isGetEvent" is set it
 * also calls runSearch, which loads the event using the "cid" and "eid" extras. refreshAdapter
 * turns the first loaded item back into a preview intent and renders it again through showEvent,
 * or adds an error row when no items are held. startShare2 forwards or returns the stored
 * eventJson.
 */
package org.garrorio.wowtalkbiz.cooperation.googleapps;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.api.services.calendar.model.Event;

import java.util.ArrayList;

import org.garrorio.wowtalkbiz.R;

import unnamed.Analytics;
import unnamed.CalendarEventUtils;
import unnamed.EventDetailAdapter;
import unnamed.CalendarEventTask;
import unnamed.EventPreviewBackClickListener;
import unnamed.EventPreviewClickListener;
import unnamed.ThreadPools;

public class EventPreviewActivity extends GoogleAppsBaseActivity
{
	public static final int defaultCode = 0;

	public RecyclerView recyclerView;
	public ImageButton shareButton;
	/**
	 * Rebuilt from scratch on each showEvent; the error row from refreshAdapter is appended to
	 * whatever list is current.
	 */
	public ArrayList<Pair<Integer, String>> detailList = new ArrayList<>();
	public String eventJson;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_preview);
		TextView titleTV = (TextView) findViewById(R.id.title_tv);
		titleTV.setText(R.string.ga_caledar);
		ImageButton backButton = (ImageButton) findViewById(R.id.title_back_btn);
		backButton.setOnClickListener(new EventPreviewBackClickListener(this));

		recyclerView = (RecyclerView) findViewById(R.id.list);
		recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

		boolean isGetEvent = getIntent().getBooleanExtra("isGetEvent", false);
		shareButton = (ImageButton) findViewById(R.id.title_right_1_btn);
		shareButton.setImageResource(R.drawable.icon_28_share_1_p);
		shareButton.setOnClickListener(new EventPreviewClickListener(this));
		if (isGetEvent)
		{
			// The load runs on an executor, so the intent's own extras are drawn right away and
			// fill the screen until a fetched event replaces them.
			if (checkPlayServices())
			{
				runSearch();
			}
			showEvent(getIntent());
		}
		else
		{
			showEvent(getIntent());
		}
	}

	@Override
	public final void logResultCode(int result)
	{
		// Any result code simply closes the screen.
		finish();
	}

	@Override
	public final void startShare2()
	{
		// With "show_contact_list" set, the JSON is forwarded and the screen closes. Otherwise it
		// goes back to the caller as result 100 under "json_string", and the analytics event is
		// logged after finish().
		boolean showContactList = getIntent().getBooleanExtra("show_contact_list", false);
		if (showContactList)
		{
			forwardMessage(eventJson);
			finish();
		}
		else
		{
			Intent intent = new Intent();
			intent.putExtra("json_string", eventJson);
			setResult(100, intent);
			finish();
			Analytics.getInstance().logEvent(getApplicationContext(), "06_004", null);
		}
	}

	@Override
	public final void runSearch()
	{
		if (null == credential.getSelectedAccountName())
		{
			authorize();
			return;
		}

		String calendarId = getIntent().getStringExtra("cid");
		String eventId = getIntent().getStringExtra("eid");
		// If either id is missing, the fetch is skipped and refreshAdapter is called directly,
		// working only from the items already held.
		if (TextUtils.isEmpty(calendarId) || TextUtils.isEmpty(eventId))
		{
			refreshAdapter();
			return;
		}

		// The share button is shown only once a fetch starts; logInfo hides it again.
		shareButton.setVisibility(View.VISIBLE);
		String recurringId = getIntent().getStringExtra("recurrence_eid");
		CalendarEventTask eventDetailTask = new CalendarEventTask(this);
		eventDetailTask.calendarId = calendarId;
		eventDetailTask.eventId = eventId;
		// The recurring id may be null and is passed on unchanged.
		eventDetailTask.recurringEventId = recurringId;
		eventDetailTask.executeOnExecutor(ThreadPools.defaultExecutor);
	}

	@Override
	public final void logInfo(String logText)
	{
		// Every logInfo call hides the share button before the base handling runs.
		shareButton.setVisibility(View.GONE);
		super.logInfo(logText);
	}

	public final void addDetail(int resourceIdKey, String value)
	{
		// A null value drops the whole row, so an absent extra produces no label; an empty string
		// is still added.
		if (null == value)// no need set
		{
			return;
		}
		detailList.add(new Pair<>(resourceIdKey, value));
	}

	@Override
	public final void refreshAdapter()
	{
		ArrayList<GoogleAppsItem> list = calendarItems.copyItems();
		int size = 0;
		if (null != calendarItems)
		{
			// The size is read under the itemsById lock so it cannot change while it is being
			// read.
			synchronized (calendarItems.itemsById)
			{
				size = calendarItems.itemsById.size();
			}
		}
		// Zero items gives the error row. Otherwise only the first copied item is shown, even when
		// more are held.
		if (size < 1)
		{
			runOnUiThread(new Runnable()
			{
				@Override
				public final void run()
				{
					addDetail(R.string.error, getString(R.string.ga_not_have_access_privileges));
					EventDetailAdapter eventDetailAdapter = new EventDetailAdapter(EventPreviewActivity.this, detailList);
					recyclerView.setAdapter(eventDetailAdapter);
				}
			});
		}
		else
		{
			GoogleAppsItem data = list.get(0);
			final Event event = (Event) data.source;
			// The intent is built on the calling thread, and only showEvent, which touches views,
			// is posted to the UI thread.
			final Intent intent = CalendarEventUtils.createPreviewIntent(this, event, data);
			runOnUiThread(new Runnable()
			{
				@Override
				public final void run()
				{
					showEvent(intent);
				}
			});
		}
	}

	public final void showEvent(Intent intent)
	{
		// Every render resets eventJson and the rows, so a second call fully replaces the first;
		// for example, a fetched event replaces the extras shown by onCreate.
		eventJson = intent.getStringExtra("json_string");
		detailList = new ArrayList<>();
		String title = intent.getStringExtra("title");
		// An empty or missing title becomes the no-title text, so the title row is always present.
		if (TextUtils.isEmpty(title))
		{
			title = getString(R.string.ga_no_title);
		}
		addDetail(R.string.ga_label_title, title);
		addDetail(R.string.ga_label_time, intent.getStringExtra("time"));
		String[] recurrence = intent.getStringArrayExtra("recurrence");
		if (null != recurrence)
		{
			// Each recurrence string gets its own row under the repeat label, and each participant
			// likewise gets one under the participants label.
			for (String str : recurrence)
			{
				addDetail(R.string.ga_event_repeat, str);
			}
		}
		addDetail(R.string.ga_label_location, intent.getStringExtra("location"));
		addDetail(R.string.ga_label_calenar, intent.getStringExtra("calendar"));
		addDetail(R.string.ga_label_creator, intent.getStringExtra("creator"));
		String[] participants = intent.getStringArrayExtra("participants");
		if (null != participants)
		{
			for (String str : participants)
			{
				addDetail(R.string.ga_label_participants, str);
			}
		}
		addDetail(R.string.ga_label_description, intent.getStringExtra("description"));
		EventDetailAdapter eventDetailAdapter = new EventDetailAdapter(this, detailList);
		recyclerView.setAdapter(eventDetailAdapter);
	}
}
