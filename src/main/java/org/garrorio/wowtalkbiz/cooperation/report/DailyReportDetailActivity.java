/*
 * Shows one daily report and lets the reader edit it, confirm or unconfirm it, open related
 * screens or share it. readIntentExtras builds the Daily from the intent, and loadDailyDetail
 * starts a background load. messageHandler applies results: what 0 for a load and what 1 for a
 * confirm toggle. The more button opens a BottomButtonBoard whose buttons depend on whether the
 * report is the user's own. DetailContentObserver relays database changes so the screen can
 * redraw.
 */
package org.garrorio.wowtalkbiz.cooperation.report;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.Daily;
import org.weldabex.api.WebServerIF;
import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.model.ForwardMessage;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.ui.BaseActivity;
import org.garrorio.wowtalkbiz.ui.ForwardMessageActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import unnamed.Analytics;
import unnamed.BackgroundTask;
import unnamed.DailyReportAdapter2;
import unnamed.DailyReportEvent;
import unnamed.BuddyProfileLauncher;
import unnamed.DispatchAsyncTask;
import androidx.core.content.ContextCompat;
import org.greenrobot.eventbus.EventBus;
import com.google.gson.JsonObject;
import unnamed.NetworkUtils;
import androidx.core.content.res.ResourcesCompat;
import unnamed.ThreadPools;
import unnamed.ToastUtils;

public class DailyReportDetailActivity extends BaseActivity implements
		View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener, DailyReportAdapter2.ReportHost {

	public ImageView backButton;
	public TextView moreButton;
	public BottomButtonBoard actionBoard;
	public String fromSource;
	public int status;
	public String date;
	public String user;
	public Daily daily;
	public WebServerIF accountManager;
	public AppPreferences appConfig;
	public RecyclerView recyclerView;
	public DailyReportAdapter2 adapter;
	/**
	 * True from a started load until its what 0 result arrives; while it is set, the list-of-menu
	 * action only shows a try-again toast.
	 */
	public boolean loading = false;
	public TextView titleText;
	public TextView statusFlag;
	public static final int DEFAULT_STATUS = 0;
	public SwipeRefreshLayout swipeRefreshLayout;

	/**
	 * Runs on the main looper. For what 0, obj is a load result code: 0 shows the report read-only
	 * with the more button. 500 means no permission and closes the screen. Any other code shows an
	 * error and leaves the list editable with no more button. For what 1, obj is a confirm result
	 * code.
	 */
	@SuppressLint("HandlerLeak")
	public final Handler messageHandler = new Handler(Looper.getMainLooper()) {
		public void dispatchMessage(@NonNull Message msg) {
			switch (msg.what) {
				case 0:
					swipeRefreshLayout.setRefreshing(false);
					int result = (Integer) msg.obj;
					loading = false;
					if (result == 0) {
						adapter.todayReport = daily;
						adapter.setEditable(false);
						updateStatusFlag();
						moreButton.setVisibility(View.VISIBLE);
						adapter.editable2 = false;
						adapter.notifyDataSetChanged();
					} else {
						moreButton.setVisibility(View.GONE);
						adapter.editable2 = true;
						adapter.notifyDataSetChanged();
						if (result == 500) {
							ToastUtils.show(DailyReportDetailActivity.this, R.string.operation_no_permission);
							finish();
						} else {
							BuddyProfileLauncher.showErrorMessage(DailyReportDetailActivity.this, result, null);
						}
					}
					break;
				case 1:
					int confirmResult = (Integer) msg.obj;
					if (confirmResult == 0) {
						// Success flips the local flag instead of reloading. It then notifies
						// other screens through a DailyReportEvent and returns top_need2update to
						// the caller before closing.
						daily.isConfirm = !daily.isConfirm;
						adapter.todayReport = daily;
						adapter.setEditable(false);
						adapter.notifyDataSetChanged();
						Intent intent = getIntent();
						intent.putExtra("top_need2update", true);
						// Reports opened from a message post status -1 instead of the status
						// extra.
						int status = "message".equals(fromSource)?-1:DailyReportDetailActivity.this.status;
						EventBus.getDefault().post(new DailyReportEvent(date, user, true, status,true,false));
						setResult(Activity.RESULT_OK, intent);
						finish();
					} else {
						BuddyProfileLauncher.showError(DailyReportDetailActivity.this, confirmResult);
					}
					break;
				default:
					break;
			}
		}
	};

	public final void loadDailyDetail() {
		// Offline, the spinner is stopped here because no load was started to clear it.
		if (!NetworkUtils.isNetworkConnected(this)) {
			BuddyProfileLauncher.showNetworkError(this);
			swipeRefreshLayout.setRefreshing(false);
		} else {
			loading = true;
			new BackgroundTask(DailyReportDetailActivity.this, 2).executeOnExecutor(ThreadPools.defaultExecutor);
		}
	}

	/**
	 * Called from onCreate and again from onResume, so a new intent set by onNewIntent takes
	 * effect. When no parcelled Daily is given, a bare one is built from dailyId and creator_uid.
	 * Each call replaces daily, and the adapter keeps the previous object until a successful what
	 * 0 sets todayReport.
	 */
	public final void readIntentExtras() {
		daily = org.parceler.Parcels.unwrap(getIntent().getParcelableExtra("daily"));
		fromSource = getIntent().getStringExtra("from");
		if (daily == null) {
			daily = new Daily(this);
			daily.dailyId = getIntent().getIntExtra("dailyId", 0);
			daily.creatorUid = getIntent().getStringExtra("creator_uid");
		}
		user = getIntent().getStringExtra("user");
		// Status falls back to DEFAULT_STATUS, 0, when the extra is missing.
		status = getIntent().getIntExtra("status", DEFAULT_STATUS);
		date = getIntent().getStringExtra("date");
	}

	/**
	 * Handles action ids 5, 6 and 7; any other id is ignored.
	 */
	public final void handleMenuAction(int actionId) {
		switch (actionId) {
			case 5:
				Intent intent = new Intent(this, DailyReportConfirmationStatusActivity.class);
				// action_from 1 makes the status screen show its tabs and load from the server.
				intent.putExtra("action_from", 1);
				intent.putExtra("report_id", daily.dailyId);
				startActivity(intent);
				break;
			case 6:
				if (daily.isMyDaily(getApplicationContext())) {
					Intent editIntent = new Intent(this, CreateDailyReportActivity.class);
					editIntent.putExtra("daily", org.parceler.Parcels.wrap(daily));
					startActivityForResult(editIntent, 1);
				} else {
					// Sends the opposite of the current state: 1 to confirm an unconfirmed report,
					// 0 to undo a confirmation.
					int Confirm = daily.isConfirm ? 0 : 1;
					if (!NetworkUtils.isNetworkConnected(this)) {
						BuddyProfileLauncher.showNetworkError(this);
					} else {
						new DispatchAsyncTask(DailyReportDetailActivity.this, 0).executeOnExecutor(ThreadPools.defaultExecutor, new Integer[] {daily.dailyId, Confirm});
					}
					// Logged even when the request was skipped for lack of network.
					Analytics.getInstance().logEvent(getApplicationContext(), "05_003", null);
				}
				break;
			case 7:
				ChattingActivity.startChat(this, daily.creatorUid);
				break;
			default:
				break;
		}
	}

	/**
	 * Another user's report gets a green confirmed badge or an orange unconfirmed badge; on the
	 * user's own report the badge is hidden.
	 */
	public final void updateStatusFlag() {
		if (daily.isConfirm && !daily.isMyDaily(this)) {
			statusFlag.setText(R.string.daily_confirmed);
			statusFlag.setTextColor(getResources().getColor(R.color.daily_flag_green));
			statusFlag.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_daily_report_confirm_status));
		} else if (!daily.isMyDaily(this)) {
			statusFlag.setText(R.string.daily_unconfirmed);
			statusFlag.setTextColor(getResources().getColor(R.color.daily_flag_orange));
			statusFlag.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_daily_report_unconfirmed_status));
		} else {
			statusFlag.setVisibility(View.GONE);
		}
	}

	public final void updateTitle() {
		ChatDatabase db = ChatDatabase.getInstance(this);
		Buddy buddy = db.getBuddy(daily.creatorUid);
		String name = BuddyProfileLauncher.getDisplayName(this, daily.creatorUid, buddy);
		// The display name is placed into an HTML-formatted string, so fromHtml renders its
		// markup.
		titleText.setText(Html.fromHtml(String.format(getResources().getString(R.string.daily_title_another_report_edit), name)));
	}

	@Override
	public final void onRefresh() {
		swipeRefreshLayout.setRefreshing(true);
		loadDailyDetail();
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is used by both the edit screen and the submission status screen.
		switch (requestCode) {
			case 1:
				if (resultCode == Activity.RESULT_OK) {
					if (data != null) {
						Daily detail = org.parceler.Parcels.unwrap(data.getParcelableExtra("detail_need2update"));
						if (detail != null) {
							daily = detail;
							// Reuses the successful load path, what 0 with result 0, to redraw
							// with the edited report.
							Message msg = messageHandler.obtainMessage();
							msg.obj = 0;
							msg.what = 0;
							messageHandler.sendMessage(msg);
						}
						String string = data.getStringExtra("target_date");
						// A returned target_date is passed back to the caller unchanged, and this
						// screen closes.
						if (string != null) {
							setResult(Activity.RESULT_OK,data);
							finish();
						}
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daily_report_detail);

		// Must run before the adapter is built, because the adapter is given daily.
		readIntentExtras();
		accountManager = WebServerIF.getInstance(DailyReportDetailActivity.this);
		appConfig = AppPreferences.getInstance(this);

		recyclerView = (RecyclerView) findViewById(R.id.list_daily_detail);
		adapter = new DailyReportAdapter2(this,daily,this);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		swipeRefreshLayout.setOnRefreshListener(this);
		LinearLayoutManager layoutManager = new LinearLayoutManager(DailyReportDetailActivity.this, LinearLayoutManager.VERTICAL, false);
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(layoutManager);

		titleText = (TextView) findViewById(R.id.title_tv);
		statusFlag = (TextView) findViewById(R.id.status_flag);
		// Needs both statusFlag and daily, so it follows both lookups.
		updateStatusFlag();
		updateTitle();

		backButton = (ImageView) findViewById(R.id.title_back_btn);
		moreButton = (TextView) findViewById(R.id.title_right_1_btn);
		moreButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_navbar_more, null));
		moreButton.setText("");
		// The more button starts hidden for others' reports; a successful load shows it.
		if (!daily.isMyDaily(this)) {
			moreButton.setVisibility(View.GONE);
		}
		moreButton.setOnClickListener(this);
		// Stays editable until a load succeeds and sets it false.
		adapter.editable2 = true;
		backButton.setOnClickListener(this);
		loadDailyDetail();

		ChatDatabase.registerObserver("v_visible_cache", null, contentObserver);
		ChatDatabase.registerObserver("dummy_server_on_off", null, contentObserver);
		ChatDatabase.registerObserver("dummy_structure_update", null, contentObserver);

		// mark the notifications of this report as read
		if(daily.dailyId != 0) {
			// Clears the unread flag on this report's notification rows and announces the table
			// change. An id of 0 or a closed database skips this, and update failures are ignored
			// so the screen still opens.
			ChatDatabase chatDatabase = ChatDatabase.getInstance(this);
			int reportId = daily.dailyId;
			if (!chatDatabase.isClosed()) {
				ContentValues values = new ContentValues();
				values.put("is_unread", 0);
				try {
					chatDatabase.db.update("daily_report_notification", values, "report_id=?",
							new String[]{Integer.toString(reportId)});
					ChatDatabase.notifyTableChanged("daily_report_notification", null);
				} catch (Exception e) {}
			}
		}
	}

	/**
	 * Created during construction, before onCreate registers it; the constructor only keeps the
	 * reference.
	 */
	public final DetailContentObserver contentObserver = new DetailContentObserver(this);

	@Override
	public final void onDestroy() {
		super.onDestroy();
		ChatDatabase.unregisterObserver(contentObserver);
		// The adapter's own cache observer is unregistered here as well.
		ChatDatabase.unregisterObserver(adapter.cacheObserver);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == backButton.getId()) {
			finish();
		} else if (view.getId() == moreButton.getId()) {
			// A new board is built on each tap; RefreshDetailRunnable closes it by its title when
			// watched data changes.
			actionBoard = new BottomButtonBoard(DailyReportDetailActivity.this);
			if (daily.isMyDaily(DailyReportDetailActivity.this)) {
				actionBoard.addButton(0, getString(R.string.title_edit), 0, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						actionBoard.dismiss();
						Intent intent = new Intent(DailyReportDetailActivity.this, CreateDailyReportActivity.class);
						intent.putExtra("daily", org.parceler.Parcels.wrap(daily));
						startActivityForResult(intent, 1);
					}
				});
			} else {
				actionBoard.addButton(0, getString(R.string.daily_report_list_of_menu_title), 0, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Analytics.getInstance().logEvent(DailyReportDetailActivity.this, "05_003", null);
						actionBoard.dismiss();
						if (!loading) {
							boolean refresh = false;
							// Only when opened from a message or status screen is the filtered
							// list started, with filter 1 for this creator; in that case this
							// screen stays open, otherwise it closes after the event.
							if (fromSource != null && (fromSource.equals("message") || fromSource.equals("status"))) {
								Intent intent = new Intent(DailyReportDetailActivity.this, DailyReportActivity.class);
								intent.putExtra("from", fromSource);
								intent.putExtra("filter", 1);
								intent.putExtra("creatorId", daily.creatorUid);
								intent.putExtra("tab", !daily.isMyDaily(DailyReportDetailActivity.this));
								startActivity(intent);
								refresh = true;
							}
							// Posted whether or not the list was opened, with status 1 and the
							// creator uid.
							EventBus.getDefault().post(new DailyReportEvent(null, daily.creatorUid, !daily.isMyDaily(DailyReportDetailActivity.this), 1,false,false));
							if (!refresh) {
								finish();
							}
						} else {
							ToastUtils.show(DailyReportDetailActivity.this, R.string.net_invalid_try_again);
						}
					}
				});
			}
			// Offered for every report, the user's own or not; its result also returns through
			// request code 1.
			actionBoard.addButton(0, getString(R.string.daily_menu_submission_status), 0, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					actionBoard.dismiss();
					Intent intent = new Intent(DailyReportDetailActivity.this, DailyReportSubmissionStatusActivity.class);
					intent.putExtra("uid", daily.creatorUid);
					startActivityForResult(intent, 1);
				}
			});
			// Sharing appears only when the send_daily_report_flag preference is true.
			if (AppPreferences.prefs.getBoolean("send_daily_report_flag", false)) {
				actionBoard.addButton(0, getString(R.string.daily_report_share), 0, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						actionBoard.dismiss();

						JsonObject object = new JsonObject();
						// report_date and f_report_date carry the same formatted target date; the
						// JSON text becomes the content of a sendreport ForwardMessage.
						object.addProperty("report_id", Integer.toString(daily.dailyId));
						object.addProperty("creator_uid", daily.creatorUid);
						object.addProperty("report_date", BuddyProfileLauncher.formatDate(DailyReportDetailActivity.this, daily.targetDate));
						object.addProperty("f_report_date", BuddyProfileLauncher.formatDate(DailyReportDetailActivity.this, daily.targetDate));
						object.toString();

						Intent intent = new Intent(DailyReportDetailActivity.this, ForwardMessageActivity.class);
						ForwardMessage msg = new ForwardMessage();
						msg.isTransfer = true;
						msg.msgType = "sendreport";
						msg.content = object.toString();
						msg.thumbPath = null;
						msg.mediaPath = null;
						intent.putExtra("forward_message", msg);
						startActivity(intent);
					}
				});
			}
			actionBoard.title = "board_with_share";
			actionBoard.show();
		}
	}

	@Override
	public final void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public final void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			// onResume follows, and its readIntentExtras reads this intent.
			setIntent(intent);
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Re-reads the extras and reloads on every return to the screen, including right after
		// onCreate.
		readIntentExtras();
		loadDailyDetail();
		adapter.notifyDataSetChanged();
	}
}
