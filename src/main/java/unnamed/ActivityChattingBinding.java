/*
 * Data binding for the chat screen layout, with no bound variables. The public constructor maps
 * eleven views by id into slots. The private one turns the included layouts into their own
 * bindings and wraps the stub in a ViewStubProxy. It hands all of these to ClickableBinding and
 * keeps the content frame itself. setClickListener gives one listener to two of the inherited
 * views.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewStubProxy;

import org.garrorio.wowtalkbiz.R;

public class ActivityChattingBinding extends ClickableBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.chatting_footer, 1);
        sViewsWithIds.put(R.id.ll_state_bar, 2);
        sViewsWithIds.put(R.id.chatting_title_bar, 3);
        sViewsWithIds.put(R.id.chatting_content, 4);
        sViewsWithIds.put(R.id.chatting_at_me, 5);
        sViewsWithIds.put(R.id.chatting_to_latest, 6);
        sViewsWithIds.put(R.id.iv_state_bar, 7);
        sViewsWithIds.put(R.id.tv_state_bar, 8);
        sViewsWithIds.put(R.id.chatting_stub, 9);
        sViewsWithIds.put(R.id.chatting_panel, 10);
    }

    public final FrameLayout contentLayout;
    /**
     * Starts at 0, and the constructor never calls invalidateAll, so hasPendingBindings stays
     * false until the first invalidateAll.
     */
    public long mDirtyFlags;

    public ActivityChattingBinding(Object bindingComponent, View root) {
        // Eleven slots: 0 for the root and 1 to 10 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(null, root, 11, null, sViewsWithIds));
    }

    private ActivityChattingBinding(Object bindingComponent, View root, Object[] views) {
        // Slot 10 goes through DataBindingUtil.bind, which picks the binding class from that
        // view's layout. The other includes use their own static bind methods.
        super(bindingComponent, root, SubChattingAtMeBinding.bind((View) views[5]), (ImageView) views[7], (TextView) views[8], (ChatPanelBinding) DataBindingUtil.bind((View) views[10]), new ViewStubProxy((ViewStub) views[9]), (LinearLayout) views[2], (RelativeLayout) views[0], TitleBarChattingBinding.bind((View) views[3]), SubChattingToLatestBinding.bind((View) views[6]), (RelativeLayout) views[1]);
        contentLayout = (FrameLayout) views[4];
        sidebar.setContainingBinding(this);
        // Once this binding is their parent, a rebind that a nested binding requests is passed up
        // to this one.
        setContainedBinding(bottomBar);
        setContainedBinding(zoneView);
        setContainedBinding(extraBinding);
        setRootTag(root);
    }

    public static ActivityChattingBinding inflate(LayoutInflater inflater) {
        return new ActivityChattingBinding(null, inflater.inflate(R.layout.activity_chatting, null, false));
    }

    @Override
    public void setClickListener(View.OnClickListener listener) {
        // The listener is stored in the inherited field before the two views get it. A null
        // listener removes both views' listeners.
        clickListener = listener;
        footerLayout.setOnClickListener(listener);
        leftPanel.setOnClickListener(listener);
    }

    @Override
    protected void executeBindings() {
        mDirtyFlags = 0L;
    }

    @Override
    public boolean hasPendingBindings() {
        return mDirtyFlags != 0L;
    }

    @Override
    public void invalidateAll() {
        mDirtyFlags = 1L;
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }
}
