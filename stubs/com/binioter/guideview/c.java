/* Stand-in for GuideView's Guide (com.binioter.guideview, R8 name c), which no registry serves: shows its components below the target view on a dimmed overlay of the activity. */
package com.binioter.guideview;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class c extends Guide {
    public float k;
    public b[] i;
    public d.Config b;

    public void b(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        FrameLayout layer = new FrameLayout(activity);
        layer.setBackgroundColor(Color.argb(153, 0, 0, 0));
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        int top = b.padding;
        if (b.target != null) {
            int[] location = new int[2];
            b.target.getLocationInWindow(location);
            top += location[1] + b.target.getHeight();
            column.setX(location[0]);
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (b component : i) {
            View view = component.a(inflater);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = component.b();
            column.addView(view, params);
        }
        FrameLayout.LayoutParams columnParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        columnParams.topMargin = top;
        layer.addView(column, columnParams);
        layer.setOnClickListener(v -> {
            if (b.autoDismiss) {
                dismiss();
            }
        });
        decor.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        overlay = layer;
    }
}
