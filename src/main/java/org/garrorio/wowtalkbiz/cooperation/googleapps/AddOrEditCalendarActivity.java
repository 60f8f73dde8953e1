/*
 * Lets the user enter or change an event summary and hands it back to the caller as an activity
 * result. The "id" extra picks the mode: when it is present the title switches to edit and the old
 * "summary" is prefilled, and when it is absent the screen is in add mode.
 */
package org.garrorio.wowtalkbiz.cooperation.googleapps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.garrorio.wowtalkbiz.R;

public class AddOrEditCalendarActivity extends Activity
{
	public EditText summaryEdit;
	/**
	 * Null in add mode; onSave copies it into the result only when it is set.
	 */
	public String eventId;

	/** Called when the activity is first created. */
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addcalendar);

		summaryEdit = (EditText) findViewById(R.id.summaryText);
		TextView titleTV = (TextView) findViewById(R.id.textViewTitle);
		eventId = getIntent().getStringExtra("id");
		if (null != eventId)
		{
			titleTV.setText(R.string.edit);
			summaryEdit.setText(getIntent().getStringExtra("summary"));
		}
		else
		{
			titleTV.setText(R.string.description_add);
		}
	}

	public void onCancel(View view)
	{
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	public void onSave(View view)
	{
		String s = summaryEdit.getText().toString();
		// An empty summary counts as a cancel, so the caller gets RESULT_CANCELED and no data.
		if (s.length() > 0)
		{
			Intent intent = new Intent();
			if (null != eventId)
			{
				intent.putExtra("id", eventId);
			}
			intent.putExtra("summary", s);
			setResult(Activity.RESULT_OK, intent);
		}
		else
		{
			setResult(Activity.RESULT_CANCELED);
		}
		finish();
	}
}
