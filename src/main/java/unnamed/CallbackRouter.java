/*
 * Routes callbacks from several sources through one object, using the host object and the integer
 * kind fixed at construction. accept either posts an approval notification while no activity is
 * current, hands a set of ids to an appointment presenter's view, or passes a Boolean to a Kotlin
 * function. onIndexChanged rebuilds the day wheel of a WheelTime picker from the received index,
 * and onReviewReceived opens a bottom action board for a timeline comment. getTaskFilterLabel maps
 * filter indexes to localized labels.
 */
package unnamed;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import java.util.Set;

import androidx.core.app.NotificationCompat;

import com.bigkoo.pickerview.view.WheelTime;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.Moment;
import org.weldabex.api.Review;
import org.weldabex.api.model.json.ApprovalNotice;
import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.garrorio.wowtalkbiz.ui.StartActivity;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineDetailActivity;

/**
 * The type of host depends on kind, and each method casts host to the type it expects. Calling a
 * method meant for another kind therefore fails with a ClassCastException. accept picks its
 * branch by kind.
 */
public final class CallbackRouter implements Consumer, ReviewListener, IndexListener {
    /**
     * Not final, so the host can be replaced after construction, but it must always match the type
     * that the kind's method casts to.
     */
    public Object host;
    public final int kind;

    public CallbackRouter(Object obj, int kind) {
        this.kind = kind;
        this.host = obj;
    }

    /**
     * Maps 0, 1 and 2 to the assigned, own and related filter labels. Any other index, including a
     * negative one, yields null, so callers must handle a missing label.
     */
    public static String getTaskFilterLabel(int i) {
        Context applicationContext = AppContext.get();
        if (i != 0) {
            if (i != 1) {

                if (i != 2) {

                    return null;
                } else {
                    return applicationContext.getString(R.string.task_filter_related);

                }
            } else {
                return applicationContext.getString(R.string.task_filter_own);

            }
        } else {
            return applicationContext.getString(R.string.task_filter_assigned);

        }

    }

    @Override
    public void accept(Object value) {
        // Only kinds 3 and 8 have their own branch; every other kind falls to default and treats
        // value as an ApprovalNotice.
        switch (this.kind) {
            default: {
                ApprovalNotice approvalNotice = (ApprovalNotice) value;
                // A null notice or a null host both fall through to the warning log at the end
                // instead of throwing.
                if (approvalNotice != null) {
                    Context context = (Context) this.host;
                    if (context != null) {
                        AppPreferences appPreferences = AppPreferences.getInstance(context);
                        // getClass() throws a NullPointerException if getInstance returned null;
                        // the flags below are then read statically.
                        appPreferences.getClass();
                        // The checks run in order: approval feature, then the per-type switch
                        // (which defaults to on). Each refusal only logs.
                        if (!AppPreferences.isEasFlag()) {
                            Logger2.info("UtilsNotification", "#showNotification(approval), discard, approval func is off!");
                            return;
                        }
                        if (!AppPreferences.defaultPrefs.getBoolean("notification_approval_flag", true)) {
                            Logger2.info("UtilsNotification", "#showNotification(approval), discard, notification switch is off!");
                            return;
                        }
                        Context applicationContext = context.getApplicationContext();
                        Buddy fromBuddy = approvalNotice.getFromBuddy();
                        String senderName;
                        // The sender name is chosen in this order: the buddy's nickname when
                        // present and visible, then the notice's owner name when no buddy nickname
                        // exists, otherwise the invisible-sender string. A hidden buddy gets the
                        // placeholder even when an owner name is set.
                        if (fromBuddy != null && !TextUtils.isEmpty(fromBuddy.nickname)) {
                            if (fromBuddy.isVisibleTo(context, false)) {
                                int limit = 10;
                                // Nicknames longer than 10 characters become their first 10
                                // characters plus "...", so a 12-character name shows as 13
                                // characters; a name of exactly 10 stays unchanged.
                                senderName = fromBuddy.nickname.length() > limit ? fromBuddy.nickname.substring(0, limit) + "..." : fromBuddy.nickname;
                            } else {
                                senderName = context.getString(R.string.message_sender_invisible);
                            }
                        } else if (approvalNotice.getOwnerName() != null) {
                            senderName = approvalNotice.getOwnerName();
                        } else {
                            senderName = context.getString(R.string.message_sender_invisible);
                        }
                        String message;
                        // CC notices and to-approve notices use different templates, both filled
                        // with the sender name and then the approval title.
                        if (approvalNotice.isCc()) {
                            message = context.getResources().getString(R.string.cooperation_notice_approval_cc, senderName, approvalNotice.getApprovalTitle());
                        } else {
                            message = context.getResources().getString(R.string.cooperation_notice_approval_to_approve, senderName, approvalNotice.getApprovalTitle());
                        }
                        Intent intent = new Intent(applicationContext, StartActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // The same value 1246 is used as the notification id when posting, so each
                        // new approval notification replaces the previous one instead of stacking.
                        intent.putExtra("notification_type", 1246);
                        // FLAG_UPDATE_CURRENT refreshes the extras of an existing pending intent
                        // with request code 0, and FLAG_IMMUTABLE keeps the sent intent from being
                        // altered.
                        PendingIntent pendingIntent = PendingIntent.getActivity(applicationContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        // In the foreground no system notification is posted.
                        if (WeldaBexApplication.hasCurrentActivity()) {
                            return;
                        }
                        if (pendingIntent != null) {
                            // The content title is the app name, and the approval text appears as
                            // both body and ticker. Auto-cancel removes the notification once it
                            // is tapped.
                            NotificationCompat.Builder builder = new NotificationCompat.Builder(applicationContext, NotificationHelper.getChannelId(applicationContext))
                                    .setSmallIcon(R.drawable.ic_stat)
                                    .setContentTitle(applicationContext.getString(R.string.app_name))
                                    .setContentText(message)
                                    .setTicker(message)
                                    .setAutoCancel(true)
                                    .setContentIntent(pendingIntent);
                            ((NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1246, builder.build());

                            return;
                        }
                        return;
                    }
                }
                Logger2.warn("UtilsNotification", "#showNotification(approval), notice/context is null!");
                return;
            }
            case 3: {
                Set selected = (Set) value;
                // A null set throws here, before the presenter is touched.
                Intrinsics.checkNotNullParameter(selected, "it");
                AppointmentDetailPresenter appointmentDetailPresenter = (AppointmentDetailPresenter) this.host;
                appointmentDetailPresenter.view.onIdsMarkedRead(selected);
                return;
            }
            case 8: {
                Boolean result = (Boolean) value;
                // getClass() throws for a null result, so the function is only invoked with a
                // non-null Boolean.
                result.getClass();
                ((Function1) this.host).invoke(result);
                return;
            }
        }
    }

    @Override
    public void onIndexChanged(int index) {
        int day = index;
        WheelTime wheelPickerViews = (WheelTime) this.host;
        // year is absolute: startYear plus the year wheel's offset, e.g. startYear 1900 with item
        // 124 gives 2024.
        int year = wheelPickerViews.startYear + wheelPickerViews.yearWheel.getCurrentItem();
        // Read before the adapter is replaced so that the old selection can be clamped at the end.
        int currentDay = wheelPickerViews.dayWheel.getCurrentItem();
        // A zero from leapMonth skips leap handling. With a nonzero leap month L, indexes from L
        // upward are passed without the +1, because the leap slot shifts later months by one. For
        // example, with L = 4, index 2 reads month 3 and index 6 reads month 6.
        if (LunarCalendarUtil.leapMonth(year) != 0 && day > LunarCalendarUtil.leapMonth(year) - 1) {
            // Whether leap-month days apply is decided by the month wheel's own current item being
            // L + 1, not by index.
            if ((wheelPickerViews.monthWheel.getCurrentItem() == LunarCalendarUtil.leapMonth(year) + 1)) {
                wheelPickerViews.dayWheel.setAdapter(new NotificationParams(LunarCalendarUtil.dayLabels(LunarCalendarUtil.leapDays(year))));

                // From here on, day holds the chosen month's day count rather than the index.
                day = LunarCalendarUtil.leapDays(year);

            } else {
                wheelPickerViews.dayWheel.setAdapter(new NotificationParams(LunarCalendarUtil.dayLabels(LunarCalendarUtil.monthDays(year, day))));

                day = LunarCalendarUtil.monthDays(year, day);

            }
        } else {
            wheelPickerViews.dayWheel.setAdapter(new NotificationParams(LunarCalendarUtil.dayLabels(LunarCalendarUtil.monthDays(year, day + 1))));

            day = LunarCalendarUtil.monthDays(year, day + 1);

        }
        // A selection past the new month's end is clamped to its last day; e.g. item 29 in a
        // 29-day month becomes item 28.
        if (currentDay > day - 1) {
            wheelPickerViews.dayWheel.setCurrentItem(day - 1);
        }
    }

    @Override
    public void onReviewReceived(Review review) {
        Intrinsics.checkNotNullParameter(review, "review");
        TimelineDetailActivity activity = (TimelineDetailActivity) this.host;
        // The keyboard is hidden first so that it doesn't cover the board.
        activity.hideKeyboard();
        BottomButtonBoard bottomButtonBoard = new BottomButtonBoard(activity);
        // Comment and copy buttons are always added, and each listener receives the activity, the
        // review and the board.
        bottomButtonBoard.addButton(0, activity.getString(R.string.moments_comment), 0, new ClickHandler(activity, review, bottomButtonBoard, 6));
        bottomButtonBoard.addButton(0, activity.getString(R.string.chat_menu_copy), 0, new ActionClickListener8(activity, review, bottomButtonBoard, 8));
        AppPreferences appPreferences = AppPreferences.getInstance(activity);
        appPreferences.getClass();
        String uid = AppPreferences.getUid();
        ChatDatabase chatDatabase = ChatDatabase.getInstance(activity);
        Moment current = activity.getMoment();
        // This throws if the activity has no moment. The moment is then reloaded by local id, and
        // that lookup may return null.
        Intrinsics.checkNotNull(current);
        Moment moment = chatDatabase.getMomentById(current.localId);
        // Delete is added only when the current uid equals the review's text field or the stored
        // moment's author id.
        if (Intrinsics.areEqual(uid, review.text) || (moment != null && Intrinsics.areEqual(moment.author.userId, uid))) {
            bottomButtonBoard.addButton(0, activity.getString(R.string.contacts_local_delete), 1, new MultiActionClickListener(bottomButtonBoard, activity, review, 7));
        }
        View commentInput = activity.commentInputEt;
        // If the comment field is not yet set, the board is never shown and an
        // UninitializedPropertyAccessException is thrown instead; the throw null after it only
        // ends the branch.
        if (commentInput != null) {
            commentInput.clearFocus();
            bottomButtonBoard.show();

        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mCommentInputET");

            throw null;
        }
    }

}
