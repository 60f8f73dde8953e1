/*
 * One Function1 callback serves several chat-screen updates, chosen by a mode fixed at
 * construction. Mode 0 dismisses the message box and starts adding members, and mode 1 passes a
 * message-and-flag pair to the activity. Mode 2 stores new emoji reactions in the adapter and
 * refreshes the rows whose message ids are listed, and mode 3 enables or disables the send button.
 * Any other mode rewrites the title bar's info text, badge and last-login line, then restarts a
 * repeating timer. Apart from mode 1, each case reads late-initialized fields of the activity and
 * throws if one is still unset.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.text.StringsKt;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.BuddyDetail;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.GroupChatRoom;
import org.weldabex.ui.msg.InputBoardManager;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter;

public final class ChatHeaderUpdater extends Lambda implements Function1 {
    /**
     * Values 0, 1, 2 and 3 select their own cases, and every other value runs the default
     * title-bar case, so a new mode needs a number outside 0 to 3 and its own case.
     */
    public final int mode;
    /**
     * The activity every case works on; this callback keeps a strong reference to it for as long
     * as it lives.
     */
    public final ChattingActivity activity;

    public ChatHeaderUpdater(ChattingActivity chattingActivity, int i) {
        // Arity 1 matches Function1: invoke takes exactly one argument.
        super(1);
        this.mode = i;
        this.activity = chattingActivity;
    }

    @Override
    public final Object invoke(Object t) {
        ChattingActivity chattingActivity = this.activity;
        switch (this.mode) {
            case 0:
                MessageBox msgBox = chattingActivity.msgBox;
                // A null field here means the property was never assigned.
                // throwUninitializedPropertyAccessException throws on its own, so the throw null
                // after it is never reached; the same pattern guards every later field read.
                if (msgBox == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");
                    throw null;
                }
                // The box is dismissed before the member-adding flow starts.
                msgBox.dismiss();
                chattingActivity.startAddMember();
                return Unit.INSTANCE;
            case 1:
                // first must be the updated ChatItem and second a Boolean; both go unchanged to
                // onMessageUpdated.
                Pair2 pair2 = (Pair2) t;
                ChattingActivity.onMessageUpdated(chattingActivity, (ChatItem) pair2.first, (Boolean) pair2.second);
                return Unit.INSTANCE;
            case 2:
                Pair2 pair22 = (Pair2) t;
                // The pair carries the whole reaction map and the list of message ids whose
                // reactions changed.
                Map map = (Map) pair22.first;
                List list = (List) pair22.second;
                MessageDetailAdapter messageDetailAdapter = chattingActivity.mAdapter;
                if (messageDetailAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }
                Intrinsics.checkNotNullParameter(map, "reactions");
                // The whole map is replaced before any row is refreshed, so the rows rebound below
                // read the new reactions.
                messageDetailAdapter.emojiReactions = map;
                // One payload bundle is shared by every notifyItemChanged call below; RecyclerView
                // hands such payloads to the adapter's bind call, which can then update just the
                // reactions.
                Bundle bundle = new Bundle();
                bundle.putString("diff_emoji_reaction", "");
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    long jLongValue = ((Number) it.next()).longValue();
                    chattingActivity.getChatViewModel();
                    MessageDetailAdapter messageDetailAdapter2 = chattingActivity.mAdapter;
                    if (messageDetailAdapter2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                    // The adapter data is read again for each id, so every search runs over the
                    // current list.
                    List data = messageDetailAdapter2.getData();
                    Intrinsics.checkNotNullParameter(data, "data");
                    Iterator it2 = data.iterator();
                    // This is a linear search for the first non-placeholder item whose message id
                    // matches, and i2 ends at -1 when none does. For example, data [placeholder,
                    // msg 7, msg 9] with id 9 gives index 2.
                    int i2 = 0;
                    while (true) {
                        if (!it2.hasNext()) {
                            i2 = -1;
                            break;
                        }
                        int i3 = i2 + 1;
                        ChatItem itemData = (ChatItem) it2.next();
                        // Placeholders never match, whatever their message id.
                        if (!itemData.isPlaceholder() && jLongValue == itemData.message.messageId) {
                            break;
                        }
                        i2 = i3;
                    }
                    // Ids missing from the loaded list are skipped without any refresh.
                    if (i2 != -1) {
                        RecyclerView.Adapter recyclerAdapter = chattingActivity.mAdapter;
                        if (recyclerAdapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                            throw null;
                        }
                        // Only the matching row is notified, with the payload, not the whole list.
                        recyclerAdapter.notifyItemChanged(i2, bundle);
                    }
                }
                return Unit.INSTANCE;
            case 3:
                InputBoardManager inputBoardManager = chattingActivity.inputManager;
                if (inputBoardManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mInputManager");
                    throw null;
                }
                // The input manager and its send button must both be set, or this throws before
                // the button is touched.
                View view = inputBoardManager.mBtnSend;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBtnSend");
                    throw null;
                }
                // The button is enabled only when canSend is true, no send guard is blocking, and
                // the input text is not blank. Whitespace-only text counts as blank.
                boolean z = true;
                if (inputBoardManager.canSend) {
                    SendGuard sendGuard = inputBoardManager.sendGuard;
                    if (sendGuard != null && sendGuard.isBlocking()
                            || StringsKt.isBlank(inputBoardManager.getEditText().getText().toString())) {
                        z = false;
                    }
                } else {
                    z = false;
                }
                view.setEnabled(z);
                return Unit.INSTANCE;
            default:
                Pair2 pair23 = (Pair2) t;
                // The pair carries the spannable info line for the title bar and the display name
                // to compare with the current name text.
                SpannableString infoStr = (SpannableString) pair23.first;
                String displayName = (String) pair23.second;
                DetailLayoutBinding detailLayoutBinding = chattingActivity.titleBarBinding;
                if (detailLayoutBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mTitleBarBinding");
                    throw null;
                }
                // The info text is written on every call, even when the name is unchanged.
                detailLayoutBinding.timeText.setText(infoStr);
                DetailLayoutBinding detailLayoutBinding2 = chattingActivity.titleBarBinding;
                if (detailLayoutBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mTitleBarBinding");
                    throw null;
                }
                // Badge rules for a single chat are checked in order (external, then bot, then
                // consult), and the first match wins.
                if (chattingActivity.getChatViewModel().isSingleChat()) {
                    if (chattingActivity.getChatViewModel().isExternalChat()) {
                        // External chats get an orange badge, while the bot and consult badges
                        // below use blue.
                        detailLayoutBinding2.titleText.setVisibility(View.VISIBLE);
                        detailLayoutBinding2.titleText.setText(chattingActivity.getString(org.garrorio.wowtalkbiz.R.string.contact_external_flag));
                        detailLayoutBinding2.titleText.setTextColor(detailLayoutBinding2.titleText.getResources().getColor(org.garrorio.wowtalkbiz.R.color.orange));
                        detailLayoutBinding2.titleText.setBackgroundResource(org.garrorio.wowtalkbiz.R.drawable.shape_20_rect_orange_stroke);
                    } else if (chattingActivity.getChatViewModel().isBot()) {
                        detailLayoutBinding2.titleText.setVisibility(View.VISIBLE);
                        detailLayoutBinding2.titleText.setText(chattingActivity.getString(org.garrorio.wowtalkbiz.R.string.contact_bot_flag));
                        detailLayoutBinding2.titleText.setTextColor(detailLayoutBinding2.titleText.getResources().getColor(org.garrorio.wowtalkbiz.R.color.blue));
                        detailLayoutBinding2.titleText.setBackgroundResource(org.garrorio.wowtalkbiz.R.drawable.shape_20_rect_blue_stroke);
                    } else if (chattingActivity.getChatViewModel().isConsult()) {
                        int i4 = chattingActivity.getChatViewModel().consultStatus;
                        // Only consult statuses 14 and 15 show the consult_cant_send badge. Any
                        // other status leaves the badge as it was, neither shown nor hidden here.
                        if (i4 == 14 || i4 == 15) {
                            detailLayoutBinding2.titleText.setVisibility(View.VISIBLE);
                            detailLayoutBinding2.titleText.setText(chattingActivity.getString(org.garrorio.wowtalkbiz.R.string.consult_cant_send));
                            detailLayoutBinding2.titleText.setTextColor(detailLayoutBinding2.titleText.getResources().getColor(org.garrorio.wowtalkbiz.R.color.blue));
                            detailLayoutBinding2.titleText.setBackgroundResource(org.garrorio.wowtalkbiz.R.drawable.shape_20_rect_blue_stroke);
                        }
                    } else {
                        // A single chat that is not external, bot or consult hides the badge.
                        detailLayoutBinding2.titleText.setVisibility(View.GONE);
                    }
                } else if (!chattingActivity.getChatViewModel().isGroupChat() || chattingActivity.getChatViewModel().getGroupChatRoom() == null) {
                    detailLayoutBinding2.titleText.setVisibility(View.GONE);
                } else {
                    ChatDatabase chatDatabase = chattingActivity.chatApi;
                    if (chatDatabase == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mDbHelper");
                        throw null;
                    }
                    GroupChatRoom groupChatRoom = chattingActivity.getChatViewModel().getGroupChatRoom();
                    // getGroupChatRoom is called again rather than reusing the earlier check, so
                    // checkNotNull asserts it is still non-null.
                    Intrinsics.checkNotNull(groupChatRoom);
                    // In a group room the badge appears only for a consult chat whose group id
                    // isGroupMember reports false for. Otherwise the badge is left as it was.
                    if (!chatDatabase.isGroupMember(groupChatRoom.groupID) && chattingActivity.getChatViewModel().isConsult()) {
                        detailLayoutBinding2.titleText.setVisibility(View.VISIBLE);
                        detailLayoutBinding2.titleText.setText(chattingActivity.getString(org.garrorio.wowtalkbiz.R.string.consult_cant_send));
                        detailLayoutBinding2.titleText.setTextColor(detailLayoutBinding2.titleText.getResources().getColor(org.garrorio.wowtalkbiz.R.color.blue));
                        detailLayoutBinding2.titleText.setBackgroundResource(org.garrorio.wowtalkbiz.R.drawable.shape_20_rect_blue_stroke);
                    }
                }
                DetailLayoutBinding detailLayoutBinding3 = chattingActivity.titleBarBinding;
                if (detailLayoutBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mTitleBarBinding");
                    throw null;
                }
                CharSequence text = detailLayoutBinding3.nameText.getText();
                // The last-login line and the timer are rebuilt only when the display name differs
                // from the shown name text, so a repeated push of the same name changes neither.
                if (!text.equals(displayName)) {
                    // Captured now and handed to the timer task below.
                    boolean zIsEmpty = TextUtils.isEmpty(displayName);
                    BuddyDetail buddyDetail = chattingActivity.getChatViewModel().buddy;
                    // l stays null when no buddy is loaded, and a null l hides the name line
                    // further down.
                    Long l = buddyDetail != null ? buddyDetail.lastLoginTime : null;
                    // z2 is true only for an active buddy in a single chat that is not external,
                    // bot or consult and whose view model does not hide last login.
                    boolean z2 = (!chattingActivity.getChatViewModel().isSingleChat() || chattingActivity.getChatViewModel().isExternalChat() || chattingActivity.getChatViewModel().isBot() || chattingActivity.getChatViewModel().hidesLastLogin() || buddyDetail == null || !buddyDetail.isActive() || chattingActivity.getChatViewModel().isConsult()) ? false : true;
                    // Cancelling first drops the old repeating schedule, so the new timer is the
                    // only one left on the activity.
                    if (chattingActivity.callTimer != null) {
                        chattingActivity.callTimer.cancel();
                    }
                    chattingActivity.callTimer = new Timer();
                    // The last-login line shows only with a known login time, while the list is
                    // not scrolling, and when z2 allows it. In every other case the name line is
                    // hidden.
                    if (l != null && !chattingActivity.isScrolling && z2) {
                        DetailLayoutBinding detailLayoutBinding4 = chattingActivity.titleBarBinding;
                        if (detailLayoutBinding4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mTitleBarBinding");
                            throw null;
                        }
                        detailLayoutBinding4.nameText.setVisibility(View.VISIBLE);
                        DetailLayoutBinding detailLayoutBinding5 = chattingActivity.titleBarBinding;
                        if (detailLayoutBinding5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mTitleBarBinding");
                            throw null;
                        }
                        long jL = l.longValue();
                        // Relative "last login" text, measured against the server-adjusted current time
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("");
                        // A login time of zero or less counts as no recorded login. It is logged,
                        // and the no-login text is used.
                        if (jL > 0) {
                            // Both calendars use UTC, so the field-based month and day math below
                            // does not depend on the device time zone.
                            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                            calendar.setTimeInMillis(jL);
                            Calendar calendar2 = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                            AppPreferences appPreferences = AppPreferences.getInstance(chattingActivity);
                            appPreferences.getClass();
                            // The stored offset is added in seconds, hence the factor of 1000, to
                            // bring the device clock in line with the server's.
                            calendar2.setTimeInMillis(AppPreferences.getTimeOffset() * 1000L + calendar2.getTimeInMillis());
                            if (calendar2.after(calendar) || spannableStringBuilder.length() <= 0) {
                                long timeInMillis = calendar2.getTimeInMillis() - calendar.getTimeInMillis();
                                // Elapsed time is bucketed as under a minute, minutes, hours,
                                // days, then weeks below 28 days (2419200000 ms). Each count is
                                // integer-divided, so 9000000 ms shows as 2 hours. A login later
                                // than the adjusted now gives a negative difference and lands in
                                // the under-a-minute case.
                                if (timeInMillis < 60000) {
                                    spannableStringBuilder = DeviceUtils.buildLastLoginText(chattingActivity, chattingActivity.getString(org.garrorio.wowtalkbiz.R.string.time_interval_in_a_minute));
                                } else {
                                    long j = 3600000;
                                    if (timeInMillis < j) {
                                        spannableStringBuilder = DeviceUtils.buildLastLoginText(chattingActivity, chattingActivity.getString(org.garrorio.wowtalkbiz.R.string.time_interval_some_mins_ago, Long.valueOf(timeInMillis / 60000)));
                                    } else {
                                        long j2 = 86400000;
                                        if (timeInMillis < j2) {
                                            spannableStringBuilder = DeviceUtils.buildLastLoginText(chattingActivity, chattingActivity.getString(org.garrorio.wowtalkbiz.R.string.time_interval_some_hours_ago, Long.valueOf(timeInMillis / j)));
                                        } else {
                                            long j3 = 604800000;
                                            if (timeInMillis < j3) {
                                                spannableStringBuilder = DeviceUtils.buildLastLoginText(chattingActivity, chattingActivity.getString(org.garrorio.wowtalkbiz.R.string.time_interval_some_days_ago, Long.valueOf(timeInMillis / j2)));
                                            } else if (timeInMillis < 2419200000L) {
                                                spannableStringBuilder = DeviceUtils.buildLastLoginText(chattingActivity, chattingActivity.getString(org.garrorio.wowtalkbiz.R.string.time_interval_some_weeks_ago, Long.valueOf(timeInMillis / j3)));
                                            } else {
                                                // From 28 days on, the months are counted from
                                                // calendar fields 1 (YEAR) and 2 (MONTH) as year
                                                // difference times 12 plus month difference. For
                                                // example, November to the next February gives 3.
                                                int i5 = ((calendar2.get(1) - calendar.get(1)) * 12) + (calendar2.get(2) - calendar.get(2));
                                                // More than 12 months shows whole years, so 30
                                                // months shows as 2 years.
                                                if (i5 > 12) {
                                                    spannableStringBuilder = DeviceUtils.buildLastLoginText(chattingActivity, chattingActivity.getString(org.garrorio.wowtalkbiz.R.string.time_interval_some_years_ago, Integer.valueOf(i5 / 12)));
                                                } else {
                                                    // i6 compares Calendar field 5 (DAY_OF_MONTH), and a
                                                    // negative value means the last month is not yet
                                                    // complete. For example, 20 March to 10 June gives 3
                                                    // months by field but i6 = -10, so 2 months is
                                                    // shown.
                                                    int i6 = calendar2.get(5) - calendar.get(5);
                                                    // Exactly 12 months shows 1 year once the day of
                                                    // month is reached, and 11 months otherwise.
                                                    if (i5 == 12) {
                                                        if (i6 >= 0) {
                                                            spannableStringBuilder = DeviceUtils.buildLastLoginText(chattingActivity, chattingActivity.getString(org.garrorio.wowtalkbiz.R.string.time_interval_some_years_ago, Integer.valueOf(i5 / 12)));
                                                        } else {
                                                            spannableStringBuilder = DeviceUtils.buildLastLoginText(chattingActivity, chattingActivity.getString(org.garrorio.wowtalkbiz.R.string.time_interval_some_months_ago, Integer.valueOf(11)));
                                                        }
                                                    } else if (i5 > 1) {
                                                        if (i6 >= 0) {
                                                            spannableStringBuilder = DeviceUtils.buildLastLoginText(chattingActivity, chattingActivity.getString(org.garrorio.wowtalkbiz.R.string.time_interval_some_months_ago, Integer.valueOf(i5)));
                                                        } else {
                                                            spannableStringBuilder = DeviceUtils.buildLastLoginText(chattingActivity, chattingActivity.getString(org.garrorio.wowtalkbiz.R.string.time_interval_some_months_ago, Integer.valueOf(i5 - 1)));
                                                        }
                                                    } else if (i5 == 1 && i6 >= 0) {
                                                        spannableStringBuilder = DeviceUtils.buildLastLoginText(chattingActivity, chattingActivity.getString(org.garrorio.wowtalkbiz.R.string.time_interval_some_months_ago, Integer.valueOf(i5)));
                                                    } else {
                                                        // One month with the day not yet reached, or zero
                                                        // months by field (28 or more days within one
                                                        // calendar month), falls back to whole weeks. For
                                                        // example, 29 days gives 4 weeks.
                                                        spannableStringBuilder = DeviceUtils.buildLastLoginText(chattingActivity, chattingActivity.getString(org.garrorio.wowtalkbiz.R.string.time_interval_some_weeks_ago, Long.valueOf(timeInMillis / j3)));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                spannableStringBuilder.setSpan(new ForegroundColorSpan(chattingActivity.getResources().getColor(org.garrorio.wowtalkbiz.R.color.materialcolorpicker__green)), 0, 1, 34);
                            }
                        } else {
                            // Logs the raw value under the Utils tag before choosing the no-login
                            // text.
                            Logger2.log("org.garrorio.wowtalkbiz.utils.Utils", String.format("#getIntervalTime: start_time, %d", l));
                            spannableStringBuilder = DeviceUtils.buildLastLoginText(chattingActivity, chattingActivity.getString(org.garrorio.wowtalkbiz.R.string.contactinfo_last_login_non));
                        }
                        detailLayoutBinding5.nameText.setText(spannableStringBuilder);
                    } else {
                        DetailLayoutBinding detailLayoutBinding6 = chattingActivity.titleBarBinding;
                        if (detailLayoutBinding6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mTitleBarBinding");
                            throw null;
                        }
                        // Hidden whenever the last-login conditions fail, including while the list
                        // is scrolling.
                        detailLayoutBinding6.nameText.setVisibility(View.GONE);
                    }
                    Timer timer = chattingActivity.callTimer;
                    Intrinsics.checkNotNull(timer);
                    // The new timer first fires after 5 seconds and then every 60 seconds. It is
                    // scheduled whether or not the last-login line was shown, and it runs a
                    // PostToUiTask built from the display name, the activity and the empty-name
                    // flag.
                    timer.schedule(new PostToUiTask(displayName, chattingActivity, zIsEmpty), 5000L, 60000L);
                }
                return Unit.INSTANCE;
        }
    }
}
