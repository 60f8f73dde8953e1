/* Stand-in for GuideView's guide builder (a library that no registry serves, kept under its shortened name d): a holds the settings, c the components, b marks it used. */
package com.binioter.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class d {
    public Configuration a = new Configuration();
    public boolean b;
    public List<b> c = new ArrayList<>();

    public d e(View targetView) {
        a.targetView = targetView;
        return this;
    }

    public d a() {
        a.overlayTarget = true;
        return this;
    }

    public d b() {
        a.dismissOnTouch = false;
        return this;
    }

    public d c(int corner) {
        a.corner = corner;
        return this;
    }

    public d d(int padding) {
        a.padding = padding;
        return this;
    }
}
