/*
 * A vertical list that closes the panel of an attached PanelSwitchHelper whenever it receives a
 * touch event.
 */
package org.weldabex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.effective.android.panel.PanelSwitchHelper;

public class AutoHidePanelRecyclerView extends RecyclerView {
    public AutoHidePanelRecyclerView(Context context) {
        this(context, null);
    }

    public AutoHidePanelRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoHidePanelRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Set after super(), so it replaces any layout manager the superclass set up from XML
        // attributes.
        setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
    }

    public PanelSwitchHelper panelSwitchHelper;

    /**
     * Optional; until a helper is set, touches only scroll the list.
     */
    public void setPanelSwitchHelper(PanelSwitchHelper helper) {
        this.panelSwitchHelper = helper;
    }


    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        // Touching the list hides any open panel
        if (panelSwitchHelper != null) {
            panelSwitchHelper.panelLayout.hidePanel();
        }
        // The event still reaches RecyclerView, so scrolling keeps working while the panel closes.
        return super.onTouchEvent(e);
    }
}
