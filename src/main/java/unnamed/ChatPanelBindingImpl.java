/*
 * Binds the chat panel layout: a static table maps view ids to binding slots, a dirty bit mask
 * records pending work, and executeBindings puts the one click listener on the previous-page and
 * share images. setListener and requestRebind each set a bit and schedule a rebind, and
 * executeBindings consumes the mask under the lock.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.effective.android.panel.view.PanelSwitchLayout;

import org.weldabex.ui.AutoHidePanelRecyclerView;

public final class ChatPanelBindingImpl extends ChatPanelBinding {
    /**
     * Bit 0x1 marks a new listener and 0x2 a full rebind; read and written only inside
     * synchronized(this).
     */
    public long mDirtyFlags;
    /**
     * Maps each view id to its slot in the array from mapBindings; the entries fill slots 4
     * through 18.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ViewIds2.refLayout, 4);
        sViewsWithIds.put(ViewIds2.input_layout, 5);
        sViewsWithIds.put(ViewIds2.content_view, 6);
        sViewsWithIds.put(ViewIds2.swipe, 7);
        sViewsWithIds.put(ViewIds2.message_rv, 8);
        sViewsWithIds.put(ViewIds2.panel_stamp_hint, 9);
        sViewsWithIds.put(ViewIds2.bottom_layout, 10);
        sViewsWithIds.put(ViewIds2.shareIV, 11);
        sViewsWithIds.put(ViewIds2.previous_next_layout, 12);
        sViewsWithIds.put(ViewIds2.previousPageIV, 13);
        sViewsWithIds.put(ViewIds2.nextPageIV, 14);
        sViewsWithIds.put(ViewIds2.pageTV, 15);
        sViewsWithIds.put(ViewIds2.panel_container, 16);
        sViewsWithIds.put(ViewIds2.panel_media, 17);
        sViewsWithIds.put(ViewIds2.panel_stamp, 18);
    }

    public ChatPanelBindingImpl(
            Object bindingComponent,
            View root,
            TextView boardText,
            CallbackAdapter inputEtLh,
            AutoHidePanelRecyclerView messageRv,
            ImageView nextPageIV,
            TextView panelStampHint,
            PanelSwitchLayout panelSwitch,
            LinearLayout previousNextLayout,
            ImageView shareIV,
            ImageView shortcutIv,
            RelativeLayout shortcutLayout,
            SwipeRefreshLayout swipe
    ) {
        super(bindingComponent, root, boardText, inputEtLh, messageRv, 
                nextPageIV, panelStampHint, panelSwitch, previousNextLayout, 
                shareIV, shortcutIv, shortcutLayout, swipe);
    }

    /** ViewDataBinding.mapBindings, open to the module's mapper. */
    public static Object[] mapBindings(DataBindingComponent component, View root, int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
        return ViewDataBinding.mapBindings(component, root, numBindings, includes, viewsWithIds);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void requestRebind() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending 0x1 is replaced, yet the 0x3 check in
            // executeBindings still matches.
            mDirtyFlags = 2;
        }
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public void setRootTag(View view) {
        super.setRootTag(view);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // No layout variable is accepted, so setListener is the only way to supply the listener.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setListener(android.view.View.OnClickListener listener) {
        this.mListener = listener;
        synchronized(this) {
            // Marks the listener dirty before scheduling, so the next executeBindings sees the
            // change.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the mask in one locked step means a change made while binding
            // sets fresh bits and schedules another pass.
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener listener = mListener;
        // Example: after setListener the mask is 0x1 and after requestRebind it is 0x2, both
        // nonzero against 0x3; with 0 nothing is rebound.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null listener removes the click handler from both views.
            this.previousPageIV.setOnClickListener(listener);
            this.shareIV.setOnClickListener(listener);
        }
    }
}
