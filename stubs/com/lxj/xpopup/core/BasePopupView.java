/* Stand-in for XPopup's BasePopupView (a library that no registry serves): a popup that inflates getImplLayoutId() into its content once (init: addInnerContent then onCreate), shows over its activity in a full-screen dialog (show, then onShow), and dismisses on back, a touch outside its content, its activity's end or dismiss() (then onDismiss, the info's callback onDismiss and the runnable dismissWithRunnable); the info popupInfo says which of these apply. */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.lxj.xpopup.enums.PopupStatus;

public class BasePopupView extends FrameLayout implements DefaultLifecycleObserver {
    public PopupInfo popupInfo;
    public PopupStatus popupStatus = PopupStatus.Dismiss;
    public Dialog dialog;
    public Runnable dismissWithRunnable;
    private final FrameLayout contentContainer;
    private boolean created;
    private int keyboardHeight;

    public BasePopupView(Context context) {
        super(context);
        contentContainer = new FrameLayout(context);
        contentContainer.setClickable(true);
        addView(contentContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            getWindowVisibleDisplayFrame(visible);
            int height = Math.max(0, getRootView().getHeight() - visible.bottom);
            if (popupStatus == PopupStatus.Show && height != keyboardHeight && popupInfo != null && popupInfo.xPopupCallback != null) {
                keyboardHeight = height;
                popupInfo.xPopupCallback.onKeyBoardStateChanged(height);
            }
        });
    }

    public int getImplLayoutId() {
        return 0;
    }

    public void addInnerContent() {
        if (getImplLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), contentContainer, true);
        }
    }

    public void onCreate() {
    }

    public void onShow() {
    }

    public void onDismiss() {
    }

    public void init() {
        if (!created) {
            created = true;
            addInnerContent();
            onCreate();
        }
    }

    protected void placeContent(FrameLayout.LayoutParams params) {
    }

    public final View getPopupContentView() {
        return contentContainer;
    }

    public final View getPopupImplView() {
        return contentContainer.getChildCount() > 0 ? contentContainer.getChildAt(0) : null;
    }

    public final Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public final Window getHostWindow() {
        if (dialog != null) {
            return dialog.getWindow();
        }
        Activity activity = getActivity();
        return activity == null ? null : activity.getWindow();
    }

    /**
     * Opens at once with no animation and sets Show before returning, unlike XPopup, whose status
     * stays Showing until its opening animation ends.
     */
    public BasePopupView show() {
        if (popupStatus != PopupStatus.Dismiss) {
            return this;
        }
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return this;
        }
        popupStatus = PopupStatus.Showing;
        if (getContext() instanceof LifecycleOwner) {
            ((LifecycleOwner) getContext()).getLifecycle().addObserver(this);
        }
        init();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
        placeContent(params);
        contentContainer.setLayoutParams(params);
        if (popupInfo != null && popupInfo.radius != 0) {
            setBackgroundColor(popupInfo.radius);
        }
        if (dialog == null) {
            dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
            dialog.setContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.setCancelable(false);
            dialog.setOnKeyListener((hostDialog, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && (popupInfo == null || !Boolean.FALSE.equals(popupInfo.showArrow))) {
                    dismiss();
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            });
        }
        dialog.show();
        popupStatus = PopupStatus.Show;
        onShow();
        return this;
    }

    /**
     * Closes at once, so Dismissing lasts only for this call, unlike XPopup, which stays in
     * Dismissing until its closing animation ends.
     */
    public void dismiss() {
        if (popupStatus == PopupStatus.Dismiss || popupStatus == PopupStatus.Dismissing) {
            return;
        }
        popupStatus = PopupStatus.Dismissing;
        if (dialog != null) {
            dialog.dismiss();
        }
        if (getContext() instanceof LifecycleOwner) {
            ((LifecycleOwner) getContext()).getLifecycle().removeObserver(this);
        }
        popupStatus = PopupStatus.Dismiss;
        onDismiss();
        if (popupInfo != null && popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onDismiss();
        }
        if (dismissWithRunnable != null) {
            Runnable afterDismiss = dismissWithRunnable;
            dismissWithRunnable = null;
            afterDismiss.run();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Rect contentRect = new Rect();
            contentContainer.getHitRect(contentRect);
            if (!contentRect.contains((int) event.getX(), (int) event.getY())
                    && (popupInfo == null || !Boolean.FALSE.equals(popupInfo.showMask))) {
                dismiss();
            }
        }
        return true;
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        dismiss();
    }
}
