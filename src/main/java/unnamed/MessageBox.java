/*
 * Keeps one Toast, one message dialog and one wait dialog for a Context, and shows, updates or
 * hides them. When the Context is an Activity, most calls are posted with runOnUiThread; otherwise
 * they act on the calling thread. The toast view is inflated once and reused with new text. Each
 * dialog show builds a new Dialog and replaces the field, and a showing wait dialog is dismissed
 * first. Many aliases forward to the wait and message methods, and exceptions from showing or
 * dismissing are swallowed.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 统一管理各类弹出框的创建、显示和隐藏
 * 不支持多线程调用，否则有问题
 */
public final class MessageBox {
    /**
     * Null unless the Context is an Activity; while null, calls run on the current thread and
     * dismissMessageDialog does nothing.
     */
    public Activity activity;
    public final Context context;
    /**
     * Each holds only the latest dialog built; waitDialog is reset to null on dismiss, but
     * messageDialog is not.
     */
    public Dialog messageDialog, waitDialog;
    public TextView waitMessageView;
    /**
     * Created lazily by showToast(String) or showToastWithDuration and reused afterwards, so its
     * duration persists between calls.
     */
    public Toast toast;

    public MessageBox(Context context) {
        this.context = context;
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    /**
     * createToast
     *
     * @param text
     */
    public final void showToast(final String text) {
        // Runs on the calling thread without runOnUiThread; showToast(int) posts to it when an
        // activity exists.
        TextView textView;
        if (toast == null) {
            this.toast = new Toast(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            ViewGroup layout = null;
            // The decor view only supplies layout params for inflation; the view is not attached
            // to it.
            if (activity != null) {
                layout = (ViewGroup) activity.getWindow().getDecorView();
            }
            View view = inflater.inflate(LayoutIds.msgbox_toast, layout, false);
            textView = (TextView) view.findViewById(ViewIds.text1);
            textView.setText(text);
            this.toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            // Set only at creation; a later showToast(String) keeps whatever duration
            // showToastWithDuration last set.
            this.toast.setDuration(Toast.LENGTH_LONG);
            this.toast.setView(view);
        } else {
            textView = (TextView) toast.getView().findViewById(ViewIds.text1);
        }
        textView.setText(text);
        toast.show();
    }

    public final void dismissMessageDialog() {
        if (activity != null) {
            try {
                // isShowing is checked on the calling thread; only dismiss is posted to the UI
                // thread.
                if (messageDialog != null && messageDialog.isShowing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            messageDialog.dismiss();
                        }
                    });
                }
            } catch (Exception e) {
            }
        }
    }

    public final void cancelToast() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (toast != null) {
                        toast.cancel();
                    }
                }
            });

        } else if (toast != null) {
            toast.cancel();
        }
    }

    public final void dismissWaitDialog() {
        try {
            // The runnable reads waitDialog when it runs, so it closes whichever wait dialog is
            // current then, not the one current at this call.
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (waitDialog != null) {
                            try {
                                waitDialog.dismiss();
                            } catch (Exception e) {
                            } finally {
                                // Cleared even if dismiss throws, so isWaitDialogShowing reports
                                // false and a new dialog can be built.
                                waitDialog = null;
                            }
                        }
                    }
                });
            } else if (waitDialog != null) {
                try {
                    waitDialog.dismiss();
                } catch (Exception e) {
                } finally {
                    waitDialog = null;
                }
            }
        } catch (Exception e) {
        }
    }

    public final boolean isWaitDialogShowing() {
        return (waitDialog != null && waitDialog.isShowing());
    }

    // Other names the callers use for the wait dialog.
    public final void show() { showWaitDialog(); }
    public final void showWait() { showWaitDialog(); }
    public final void showWaiting() { showWaitDialog(); }
    public final void showLoading() { showWaitDialog(); }
    public final void showProgress() { showWaitDialog(); }
    public final void dismiss() { dismissWaitDialog(); }
    public final void dismissWait() { dismissWaitDialog(); }
    public final void dismissLoading() { dismissWaitDialog(); }
    public final void dismissProgress() { dismissWaitDialog(); }
    public final void finishLoading() { dismissWaitDialog(); }
    public final void hide() { dismissWaitDialog(); }
    public final boolean isShowing() { return isWaitDialogShowing(); }
    /**
     * An empty message keeps the wait text hidden.
     */
    public final void showProgress(boolean translucent) { showWaitDialog("", translucent); }
    public final void showAlert(String title, String message) { showDelayedMessage(title, message); }
    /**
     * Throws if resId names no string resource, before anything is shown.
     */
    public final void showMessage(int resId) { showDelayedMessage(null, context.getString(resId)); }

    public final void showDelayedMessage(final String title, final String message) {
        // A finishing activity is bypassed and the dialog is built on the calling thread.
        // runOnUiThread runs at once when already on the UI thread, so there is no fixed delay.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showMessageDialog(message);
                }
            });
        } else {
            showMessageDialog(message);
        }
    }

    /**
     * createMessageDialog background of body must with style @android:style/Theme.Translucent
     *
     * @param message
     */
    public final void showMessageDialog(String message) {
        // A new dialog replaces the field on every call without closing a showing one, so
        // dismissMessageDialog reaches only the latest.
        messageDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        messageDialog.setContentView(LayoutIds.msgbox_msg);
        final Window dialogWindow = messageDialog.getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialogWindow.setDimAmount(0.5F);   //背景灰度
        // Unlike the wait dialogs, this one closes on a tap outside it.
        messageDialog.setCanceledOnTouchOutside(true);

        ((TextView) messageDialog.findViewById(ViewIds.text1)).setText(message);
        // Any exception from show is ignored.
        try {
            messageDialog.show();
        } catch (Exception e) {
        }
    }

    public final void showWaitDialog() {
        showWaitDialog("", true);
    }

    /**
     * createWaitDialog
     * 点击后不会结束
     */
    public final void showWaitDialog(String message, boolean translucent) {
        // Only one wait dialog is kept: a showing one is closed before its field is replaced.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }

        waitDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        ViewGroup decorView = (ViewGroup) waitDialog.getWindow().getDecorView();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(LayoutIds.msgbox_wait, decorView, false);
        waitMessageView = (TextView) view.findViewById(ViewIds.wait_message);
        // Empty or null text sets INVISIBLE, which hides the line but keeps its space in the
        // layout.
        if (TextUtils.isEmpty(message)) {
            waitMessageView.setVisibility(View.INVISIBLE);
        } else {
            waitMessageView.setText(message);
            waitMessageView.setVisibility(View.VISIBLE);
        }
        waitDialog.setContentView(view);

        Window window = waitDialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            // False leaves the background undimmed.
            if (translucent) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setDimAmount(0.5F);//背景灰度
            }
        }
        // Outside taps do not close it, but the back key still cancels it because the dialog stays
        // cancelable. After that, the field stays set while isWaitDialogShowing returns false.
        waitDialog.setCanceledOnTouchOutside(false);
        try {
            waitDialog.show();
        } catch (Exception e) {
        }
    }

    /*
     * 背景透明度50%, translucent 为 true 时等待框显示中屏蔽返回键
     */
    public final void showCancelableWaitDialog(final boolean translucent) {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }

        waitDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        ViewGroup decorView = (ViewGroup) waitDialog.getWindow().getDecorView();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(LayoutIds.msgbox_wait, decorView, false);
        waitMessageView = (TextView) view.findViewById(ViewIds.wait_message);
        waitMessageView.setVisibility(View.INVISIBLE);
        waitDialog.setContentView(view);

        // Dimming is applied whatever translucent is; that flag only controls the back key.
        final Window dialogWindow = waitDialog.getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialogWindow.setDimAmount(0.5F);//背景灰度

        waitDialog.setCanceledOnTouchOutside(false);
        waitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key; any other key falls through to default
                // handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && isWaitDialogShowing()) {
                    return translucent;
                }
                return false;
            }
        });
        try {
            waitDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * A null message hides the text, and false leaves the background undimmed.
     */
    public final void showQuietWaitDialog() {
        showWaitDialog(null, false);
    }

    /**
     * createToast
     *
     * @param resId
     */
    public final void showToast(final int resId) {
        // The string is looked up inside the posted runnable when an activity exists.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast(context.getString(resId));
                }
            });
        } else {
            showToast(context.getString(resId));
        }
    }

    /**
     * createToast
     */
    public final void showToastWithDuration(final int duration_msec, final String text) {
        // duration_msec is applied only on the activity path. Without an activity, showToast(text)
        // runs and keeps the toast's current duration.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        TextView textView;
                        if (toast == null) {
                            toast = new Toast(context);
                            LayoutInflater inflater = LayoutInflater.from(context);
                            // activity is non-null here because of the outer check.
                            ViewGroup layout = (ViewGroup) activity.getWindow().getDecorView();
                            View view = inflater.inflate(LayoutIds.msgbox_toast, layout, false);
                            textView = (TextView) view.findViewById(ViewIds.text1);
                            textView.setText(text);
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.setDuration(Toast.LENGTH_LONG);
                            toast.setView(view);
                        } else {
                            textView = (TextView) toast.getView().findViewById(ViewIds.text1);
                        }
                        textView.setText(text);
                        // Stored on the shared toast, so it also applies to later
                        // showToast(String) calls.
                        toast.setDuration(duration_msec);
                        toast.show();
                    } catch (Exception e) {
                    }
                }
            });

        } else {
            showToast(text);
        }
    }

    public final void showShortToast(String message) {
        // Passes 2000 as the duration to showToastWithDuration.
        showToastWithDuration(2 * 1000, message);
    }

}
