package unnamed;

import android.app.Activity;

import org.garrorio.wowtalkbiz.R;

/**
 * Runs an action on a chat target, asking first when the target is the user's own chat: the
 * action then runs only after the user confirms.
 */
public final class ConfirmDialogHelper {

    private ConfirmDialogHelper() {
    }

    public static void show(Activity activity, boolean toSelf, ResultSupplier<?> action) {
        if (!toSelf) {
            action.getResult();
            return;
        }
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.message = activity.getString(R.string.confirm_chat_with_self);
        builder.confirmListener = v -> action.getResult();
        builder.show();
    }

    public static void confirm(Activity activity, boolean toSelf, ResultSupplier<?> action) { show(activity, toSelf, action); }
    public static void showConfirm(Activity activity, boolean toSelf, ResultSupplier<?> action) { show(activity, toSelf, action); }
    public static void confirmForward(Activity activity, boolean toSelf, ResultSupplier<?> action) { show(activity, toSelf, action); }
    public static void confirmSendToSelf(Activity activity, boolean toSelf, ResultSupplier<?> action) { show(activity, toSelf, action); }
}
