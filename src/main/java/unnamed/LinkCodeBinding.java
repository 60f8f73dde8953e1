/*
 * Data binding for a link-code screen. It maps the inflated views once, binds the included title
 * bar and wires the button to refresh the link code on the bound ExternalChatViewModel. dirtyFlags
 * records pending work under the binding's lock: setViewModel sets bit 1, invalidateAll sets it to
 * 2, and executeBindings clears it and acts only on bit 2 by attaching the click callback. A click
 * launches RefreshLinkCodeAction in the view model's coroutine scope and does nothing while no
 * view model is set.
 */
package unnamed;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import org.garrorio.wowtalkbiz.R;

public final class LinkCodeBinding extends LinkCodeBindingBase implements ClickCallback.Listener {

    /**
     * Maps view ids to slots in the mapped-views array; slots 0 and 1, read as root and button by
     * the constructor, are not listed here.
     */
    public static final SparseIntArray VIEW_ID_MAP;

    public final ClickCallback callback;

    static {
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(R.id.titleBarLayout, 2);
        VIEW_ID_MAP.put(R.id.linkCodeTipTV, 3);
        VIEW_ID_MAP.put(R.id.linkCodeTV, 4);
        VIEW_ID_MAP.put(R.id.dividerCodeExpirationView, 5);
        VIEW_ID_MAP.put(R.id.linkExpirationTipTV, 6);
        VIEW_ID_MAP.put(R.id.linkExpirationTV, 7);
        VIEW_ID_MAP.put(R.id.dividerExpirationCommitView, 8);
    }

    public LinkCodeBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, bindings(bindingComponent, view));
    }

    // Receives the views mapped once by the public constructor.
    private LinkCodeBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(
                bindingComponent,
                view,
                (Button) bindings[1],
                (TextView) bindings[4],
                (TextView) bindings[7],
                (ConstraintLayout) bindings[0],
                bindings[2] != null
                        ? TitleBarBinding.bind((View) bindings[2]) : null);
        this.button.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(view);
        // The callback is created with this binding as its listener and id 1; onClick ignores the
        // id it receives.
        callback = new ClickCallback(this, 1);
        // Runs last so the first executeBindings sees bit 2 and attaches the click listener.
        invalidateAll();
    }

    private static Object[] bindings(DataBindingComponent bindingComponent, View view) {
        // 9 is the length of the returned array: slots 2 to 8 from VIEW_ID_MAP plus slots 0 and 1.
        return ViewDataBinding.mapBindings(bindingComponent, view, 9, null, VIEW_ID_MAP);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending bit 1 is dropped; executeBindings only tests
            // bit 2.
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Only variable id 22, the id setViewModel also reports, is accepted; any other id returns
        // false and changes nothing.
        if (variableId != 22) {
            return false;
        }
        setViewModel((ExternalChatViewModel) variable);
        return true;
    }

    @Override
    public final void setViewModel(ExternalChatViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        // Observers of property 22 are told of the change before a rebind is requested.
        notifyPropertyChanged(22);
        requestRebind();
    }

    @Override
    public final void onClick(int extra) {
        ExternalChatViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            // The view model is read into a local once, so the null check and the launch see the
            // same instance.
            CoroutineLauncher.launch(NetworkUtils.getViewModelCoroutineScope(viewModel), null, new RefreshLinkCodeAction(viewModel, null), 3);
        }
    }

    /**
     * All bits start set, until the constructor's invalidateAll() replaces them with 2.
     */
    public long dirtyFlags = -1;

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // Bit 2 is set only by invalidateAll, so a view-model change alone does not reattach the
        // listener.
        if ((dirtyFlags & 2) != 0) {
            this.button.setOnClickListener(this.callback);
        }
    }
}
