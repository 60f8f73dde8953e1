/*
 * Builds a popup window from a layout resource and shows it next to an anchor view, either under
 * the anchor or above it when there is not enough room below. Builder.build inflates the layout,
 * wraps its size to the content, makes the popup focusable and dismissable by outside touches, and
 * optionally finds two arrow views. showAboveOrBelow acts as a toggle: if the popup is hidden it
 * dims the activity window through applyWindowAlpha, measures the content, places it flush to the
 * right screen edge and shows it; if it is showing it dismisses it. Dismissal goes through a
 * PopupDismissRestorer that also holds the caller's listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Instances come only from Builder.build, which sets activity and contentView; showAboveOrBelow
 * relies on both being non-null.
 */
public final class AnchoredPopup extends PopupWindow {
    public Activity activity;
    public View contentView;
    /**
     * A value of exactly 1.0f means no dimming; any other value is written to the activity
     * window's alpha when shown.
     */
    public float dimAmount;

    /**
     * Both arrow fields stay null unless the builder was given both arrow ids; showAboveOrBelow
     * changes arrow visibility only when both are non-null.
     */
    public View arrowTop;
    public View arrowBottom;

    public static final class Builder {
        public final Activity activity;
        public final int layoutRes;
        public PopupWindow.OnDismissListener dismissListener;
        public float dimAmount;
        public int arrowTopId;
        public int arrowBottomId;
        public int animationStyle;

        /**
         * Defaults: dimAmount 1.0f (no dim), arrow ids -1 (no arrows), animationStyle 0 (platform
         * animation), no dismiss listener.
         */
        public Builder(Activity activity, int layoutRes) {
            this.dimAmount = 1.0f;
            this.arrowTopId = -1;
            this.arrowBottomId = -1;
            this.activity = activity;
            this.layoutRes = layoutRes;
        }

        public AnchoredPopup build() {
            float dimAmount = this.dimAmount;
            int arrowTopId = this.arrowTopId;
            int arrowBottomId = this.arrowBottomId;
            int animationStyle = this.animationStyle;
            PopupWindow.OnDismissListener dismissListener = this.dismissListener;
            AnchoredPopup popup = new AnchoredPopup();
            popup.activity =activity;

            LayoutInflater inflater =
                    (LayoutInflater) activity
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null root, so the layout's own root layout params are not resolved
            // against a parent; the popup's wrap-content size is set separately below.
            View contentView = inflater.inflate(layoutRes, null);
            popup.contentView = contentView;
            popup.setContentView(contentView);
            popup.dimAmount = dimAmount;
            // -2 is the wrap-content size constant, so the popup takes the measured size of its
            // content.
            popup.setWidth(-2);
            popup.setHeight(-2);
            popup.setFocusable(true);
            popup.setTouchable(true);
            popup.setOutsideTouchable(true);
            // Arrow lookup needs both ids; with only one set, neither is looked up.
            if (arrowTopId != -1 && arrowBottomId != -1) {
                View arrowTop = contentView.findViewById(arrowTopId);
                View arrowBottom = contentView.findViewById(arrowBottomId);
                popup.arrowTop = arrowTop;
                popup.arrowBottom = arrowBottom;
            }
            // A ColorDrawable built with no color is transparent, so the layout's own background
            // shows.
            popup.setBackgroundDrawable(new ColorDrawable());
            // 0 keeps the default popup animation.
            if (animationStyle != 0) {
                popup.setAnimationStyle(animationStyle);
            }
            // The caller's listener may be null here; it is handed on together with the popup.
            popup.setOnDismissListener(new PopupDismissRestorer(popup, dismissListener));

            return popup;
        }
    }

    /**
     * Sets the whole window's alpha and, only when the light-bar boolean resource is true, updates
     * the system UI flags. Light status and navigation bars are switched on only for alpha exactly
     * 1.0f. Example: alpha 0.5f clears the light-status-bar flag; alpha 1.0f sets it again.
     */
    public static void applyWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);

        boolean lightBar = alpha == 1.0f;
        int flags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        int sdkInt = Build.VERSION.SDK_INT;
        if (activity.getResources().getBoolean(org.garrorio.wowtalkbiz.R.bool.window_light_bar)) {
            View decorView = activity.getWindow().getDecorView();
            int systemUiVisibility = decorView.getSystemUiVisibility();
            if (lightBar) {
                systemUiVisibility |= flags;
                // The light-navigation-bar flag is touched only on API level O_MR1 and above;
                // lower levels change only the status-bar flag.
                if (sdkInt >= Build.VERSION_CODES.O_MR1) {
                    systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                }
            } else {
                systemUiVisibility &= ~flags;
                if (sdkInt >= Build.VERSION_CODES.O_MR1) {
                    systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                }
            }
            decorView.setSystemUiVisibility(systemUiVisibility);
        }
    }

    /**
     * Each call flips the state: a hidden popup is shown, a showing one is dismissed.
     */
    public void showAboveOrBelow(View anchor) {
        if (!isShowing()) {
            float alpha = dimAmount;
            if (alpha != 1.0f) {
                applyWindowAlpha(activity, alpha);
            }

            int[] location = new int[2];
            int[] anchorLocation = new int[2];

            anchor.getLocationOnScreen(anchorLocation);
            int anchorHeight = anchor.getHeight();
            int screenHeight = ViewTextHelper.getScreenHeight(anchor.getContext());
            int screenWidth = anchor.getContext().getResources()
                    .getDisplayMetrics().widthPixels;

            View contentView = this.contentView;
            // Measuring with 0 for both specs (UNSPECIFIED) gives the content's natural size
            // before it is attached.
            contentView.measure(0, 0);
            int measuredHeight = contentView.getMeasuredHeight();
            int measuredWidth = contentView.getMeasuredWidth();

            int y = anchorLocation[1];

            // True when the space under the anchor is smaller than the popup; the popup then goes
            // above the anchor. Example: screen height 2000, anchor top 1800, anchor height 100
            // leaves 100 px; a 300 px popup sets below to true and gets y = 1800 - 300 = 1500.
            boolean below = screenHeight - y - anchorHeight < measuredHeight;

            if (below) {
                // The x position is the same in both branches: the popup's right edge touches the
                // screen's right edge. Example: width 1080 and popup 400 gives 680.
                location[0] = screenWidth - measuredWidth;
                location[1] = y - measuredHeight;
            } else {
                location[0] = screenWidth - measuredWidth;
                location[1] = y + anchorHeight;
            }

            // Above the anchor the bottom arrow shows; under the anchor the top arrow shows, so
            // the visible arrow sits on the side facing the anchor.
            if (arrowTop != null && arrowBottom != null) {
                if (below) {
                    arrowTop.setVisibility(View.GONE);
                    arrowBottom.setVisibility(View.VISIBLE);
                } else {
                    arrowTop.setVisibility(View.VISIBLE);
                    arrowBottom.setVisibility(View.GONE);
                }
            }

            // Screen coordinates with TOP|START gravity; the x value is moved 20 px left of the
            // right-aligned position (680 becomes 660 in the example above).
            showAtLocation(anchor, Gravity.TOP | Gravity.START,
                    location[0] - 20, location[1]);
        } else {
            dismiss();
        }
    }
}
