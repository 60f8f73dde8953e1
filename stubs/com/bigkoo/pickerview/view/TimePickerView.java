/*
 * Stand-in for Android-PickerView's TimePickerView (a library that no registry serves): the
 * picker shown in a dialog or added into a layout, which hands the wheels' time to the options'
 * listener on submit and closes on submit, cancel, back or a touch outside.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public final class TimePickerView implements View.OnClickListener {

    public final Context context;
    public PickerOptions options;
    public Dialog dialog;
    public ViewGroup dialogView;
    public ViewGroup rootView;
    public ViewGroup contentContainer;
    public WheelTime wheels;
    public Animation inAnimation;
    public Animation outAnimation;
    public boolean showing;

    public final View.OnKeyListener onKeyBackListener = (view, keyCode, event) -> {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && isShowing()) {
            dismiss();
            return true;
        }
        return false;
    };

    public final View.OnTouchListener onCancelableTouchListener = (view, event) -> {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dismiss();
        }
        return false;
    };

    public TimePickerView(Context context) {
        this.context = context;
    }

    /** Narrows the wheels to the options' bounds and moves a date outside them onto the nearer one. */
    public void setupWheels() {
        wheels.setRange(options.startDate, options.endDate);
        Calendar date = options.date;
        if (options.startDate != null && (date == null || date.before(options.startDate))) {
            options.date = options.startDate;
        } else if (options.endDate != null && (date == null || date.after(options.endDate))) {
            options.date = options.endDate;
        }
    }

    public boolean isShowing() {
        return options.isDialog ? dialog != null && dialog.isShowing() : rootView != null && rootView.getParent() != null || showing;
    }

    @Override
    public void onClick(View view) {
        if ("submit".equals(view.getTag()) && options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(wheels.getTime(), view);
        }
        dismiss();
    }

    /** A click on the dialog's frame closes the picker. */
    public void handleClick() {
        dismiss();
    }

    public void dismiss() {
        if (options.isDialog) {
            if (dialog != null) {
                dialog.dismiss();
            }
            return;
        }
        if (rootView != null && rootView.getParent() != null) {
            options.decorView.removeView(rootView);
        }
        showing = false;
    }
}
