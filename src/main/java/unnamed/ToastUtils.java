/*
 * Every public method ends in one of two builders. text wraps Toast.makeText, and icon lays out an
 * ImageView beside a TextView and sets that as a Toast's custom view. Overloads taking an int
 * resolve it with context.getText before handing on, so a resource id and the same CharSequence
 * give the same toast. Only the two builders return the Toast; the named aliases return nothing,
 * so a toast shown through them can't be cancelled by the caller. The suppressed deprecation
 * warning comes from Toast.setView.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.garrorio.wowtalkbiz.R;

/**
 * Short messages at the bottom of the screen: plain text, or text beside an icon (a warning, a
 * failure or a success icon, or one the caller gives). Callers use several names for each kind;
 * each hands on to {@link #text} or {@link #icon}.
 */
@SuppressWarnings("deprecation")
public final class ToastUtils {

    /**
     * Only static methods here; the private constructor keeps the class from being instantiated.
     */
    private ToastUtils() {
    }

    /** Shows the text for the given duration (Toast.LENGTH_SHORT or LENGTH_LONG). */
    public static Toast text(Context context, CharSequence text, int duration) {
        // The toast uses the platform's standard layout, and the duration goes to the platform as
        // given.
        Toast toast = Toast.makeText(context, text, duration);
        toast.show();
        return toast;
    }

    /** Shows the text beside the icon; a long one stays for Toast.LENGTH_LONG. */
    public static Toast icon(Context context, int iconRes, CharSequence text, boolean longDuration) {
        // The view tree is built in code, not inflated, so it has only the widgets' default look
        // with no padding or background of its own.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // CENTER_VERTICAL lines the icon up with the middle of the text when the text is taller or
        // shorter than the icon.
        layout.setGravity(Gravity.CENTER_VERTICAL);
        ImageView image = new ImageView(context);
        // An iconRes of 0 adds the ImageView with no image, so the label still follows it.
        if (iconRes != 0) {
            image.setImageResource(iconRes);
        }
        // The image is added first, so it sits on the start side of the label.
        layout.addView(image);
        TextView label = new TextView(context);
        label.setText(text);
        layout.addView(label);
        // A Toast made with new has no text of its own; the label in the custom view carries it.
        Toast toast = new Toast(context);
        toast.setView(layout);
        // longDuration true maps to Toast.LENGTH_LONG and false to Toast.LENGTH_SHORT, the only
        // two values icon passes.
        toast.setDuration(longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }

    /**
     * Plain short toasts: each name comes as a CharSequence and a resource-id pair that both go to
     * text with Toast.LENGTH_SHORT, so any name here gives the same toast as any other.
     */
    public static void showToast(Context context, CharSequence text) { text(context, text, Toast.LENGTH_SHORT); }
    /**
     * getText keeps the styling spans of the string resource, which getString would drop.
     */
    public static void showToast(Context context, int textRes) { text(context, context.getText(textRes), Toast.LENGTH_SHORT); }
    public static void show(Context context, CharSequence text) { text(context, text, Toast.LENGTH_SHORT); }
    public static void show(Context context, int textRes) { text(context, context.getText(textRes), Toast.LENGTH_SHORT); }
    public static void showMessage(Context context, CharSequence text) { text(context, text, Toast.LENGTH_SHORT); }
    public static void showMessage(Context context, int textRes) { text(context, context.getText(textRes), Toast.LENGTH_SHORT); }
    public static void showShortToast(Context context, CharSequence text) { text(context, text, Toast.LENGTH_SHORT); }
    public static void showShortToast(Context context, int textRes) { text(context, context.getText(textRes), Toast.LENGTH_SHORT); }
    public static void showShort(Context context, CharSequence text) { text(context, text, Toast.LENGTH_SHORT); }
    public static void showShort(Context context, int textRes) { text(context, context.getText(textRes), Toast.LENGTH_SHORT); }
    public static void showTextToast(Context context, CharSequence text) { text(context, text, Toast.LENGTH_SHORT); }
    public static void showTextToast(Context context, int textRes) { text(context, context.getText(textRes), Toast.LENGTH_SHORT); }
    public static void showText(Context context, CharSequence text) { text(context, text, Toast.LENGTH_SHORT); }
    public static void showText(Context context, int textRes) { text(context, context.getText(textRes), Toast.LENGTH_SHORT); }
    public static void showToastText(Context context, CharSequence text) { text(context, text, Toast.LENGTH_SHORT); }
    public static void showToastText(Context context, int textRes) { text(context, context.getText(textRes), Toast.LENGTH_SHORT); }
    public static void showResToast(Context context, CharSequence text) { text(context, text, Toast.LENGTH_SHORT); }
    public static void showResToast(Context context, int textRes) { text(context, context.getText(textRes), Toast.LENGTH_SHORT); }
    public static void showTip(Context context, CharSequence text) { text(context, text, Toast.LENGTH_SHORT); }
    public static void showTip(Context context, int textRes) { text(context, context.getText(textRes), Toast.LENGTH_SHORT); }
    public static void showInfo(Context context, CharSequence text) { text(context, text, Toast.LENGTH_SHORT); }
    public static void showInfo(Context context, int textRes) { text(context, context.getText(textRes), Toast.LENGTH_SHORT); }
    public static void showNotice(Context context, CharSequence text) { text(context, text, Toast.LENGTH_SHORT); }
    public static void showNotice(Context context, int textRes) { text(context, context.getText(textRes), Toast.LENGTH_SHORT); }
    public static void showNoticeToast(Context context, CharSequence text) { text(context, text, Toast.LENGTH_SHORT); }
    public static void showNoticeToast(Context context, int textRes) { text(context, context.getText(textRes), Toast.LENGTH_SHORT); }
    /**
     * The only plain alias that uses Toast.LENGTH_LONG.
     */
    public static void showToastLong(Context context, CharSequence text) { text(context, text, Toast.LENGTH_LONG); }
    public static void showToastLong(Context context, int textRes) { text(context, context.getText(textRes), Toast.LENGTH_LONG); }

    /**
     * Warning icon, always short; showWarningToast, showWarning, showAlert and
     * showPermissionDenied give the same toast.
     */
    public static void showWarningToast(Context context, CharSequence text) { icon(context, R.drawable.icon_28_warning, text, false); }
    public static void showWarningToast(Context context, int textRes) { icon(context, R.drawable.icon_28_warning, context.getText(textRes), false); }
    public static void showWarning(Context context, CharSequence text) { icon(context, R.drawable.icon_28_warning, text, false); }
    public static void showWarning(Context context, int textRes) { icon(context, R.drawable.icon_28_warning, context.getText(textRes), false); }
    public static void showAlert(Context context, CharSequence text) { icon(context, R.drawable.icon_28_warning, text, false); }
    public static void showAlert(Context context, int textRes) { icon(context, R.drawable.icon_28_warning, context.getText(textRes), false); }
    public static void showPermissionDenied(Context context, CharSequence text) { icon(context, R.drawable.icon_28_warning, text, false); }
    public static void showPermissionDenied(Context context, int textRes) { icon(context, R.drawable.icon_28_warning, context.getText(textRes), false); }
    /**
     * Failure icon, always short; the seven names from showErrorToast to showToastError give the
     * same toast.
     */
    public static void showErrorToast(Context context, CharSequence text) { icon(context, R.drawable.icon_28_fail, text, false); }
    public static void showErrorToast(Context context, int textRes) { icon(context, R.drawable.icon_28_fail, context.getText(textRes), false); }
    public static void showError(Context context, CharSequence text) { icon(context, R.drawable.icon_28_fail, text, false); }
    public static void showError(Context context, int textRes) { icon(context, R.drawable.icon_28_fail, context.getText(textRes), false); }
    public static void showFailureToast(Context context, CharSequence text) { icon(context, R.drawable.icon_28_fail, text, false); }
    public static void showFailureToast(Context context, int textRes) { icon(context, R.drawable.icon_28_fail, context.getText(textRes), false); }
    public static void showFailure(Context context, CharSequence text) { icon(context, R.drawable.icon_28_fail, text, false); }
    public static void showFailure(Context context, int textRes) { icon(context, R.drawable.icon_28_fail, context.getText(textRes), false); }
    public static void showFailedToast(Context context, CharSequence text) { icon(context, R.drawable.icon_28_fail, text, false); }
    public static void showFailedToast(Context context, int textRes) { icon(context, R.drawable.icon_28_fail, context.getText(textRes), false); }
    public static void showFailToast(Context context, CharSequence text) { icon(context, R.drawable.icon_28_fail, text, false); }
    public static void showFailToast(Context context, int textRes) { icon(context, R.drawable.icon_28_fail, context.getText(textRes), false); }
    public static void showToastError(Context context, CharSequence text) { icon(context, R.drawable.icon_28_fail, text, false); }
    public static void showToastError(Context context, int textRes) { icon(context, R.drawable.icon_28_fail, context.getText(textRes), false); }
    /**
     * Success icon, always short; showSuccessToast, showSuccess and showToastSuccess give the same
     * toast.
     */
    public static void showSuccessToast(Context context, CharSequence text) { icon(context, R.drawable.icon_28_success, text, false); }
    public static void showSuccessToast(Context context, int textRes) { icon(context, R.drawable.icon_28_success, context.getText(textRes), false); }
    public static void showSuccess(Context context, CharSequence text) { icon(context, R.drawable.icon_28_success, text, false); }
    public static void showSuccess(Context context, int textRes) { icon(context, R.drawable.icon_28_success, context.getText(textRes), false); }
    public static void showToastSuccess(Context context, CharSequence text) { icon(context, R.drawable.icon_28_success, text, false); }
    public static void showToastSuccess(Context context, int textRes) { icon(context, R.drawable.icon_28_success, context.getText(textRes), false); }

    /**
     * Caller-chosen icon and duration go to icon unchanged; an iconRes of 0 shows no image.
     */
    public static void showIconToast(Context context, int iconRes, CharSequence text, boolean longDuration) { icon(context, iconRes, text, longDuration); }
    public static void showIconToast(Context context, int iconRes, int textRes, boolean longDuration) { icon(context, iconRes, context.getText(textRes), longDuration); }
    public static void showWithIcon(Context context, int iconRes, CharSequence text, boolean longDuration) { icon(context, iconRes, text, longDuration); }
    public static void showWithIcon(Context context, int iconRes, int textRes, boolean longDuration) { icon(context, iconRes, context.getText(textRes), longDuration); }
    public static void showIconMessage(Context context, int iconRes, CharSequence text, boolean longDuration) { icon(context, iconRes, text, longDuration); }
    public static void showIconMessage(Context context, int iconRes, int textRes, boolean longDuration) { icon(context, iconRes, context.getText(textRes), longDuration); }
    public static void showToastWithIcon(Context context, int iconRes, CharSequence text, boolean longDuration) { icon(context, iconRes, text, longDuration); }
    public static void showToastWithIcon(Context context, int iconRes, int textRes, boolean longDuration) { icon(context, iconRes, context.getText(textRes), longDuration); }
    public static void showIcon(Context context, int iconRes, CharSequence text, boolean longDuration) { icon(context, iconRes, text, longDuration); }
    public static void showIcon(Context context, int iconRes, int textRes, boolean longDuration) { icon(context, iconRes, context.getText(textRes), longDuration); }
    /**
     * This showToast is told apart from the two-argument showToast by its argument count. So
     * showToast(context, textRes) stays a plain text toast, while the four-argument form shows an
     * icon.
     */
    public static void showToast(Context context, int iconRes, CharSequence text, boolean longDuration) { icon(context, iconRes, text, longDuration); }
    public static void showToast(Context context, int iconRes, int textRes, boolean longDuration) { icon(context, iconRes, context.getText(textRes), longDuration); }
}
