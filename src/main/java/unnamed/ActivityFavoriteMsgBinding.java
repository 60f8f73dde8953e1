/*
 * Data binding for the favourite message layout, with no bound variables. The public constructor
 * maps ten views by id into slots, using the given binding component. The private one wraps six
 * stubs in ViewStubProxy objects and passes them, with one ImageView and two TextViews, to
 * BaseLayoutBinding. It then links each stub proxy back to this binding. The dirty flag is read
 * and written under the binding's lock, and a rebind only clears it.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewStubProxy;
import org.garrorio.wowtalkbiz.R;

public final class ActivityFavoriteMsgBinding extends BaseLayoutBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.fav_msg_audio_stub, 1);
        sViewsWithIds.put(R.id.fav_msg_avatar, 2);
        sViewsWithIds.put(R.id.fav_msg_label, 3);
        sViewsWithIds.put(R.id.fav_msg_toolbar_stub, 4);
        sViewsWithIds.put(R.id.fav_msg_subtitle, 5);
        sViewsWithIds.put(R.id.fav_msg_left_stub, 6);
        sViewsWithIds.put(R.id.fav_msg_right_stub, 7);
        sViewsWithIds.put(R.id.fav_msg_center_stub, 8);
        sViewsWithIds.put(R.id.fav_msg_footer_stub, 9);
    }

    /**
     * Starts at -1, so a rebind is pending from creation. invalidateAll sets it to 1 and
     * executeBindings clears it to 0.
     */
    public long mDirtyFlags = -1L;

    public ActivityFavoriteMsgBinding(DataBindingComponent bindingComponent, View root) {
        // Ten slots: the root LinearLayout at 0 and the mapped views at 1 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private ActivityFavoriteMsgBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        super(bindingComponent, root, new ViewStubProxy((ViewStub) views[1]), (ImageView) views[2], (TextView) views[3], new ViewStubProxy((ViewStub) views[4]), (TextView) views[5], new ViewStubProxy((ViewStub) views[6]), new ViewStubProxy((ViewStub) views[7]), new ViewStubProxy((ViewStub) views[8]), new ViewStubProxy((ViewStub) views[9]));
        // A proxy needs its containing binding so that a stub inflated later is bound with this
        // binding's component.
        audioStub.setContainingBinding(this);
        toolbar.setContainingBinding(this);
        leftButton.setContainingBinding(this);
        rightButton.setContainingBinding(this);
        centerButton.setContainingBinding(this);
        footerButton.setContainingBinding(this);
        ((LinearLayout) views[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // The rebind is requested after the lock is released.
        requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
