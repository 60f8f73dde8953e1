/* Stand-in for panelSwitchHelper's PanelSwitchLayout (a library that no registry serves): the chat input root that switches between the keyboard and its panels; a click on a panel's trigger view opens that panel (checkoutPanel), a second click on it or the edit box's focus or click brings the keyboard back (checkoutKeyboard), which then runs keyboardListeners (the library's onKeyboard), resetState() closes both; panelId is the open panel's trigger id, 0 the keyboard, -1 none; a trigger click within 500 ms of preClickTime is ignored. */
package com.effective.android.panel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.effective.android.panel.view.content.RelativeContentContainer;
import com.effective.android.panel.view.panel.PanelContainer;
import com.effective.android.panel.view.panel.PanelView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BooleanListener;
import unnamed.IntFilter;
import unnamed.ResultSupplier;
import unnamed.ViewClickCallback;

public class PanelSwitchLayout extends LinearLayout {
    public static long preClickTime;
    public List<ViewClickCallback> viewClickListeners;
    public List<BooleanListener> editFocusChangeListeners;
    public final List<ResultSupplier<?>> keyboardListeners = new ArrayList<>();
    public IntFilter triggerViewClickInterceptor;
    public PanelContainer panelContainer;
    public RelativeContentContainer contentContainer;
    public int panelId = -1;

    public PanelSwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * This stub wires the trigger views and the edit box through plain click and focus listeners
     * and never tracks the soft keyboard's height, unlike the library, which follows that height
     * to size its panels.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child instanceof RelativeContentContainer) {
                contentContainer = (RelativeContentContainer) child;
            } else if (child instanceof PanelContainer) {
                panelContainer = (PanelContainer) child;
            }
        }
        if (panelContainer != null) {
            for (PanelView panel : panelContainer.getPanels()) {
                int triggerViewId = panel.getTriggerViewId();
                View trigger = findViewById(triggerViewId);
                if (trigger != null) {
                    trigger.setOnClickListener(view -> onTriggerClick(view, triggerViewId));
                }
            }
            panelContainer.showPanel(View.NO_ID);
        }
        EditText editText = getEditText();
        if (editText != null) {
            editText.setOnFocusChangeListener((view, hasFocus) -> {
                if (editFocusChangeListeners != null) {
                    for (BooleanListener listener : editFocusChangeListeners) {
                        listener.onChanged(hasFocus);
                    }
                }
                if (hasFocus) {
                    checkoutKeyboard(this, 3);
                }
            });
            editText.setOnClickListener(view -> {
                notifyClick(view);
                checkoutKeyboard(this, 3);
            });
        }
    }

    private EditText getEditText() {
        return contentContainer == null ? null : contentContainer.getEditText();
    }

    private void notifyClick(View view) {
        if (viewClickListeners != null) {
            for (ViewClickCallback callback : viewClickListeners) {
                callback.onViewClick(view);
            }
        }
    }

    private void onTriggerClick(View view, int triggerViewId) {
        if (triggerViewClickInterceptor != null && triggerViewClickInterceptor.matches(view.getId())) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - preClickTime <= 500) {
            return;
        }
        notifyClick(view);
        if (panelId == triggerViewId) {
            checkoutKeyboard(this, 2);
        } else {
            checkoutPanel(triggerViewId, true);
        }
        preClickTime = now;
    }

    private void showKeyboard(boolean show) {
        EditText editText = getEditText();
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (editText == null || manager == null) {
            return;
        }
        if (show) {
            editText.requestFocus();
            manager.showSoftInput(editText, 0);
        } else {
            manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void checkoutKeyboard(PanelSwitchLayout layout, int defaults) {
        if (layout.panelContainer != null) {
            layout.panelContainer.showPanel(View.NO_ID);
        }
        layout.panelId = 0;
        layout.showKeyboard(true);
        for (ResultSupplier<?> listener : layout.keyboardListeners) {
            listener.getResult();
        }
    }

    public void checkoutPanel(int triggerViewId, boolean hideKeyboard) {
        if (hideKeyboard) {
            showKeyboard(false);
        }
        if (panelContainer != null) {
            panelContainer.showPanel(triggerViewId);
        }
        panelId = triggerViewId;
    }

    public void resetState() {
        showKeyboard(false);
        if (panelContainer != null) {
            panelContainer.showPanel(View.NO_ID);
        }
        panelId = -1;
    }

    /** Closes the open panel or keyboard; false when neither was open. */
    public boolean hidePanel() {
        if (panelId == -1) {
            return false;
        }
        resetState();
        return true;
    }

    public String getTAG() {
        return "PanelSwitchLayout";
    }
}
