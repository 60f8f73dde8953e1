/*
 * Builds the notification settings screen, where each switch shows a stored preference and tapping
 * it changes that setting. Most switches read their current value from AppPreferences.defaultPrefs
 * and send the flipped value to the server through setNoticeStatus. The new value is stored
 * locally, and the views redrawn through refreshSwitches, only when the server returns errno 0.
 * Task scope goes through NoticeSettingTask, and the PTT join switch is saved locally with no
 * request. Ringtones come from the system picker and are stored as URI strings, except that on API
 * 26+ the notification sound is read from, and edited in, the notification channel whose id is the
 * package name.
 */
package org.garrorio.wowtalkbiz.me;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.BaseActivity;

import unnamed.BaseModel;
import unnamed.JsonUtils;
import unnamed.Logger2;
import unnamed.MessageBox;
import unnamed.NoticeSettingTask;
import unnamed.RetrofitUtil;
import unnamed.ThreadPools;

/**
 * Acts as the click listener for every interactive view registered in onCreate, and routes each
 * tap by view id in onClick.
 */
public class NoticeSettingActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Set in onCreate. The reads below go through static members of AppPreferences, and the
	 * appConfig.getClass() calls beside them only dereference this field, so they throw if
	 * onCreate has not yet run.
	 */
	public AppPreferences appConfig ;

	//显示的部分
	public TextView noticeTimeTv;
	/**
	 * Shows the title of the current notification ringtone and opens the matching picker or system
	 * settings page when tapped.
	 */
	public TextView notificationRingtoneTv;
	public TextView callRingtoneTv;
	/** 通知中是否显示具体消息内容。 */
	public ImageView  showMsgDetailIv;
	
	/**
	 * Switch icons whose selected state mirrors a stored preference; refreshSwitches is the single
	 * place that sets them.
	 */
	public ImageView telephoneIv;
	public ImageView  newMessageIv;
	public ImageView reviewIv;
	public ImageView taskRelatedMembersIv;
	public ImageView taskAllIv;
	public ImageView dailyReportIv;
	public ImageView letterIv;
	public ImageView approvalIv;
	public ImageView emojiReactionIv;
	public ImageView pttJoinIv;

	/**
	 * Wait dialog shown before each server request; setNoticeStatus dismisses it in onPostExecute
	 * whatever the outcome.
	 */
	public MessageBox loadingDialog;


	@Override
	public void onClick(View v) {
		int id = v.getId() ;
		switch (id) {
			case R.id.title_back_btn:
				finish();
				break;
			case R.id.notice_time_tv:
				Intent intent = new Intent(this, NoticeTimeListActivity.class);
				startActivity(intent);
				break;

			case R.id.iv_sys_notice_new_message:
				appConfig.getClass();
				// Default true matches the default used in refreshSwitches, so a key never written
				// shows as on and the first tap sends false.
				boolean b = !AppPreferences.defaultPrefs.getBoolean("sys_notice_new_message", true);
				setNoticeStatus(1, b);
				break;

			case R.id.iv_sys_notice_telephone:
				appConfig.getClass();
				b = !AppPreferences.defaultPrefs.getBoolean("sys_notice_telephone", true);
				setNoticeStatus(2, b);
				break;

			case R.id.iv_sys_notice_review:
				appConfig.getClass();
				// Unlike the other switches, this key defaults to false, both here and in
				// refreshSwitches.
				b = !AppPreferences.defaultPrefs.getBoolean("sys_notice_new_moment_notice", false);
				setNoticeStatus(3, b);
				break;

			case R.id.iv_sys_notice_task_all:
				appConfig.getClass();
				// Scope values as drawn by applyTriState: 0 neither icon, 1 both icons, 2 only
				// taskAllIv. If the all icon is on (1 or 2), the tap turns both off (0); otherwise
				// it turns both on (1).
				int notice = AppPreferences.getSysNoticeNewTaskNotice();
				if (notice == 1
						|| notice == 2) {
					updateTaskNoticeScope(0);
				} else {
					updateTaskNoticeScope(1);
				}
				break;
				
			case R.id.iv_sys_notice_task_related_members:
				appConfig.getClass();
				notice = AppPreferences.getSysNoticeNewTaskNotice();
				// Cycles the related-members icon: 0 becomes 1 (both on), 1 becomes 2 (related
				// off, all still on), 2 becomes 1. Any other stored value is sent unchanged.
				switch (notice) {
				case 0:
					notice = 1;
					break;
				case 1:
					notice = 2;
					break;
				case 2:
					notice = 1;
					break;
				}
				updateTaskNoticeScope(notice);
				break;

			case R.id.iv_sys_notice_daily_report:
				appConfig.getClass();
				b = !AppPreferences.defaultPrefs.getBoolean("daily_report_notification_flag", true);
				setNoticeStatus(7, b);
				break;

			case R.id.iv_sys_notice_letter:
				appConfig.getClass();
				b = !AppPreferences.defaultPrefs.getBoolean("thanks_letter_notification_flag", true);
				setNoticeStatus(8, b);
				break;

			case R.id.iv_sys_notice_approval:
				appConfig.getClass();
				b = !AppPreferences.defaultPrefs.getBoolean("notification_approval_flag", true);
				setNoticeStatus(11, b);
				break;

			case R.id.iv_sys_notice_emoji_reaction:
				appConfig.getClass();
				b = !AppPreferences.isEmojiReactionNotificationOn();
				setNoticeStatus(10, b);
				break;

			case R.id.iv_sys_notice_ptt_join:
				appConfig.getClass();
				// Saved only on the device: no server call and no wait dialog, so the switch flips
				// at once.
				b = !AppPreferences.defaultPrefs.getBoolean("ptt_join_notification_settings", true);
				SharedPreferences.Editor editor = AppPreferences.defaultPrefs.edit();
				editor.putBoolean("ptt_join_notification_settings", b);
				editor.apply();
				refreshSwitches();
				break;

			case R.id.iv_sys_notice_show_msg_detail:
				appConfig.getClass();
				b = !AppPreferences.isSysNoticeDetailShown();
				setNoticeStatus(5,
						b);
				break;

			case R.id.notification_ringtone_tv:
				int sdkInt = Build.VERSION.SDK_INT;
				// On API 26+ the sound belongs to the notification channel, so this opens the
				// system page for the channel whose id is the package name, the same id
				// refreshNotificationRingtone reads. No result comes back, so onResume re-reads
				// the sound.
				if (sdkInt >= 26) {
					Intent intent2 = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
					intent2.addCategory(Intent.CATEGORY_DEFAULT);
					intent2.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);

					String packageName = getPackageName();
					intent2.putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
					String broadcastKey = packageName;
					intent2.putExtra(Settings.EXTRA_CHANNEL_ID, broadcastKey);
					startActivity(intent2);
				} else {
					Intent intent2 = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);

					intent2.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
					intent2.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getString(R.string.sys_notice_notification_ringtone_set));
					intent2.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
					intent2.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);

					appConfig.getClass();
					// Preselects the stored custom URI in the picker; if none is stored, it
					// preselects the system default notification sound.
					String notificationRingtoneUriString = AppPreferences.defaultPrefs.getString("sys_notice_define_notification_ringtone", null);
					Uri uri;
					if (TextUtils.isEmpty(notificationRingtoneUriString)) {
						uri = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION);
					} else {
						uri = Uri.parse(notificationRingtoneUriString);
					}
					intent2.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uri);

					// Request code 1 is matched in onActivityResult to store the picked
					// notification sound.
					startActivityForResult(intent2, 1);
				}
				break;

			case R.id.call_ringtone_tv: {
				Intent intent2 = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);

				intent2.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
				intent2.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getString(R.string.sys_notice_call_ringtone_set));
				intent2.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
				intent2.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);

				appConfig.getClass();
				String notificationRingtoneUriString = AppPreferences.defaultPrefs.getString("sys_notice_define_call_ringtone", null);
				// For calls, the system default URI is added only when it is non-null, whereas the
				// notification branch passes whatever it got.
				if (TextUtils.isEmpty(notificationRingtoneUriString)) {
					Uri uri = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE);
					if (uri != null) {
						intent2.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uri);
					}
				} else {
					Uri uri = Uri.parse(notificationRingtoneUriString);
					intent2.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uri);
				}

				// Request code 2 is matched in onActivityResult to store the picked call ringtone.
				startActivityForResult(intent2, 2);
				break;
			}
		}
	}

	// state: 0 都不选中, 1 都选中, 2 只选中 iv1
	public static void applyTriState(ImageView iv1, ImageView iv2, int state) {
		// If either view is missing, nothing changes; a state outside 0 to 2 also leaves both
		// icons as they are.
		if (iv1 == null || iv2 == null) {
			return;
		}
		switch (state) {
		case 0:
			iv1.setSelected(false);
			iv2.setSelected(false);
			break;
		case 1:
			iv1.setSelected(true);
			iv2.setSelected(true);
			break;
		case 2:
			iv1.setSelected(true);
			iv2.setSelected(false);
			break;

		}
	}

	/**
	 * Returns without any request when the task feature is off. Otherwise it shows the wait dialog
	 * and runs NoticeSettingTask with the new scope on the shared high-priority executor.
	 */
	@SuppressLint("StaticFieldLeak")
	public final void updateTaskNoticeScope(int scope) {
		appConfig.getClass();
		if (!AppPreferences.isUseTaskOn()) {
			return;
		}
		loadingDialog.showWaitDialog();
		new NoticeSettingTask(this, scope).executeOnExecutor(ThreadPools.highExecutor);
	}

	@SuppressLint("StaticFieldLeak")
	public final void setNoticeStatus(final int type, final boolean b) {
		loadingDialog.showWaitDialog();
		new AsyncTask<Void, Integer, Integer>() {
			@Override
			public final Integer doInBackground(Void... params) {
				WebServerIF api = WebServerIF.getInstance2(NoticeSettingActivity.this);
				LinkedHashMap<String, String> param1;
				// If no auth params can be built, errno stays -1 and no request is made, so
				// onPostExecute only logs -1.
				param1 = api.buildAuthParams();

				int errno = -1;
				if (null != param1) {
					HashMap<String, String> msg = new HashMap<>();

					// The server takes switches as the strings "1" and "0".
					String switchString = b ? "1" : "0";

					switch (type) {
						case 1:
							msg.put("message", switchString);
							break;
						case 2:
							msg.put("call", switchString);
							break;
						// Type 3 sends the same value under two request fields but stores only one
						// local key.
						case 3:
							msg.put("review", switchString);
							msg.put("moment", switchString);
							break;
						case 7:
							msg.put("notice_daily_report", switchString);
							break;
						case 8:
							msg.put("thanks_letter", switchString);
							break;
						case 11:
							msg.put("notice_approve", switchString);
							break;
						case 10:
							msg.put("notice_reaction", switchString);
							break;
						case 5:
							msg.put("message_content_display", switchString);
							break;
						// An unknown type returns -1 before any request, leaving the switch
						// unchanged.
						default:
							return errno;
					}

					// Runs the call synchronously on this background thread and reduces the JSON
					// reply to its error number, where 0 means accepted.
					errno = JsonHelper.parseErrNo(RetrofitUtil.execute("set_notice_method",
						RetrofitUtil.createBizApi(false).setNoticeMethod(param1, msg)));
					// The local value is written only after the server accepts it, so
					// refreshSwitches never shows a value the server rejected.
					if (errno == 0) {
						//本地也需要保存
						switch (type) {
							// 收到一条好友或单聊,群聊消息
							case 1:
								BaseModel.putBoolean(AppPreferences.defaultPrefs, "sys_notice_new_message", b);
								break;
							// 收到通话请求
							case 2:
								BaseModel.putBoolean(AppPreferences.defaultPrefs, "sys_notice_telephone", b);
								break;
							// 收到一条评论
							case 3:
								BaseModel.putBoolean(AppPreferences.defaultPrefs, "sys_notice_new_moment_notice", b);
								break;
							// 消息提示中显示具体消息内容
							case 5:
								BaseModel.putBoolean(AppPreferences.defaultPrefs, "sys_notice_show_msg_detail", b);
								break;
							case 7:
								BaseModel.putBoolean(AppPreferences.defaultPrefs, "daily_report_notification_flag", b);
								break;
							case 8:
								BaseModel.putBoolean(AppPreferences.defaultPrefs, "thanks_letter_notification_flag", b);
								break;
							case 11:
								BaseModel.putBoolean(AppPreferences.defaultPrefs, "notification_approval_flag", b);
								break;
							case 10:
								BaseModel.putBoolean(AppPreferences.defaultPrefs, "emoji_reaction_notification_flag", b);
								break;

						}
					}
				}
				return errno;
			}

			@Override
			public final void onPostExecute(Integer errno) {
				super.onPostExecute(errno);
				// Dismissed on every outcome, including -1 from missing auth params or an unknown
				// type.
				loadingDialog.dismissWaitDialog();
				if (errno == 0) {
					refreshSwitches();
				} else {
					// On failure the preference and icon keep their old value, and the error is
					// only logged.
					Logger2.log("NoticeSettingActivity", "#setNoticeStatus, errno = " + errno);
				}
			}
		}.executeOnExecutor(ThreadPools.highExecutor);

	}

	/**
	 * The defaults here must match those in onClick; otherwise the value flipped on a tap would
	 * differ from the value drawn.
	 */
	public final void refreshSwitches() {
		newMessageIv.setSelected(AppPreferences.defaultPrefs.getBoolean("sys_notice_new_message", true));
		telephoneIv.setSelected(AppPreferences.defaultPrefs.getBoolean("sys_notice_telephone", true));
		reviewIv.setSelected(AppPreferences.defaultPrefs.getBoolean("sys_notice_new_moment_notice", false));
		// Draws the two task icons from one stored scope value (0, 1 or 2).
		applyTriState(taskAllIv, taskRelatedMembersIv,
				AppPreferences.getSysNoticeNewTaskNotice());
		showMsgDetailIv.setSelected(AppPreferences.isSysNoticeDetailShown());
		dailyReportIv.setSelected(AppPreferences.defaultPrefs.getBoolean("daily_report_notification_flag", true));
		letterIv.setSelected(AppPreferences.defaultPrefs.getBoolean("thanks_letter_notification_flag", true));
		approvalIv.setSelected(AppPreferences.defaultPrefs.getBoolean("notification_approval_flag", true));
		emojiReactionIv.setSelected(AppPreferences.isEmojiReactionNotificationOn());
		pttJoinIv.setSelected(AppPreferences.defaultPrefs.getBoolean("ptt_join_notification_settings", true));
	}

	/**
	 * On API 26+ the sound comes from the notification channel with the package name as id. A
	 * missing channel or a channel with no sound gives a null URI and an empty title.
	 */
	public final void refreshNotificationRingtone() {
		Uri uri;
		int sdkInt = Build.VERSION.SDK_INT;
		if (sdkInt >= 26) {
			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			String broadcastKey = getPackageName();
			NotificationChannel notificationChannel = notificationManager.getNotificationChannel(broadcastKey);
            uri = notificationChannel != null ? notificationChannel.getSound() : null;
        } else {
			appConfig.getClass();
			String notificationRingtoneUriString = AppPreferences.defaultPrefs.getString("sys_notice_define_notification_ringtone", null);
			if (TextUtils.isEmpty(notificationRingtoneUriString)) {
				uri = RingtoneManager.getActualDefaultRingtoneUri(NoticeSettingActivity.this, RingtoneManager.TYPE_NOTIFICATION);
			} else {
				uri = Uri.parse(notificationRingtoneUriString);
			}
		}

		// An empty label is shown when there is no URI or the URI cannot be resolved to a
		// Ringtone.
		Ringtone ringtoneCompat = uri != null ? RingtoneManager.getRingtone(this, uri) : null;
		String title = ringtoneCompat != null ? ringtoneCompat.getTitle(this) : "";
		notificationRingtoneTv.setText(title);
	}

	public final void refreshCallRingtone() {
		// Uses the stored custom call ringtone if any, else the system default. The label is blank
		// when no Ringtone can be built.
		String notificationRingtoneUriString = AppPreferences.defaultPrefs.getString("sys_notice_define_call_ringtone", null);
		Uri uri;
		if (TextUtils.isEmpty(notificationRingtoneUriString)) {
			uri = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE);
		} else {
			uri = Uri.parse(notificationRingtoneUriString);
		}
		Ringtone ringtoneCompat = RingtoneManager.getRingtone(this, uri);
		if (ringtoneCompat != null) {
			String title = ringtoneCompat.getTitle(NoticeSettingActivity.this);
			callRingtoneTv.setText(title);
		} else {
			callRingtoneTv.setText("");
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves both stored ringtones untouched.
		if (RESULT_OK != resultCode) {
			return;
		}
		if (requestCode == 1) {
			// A null picked URI leaves the stored value as it was; silent is not offered because
			// SHOW_SILENT is false.
			Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			if (uri != null) {
				appConfig.getClass();
				SharedPreferences.Editor editor = AppPreferences.defaultPrefs.edit();
				editor.putString("sys_notice_define_notification_ringtone", uri.toString());
				editor.apply();
				refreshNotificationRingtone();
			}
		} else if (requestCode == 2) {
			Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			if (uri != null) {
				appConfig.getClass();
				SharedPreferences.Editor editor = AppPreferences.defaultPrefs.edit();
				editor.putString("sys_notice_define_call_ringtone", uri.toString());
				editor.apply();
				refreshCallRingtone();
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window win = getWindow();
		win.setFormat(android.graphics.PixelFormat.RGBA_8888);
		setContentView(R.layout.activity_notice_set);
		getWindow().setBackgroundDrawable(null);

		// Must be set before any appConfig.getClass() call below, including those reached through
		// refreshSwitches and clicks.
		appConfig = AppPreferences.getInstance(this);

		// Created before any listener is registered, since every toggle that calls the server
		// shows this dialog first.
		loadingDialog = new MessageBox(this);

		TextView titleTv = (TextView) findViewById(R.id.title_tv);
		titleTv.setText(R.string.sys_notice_setting);

		noticeTimeTv = (TextView) findViewById(R.id.notice_time_tv);
		newMessageIv = (ImageView) findViewById(R.id.iv_sys_notice_new_message);
		telephoneIv = (ImageView) findViewById(R.id.iv_sys_notice_telephone);
		reviewIv = (ImageView) findViewById(R.id.iv_sys_notice_review);
		taskAllIv = (ImageView) findViewById(R.id.iv_sys_notice_task_all);
		taskRelatedMembersIv = (ImageView) findViewById(R.id.iv_sys_notice_task_related_members);
		showMsgDetailIv = (ImageView) findViewById(R.id.iv_sys_notice_show_msg_detail);
		notificationRingtoneTv = (TextView) findViewById(R.id.notification_ringtone_tv);
		callRingtoneTv = (TextView) findViewById(R.id.call_ringtone_tv);
		dailyReportIv = (ImageView) findViewById(R.id.iv_sys_notice_daily_report);
		letterIv = (ImageView) findViewById(R.id.iv_sys_notice_letter);
		approvalIv = (ImageView) findViewById(R.id.iv_sys_notice_approval);
		emojiReactionIv = (ImageView) findViewById(R.id.iv_sys_notice_emoji_reaction);
		pttJoinIv = (ImageView) findViewById(R.id.iv_sys_notice_ptt_join);

		// Draws the initial state before listeners are attached, so the first tap flips the value
		// the user sees.
		refreshSwitches();

		findViewById(R.id.title_back_btn).setOnClickListener(this);
		noticeTimeTv.setOnClickListener(this);
		newMessageIv.setOnClickListener(this);
		telephoneIv.setOnClickListener(this);
		reviewIv.setOnClickListener(this);
		taskAllIv.setOnClickListener(this);
		taskRelatedMembersIv.setOnClickListener(this);
		showMsgDetailIv.setOnClickListener(this);
		notificationRingtoneTv.setOnClickListener(this);
		callRingtoneTv.setOnClickListener(this);
		dailyReportIv.setOnClickListener(this);
		letterIv.setOnClickListener(this);
		approvalIv.setOnClickListener(this);
		emojiReactionIv.setOnClickListener(this);
		pttJoinIv.setOnClickListener(this);

		appConfig.getClass();
		// With the task feature off, both task rows and their divider lines are hidden.
		if (!AppPreferences.isUseTaskOn()) {
			updateTaskNoticeScope(0);
			findViewById(R.id.sys_notice_task_all_line).setVisibility(View.GONE);
			findViewById(R.id.sys_notice_task_all).setVisibility(View.GONE);
			findViewById(R.id.sys_notice_task_related_members_line).setVisibility(View.GONE);
			findViewById(R.id.sys_notice_task_related_members).setVisibility(View.GONE);
		}

		appConfig.getClass();
		// Each remaining feature flag hides only its row; the stored switch value stays as it is.
		if (!AppPreferences.isDailyReportOn()) {
			findViewById(R.id.sys_notice_daily_report).setVisibility(View.GONE);
		}

		appConfig.getClass();
		if (!AppPreferences.isThanksProfilingFlag()) {
			findViewById(R.id.sys_notice_thanks_letter).setVisibility(View.GONE);
		}

		appConfig.getClass();
		if (!AppPreferences.isEasFlag()) {
			findViewById(R.id.sys_notice_approval).setVisibility(View.GONE);
		}

		appConfig.getClass();
		if (!AppPreferences.isReactionFlag()) {
			findViewById(R.id.sys_notice_emoji_reaction).setVisibility(View.GONE);
		}

		appConfig.getClass();
		if (!AppPreferences.isPttFlag()) {
			findViewById(R.id.sys_notice_ptt_join).setVisibility(View.GONE);
		}

		// Fills both ringtone labels once at creation; below API 26 later changes arrive through
		// onActivityResult.
		refreshNotificationRingtone();
		refreshCallRingtone();
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Local instance shadowing the field; only its getClass() dereference is used here.
		AppPreferences appConfig = AppPreferences.getInstance(this);
		appConfig.getClass();
		// The notice-time setting is stored as a JSON string, and an empty value shows off.
		// Otherwise the label shows on only when its enabled field is 1; any other value shows
		// off.
		String noticeTimeString = AppPreferences.defaultPrefs.getString("notice_time", null);
		if (TextUtils.isEmpty(noticeTimeString)) {
			noticeTimeTv.setText(R.string.switch_off);
			noticeTimeTv.setTextColor(getResources().getColor(R.color._2ed_gray));
		} else {
			int enable = JsonUtils.optInt(0, JsonUtils.parseObject(noticeTimeString), "enabled");
			if (enable == 1) {
				noticeTimeTv.setText(R.string.switch_on);
				noticeTimeTv.setTextColor(getResources().getColor(R.color.blue));
			} else {
				noticeTimeTv.setText(R.string.switch_off);
				noticeTimeTv.setTextColor(getResources().getColor(R.color._2ed_gray));
			}
		}

		int sdkInt = Build.VERSION.SDK_INT;
		// On API 26+ the sound may have been changed in system settings opened from this screen,
		// so both labels are re-read when the user returns.
		if (sdkInt >= 26) {
			refreshNotificationRingtone();
			refreshCallRingtone();
		}
	}

}
