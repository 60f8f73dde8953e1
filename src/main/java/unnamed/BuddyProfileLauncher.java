package unnamed;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.ContactInfoActivity;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class BuddyProfileLauncher {

    public static boolean isDialogShowing;

    private BuddyProfileLauncher() {
    }

    public static Date parseDate(Context context, String date, String pattern) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date formatDate(Context context, String date, String pattern) {
        return parseDate(context, date, pattern);
    }

    public static String formatDate(Context context, String date) {
        Date parsed = parseDate(context, date, context.getString(R.string.daily_date_format_default));
        if (parsed == null) {
            return date == null ? "" : date;
        }
        return new SimpleDateFormat(context.getString(R.string.daily_date_format_year_month_day), Locale.getDefault()).format(parsed);
    }

    public static void showDatePicker(Activity activity, Date date, boolean clearable, Handler handler) {
        if (isDialogShowing) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        DatePickerDialog dialog = new DatePickerDialog(activity, (view, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            picked.clear();
            picked.set(year, month, day);
            Message message = handler.obtainMessage(1201, picked.getTime());
            handler.sendMessage(message);
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (clearable) {
            dialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, activity.getString(R.string.clear), new DialogClickListener(handler));
        }
        dialog.setOnDismissListener(d -> isDialogShowing = false);
        isDialogShowing = true;
        dialog.show();
    }

    public static void showDatePickerDialog(Activity activity, Date date, boolean clearable, Handler handler) {
        showDatePicker(activity, date, clearable, handler);
    }

    public static String getDisplayNameHtml(Context context, String uid, Buddy buddy) {
        if (buddy == null && !TextUtils.isEmpty(uid)) {
            buddy = ChatDatabase.getInstance(context).getBuddy(uid);
        }
        if (buddy == null || TextUtils.isEmpty(buddy.nickname)) {
            return Html.escapeHtml("[" + context.getString(R.string.name_deleted_member) + "]");
        }
        if (!buddy.isVisibleTo(context, false)) {
            return Html.escapeHtml(context.getString(R.string.message_sender_invisible));
        }
        return Html.escapeHtml(buddy.nickname);
    }

    public static String getDisplayName(Context context, String uid, Buddy buddy) {
        return getDisplayNameHtml(context, uid, buddy);
    }

    public static String formatDisplayName(Context context, String name, Buddy buddy) {
        return getDisplayNameHtml(context, name, buddy);
    }

    public static String buildTargetNameHtml(Context context, String name, Buddy buddy) {
        return getDisplayNameHtml(context, name, buddy);
    }

    public static void openProfile(Activity activity, String uid) {
        ContactInfoActivity.launchContactInfo(activity, uid, 0);
    }

    public static void notifyReportChanged() {
        ChatDatabase.notifyChange("daily_report_notification", null);
    }

    public static void showNetworkError(Context context) {
        ToastUtils.showErrorToast(context, R.string.network_error_pls_check);
    }

    public static void showNoNetwork(Context context) {
        showNetworkError(context);
    }

    public static void showNetworkUnavailable(Context context) {
        showNetworkError(context);
    }

    private static CharSequence errorText(Context context, int errorCode) {
        if (errorCode == 4700) {
            return context.getText(R.string.daily_error_4700);
        }
        if (errorCode < 0) {
            return context.getText(R.string.network_error_pls_check);
        }
        return context.getString(R.string.operation_failed) + " (" + errorCode + ")";
    }

    public static void showError(Context context, int errorCode) {
        ToastUtils.showErrorToast(context, errorText(context, errorCode));
    }

    public static void showErrorMessage(Context context, int errorCode) {
        showError(context, errorCode);
    }

    public static void showErrorMessage(Context context, int errorCode, View.OnClickListener listener) {
        showErrorDialog(context, errorCode, listener);
    }

    public static void showErrorCode(Context context, int errorCode) {
        showError(context, errorCode);
    }

    public static void showErrorDialog(Context context, int errorCode, View.OnClickListener listener) {
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.setMessage(errorText(context, errorCode));
        builder.listener = listener;
        builder.showAlert();
    }

    public static void dismissProgress() {
        isDialogShowing = false;
    }
}
