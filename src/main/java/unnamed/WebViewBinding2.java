/*
 * A data binding for a file preview screen. The public constructor maps the layout into a 9-slot
 * array using VIEW_IDS. The private constructor builds the toolbar from slots 1 to 4 and passes
 * the web view, overlay, error view and progress bar from slots 5 to 8 to the parent, with slot 0
 * being the root LinearLayout. There are no variables, so executeBindings only clears dirtyFlags.
 */
package unnamed;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import org.garrorio.wowtalkbiz.R;

import wendu.dsbridge.DWebView;

public final class WebViewBinding2
        extends FilePreviewBinding {
    public static final android.util.SparseIntArray VIEW_IDS;
    public long dirtyFlags;

    static {
        VIEW_IDS = new android.util.SparseIntArray();
        VIEW_IDS.put(R.id.file_preview_back_btn, 1);
        VIEW_IDS.put(R.id.file_preview_title_tv, 2);
        VIEW_IDS.put(R.id.file_preview_subtitle_tv, 3);
        VIEW_IDS.put(R.id.file_preview_more_btn, 4);
        VIEW_IDS.put(R.id.file_preview_web_view, 5);
        VIEW_IDS.put(R.id.file_preview_overlay, 6);
        VIEW_IDS.put(R.id.file_preview_error_view, 7);
        VIEW_IDS.put(R.id.file_preview_progress_bar, 8);
    }

    public WebViewBinding2(DataBindingComponent component, View view) {
        // The 9 slots are the root plus the eight ids registered in VIEW_IDS.
        this(component, view, ViewDataBinding.mapBindings(component, view, 9, null, WebViewBinding2.VIEW_IDS));
    }

    // 使用已映射的视图数组初始化
    private WebViewBinding2(DataBindingComponent component, View view, Object[] bindings) {
        // The toolbar takes its views in the order back button (slot 1), more button (4), title
        // (2), subtitle (3), which is not the slot order.
        super(component, view, new FilePreviewBinding.Toolbar((ImageButton) bindings[1], (ImageButton) bindings[4], (TextView) bindings[2], (TextView) bindings[3]), (DWebView) bindings[5], (View) bindings[6], (View) bindings[7], (ProgressBar) bindings[8]);
        // Starting with all bits set marks the binding dirty. invalidateAll then replaces this
        // with 1, so hasPendingBindings is true until the first executeBindings.
        this.dirtyFlags = -1;
        ((LinearLayout) bindings[0]).setTag(null);
        // Stores this binding on the root view, so it can be found again from that view.
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Since executeBindings clears the flags unconditionally, any invalidation means
            // pending work until the next rebind.
            if (this.dirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        this.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        return false;
    }
}
