/* Stand-in for GuideView's GuideBuilder (com.binioter.guideview, R8 name d), which no registry serves: collects the target view, its highlight corner and padding and the components. */
package com.binioter.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class d {
    public Config a = new Config();
    public boolean b;
    public List<b> c = new ArrayList<>();

    public static final class Config {
        public View target;
        public boolean overlayTarget;
        public boolean autoDismiss;
        public int corner;
        public int padding;
    }

    public d e(View target) {
        a.target = target;
        return this;
    }

    public d a() {
        a.overlayTarget = true;
        return this;
    }

    public d b() {
        a.autoDismiss = true;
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
