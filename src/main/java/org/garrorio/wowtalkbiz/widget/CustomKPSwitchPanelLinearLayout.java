/*
 * Layout that forwards two constructors to KPSwitchPanelLinearLayout unchanged and declares an
 * empty nested class.
 */
package org.garrorio.wowtalkbiz.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

/**
 * @see KPSwitchPanelLinearLayout
 */
public class CustomKPSwitchPanelLinearLayout extends KPSwitchPanelLinearLayout {
    
    public CustomKPSwitchPanelLinearLayout(Context context) {
        super(context);
    }

    public CustomKPSwitchPanelLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty and non-static, so each instance needs an enclosing layout.
     */
    public final class PanelCallback {

    }
}
