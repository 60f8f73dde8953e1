/* Stand-in for Android-PickerView's OnTimeSelectListener (a library that no registry serves): receives the picked time when the submit button is pressed. */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View view);
}
