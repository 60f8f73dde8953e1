package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.model.ForwardMessage;
import org.garrorio.wowtalkbiz.sms.SmsAdapter;

/**
 * The app's alert and confirm dialog: a title, a message or a custom view, and a cancel and an OK
 * button. Callers fill its fields (several names stand for the OK listener; the first one set is
 * used) or call the setters, then show it. A tap on a button closes the dialog and hands the
 * button to its listener.
 */
public class AlertDialogBuilder {

    /** What a forwarded message shows in the confirm dialog. */
    public enum ChatMessageType {
        TYPE_TEXT, TYPE_IMAGE, TYPE_GOOGLE_APPS
    }

    public interface VerifyCallback<M> {
        boolean onVerified(Integer errno, M message, long favoriteId);

        void onStart();
    }

    public interface TargetUidRetriever {
    }

    public interface RememberChoiceListener {
        void onChoice(boolean remembered);
    }

    public Context context;
    public Activity activity;
    public Dialog dialog;
    /** The dialog's body when no customView is set: callers hand it in before show. */
    public View contentView;
    public RememberChoiceListener rememberChoiceListener;
    public int timeoutSeconds;

    public CharSequence title;
    public CharSequence message;
    public CharSequence messageText;
    public int titleRes;
    public int messageRes;
    public int titleGravity;
    public int messageGravity;
    public int contentGravity;
    public int gravity;
    public View customView;
    public ChatMessageType messageType;
    /** The Glide requests a TYPE_IMAGE dialog loads its image with; show() sets it when unset. */
    public RequestManager imageOptions;
    public int style;
    public int iconRes;
    public boolean dimBackground = true;

    public CharSequence positiveText;
    public CharSequence negativeText;
    public int positiveTextRes;
    public int negativeTextRes;
    /** A colour resource for the OK button's text (R.color.red for a destructive action). */
    public int confirmColor;
    public int positiveColor;
    public int confirmTextColor;
    public int positiveTextColor;
    public int buttonColor;
    /** Gravity of the buttons' text; 0 centres it. */
    public int buttonGravity;
    /** Most lines the title and the message take; 0 is no limit. */
    public int titleMaxLines;
    public int messageMaxLines;

    public View.OnClickListener positiveListener;
    public View.OnClickListener confirmListener;
    public View.OnClickListener listener;
    public View.OnClickListener onConfirm;
    public View.OnClickListener onConfirmListener;
    public View.OnClickListener positiveClickListener;
    public View.OnClickListener onClickListener;
    public View.OnClickListener clickListener;
    public View.OnClickListener positiveAction;
    public DialogInterface.OnClickListener positiveButtonHandler;
    public View.OnClickListener negativeListener;
    public View.OnClickListener negativeAction;
    public View.OnClickListener cancelListener;
    public DialogInterface.OnDismissListener onDismissListener;
    public DialogInterface.OnDismissListener dismissListener;

    public boolean cancelable = true;
    public boolean showNegativeButton = true;
    public boolean showNegative = true;
    public boolean showCancelButton = true;

    public AlertDialogBuilder() {
    }

    public AlertDialogBuilder(Context context) {
        this.context = context;
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    public AlertDialogBuilder setTitle(int res) {
        titleRes = res;
        return this;
    }

    public AlertDialogBuilder setTitle(CharSequence text) {
        title = text;
        return this;
    }

    public AlertDialogBuilder setMessage(int res) {
        messageRes = res;
        return this;
    }

    public AlertDialogBuilder setMessage(CharSequence text) {
        message = text;
        return this;
    }

    public AlertDialogBuilder setMessageRes(int res) {
        return setMessage(res);
    }

    public AlertDialogBuilder setPositiveButton(int res) {
        positiveTextRes = res;
        return this;
    }

    public AlertDialogBuilder setPositiveButton(CharSequence text) {
        positiveText = text;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(int res) {
        negativeTextRes = res;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(CharSequence text) {
        negativeText = text;
        return this;
    }

    public AlertDialogBuilder setPositiveText(int res) { return setPositiveButton(res); }
    public AlertDialogBuilder setOkText(int res) { return setPositiveButton(res); }
    public AlertDialogBuilder setNegativeText(int res) { return setNegativeButton(res); }
    public AlertDialogBuilder setCancelText(int res) { return setNegativeButton(res); }

    /**
     * Sets whether back and outside taps close the dialog, and shows it: callers set this as their
     * last step and show the dialog no other way.
     */
    public AlertDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        show(cancelable);
        return this;
    }

    /** The context the dialog shows in: the activity when one is set. */
    public Context getContext() {
        return activity != null ? activity : context;
    }

    private View.OnClickListener okListener() {
        View.OnClickListener[] all = {positiveListener, confirmListener, listener, onConfirm, onConfirmListener,
                positiveClickListener, onClickListener, clickListener, positiveAction};
        for (View.OnClickListener l : all) {
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    private static CharSequence text(Context ctx, CharSequence text, int res) {
        if (text != null) {
            return text;
        }
        return res != 0 ? ctx.getText(res) : null;
    }

    /** Shows the dialog with both buttons; false when there is no live screen to show it on. */
    public boolean show() {
        return show(cancelable);
    }

    /**
     * Shows the dialog; a tap outside it closes it only when canceledOnTouchOutside is true.
     * Returns false when there is no live screen to show it on.
     */
    public boolean show(boolean canceledOnTouchOutside) {
        if (isShowing()) {
            return true;
        }
        Context ctx = getContext();
        if (ctx == null || (ctx instanceof Activity && ((Activity) ctx).isFinishing())) {
            return false;
        }
        final Dialog d = new Dialog(ctx);
        View root = LayoutInflater.from(ctx).inflate(R.layout.common_alert_dialog, null, false);

        TextView titleView = root.findViewById(R.id.alert_title);
        CharSequence t = text(ctx, title, titleRes);
        titleView.setText(t);
        titleView.setVisibility(t == null || t.length() == 0 ? View.GONE : View.VISIBLE);
        titleView.setGravity(titleGravity != 0 ? titleGravity : android.view.Gravity.CENTER);
        if (titleMaxLines > 0) {
            titleView.setMaxLines(titleMaxLines);
        }

        TextView messageView = root.findViewById(R.id.alert_message);
        CharSequence m = text(ctx, message != null ? message : messageText, messageRes);
        messageView.setText(m);
        messageView.setVisibility(m == null || m.length() == 0 ? View.GONE : View.VISIBLE);
        int mg = messageGravity != 0 ? messageGravity : contentGravity != 0 ? contentGravity : gravity;
        messageView.setGravity(mg != 0 ? mg : android.view.Gravity.CENTER);
        if (messageMaxLines > 0) {
            messageView.setMaxLines(messageMaxLines);
        }

        if (messageType == ChatMessageType.TYPE_IMAGE && m != null && m.length() > 0) {
            // A TYPE_IMAGE dialog's message is the path of the image it shows instead of text.
            messageView.setVisibility(View.GONE);
            ImageView imageView = new ImageView(ctx);
            imageView.setAdjustViewBounds(true);
            ((FrameLayout) root.findViewById(R.id.alert_custom)).addView(imageView);
            if (imageOptions == null) {
                imageOptions = Glide.with(ctx);
            }
            imageOptions.load(m.toString()).placeholder(R.drawable.icon_40_image_placeholder).into(imageView);
        }

        View custom = customView != null ? customView : contentView;
        if (custom != null) {
            if (custom.getParent() instanceof ViewGroup) {
                ((ViewGroup) custom.getParent()).removeView(custom);
            }
            ((FrameLayout) root.findViewById(R.id.alert_custom)).addView(custom);
        }

        Button negative = root.findViewById(R.id.alert_negative);
        CharSequence nt = text(ctx, negativeText, negativeTextRes);
        negative.setText(nt != null ? nt : ctx.getText(R.string.cancel));
        negative.setVisibility(showNegativeButton && showNegative && showCancelButton ? View.VISIBLE : View.GONE);
        negative.setOnClickListener(this::cancel);

        Button positive = root.findViewById(R.id.alert_positive);
        CharSequence pt = text(ctx, positiveText, positiveTextRes);
        positive.setText(pt != null ? pt : ctx.getText(R.string.ok));
        int color = confirmColor != 0 ? confirmColor : positiveColor != 0 ? positiveColor
                : confirmTextColor != 0 ? confirmTextColor : positiveTextColor != 0 ? positiveTextColor : buttonColor;
        if (color != 0) {
            positive.setTextColor(ctx.getResources().getColor(color, ctx.getTheme()));
        }
        positive.setOnClickListener(this::confirm);

        if (buttonGravity != 0) {
            negative.setGravity(buttonGravity);
            positive.setGravity(buttonGravity);
        }

        d.setContentView(root);
        d.setCancelable(cancelable);
        d.setCanceledOnTouchOutside(canceledOnTouchOutside);
        DialogInterface.OnDismissListener dl = onDismissListener != null ? onDismissListener : dismissListener;
        if (dl != null) {
            d.setOnDismissListener(dl);
        }
        if (!dimBackground && d.getWindow() != null) {
            d.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        dialog = d;
        d.show();
        if (timeoutSeconds > 0) {
            root.postDelayed(this::dismiss, timeoutSeconds * 1000L);
        }
        return true;
    }

    public boolean showConfirm(boolean canceledOnTouchOutside) { return show(canceledOnTouchOutside); }
    public boolean showDialog(boolean canceledOnTouchOutside) { return show(canceledOnTouchOutside); }
    public boolean showWithCancelable(boolean canceledOnTouchOutside) { return show(canceledOnTouchOutside); }
    public boolean showCancelable(boolean canceledOnTouchOutside) { return show(canceledOnTouchOutside); }

    /** Shows the dialog with the OK button only. */
    public boolean showAlert() {
        showNegativeButton = false;
        return show(cancelable);
    }

    public boolean showNotice() { return showAlert(); }

    /** Closes the dialog and runs the negative action, as its cancel button does. */
    public void cancel() {
        cancel(null);
    }

    private void cancel(View v) {
        dismiss();
        View.OnClickListener cancelAction = negativeListener != null ? negativeListener
                : negativeAction != null ? negativeAction : cancelListener;
        if (cancelAction != null) {
            cancelAction.onClick(v);
        }
    }

    /** Closes the dialog and runs the positive action, as its OK button does. */
    public void confirm() {
        confirm(null);
    }

    private void confirm(View v) {
        dismiss();
        View.OnClickListener okAction = okListener();
        if (okAction != null) {
            okAction.onClick(v);
        }
        if (positiveButtonHandler != null) {
            positiveButtonHandler.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static AlertDialogBuilder forSingleMessage(Activity activity, ForwardMessage message, String targetName) {
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.messageType = "x".equals(message.msgType) ? ChatMessageType.TYPE_GOOGLE_APPS : ChatMessageType.TYPE_TEXT;
        builder.title = activity.getString(R.string.forward_message_send_to_sb, targetName);
        builder.message = forwardText(activity, message);
        return builder;
    }

    /**
     * What a forward's confirm names: a file shared from another app by its name, any other message
     * as the chats list's row tells of it (a picture, a file and the like by their kinds).
     */
    public static String forwardText(Context context, ForwardMessage message) {
        if (message.originalFileName != null) {
            return message.originalFileName;
        }
        ChatMessage3 forwarded = new ChatMessage3();
        forwarded.messageType = message.msgType;
        forwarded.content = message.content;
        return SmsAdapter.preview(context, forwarded);
    }
}
