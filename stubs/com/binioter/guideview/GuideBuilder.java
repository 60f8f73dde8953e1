/* Stand-in for GuideView's GuideBuilder (a library that no registry serves): configuration holds the settings, components the components, built marks it used. */
package com.binioter.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class GuideBuilder {
    public Configuration configuration = new Configuration();
    public boolean built;
    public List<Component> components = new ArrayList<>();

    public GuideBuilder setTargetView(View targetView) {
        configuration.targetView = targetView;
        return this;
    }

    public GuideBuilder setOverlayTarget(boolean overlayTarget) {
        configuration.overlayTarget = overlayTarget;
        return this;
    }

    public GuideBuilder setAutoDismiss(boolean autoDismiss) {
        configuration.autoDismiss = autoDismiss;
        return this;
    }

    public GuideBuilder setHighTargetCorner(int corner) {
        configuration.corner = corner;
        return this;
    }

    public GuideBuilder setHighTargetPadding(int padding) {
        configuration.padding = padding;
        return this;
    }
}
