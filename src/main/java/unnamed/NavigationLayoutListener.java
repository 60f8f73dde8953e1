/*
 * On each global layout pass, decides which edges of a NavigationView draw their inset foreground,
 * based on where the view sits on screen. Top and left come from the view's screen location alone.
 * Bottom and right also need the window size, so they are updated only when unwrapping the view's
 * context finds an Activity. The menu presenter's top padding is reset only when the at-top state
 * changes, not on every pass.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.google.android.material.navigation.NavigationView;

public final class NavigationLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final NavigationView navigationView;

    public NavigationLayoutListener(NavigationView navigationView) {
        this.navigationView = navigationView;
    }

    @Override
    public final void onGlobalLayout() {
        NavigationView view = this.navigationView;
        view.getLocationOnScreen(view.r);
        int[] location = view.r;
        boolean drawRight = true;
        // At top means the screen y position is exactly 0.
        boolean atTop = location[1] == 0;
        NavigationMenuPresenter menuPresenter = view.p;
        if (menuPresenter.E != atTop) {
            menuPresenter.E = atTop;
            int i = 0;
            // Top padding takes a value from the presenter only when the view is at top and the
            // presenter's container has no children; otherwise it is 0.
            if (menuPresenter.f.getChildCount() <= 0 && menuPresenter.E) {
                i = menuPresenter.G;
            }
            View menuView = menuPresenter.b;
            menuView.setPadding(0, i, 0, menuView.getPaddingBottom());
        }
        view.setDrawTopInsetForeground(atTop && view.u);
        // Left counts when the view starts at x 0 or ends exactly at x 0, meaning it lies wholly
        // left of the screen edge.
        view.setDrawLeftInsetForeground(location[0] == 0 || view.getWidth() + location[0] == 0);
        // unwrap the context until an Activity is found
        Context context = view.getContext();
        Activity activity;
        while (true) {
            // A context that is not a ContextWrapper ends the walk with no activity, and the
            // bottom and right flags then keep their previous values.
            if (!(context instanceof ContextWrapper)) {
                activity = null;
                break;
            }
            if (context instanceof Activity) {
                activity = (Activity) context;
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (activity != null) {
            int sdkInt = Build.VERSION.SDK_INT;
            WindowManager windowManager = (WindowManager) activity.getSystemService("window");
            Rect rect;
            // API 30 and later read the current window bounds. Older versions use the display's
            // real size as a rect at the origin.
            if (sdkInt >= 30) {
                rect = windowManager.getCurrentWindowMetrics().getBounds();
            } else {
                Display defaultDisplay = windowManager.getDefaultDisplay();
                Point point = new Point();
                defaultDisplay.getRealSize(point);
                rect = new Rect();
                rect.right = point.x;
                rect.bottom = point.y;
            }
            // For example, window height 2400, view height 2280 and y 120 count as at the bottom.
            boolean atBottom = rect.height() - view.getHeight() == location[1];
            // A fully transparent navigation bar colour turns off the bottom foreground.
            boolean navigationBarVisible = Color.alpha(activity.getWindow().getNavigationBarColor()) != 0;
            view.setDrawBottomInsetForeground(atBottom && navigationBarVisible && view.v);
            // Right counts when the view starts at the window's right edge or ends exactly on it.
            if (rect.width() != location[0] && rect.width() - view.getWidth() != location[0]) {
                drawRight = false;
            }
            view.setDrawRightInsetForeground(drawRight);
        }
    }
}
