/* Stand-in for panelSwitchHelper's RelativeContentContainer (a library that no registry serves): the content part of the chat input, holding the edit box that edit_view names. */
package com.effective.android.panel.view.content;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import org.garrorio.wowtalkbiz.R;

public class RelativeContentContainer extends RelativeLayout {
    private final int editViewId;

    public RelativeContentContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RelativeContentContainer);
        editViewId = array.getResourceId(R.styleable.RelativeContentContainer_edit_view, View.NO_ID);
        array.recycle();
    }

    public EditText getEditText() {
        return editViewId == View.NO_ID ? null : findViewById(editViewId);
    }
}
