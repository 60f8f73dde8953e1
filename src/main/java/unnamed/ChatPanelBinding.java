package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.effective.android.panel.view.PanelSwitchLayout;

import org.weldabex.ui.AutoHidePanelRecyclerView;

/**
 * Abstract data binding base for the chat panel layout. A concrete subclass finds each view,
 * passes it to the constructor, which stores it in a public final field, and implements
 * setListener. Callers then reach the message list, the panel switch layout, the swipe refresh
 * layout and the page navigation views through these fields, without any lookup of their own.
 */
public abstract class ChatPanelBinding extends ViewDataBinding {
    public final TextView boardText;
    public final CallbackAdapter inputEtLh;
    public final AutoHidePanelRecyclerView messageRv;
    public final ImageView nextPageIV;
    public final TextView pageTV;
    public final PanelSwitchLayout panelSwitch;
    public final LinearLayout previousNextLayout;
    public final ImageView previousPageIV;
    public final ImageView shareIV;
    public final RelativeLayout shortcutLayout;
    public final SwipeRefreshLayout swipe;
    public View.OnClickListener mListener;

    public ChatPanelBinding(Object bindingComponent, View root, TextView boardText, CallbackAdapter inputEtLh,
            AutoHidePanelRecyclerView messageRv, ImageView nextPageIV, TextView pageTV,
            PanelSwitchLayout panelSwitch, LinearLayout previousNextLayout, ImageView previousPageIV,
            ImageView shareIV, RelativeLayout shortcutLayout, SwipeRefreshLayout swipe) {
        // The last argument 0 is the number of observable local fields this binding tracks; none
        // are declared here.
        super(bindingComponent, root, 0);
        this.boardText = boardText;
        this.inputEtLh = inputEtLh;
        this.messageRv = messageRv;
        this.nextPageIV = nextPageIV;
        this.pageTV = pageTV;
        this.panelSwitch = panelSwitch;
        this.previousNextLayout = previousNextLayout;
        this.previousPageIV = previousPageIV;
        this.shareIV = shareIV;
        this.shortcutLayout = shortcutLayout;
        this.swipe = swipe;
    }

    /**
     * Only declared here; how the listener reaches the views is up to the subclass.
     */
    public abstract void setListener(View.OnClickListener listener);
}
