/* Stand-in for XPopup's BasePopupView (a library that no registry serves): a popup that inflates getImplLayoutId() into its content once (m: y then r), shows over its activity in a full-screen dialog (w, then n), and dismisses on back, a touch outside its content, its activity's end or i() (then l, the info's callback onStop and the runnable v); the info b says which of these apply. */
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

import unnamed.DialogState;

public class BasePopupView extends FrameLayout implements DefaultLifecycleObserver {
    public PopupInfo b;
    public DialogState l = DialogState.Dismiss;
    public Dialog q;
    public Runnable v;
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
            if (l == DialogState.Show && height != keyboardHeight && b != null && b.arrowStyle != null) {
                keyboardHeight = height;
                b.arrowStyle.onEvent(height);
            }
        });
    }

    public int getImplLayoutId() {
        return 0;
    }

    public void y() {
        if (getImplLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), contentContainer, true);
        }
    }

    public void r() {
    }

    public void n() {
    }

    public void l() {
    }

    public void m() {
        if (!created) {
            created = true;
            y();
            r();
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
        if (q != null) {
            return q.getWindow();
        }
        Activity activity = getActivity();
        return activity == null ? null : activity.getWindow();
    }

    public void w() {
        if (l != DialogState.Dismiss) {
            return;
        }
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        l = DialogState.Showing;
        if (getContext() instanceof LifecycleOwner) {
            ((LifecycleOwner) getContext()).getLifecycle().addObserver(this);
        }
        m();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
        placeContent(params);
        contentContainer.setLayoutParams(params);
        if (b != null && b.radius != 0) {
            setBackgroundColor(b.radius);
        }
        if (q == null) {
            q = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
            q.setContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            q.setCancelable(false);
            q.setOnKeyListener((dialog, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && (b == null || !Boolean.FALSE.equals(b.showArrow))) {
                    i();
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            });
        }
        q.show();
        l = DialogState.Show;
        n();
    }

    public BasePopupView show() {
        w();
        return this;
    }

    public void dismiss() {
        i();
    }

    public void i() {
        if (l == DialogState.Dismiss || l == DialogState.Dismissing) {
            return;
        }
        l = DialogState.Dismissing;
        if (q != null) {
            q.dismiss();
        }
        if (getContext() instanceof LifecycleOwner) {
            ((LifecycleOwner) getContext()).getLifecycle().removeObserver(this);
        }
        l = DialogState.Dismiss;
        l();
        if (b != null && b.arrowStyle != null) {
            b.arrowStyle.onStop();
        }
        if (v != null) {
            Runnable afterDismiss = v;
            v = null;
            afterDismiss.run();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Rect contentRect = new Rect();
            contentContainer.getHitRect(contentRect);
            if (!contentRect.contains((int) event.getX(), (int) event.getY())
                    && (b == null || !Boolean.FALSE.equals(b.showMask))) {
                i();
            }
        }
        return true;
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        i();
    }
}
