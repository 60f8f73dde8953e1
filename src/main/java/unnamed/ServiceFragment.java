package unnamed;

import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.calendar.Calendar;
import com.google.api.services.drive.Drive;

import java.util.Collections;
import java.util.Set;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.cooperation.googleapps.DriveActivity;
import org.garrorio.wowtalkbiz.cooperation.googleapps.EventsActivity;
import org.garrorio.wowtalkbiz.cooperation.googleapps.GoogleAppsSearchActivity;
import org.garrorio.wowtalkbiz.cooperation.googleapps.ServiceSettingsActivity;
import org.garrorio.wowtalkbiz.cooperation.kot.KOTMainActivity;
import org.garrorio.wowtalkbiz.cooperation.report.DailyReportActivity;
import org.garrorio.wowtalkbiz.model.ForwardMessage;
import org.garrorio.wowtalkbiz.ui.ForwardMessageActivity;

/**
 * Hosts the service entries (tasks, Google apps, KOT, daily report). Shown and hidden with
 * show/hide, so refreshes run on both onResume and onHiddenChanged.
 */
public class ServiceFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {

	/**
	 * Request codes for startActivityForResult. Each must stay distinct, since onActivityResult
	 * routes by this value.
	 */
	private static final int REQUEST_GOOGLE_PLAY_SERVICES = 0;
	private static final int REQUEST_ACCOUNT_PICKER = 1;
	private static final int REQUEST_AUTHORIZATION = 2;
	private static final int REQUEST_GOOGLE_APPS_SETTING = 5;
	private static final int REQUEST_SEARCH_MESSAGE = 6;
	private static final int REQUEST_CHOOSE_FILE = 7;
	private static final int REQUEST_PICK_EVENT = 8;
	private static final int REQUEST_FORWARD_MESSAGE = 9;

	private static final String TAG = "ServiceFragment";

	public LinearLayout taskLayout, accountLayout, searchLayout, calendarLayout, driveLayout, kotLayout, dailyReportLayout;
    public TextView taskUnreadText, googleText, statusText, dailyUnreadText;
    public View accountLine;

	public GoogleAccountCredential credential;
	public final NetHttpTransport httpTransport = new NetHttpTransport();
	public final GsonFactory jsonFactory = GsonFactory.getDefaultInstance();

	public int unreadTaskCount = 0;
	public int unreadDailyCount = 0;

	/**
	 * Reads the "servies.plist" private preferences. This is false when the key is absent, so the
	 * Google section then shows "Log in".
	 */
	public static Boolean isGoogleAppsEnabled(Context context) {
		return context.getSharedPreferences("servies.plist", Context.MODE_PRIVATE).getBoolean("service_googleapps", false);
	}

	/**
	 * True only when every bit of flag is set in sum. A flag of 0 always matches.
	 */
	public static boolean hasFlag(int sum, int flag){
		return (sum&flag) == flag;
	}

	/**
	 * Builds a bit mask: 1 = tasks, 2 = Google apps, 4 = KOT, 8 = daily report. For example,
	 * Google shown plus daily report on gives 2 + 8 = 10. The hasFlag guards always pass here,
	 * because visible starts at 0 and each bit is added once.
	 */
	public void updateVisibility(){
		int visible = 0;
		if (AppPreferences.getInstance(getActivity()).isGoogleAppsShown() && !hasFlag(visible, 2)){
			visible += 2;
		}
		if (AppPreferences.getInstance(getActivity()).isUseTaskOn() && !hasFlag(visible, 1)){
			visible += 1;
		}
		if (AppPreferences.getInstance(getActivity()).isUseKOTOn() && !hasFlag(visible, 4)){
			visible += 4;
		}
		if (AppPreferences.getInstance(getActivity()).isDailyReportOn() && !hasFlag(visible, 8)){
			visible += 8;
		}
		if (hasFlag(visible, 1)){
			taskLayout.setVisibility(View.VISIBLE);
		} else{
			taskLayout.setVisibility(View.GONE);
		}
		if (hasFlag(visible, 2)){
			googleText.setVisibility(View.VISIBLE);
			accountLayout.setVisibility(View.VISIBLE);
			// Shown but not signed in: only the account row stays visible, with a "Log in" label.
			if (isGoogleAppsEnabled(getActivity())){
				searchLayout.setVisibility(View.VISIBLE);
				calendarLayout.setVisibility(View.VISIBLE);
				driveLayout.setVisibility(View.VISIBLE);
				accountLine.setVisibility(View.VISIBLE);
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
				String name = sp.getString("googleapps_account_name", null);
				statusText.setText(name);
			}
			else {
				accountLine.setVisibility(View.GONE);
				searchLayout.setVisibility(View.GONE);
				calendarLayout.setVisibility(View.GONE);
				driveLayout.setVisibility(View.GONE);
				statusText.setText("Log in");
			}
		}
		else{
			googleText.setVisibility(View.GONE);
			accountLayout.setVisibility(View.GONE);
			searchLayout.setVisibility(View.GONE);
			calendarLayout.setVisibility(View.GONE);
			driveLayout.setVisibility(View.GONE);
			googleText.setVisibility(View.GONE);
		}
		if (hasFlag(visible, 4)){
			kotLayout.setVisibility(View.VISIBLE);
		} else{
			kotLayout.setVisibility(View.GONE);
		}
		if (hasFlag(visible, 8)){
			dailyReportLayout.setVisibility(View.VISIBLE);
		} else{
			dailyReportLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Observers may call onChange off the UI thread, so view changes are posted here. Codes 1, 2
	 * and 4 match the mask bits in updateVisibility, but daily report uses 5, not 8. Overriding
	 * dispatchMessage handles every message directly, so Runnables posted to this handler would
	 * not run.
	 */
	public final Handler handler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
				case 1: {
					if (AppPreferences.getInstance(getActivity()).isUseTaskOn()) {
						taskLayout.setVisibility(View.VISIBLE);
					} else {
						taskLayout.setVisibility(View.GONE);
					}
					break;
				}
				case 2: {
					if (AppPreferences.getInstance(getActivity()).isGoogleAppsShown()) {
						googleText.setVisibility(View.VISIBLE);
						accountLayout.setVisibility(View.VISIBLE);
						if (isGoogleAppsEnabled(getActivity())) {
							searchLayout.setVisibility(View.VISIBLE);
							calendarLayout.setVisibility(View.VISIBLE);
							driveLayout.setVisibility(View.VISIBLE);
							accountLine.setVisibility(View.VISIBLE);
							SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
							String name = sp.getString("googleapps_account_name", null);
							statusText.setText(name);
						} else {
							searchLayout.setVisibility(View.GONE);
							calendarLayout.setVisibility(View.GONE);
							driveLayout.setVisibility(View.GONE);
							accountLine.setVisibility(View.GONE);
							statusText.setText("Log in");
						}
					} else {
						googleText.setVisibility(View.GONE);
						accountLayout.setVisibility(View.GONE);
						searchLayout.setVisibility(View.GONE);
						calendarLayout.setVisibility(View.GONE);
						driveLayout.setVisibility(View.GONE);
						googleText.setVisibility(View.GONE);
					}
					break;
				}
				case 4: {
					if (AppPreferences.getInstance(getActivity()).isUseKOTOn()) {
						kotLayout.setVisibility(View.VISIBLE);
					} else {
						kotLayout.setVisibility(View.GONE);
					}
					break;
				}
				case 5: {
					if (AppPreferences.getInstance(getActivity()).isDailyReportOn()) {
						dailyReportLayout.setVisibility(View.VISIBLE);
					} else {
						dailyReportLayout.setVisibility(View.GONE);
					}
					break;
				}
			}
		}
	};


	public ServiceFragment() {
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

		// Views are only bound here, after onCreateView. Until then every view field is null.
		View view = getView();

		// bind views
		taskLayout = (LinearLayout) view.findViewById(R.id.task_management);
		accountLayout = (LinearLayout) view.findViewById(R.id.google_account);
		searchLayout = (LinearLayout) view.findViewById(R.id.search);
		calendarLayout = (LinearLayout) view.findViewById(R.id.calendar);
		driveLayout = (LinearLayout) view.findViewById(R.id.drive);
		taskUnreadText = (TextView) view.findViewById(R.id.task_unreadMsg);
		googleText = (TextView) view.findViewById(R.id.google_text);
		statusText = (TextView) view.findViewById(R.id.textStatus);
		accountLine = view.findViewById(R.id.google_account_line);
		kotLayout = (LinearLayout) view.findViewById(R.id.kot);
		dailyReportLayout = (LinearLayout)view.findViewById(R.id.section_daily_report);
		dailyUnreadText = (TextView)view.findViewById(R.id.daily_unreadMsg);
        LinearLayout taskEntryLayout = (LinearLayout) view.findViewById(R.id.task_management_entry);
        LinearLayout googleEntryLayout = (LinearLayout) view.findViewById(R.id.google_account_entry);

        // bind event listeners
        taskEntryLayout.setOnClickListener(this);
        googleEntryLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
		calendarLayout.setOnClickListener(this);
        driveLayout.setOnClickListener(this);
		kotLayout.setOnClickListener(this);
		dailyReportLayout.setOnClickListener(this);

        // Runs after binding, because onPostExecute writes to the unread badges.
        refreshTaskUnreadCount();
		refreshDailyReportCount();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null root, the layout params of the XML root are not applied.
		View view = inflater.inflate(R.layout.fragment_service, null);
		// Consumes every touch so that events do not reach views beneath this fragment.
		view.setOnTouchListener(this);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ChatDatabase.unregisterObserver(taskManagementObserver);
		ChatDatabase.unregisterObserver(googleAppsObserver);
		ChatDatabase.unregisterObserver(taskNoticeObserver);
		ChatDatabase.unregisterObserver(switchAccountObserver);
		ChatDatabase.unregisterObserver(kotObserver);
		ChatDatabase.unregisterObserver(dailyReportObserver);
		ChatDatabase.unregisterObserver(dailyReportNotificationObserver);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Drops the window background drawable.
		getActivity().getWindow().setBackgroundDrawable(null);

		// One set element holding both scopes, separated by a space.
		Set<String> scopes = Collections.singleton("https://www.googleapis.com/auth/calendar https://www.googleapis.com/auth/drive");
		credential = GoogleAccountCredential.usingOAuth2(this.getActivity(), scopes);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.getActivity());
		// Null until an account has been chosen and saved under this key.
		String accoutName = sp.getString("googleapps_account_name", null);
		credential.setSelectedAccountName(accoutName);
		new Calendar.Builder(httpTransport, jsonFactory, credential)
				.setApplicationName(this.getString(R.string.app_name))
				.build();
		new Drive.Builder(httpTransport, jsonFactory, credential)
				.setApplicationName(this.getString(R.string.app_name))
				.build();

		// The "dummy_" names act only as change-notification channels for the observers below.
		ChatDatabase.registerObserver("task_notice", null, taskNoticeObserver);
		ChatDatabase.registerObserver("dummy_switch_account", null, switchAccountObserver);
		ChatDatabase.registerObserver("dummy_task_management", null, taskManagementObserver);
		ChatDatabase.registerObserver("dummy_google_apps", null, googleAppsObserver);
		ChatDatabase.registerObserver("dummy_notice_kot", null, kotObserver);
		ChatDatabase.registerObserver("dummy_daily_report", null, dailyReportObserver);
		ChatDatabase.registerObserver("daily_report_notification", null, dailyReportNotificationObserver);
	}

	@SuppressLint("StaticFieldLeak")
	public void refreshTaskUnreadCount() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				int count = ChatDatabase.getInstance(
						ServiceFragment.this.getActivity()).countUnreadTasks();
				ServiceFragment.this.unreadTaskCount = count;
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);
				ServiceFragment.this.taskUnreadText.setVisibility(
						ServiceFragment.this.unreadTaskCount > 0 ? View.VISIBLE : View.GONE);
				ServiceFragment.this.taskUnreadText.setText(
						SqlArgs.formatCount(ServiceFragment.this.unreadTaskCount));
			}
		}.executeOnExecutor(ThreadPools.defaultExecutor);
	}

	public void refreshDailyReportCount() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				int count = ChatDatabase.getInstance(
						ServiceFragment.this.getActivity()).countUnreadDailyReports();
				ServiceFragment.this.unreadDailyCount = count;
				return null;
			}
			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);
				ServiceFragment.this.dailyUnreadText.setVisibility(
						ServiceFragment.this.unreadDailyCount > 0 ? View.VISIBLE : View.GONE);
				ServiceFragment.this.dailyUnreadText.setText(
						SqlArgs.formatCount(ServiceFragment.this.unreadDailyCount));
			}
		}.executeOnExecutor(ThreadPools.defaultExecutor);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Logger2.log(TAG, "#onHiddenChanged, " + (hidden ? "hidden" : "show"));
		// Same log line as onResume, so both paths can be traced under one tag.
		Logger2.log(TAG, "#onResumeOrHiddenChanged, " + (hidden ? "hidden" : "show"));
		if (!hidden) {
			updateVisibility();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		boolean hidden = isHidden();
		Logger2.log(TAG, "#onResumeOrHiddenChanged, " + (hidden ? "hidden" : "show"));
		if (!hidden) {
			updateVisibility();
		}
	}

	// intercept user touch event
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

	@Override
	public void onClick(View view) {
        // Briefly disables the tapped view before launching a screen.
        DeviceUtils.disableClickBriefly(view);
        Intent i;
    	switch (view.getId()){
            case R.id.search:
                i = new Intent(this.getActivity(), GoogleAppsSearchActivity.class);
                startActivityForResult(i, REQUEST_SEARCH_MESSAGE);
                break;
            case R.id.calendar:
                i = new Intent(this.getActivity(), EventsActivity.class);
                // Calendar and Drive are told they were opened from this service list.
                i.putExtra("parent_is_service_list", true);
                startActivityForResult(i, REQUEST_PICK_EVENT);
                break;
            case R.id.drive:
                i = new Intent(this.getActivity(), DriveActivity.class);
                i.putExtra("parent_is_service_list", true);
                startActivityForResult(i, REQUEST_CHOOSE_FILE);
                break;
            case R.id.google_account_entry:
                i = new Intent(this.getActivity(), ServiceSettingsActivity.class);
                startActivityForResult(i, REQUEST_GOOGLE_APPS_SETTING);
                break;
            // KOT and daily report need no result, so they use plain startActivity.
            case R.id.kot:
                i = new Intent(this.getActivity(), KOTMainActivity.class);
                startActivity(i);
                break;
			case R.id.section_daily_report:
				i = new Intent(this.getActivity(), DailyReportActivity.class);
				startActivity(i);
				break;
    	}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode){
			case REQUEST_GOOGLE_PLAY_SERVICES:
				if (resultCode != Activity.RESULT_OK) {
					int connectionStatusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.getActivity());
					if (GooglePlayServicesUtil.isUserRecoverableError(connectionStatusCode)) {
						Dialog dialog = GooglePlayServicesUtil.getErrorDialog(connectionStatusCode, this.getActivity(), REQUEST_GOOGLE_PLAY_SERVICES);
						dialog.show();
					}
				}
				break;
			// When the picker is not OK, the account chooser opens with alwaysPromptForAccount
			// true. Its answer arrives under REQUEST_AUTHORIZATION, which stores the name.
			case REQUEST_ACCOUNT_PICKER:
				if (resultCode != Activity.RESULT_OK) {
					Intent intent = AccountPicker.newChooseAccountIntent(credential.getSelectedAccount(), null
							, new String[]{GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE}, true, null, null, null, null);
					startActivityForResult(intent, REQUEST_AUTHORIZATION);
				}
				break;
			case REQUEST_AUTHORIZATION:
				// Writes to the same preference key read in onCreate and updateVisibility, so the
				// choice persists.
				if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
					String accoutName = data.getExtras().getString(AccountManager.KEY_ACCOUNT_NAME);
					if (accoutName != null) {
						credential.setSelectedAccountName(accoutName);
						SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.getActivity());
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("googleapps_account_name", accoutName);
						editor.apply();
					}
				}
				break;
			case REQUEST_SEARCH_MESSAGE:
			case REQUEST_CHOOSE_FILE:
			case REQUEST_PICK_EVENT:
				// 100 is the result code these screens use to hand back a picked item as
				// "json_string". data is assumed non-null in that case.
				if (resultCode == 100){
					Logger2.log(TAG, data.getStringExtra("json_string"));
					Intent i = new Intent(this.getActivity(), ForwardMessageActivity.class);
					ForwardMessage fm = new ForwardMessage();
					fm.isTransfer = false;
					// The forwarded message carries only the JSON text, with no thumbnail or media
					// file.
					fm.msgType = "x";
					fm.content = data.getStringExtra("json_string");
					fm.thumbPath = null;
					fm.mediaPath = null;
					i.putExtra("forward_message", fm);
					startActivityForResult(i, REQUEST_FORWARD_MESSAGE);
					// Returns without calling super, as does the settings case below.
					return;
				}
				break;
			case REQUEST_GOOGLE_APPS_SETTING:
				// Re-reads the stored account after the settings screen, so the credential and the
				// Google section match preferences.
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.getActivity());
				credential.setSelectedAccountName(sp.getString("googleapps_account_name", null));
				updateVisibility();
				return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Observers built with no handler get onChange on the thread that delivers the notification.
	 * Unread counts go through AsyncTask and layout changes through handler, so views are touched
	 * on the UI thread.
	 */
	public final ContentObserver taskNoticeObserver = new ContentObserver(null) {
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			ServiceFragment.this.refreshTaskUnreadCount();
		}
	};

	public final ContentObserver taskManagementObserver = new ContentObserver(null) {
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			handler.sendEmptyMessage(1);
		}
	};

	public final ContentObserver googleAppsObserver = new ContentObserver(null) {
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			handler.sendEmptyMessage(2);
		}
	};

	public final ContentObserver kotObserver = new ContentObserver(null) {
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			handler.sendEmptyMessage(4);
		}
	};

	public final ContentObserver dailyReportObserver = new ContentObserver(null) {
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			handler.sendEmptyMessage(5);
		}
	};

	public final ContentObserver dailyReportNotificationObserver = new ContentObserver(null) {
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			refreshDailyReportCount();
		}
	};

	/**
	 * After an account switch both badges are recounted.
	 */
	public final ContentObserver switchAccountObserver = new ContentObserver(null) {
		@Override
		public void onChange(boolean selfChange) {
			ServiceFragment.this.refreshTaskUnreadCount();
			ServiceFragment.this.refreshDailyReportCount();
		}
	};
}
