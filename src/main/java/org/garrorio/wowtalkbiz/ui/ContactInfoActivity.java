/*
 * Shows one contact's profile screen. onCreate reads the "buddy_id" extra, loads that BuddyDetail
 * from the chat database, finishes early when the id is empty or the record is missing or deleted,
 * then binds the views and fills them through bindBuddyInfo. Later updates come from EventBus
 * events for departments and buddies, a "buddy" content observer and buttonObserver for bot-config
 * changes; the first three schedule a ContactInfoLoader on the default executor. onResume starts a
 * Timer that reruns updateLastLoginText every minute on the UI thread, and onPause cancels it.
 * onClick sends each tapped control to chat, timeline, call, favorite, calendar, avatar, mail or
 * dial handling.
 */
package org.garrorio.wowtalkbiz.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import androidx.core.content.res.ResourcesCompat;
import org.greenrobot.eventbus.ThreadMode;
import org.weldabex.api.Buddy;
import org.weldabex.api.BuddyDetail;
import org.weldabex.ui.ImageViewActivity;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.cooperation.googleapps.EventsActivity;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.widget.ObservableScrollView;
import org.garrorio.wowtalkbiz.wow.timeline.SingleTargetTimelineActivity;

import unnamed.Analytics;
import unnamed.BackgroundLoadTask;
import unnamed.BuddyIdsEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ConfirmDialogHelper;
import unnamed.ContactCallMenuTask;
import unnamed.ContactDialListener;
import unnamed.ContactInfoLayoutListener;
import unnamed.GlideImageLoader;
import unnamed.Logger2;
import unnamed.MessageBox;
import kotlin.jvm.internal.Intrinsics;
import unnamed.SetFavoriteTask;
import unnamed.StringSetHolder;
import unnamed.TimedText;
import unnamed.ThreadPools;
import unnamed.ViewTextHelper;

/**
 * ユーザ情報の画面
 */
public class ContactInfoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ContactInfoActivity";
    /**
     * Chat database handle set in onCreate; it supplies the BuddyDetail and the member's group
     * ids.
     */
    public org.weldabex.api.ChatDatabase buddyApi;
    /**
     * Record shown on screen, read by bindBuddyInfo, updateLastLoginText, the click handlers and
     * ButtonRefreshTask; bindBuddyInfo finishes the activity when it is null.
     */
    public BuddyDetail buddyDetail;
    public ImageView avatarImage;
    public MessageBox toaster;
    public TextView titleTv;
    /**
     * Becomes true once the user toggles the favorite button; from then on bindBuddyInfo leaves
     * the favorite icon alone, so a later rebind cannot overwrite the icon the user just set.
     */
    public boolean favoriteChanged = false;
    public RequestManager imageLoader;
    /**
     * Background load started in onCreate; onDestroy cancels it only if it is still RUNNING.
     */
    public BackgroundLoadTask loadTask;
    /**
     * Sent back to the caller as the "is_call_requested" result extra by both back paths.
     */
    public boolean callRequested = false;
    public String buddyUid;
    /**
     * Ids of the groups this buddy belongs to; onBusEventDeptUpdated reloads only when an updated
     * id is in this set, and skips entirely while it is null.
     */
    public HashSet<String> groupIds;
    public TextView nameTv;
    public TextView pronunciationTv;
    public TextView msgTv;
    public TextView callTv;
    public TextView timelineTv;
    public TextView favoriteTv;
    public View statusLayout;
    public TextView statusTv;
    public TextView lastLoginTv;
    public TextView deptTv;
    public View positionLayout;
    public TextView positionTv;
    public View emailLayout;
    public TextView emailTv;
    public View mobileLayout;
    public TextView mobileTv;
    public View phoneLayout;
    public TextView phoneTv;
    public View districtLayout;
    public TextView districtTv;
    public View jobNumberLayout;
    public TextView jobNumberTv;
    public RelativeLayout calendarEntry;
    public static final int DEFAULT_CODE = 0;
    public org.weldabex.api.AppPreferences accountApi;
    /**
     * Cached from buddyDetail in onCreate; it hides call and timeline, picks the bot avatar
     * fallback and blocks the avatar viewer.
     */
    public boolean isBot;
    /**
     * Taken from the "json_string" extra; when present, onCreate jumps straight into the chat and
     * finishes, and openChat forwards the value to ChattingActivity.
     */
    public String jsonString;

    // スクロールした場合アルファを調整

    public final ObservableScrollView.ScrollListener scrollListener = new ObservableScrollView.ScrollListener() {
        @Override
        public final void onScrolled(int scrollY) {
            // スクロールの位置を取得して
            int y = scrollY;
            if (y > scrollThreshold) {
                titleTv.setVisibility(View.VISIBLE);
                float a = (y - scrollThreshold) / ((float) scrollThreshold / 4);
                titleTv.setAlpha(a);
                titleTv.setText(buddyDetail.nickname);
            } else {
                titleTv.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Scroll offset at which the title appears; it starts at 0.
     */
    public int scrollThreshold = 0;
    /**
     * Registered in onCreate for both bot-config notifications and unregistered in onDestroy.
     */
    public final ButtonRefreshObserver buttonObserver = new ButtonRefreshObserver(this);

    /**
     * Does nothing for a null or empty uid. Type 2 also adds "buddy_moment_type" 2, and the uid is
     * stored under both "target_uid" and "buddy_id"; onCreate reads "buddy_id".
     */
    public static void launchContactInfo(Activity activity, String buddyUid, int targetType) {
        if (TextUtils.isEmpty(buddyUid)) {
            return;
        }
        Intent intent = new Intent(activity, ContactInfoActivity.class);
        Bundle args = new Bundle();
        if (targetType == 2) {
            args.putInt("buddy_moment_type", 2);
        }
        args.putString("target_uid", buddyUid);
        args.putString("buddy_id", buddyUid);
        args.putInt("target_type", targetType);
        intent.putExtras(args);
        activity.startActivity(intent);
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so the user still confirms the
     * call there.
     */
    public final void dialPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        startActivity(intent);
    }

    /**
     * 指定されたユーザとのチャットを開く。
     */
    public final void openChat(String buddyUid) {
        String jsonString = this.jsonString;
        Buddy b = org.weldabex.api.ChatDatabase.getInstance(this).getBuddy(buddyUid);
        Intrinsics.checkNotNull(b);
        int targetType;
        if (b.isBot()) {
            // ボッチ情報のチャットの場合
            Buddy bb = org.weldabex.api.ChatDatabase.getInstance(this).getBuddy(buddyUid);

            Intrinsics.checkNotNull(bb);

            if (bb.accountType == 3) {
                targetType = 4;
            } else {
                targetType = 1;
            }
        } else {
            // チャットタイプ通常の社員
            targetType = 1;
        }
        Intent intent = new Intent(this, ChattingActivity.class);
        intent.putExtra("target_uid", buddyUid);
        intent.putExtra("specified_message_id", -1L);
        intent.putExtra("target_type", targetType);
        if (jsonString != null) {
            intent.putExtra("json_string", jsonString);
        }
        startActivity(intent);

    }

    /**
     * Copies buddyDetail into the views. Each optional row is hidden when its field is empty, and
     * a group divider is shown only when at least one row in that group stays visible.
     */
    public final void bindBuddyInfo() {
        if (this.buddyDetail == null) {
            Logger2.warn(TAG, "mBuddyDetail is null, uid " + buddyUid);
            finish();
            return;
        }
        buddyDetail.needsAvatarReload = true;
        String name = "";
        // When the viewer may not see this contact, the name becomes a placeholder, the
        // pronunciation is cleared and the avatar loads with no detail, so only the default icon
        // can appear.
        boolean visible = buddyDetail.isVisibleTo(this, false);
        if (visible) {
            name = buddyDetail.nickname;
            nameTv.setText(name);
            pronunciationTv.setText(buddyDetail.pronunciation);
            GlideImageLoader.loadBuddyAvatarWithDefault(imageLoader, avatarImage, true, buddyDetail, isBot ? R.drawable.icon_48_bot : R.drawable.icon_48_default);
        } else {
            nameTv.setText(getString(R.string.message_sender_invisible));
            pronunciationTv.setText(null);
            GlideImageLoader.loadBuddyAvatarWithDefault(imageLoader, avatarImage, true, null, R.drawable.icon_48_default);
        }
        // Skipped after a local toggle so a rebind from stored data does not undo the icon the
        // user chose.
        if (!favoriteChanged) {
            Resources res = getResources();
            final int drawable = buddyDetail.isFavorite
                    ? R.drawable.icon_28_favor1 : R.drawable.icon_28_favor_blue;
            Drawable d = ResourcesCompat.getDrawable(res, drawable, null);
            favoriteTv.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
        }

        // ステータス
        if (TextUtils.isEmpty(buddyDetail.getStatusText())) {
            statusLayout.setVisibility(View.GONE);
        } else {
            statusLayout.setVisibility(View.VISIBLE);
            statusTv.setText(buddyDetail.getStatusText());
        }

        // 最終ログイン時間の変更
        updateLastLoginText();

        // An empty department name falls back to the account's company name, so this row is never
        // blank.
        if (TextUtils.isEmpty(buddyDetail.deptName))
            deptTv.setText(accountApi.getCompanyName());
        else
            deptTv.setText(buddyDetail.deptName);
        if (TextUtils.isEmpty(buddyDetail.jobTitle)) {
            findViewById(R.id.divider_dept_position).setVisibility(View.GONE);
            positionLayout.setVisibility(View.GONE);
        } else {
            findViewById(R.id.divider_dept_position).setVisibility(View.VISIBLE);
            positionLayout.setVisibility(View.VISIBLE);
            positionTv.setText(buddyDetail.jobTitle);
        }
        // 接続リスト
        boolean hasEmail = false;
        // The calendar entry follows the email row because the schedule lookup in onClick is keyed
        // by the displayed email.
        if (TextUtils.isEmpty(buddyDetail.email)) {
            emailLayout.setVisibility(View.GONE);
            calendarEntry.setVisibility(View.GONE);
        } else {
            hasEmail = true;
            emailLayout.setVisibility(View.VISIBLE);
            emailTv.setText(buddyDetail.email);
            calendarEntry.setVisibility(View.VISIBLE);

        }
        if (TextUtils.isEmpty(buddyDetail.mobilePhone)) {
            mobileLayout.setVisibility(View.GONE);
        } else {
            hasEmail = true;
            mobileLayout.setVisibility(View.VISIBLE);
            mobileTv.setText(buddyDetail.mobilePhone);
        }
        if (TextUtils.isEmpty(buddyDetail.interPhone)) {
            phoneLayout.setVisibility(View.GONE);
        } else {
            hasEmail = true;
            phoneLayout.setVisibility(View.VISIBLE);
            phoneTv.setText(buddyDetail.interPhone);
        }
        findViewById(R.id.divider_position_email).setVisibility(hasEmail ? View.VISIBLE : View.GONE);

        // コンタクト情報
        boolean hasContactInfo = false;
        if (TextUtils.isEmpty(buddyDetail.area)) {
            districtLayout.setVisibility(View.GONE);
        } else {
            hasContactInfo = true;
            districtLayout.setVisibility(View.VISIBLE);
            districtTv.setText(buddyDetail.area);
        }
        if (TextUtils.isEmpty(buddyDetail.employeeId)) {
            jobNumberLayout.setVisibility(View.GONE);
        } else {
            hasContactInfo = true;
            jobNumberLayout.setVisibility(View.VISIBLE);
            jobNumberTv.setText(buddyDetail.employeeId);
        }
        findViewById(R.id.divider_phone_district).setVisibility(hasContactInfo ? View.VISIBLE : View.GONE);
    }

    /**
     * 最終ログイン時間のテキストを更新する
     */
    public final void updateLastLoginText() {
        String displayText;
        long startTime = buddyDetail.lastLoginTime;
        // A zero or negative time means no recorded login and shows the "none" text.
        if (startTime <= 0L) {
            Logger2.debug("org.garrorio.wowtalkbiz.utils.Utils",
                    String.format("#getIntervalTime: start_time, %d", startTime));
            displayText = getString(R.string.contactinfo_last_login_non);
        } else {
            Calendar startCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            startCal.setTimeInMillis(startTime);
            Calendar endCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            endCal.setTimeInMillis(org.weldabex.api.AppPreferences.getInstance(this).getServerTimeOffset() * 1000L
                    + endCal.getTimeInMillis());
            // This format is used only for the debug log line.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Logger2.debug("org.garrorio.wowtalkbiz.utils.Utils",
                    "#getIntervalTime: start_time, " + format.format(startCal.getTime()) + "; end_time "
                            + format.format(endCal.getTime()));
            // A login time at or after the adjusted now, for example from clock skew, is shown as
            // within a minute.
            if (!endCal.after(startCal)) {
                displayText = getString(R.string.time_interval_in_a_minute);
            } else {
                long diff = endCal.getTimeInMillis() - startCal.getTimeInMillis();
                if (diff < 60000L) {
                    displayText = getString(R.string.time_interval_in_a_minute);
                } else if (diff < 3600000L) {
                    // Integer division floors. Example: a 90-minute gap is 5,400,000 ms; it is not
                    // under 3,600,000, so it falls to the hours bucket as 5,400,000 / 3,600,000 =
                    // 1 hour.
                    displayText = getString(R.string.time_interval_some_mins_ago, diff / 60000L);
                } else if (diff < 86400000L) {
                    displayText = getString(R.string.time_interval_some_hours_ago, diff / 3600000L);
                } else if (diff < 604800000L) {
                    displayText = getString(R.string.time_interval_some_days_ago, diff / 86400000L);
                } else if (diff < 2419200000L) {
                    displayText = getString(R.string.time_interval_some_weeks_ago, diff / 604800000L);
                } else {
                    // 暦上の月数で年・月単位の表示を決める
                    int months = (endCal.get(Calendar.YEAR) - startCal.get(Calendar.YEAR)) * 12
                            + (endCal.get(Calendar.MONTH) - startCal.get(Calendar.MONTH));
                    // More than 12 months shows years, floored: 25 months shows 2.
                    if (months > 12) {
                        displayText = getString(R.string.time_interval_some_years_ago, months / 12);
                    } else {
                        int days = endCal.get(Calendar.DAY_OF_MONTH) - startCal.get(Calendar.DAY_OF_MONTH);
                        // Exactly 12 months counts as a year only once the day of month is
                        // reached; otherwise it shows 11 months.
                        if (months == 12) {
                            if (days >= 0) {
                                displayText = getString(R.string.time_interval_some_years_ago, months / 12);
                            } else {
                                displayText = getString(R.string.time_interval_some_months_ago, 11);
                            }
                        } else if (months > 1) {
                            if (days >= 0) {
                                displayText = getString(R.string.time_interval_some_months_ago, months);
                            } else {
                                displayText = getString(R.string.time_interval_some_months_ago, months - 1);
                            }
                        } else if (months == 1 && days >= 0) {
                            displayText = getString(R.string.time_interval_some_months_ago, months);
                        } else {
                            displayText = getString(R.string.time_interval_some_weeks_ago, diff / 604800000L);
                        }
                    }
                }
            }
        }
        lastLoginTv.setText(displayText);
    }

    /**
     * Reloads the avatar only when the event names this buddy and its timestamp equals the loaded
     * record's version, so events for other users or other versions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void avatarUpdate(TimedText ts) {
        if (ts.text.equals(buddyUid)
                && ts.timestamp == buddyDetail.version) {
            buddyDetail.needsAvatarReload = true;
            GlideImageLoader.loadBuddyAvatarWithDefault(imageLoader, avatarImage, true, buddyDetail, R.drawable.icon_48_default);
        }
    }

    /**
     * super is not called, so finish alone closes the screen after the call-request result is set;
     * the annotation silences lint about the missing super call.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public final void onBackPressed() {
        final Intent intent = new Intent();
        intent.putExtra("is_call_requested", callRequested);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 部署メンバー更新
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onBusEventDeptUpdated(final StringSetHolder holder) {
        ThreadPools.defaultExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if(holder.names.isEmpty() || groupIds == null) {
                    return;
                }

                for (String i: holder.names) {
                    if (groupIds.contains(i)) {
                        ThreadPools.defaultExecutor.execute(new ContactInfoLoader(ContactInfoActivity.this));
                        break;
                    }
                }

            }
        });
    }

    /**
     * Queues a reload only when this screen's uid is among the updated ids; the empty check just
     * skips the lookup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEventBuddyUpdated(final BuddyIdsEvent event) {
        ThreadPools.defaultExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (event.buddyIds.isEmpty()) {
                    return;
                }
                if (event.buddyIds.contains(buddyUid)) {
                    ThreadPools.defaultExecutor.execute(new ContactInfoLoader(ContactInfoActivity.this));
                }
            }
        });
    }

    /**
     * 各ボタンのクリック処理
     */
    @Override
    public void onClick(View v) {
        // 連続クリックを防止
        ViewTextHelper.disableClickTemporarily(v);
        Intent intent = null;
        boolean isUserUid = true;

        switch (v.getId()) {
            // Same result and finish as onBackPressed, so both back paths report callRequested.
            case R.id.title_back_btn:
                // 戻る
                intent = new Intent();
                intent.putExtra("is_call_requested", callRequested);
                setResult(RESULT_OK, intent);
                finish();
                break;

            case R.id.msg_tv:
                // メッセージ
                openChat(this.buddyDetail.userId);
                Analytics.getInstance().logEvent(this.getApplicationContext(), "02_003", null);
                break;

            case R.id.timeline_tv:
                // タイムライン
                SingleTargetTimelineActivity.start(this, buddyDetail.userId, buddyDetail.nickname);
                Analytics.getInstance().logEvent(this.getApplicationContext(), "02_005", null);
                break;

            case R.id.call_tv:
                // 通話
                isUserUid = TextUtils.equals(this.buddyUid, accountApi.getUid());
                ConfirmDialogHelper.show(this, isUserUid, new ContactCallMenuTask(this));
                break;

            case R.id.dept_layout:
                // 部署メンバー
                intent = new Intent(this, DeptInfosOfMemberActivity.class);
                intent.putExtra("buddy_id", buddyUid);
                startActivity(intent);
                break;

            // The favorite flag and icon change locally at once, and SetFavoriteTask then runs on
            // the default executor with the new value. favoriteChanged keeps later rebinds from
            // reverting the icon.
            case R.id.favorite_tv:
                // お気に入り
                buddyDetail.isFavorite = !buddyDetail.isFavorite;
                favoriteChanged = true;
                Resources res = getResources();
                final int drawable = buddyDetail.isFavorite
                        ? R.drawable.icon_28_favor1 : R.drawable.icon_28_favor_blue;
                Drawable d = ResourcesCompat.getDrawable(res, drawable, null);
                favoriteTv.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);

                boolean fav = buddyDetail.isFavorite;
                new SetFavoriteTask(this, fav).executeOnExecutor(ThreadPools.defaultExecutor, new Void[0]);

                Analytics.getInstance().logEvent(this.getApplicationContext(), "02_006", null);
                break;

            // The email is read back from the displayed text; an empty value shows a toast saying
            // the account is not linked instead of opening the calendar.
            case R.id.calendar_entry:
                // スケジュールの表示
                String email = emailTv.getText().toString().trim();
                if (!TextUtils.isEmpty(email)) {
                    Intent intent1 = new Intent(this, EventsActivity.class);
                    intent1.putExtra("target_email", email);
                    intent1.putExtra("parent_is_user_info", true);
                    startActivity(intent1);
                } else {
                    Toast.makeText(this, "アカウントが連携されていません", Toast.LENGTH_SHORT).show();
                }
                break;

            // Bots return before the image viewer opens, so no full-size avatar is shown for them.
            case R.id.avatar_iv:
                // アイコン表示
                if (isBot) {
                    return;
                }
                final BuddyDetail detail = this.buddyDetail;
                Intent intent2 = new Intent(this, ImageViewActivity.class);
                intent2.putExtra("photo_uid", detail);
                intent2.putExtra("photo_type", -1);
                startActivity(intent2);
                break;

            case R.id.email_layout:
                // メールメニュー
                String email1 = emailTv.getText().toString().trim();
                if (!TextUtils.isEmpty(email1)) {
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email1));
                    // アプリ一覧を表示させる場合こちら
                    startActivity(Intent.createChooser(emailIntent, null));
                }
                break;

            // The number comes from the displayed text; an empty value returns without a dialog.
            // The dial listener receives the trimmed number.
            case R.id.mobile_layout:
                // 携帯号
                String mobile = mobileTv.getText().toString().trim();
                if (mobile.isEmpty()) {
                    return;
                }
                isUserUid = TextUtils.equals(this.buddyUid, accountApi.getUid());
                ConfirmDialogHelper.show(this, isUserUid, new ContactDialListener(this, mobile));
                break;

            case R.id.phone_layout:
                // 電話番号
                String phone = phoneTv.getText().toString().trim();
                if (phone.isEmpty()) {
                    return;
                }
                isUserUid = TextUtils.equals(this.buddyUid, accountApi.getUid());
                ConfirmDialogHelper.show(this, isUserUid, new ContactDialListener(this, phone));
                break;

            default:
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_info);
        // The window uses a 32-bit RGBA surface and draws no background of its own beneath the
        // layout.
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().setBackgroundDrawable(null);
        buddyApi = org.weldabex.api.ChatDatabase.getInstance(this);
        toaster = new MessageBox(this);
        imageLoader = Glide.with(this);

        final Intent intent = getIntent();
        int momentType = intent.getIntExtra("buddy_moment_type", 0);

        buddyUid = intent.getStringExtra("buddy_id");

        accountApi = org.weldabex.api.AppPreferences.getInstance(this);

        // Registration happens before the early-finish checks, so onDestroy's unregister has a
        // matching registration even when the screen closes at once.
        EventBus.getDefault().register(this);
        if (TextUtils.isEmpty(buddyUid)) {
            finish();
            return;
        }

        // Chat DB のレコードを読み込み。
        buddyDetail = buddyApi.getBuddyDetail(buddyUid);
        if (this.buddyDetail == null) {
            finish();
            return;
        }
        if (buddyDetail.hasDeleted) {
            // buddy has been deleted
            toaster.showToast(R.string.sms_target_buddy_deleted);
            finish();
            return;
        }
        isBot = buddyDetail.isBot();
        // Stored for the department-update filter in onBusEventDeptUpdated.
        groupIds = buddyApi.getGroupIdsOfMember(buddyUid);

        titleTv = findViewById(R.id.title_tv);
        titleTv.setVisibility(View.GONE);
        nameTv = (TextView) findViewById(R.id.name_tv);
        pronunciationTv = (TextView) findViewById(R.id.pronunciation_tv);
        avatarImage = (ImageView) findViewById(R.id.avatar_iv);
        msgTv = (TextView) findViewById(R.id.msg_tv);
        callTv = (TextView) findViewById(R.id.call_tv);
        timelineTv = (TextView) findViewById(R.id.timeline_tv);
        favoriteTv = (TextView) findViewById(R.id.favorite_tv);

        // Call is hidden on the user's own profile; bots lose both call and timeline.
        // ButtonRefreshTask applies the same rule again after bot-config changes.
        if (accountApi.getUid().equals(buddyUid))
            callTv.setVisibility(View.GONE);
        if (isBot) {
            callTv.setVisibility(View.GONE);
            timelineTv.setVisibility(View.GONE);
        }

        statusLayout = findViewById(R.id.status_layout);
        statusTv = (TextView) findViewById(R.id.status_tv);
        findViewById(R.id.last_login_layout);
        lastLoginTv = (TextView) findViewById(R.id.last_login_tv);
        deptTv = (TextView) findViewById(R.id.dept_tv);
        positionLayout = findViewById(R.id.position_layout);
        positionTv = (TextView) findViewById(R.id.position_tv);
        emailLayout = findViewById(R.id.email_layout);
        emailTv = (TextView) findViewById(R.id.email_tv);
        mobileLayout = findViewById(R.id.mobile_layout);
        mobileTv = (TextView) findViewById(R.id.mobile_tv);
        phoneLayout = findViewById(R.id.phone_layout);
        phoneTv = (TextView) findViewById(R.id.phone_tv);
        districtLayout = findViewById(R.id.district_layout);
        districtTv = (TextView) findViewById(R.id.district_tv);
        jobNumberLayout = findViewById(R.id.job_number_layout);
        jobNumberTv = (TextView) findViewById(R.id.job_number_tv);
        calendarEntry = (RelativeLayout) findViewById(R.id.calendar_entry);

        View myView = findViewById(R.id.name_pronunciation_avatar_layout);
        ViewTreeObserver vto = myView.getViewTreeObserver();
        // The header view is passed to ContactInfoLayoutListener, which runs on each global layout
        // pass of the view tree.
        vto.addOnGlobalLayoutListener(new ContactInfoLayoutListener(this, myView));

        msgTv.setOnClickListener(this);
        callTv.setOnClickListener(this);
        timelineTv.setOnClickListener(this);
        favoriteTv.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        mobileLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        calendarEntry.setOnClickListener(this);
        findViewById(R.id.title_back_btn).setOnClickListener(this);
        findViewById(R.id.avatar_iv).setOnClickListener(this);
        findViewById(R.id.dept_layout).setOnClickListener(this);

        // Fills the screen from the local record right away, before the background load below
        // runs.
        this.bindBuddyInfo();

        if (!TextUtils.isEmpty(buddyUid)) {
            if (loadTask != null && loadTask.isCancelled()) {
                loadTask.cancel(false);
                loadTask = null;
            }
            // A fresh BackgroundLoadTask replaces any earlier one and runs on the shared default
            // executor.
            loadTask = new BackgroundLoadTask(this, 0);
            loadTask.executeOnExecutor(ThreadPools.defaultExecutor, new Void[]{});
        }
        // With a "json_string" extra the profile acts only as a hop: it opens the chat and
        // finishes in the same onCreate call.
        jsonString = getIntent().getStringExtra("json_string");
        if (jsonString != null) {
            openChat(this.buddyDetail.userId);
            finish();
        }

        // Registered last; onDestroy unregisters both observers so they stop holding this
        // activity.
        org.weldabex.api.ChatDatabase.registerObserver("buddy", null, buddyObserver);

        ButtonRefreshObserver buttonRefreshObserver = this.buttonObserver;
        org.weldabex.api.ChatDatabase.registerObserver(
                "dummy_bot_config_update", null, buttonRefreshObserver);
        org.weldabex.api.ChatDatabase.registerObserver(
                "dummy_delete_all_bot_config", null, buttonRefreshObserver);

    }

    @Override
    public final void onDestroy() {
        if (this.toaster != null)
            this.toaster.dismissMessageDialog();
        // Only a still-running load is cancelled, and cancel(false) lets a running step finish
        // without interruption.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(false);
            loadTask = null;
        }
        EventBus.getDefault().unregister(this);
        org.weldabex.api.ChatDatabase.unregisterObserver(buddyObserver);
        org.weldabex.api.ChatDatabase.unregisterObserver(buttonObserver);
        super.onDestroy();
    }

    /**
     * Cancelling stops the per-minute refresh while the screen is hidden; a cancelled Timer cannot
     * be reused, so onResume creates a new one.
     */
    @Override
    public final void onPause()
    {
        super.onPause();
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    /**
     * The text is refreshed once right away, then the Timer fires every 60,000 ms starting with no
     * delay. Timer tasks run on the Timer's own thread, so each tick posts updateLastLoginText to
     * the UI thread before touching views.
     */
    @Override
    public final void onResume()
    {
        super.onResume();
        updateLastLoginText();
        refreshTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                Runnable a1 = new Runnable() {
                    @Override
                    public void run() {
                        updateLastLoginText();
                    }
                };
                ContactInfoActivity.this.runOnUiThread(a1);
            }
        };
        refreshTimer.schedule(timerTask, 0L, 60L * 1000L);
    }

    public Timer refreshTimer = null;

    /**
     * With a null handler, onChange runs on whichever thread delivers the notification; it hands
     * off to the default executor, which then queues a ContactInfoLoader for this screen.
     */
    public final ContentObserver buddyObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            ThreadPools.defaultExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    ThreadPools.defaultExecutor.execute(new ContactInfoLoader(ContactInfoActivity.this));
                }
            });
        }
    };
}
