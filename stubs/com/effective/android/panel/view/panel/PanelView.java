/* Stand-in for panelSwitchHelper's PanelView (a library that no registry serves): one input panel, its content inflated from panel_layout, opened by a click on the view panel_trigger names. */
package com.effective.android.panel.view.panel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.garrorio.wowtalkbiz.R;

public class PanelView extends FrameLayout {
    private final int triggerViewId;

    public PanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PanelView);
        int layoutId = array.getResourceId(R.styleable.PanelView_panel_layout, 0);
        triggerViewId = array.getResourceId(R.styleable.PanelView_panel_trigger, View.NO_ID);
        array.recycle();
        if (layoutId != 0) {
            LayoutInflater.from(context).inflate(layoutId, this, true);
        }
    }

    public int getTriggerViewId() {
        return triggerViewId;
    }
}
