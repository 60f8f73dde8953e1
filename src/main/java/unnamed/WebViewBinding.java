/*
 * Binds a web view screen layout: construction maps the layout's views into three slots (root,
 * title bar include, DWebView) through idToIndex, hands the title bar and web view to the base
 * binding and marks everything dirty. dirtyFlags records pending work under the object's lock:
 * invalidateAll sets it to 1 and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reports whether it is nonzero. No variables or observed fields are bound, so
 * setVariable and onFieldChange always return false.
 */
package unnamed;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import org.garrorio.wowtalkbiz.R;

import wendu.dsbridge.DWebView;

public final class WebViewBinding extends ActivityBindingBase {
    public static final SparseIntArray idToIndex = new SparseIntArray();
    /**
     * Starts at -1, so hasPendingBindings is true before the first executeBindings.
     */
    public long dirtyFlags = -1L;

    static {
        // Slot 0 is left for the root view; these ids fill slots 1 and 2.
        idToIndex.put(R.id.title_bar_layout, 1);
        idToIndex.put(R.id.webView, 2);
    }

    public WebViewBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, null, idToIndex));
    }

    private WebViewBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The title bar is bound through BaseHd.bind only when its view was found; otherwise null
        // is passed.
        super(bindingComponent, view, bindings[1] != null ? BaseHd.bind((View) bindings[1]) : null, (DWebView) bindings[2]);
        ((RelativeLayout) bindings[0]).setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0L) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
