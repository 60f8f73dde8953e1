/*
 * Holds the views and nested include bindings of one layout for data binding, namely a bottom bar,
 * side panels, a sidebar stub, a title, an image and a footer. Subclasses supply setClickListener
 * to wire clicks.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

public abstract class ClickableBinding extends ViewDataBinding {
    /**
     * Set to zero and not read anywhere in this class.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Starts as null. Only subclass implementations of setClickListener can give it a value.
     */
    public View.OnClickListener clickListener;
    public final ChattingIncludeBinding bottomBar;
    public final DetailLayoutBinding zoneView;
    public final ChattingSecondIncludeBinding extraBinding;
    public final RelativeLayout footerLayout;
    public final ImageView imageView;
    public final ChatPanelBinding avatarBinding;
    public final LinearLayout leftPanel;
    public final ViewStubProxy sidebar;
    public final RelativeLayout rightPanel;
    public final TextView titleView;

    public abstract void setClickListener(View.OnClickListener onClickListener);

    /**
     * Parameter order differs from field order. The lone TextView becomes titleView, the first
     * RelativeLayout becomes rightPanel and the second becomes footerLayout.
     */
    public ClickableBinding(Object obj, View view, ChattingIncludeBinding bottomBarBinding, ImageView imageView, TextView textView, ChatPanelBinding chatPanelBinding, ViewStubProxy sidebarBinding, LinearLayout linearLayout, RelativeLayout relativeLayout, DetailLayoutBinding detailLayoutBinding, ChattingSecondIncludeBinding extraLayoutBinding, RelativeLayout relativeLayout2) {
        // Following the ViewDataBinding constructor, 4 is the number of observable local fields
        // this binding tracks.
        super(obj, view, 4);
        this.bottomBar = bottomBarBinding;
        this.imageView = imageView;
        this.titleView = textView;
        this.avatarBinding = chatPanelBinding;
        this.sidebar = sidebarBinding;
        this.leftPanel = linearLayout;
        this.rightPanel = relativeLayout;
        this.zoneView = detailLayoutBinding;
        this.extraBinding = extraLayoutBinding;
        this.footerLayout = relativeLayout2;
    }
}
