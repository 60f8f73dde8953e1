/*
 * Builds a bottom menu of buttons and captions shown in an XPopup bottom sheet. addButton and
 * addCaption must run before the first show(), because the sheet takes the queued items once and
 * then empties the lists. show() and dismiss() act only on the popup's current status. The dismiss
 * listener hears about closes other than those started by dismiss().
 */
package org.weldabex.ui;

import org.garrorio.wowtalkbiz.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.enums.PopupStatus;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.ColorIds2;
import unnamed.PopupHighlight;

/**
 * Collects buttons and captions, then hands them to a bottom popup that moves them into its layout
 * when onCreate() runs.
 */
public class BottomButtonBoard {
    /**
     * Display order of every item, buttons and captions alike. It is shared by reference with the
     * popup, which clears it.
     */
    public final ArrayList buttons;
    public final BasePopupView popupView;
    /**
     * Holds only views added by addButton. They get the fixed board height in onCreate(), while captions
     * keep their own height.
     */
    public final HashSet buttonSet;
    public String title;
    public DismissListener dismissListener;
    /**
     * Set by dismiss() just before closing and cleared by the onDismiss callback, so it covers
     * exactly one close.
     */
    public boolean suppressDismiss;
    public final Activity activity;

    public BottomButtonBoard(Activity activity) {
        this.buttons = new ArrayList();
        this.buttonSet = new HashSet();
        this.activity = activity;
        PopupHighlight highlight = new PopupHighlight();
        highlight.showArrow = true;
        highlight.showMask = true;
        highlight.dismissOnTouch = true;
        highlight.anchorView = null;
        highlight.popupConfig = null;
        highlight.anchorPoint = null;
        highlight.clipToScreen = false;
        highlight.maskStyle = null;
        highlight.gravity = 0;
        highlight.offsetX = 0;
        highlight.fullScreen = true;
        highlight.enabled = false;
        highlight.visible = false;
        highlight.radius = 0;
        highlight.radius = activity.getResources().getColor(ColorIds2.dialog_background);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            highlight.gravity = activity.getResources().getColor(ColorIds2.color_surface);
        }

        // Runs on each close of the popup. The flag is reset every time, so a close started by
        // dismiss() is silenced and the next close from elsewhere reaches the listener again.
        highlight.xPopupCallback = new SimpleCallback() {

            @Override
            public final void onDismiss() {
                if (dismissListener != null && !suppressDismiss)
                    dismissListener.onDismiss();
                suppressDismiss = false;
            }
        };
        // Both collections are passed by reference, so items added after construction still appear
        // as long as onCreate() has not run yet.
        BasePopupView popup = new BottomMenuPopupView(this.activity, buttons, buttonSet);
        popup.popupInfo = highlight;
        this.popupView = popup;
    }

    /**
     * menuItemStyle 0 to 3 picks the text color (color_on_surface, red, weldabex_blue,
     * menu_color_blue); any other value keeps the button's default color. iconRes 0 means no start
     * icon.
     */
    public final void addButton(int iconRes, String title, int menuItemStyle, View.OnClickListener listener) {
        Context context = this.activity;
        Resources res = context.getResources();
            Button button = new Button(context);
            switch (menuItemStyle) {
                case 0:
                    button.setTextColor(res.getColor(ColorIds2.color_on_surface));
                    break;
                case 1:
                    button.setTextColor(res.getColor(ColorIds2.red));
                    break;
                case 2:
                    button.setTextColor(res.getColor(ColorIds2.weldabex_blue));
                    break;
                case 3:
                    button.setTextColor(res.getColor(ColorIds2.menu_color_blue));
                    break;
            }
            if (iconRes != 0) {
                button.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
                button.setCompoundDrawablePadding((int) res.getDimension(R.dimen.margin_16));
            }
            button.setText(title);
            // Titles stay on one line and end in an ellipsis, so long text cannot grow the
            // fixed-height row.
            button.setSingleLine();
            button.setEllipsize(TextUtils.TruncateAt.END);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            button.setOnClickListener(listener);
            button.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        // Only start padding is set; the height comes from onCreate().
        button.setPadding((int) res.getDimension(R.dimen.margin_16), 0, 0, 0);

        buttons.add(button);
        buttonSet.add(button);
    }

    /**
     * Adds a non-clickable 14sp gray line of text. It is not put into buttonSet, so it keeps its
     * own height, but onCreate() still gives it a menu background by its position.
     */
    public final void addCaption(SpannableStringBuilder caption) {
        Context context = activity;
        Resources res = context.getResources();

        Button button = new Button(context);
        button.setAllCaps(false);
        button.setText(caption);
        button.setTextColor(res.getColor(org.garrorio.wowtalkbiz.R.color._3th_gray));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        button.setClickable(false);
        button.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        button.setPadding((int) res.getDimension(R.dimen.margin_16), 0, 0, 0);
        buttons.add(button);
    }

    /**
     * Closing an already dismissed popup is skipped, so the flag is not left set without a close
     * to clear it.
     */
    public void dismiss() {
        if (this.popupView.popupStatus != PopupStatus.Dismiss) {
            // dismissed on purpose, so the listener is not notified
            suppressDismiss = true;
            this.popupView.dismiss();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void show() {
        // Only a popup in the Dismiss status is shown; in any other status the call does nothing.
        if (this.popupView.popupStatus == PopupStatus.Dismiss) {
            this.popupView.show();
        }
    }

    @SuppressLint("ViewConstructor")
    public static class BottomMenuPopupView extends BottomPopupView {
        public final List<View> menuItems;
        public final Set<View> fixedHeightViews;

        public BottomMenuPopupView(Context context, ArrayList buttons, HashSet buttonSet) {
            super(context);
            this.menuItems = buttons;
            this.fixedHeightViews = buttonSet;
        }

        @Override
        public final int getImplLayoutId() {
            // This layout must contain a LinearLayout with id layout, which onCreate() fills.
            return R.layout.bottom_button_board;
        }

        @Override
        public final void onCreate() {
            LinearLayout menuLayout = (LinearLayout) findViewById(R.id.layout);
            List<View> menuItems = this.menuItems;
            // Backgrounds go by position: the first item gets the top selector and each later one
            // the middle selector, so three items give top, middle, middle. An empty list is
            // skipped.
            if (!menuItems.isEmpty()) {
                int size = menuItems.size();
                if (size == 1) {
                    menuItems.get(0).setBackgroundResource(R.drawable.menu_view_top_selector);
                } else {
                    menuItems.get(0).setBackgroundResource(R.drawable.menu_view_top_selector);
                    for (int i = 1; i < menuItems.size(); i++) {
                        menuItems.get(i).setBackgroundResource(R.drawable.menu_view_middle_selector);
                    }
                }
            }
            Context context = getContext();
            Resources res = context.getResources();
            for (View v : menuItems) {
                // The view is added first because addView gives it LinearLayout params. Only then
                // can the cast below read them and change the height.
                menuLayout.addView(v);
                if (fixedHeightViews.contains(v)) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
                    // Views not in the set, such as captions, keep the default params LinearLayout
                    // assigned on add.
                    lp.height = res.getDimensionPixelSize(R.dimen.bottom_board_btn_height);
                    v.setLayoutParams(lp);
                }
            }
            // Emptied so a second run adds nothing twice. Items added after this appear only if
            // onCreate() runs again.
            menuItems.clear();
            fixedHeightViews.clear();
        }
    }

    /**
     * Notified on each close of the popup that was not started by the board's dismiss().
     */
    public interface DismissListener {
        void onDismiss();
    }
}
