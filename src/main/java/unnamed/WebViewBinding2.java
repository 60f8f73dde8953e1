package unnamed;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

import org.garrorio.wowtalkbiz.R;

import wendu.dsbridge.DWebView;

public final class WebViewBinding2
        extends FilePreviewBinding {
    /**
     * Maps layout ids to their slots in the bindings array; slot 0 is the root view.
     */
    public static final android.util.SparseIntArray VIEW_IDS;
    public long dirtyFlags;

    static {
        VIEW_IDS = new android.util.SparseIntArray();
        VIEW_IDS.put(R.id.title_bar_layout, 1);
        VIEW_IDS.put(R.id.webView, 2);
        VIEW_IDS.put(R.id.loadingLayout, 3);
        VIEW_IDS.put(R.id.loadingPB, 4);
        VIEW_IDS.put(R.id.loadingTV, 5);
        VIEW_IDS.put(R.id.editMenuIV, 6);
        VIEW_IDS.put(R.id.downloadingLayout, 7);
        VIEW_IDS.put(R.id.downloadingPB, 8);
    }

    public WebViewBinding2(DataBindingComponent component, View view) {
        // 9 slots: the root at 0 plus the eight ids mapped to 1..8.
        this(component, view, ViewDataBinding.mapBindings(component, view, 9, null, WebViewBinding2.VIEW_IDS));
    }

    // 使用已映射的视图数组初始化
    private WebViewBinding2(DataBindingComponent component, View view, Object[] bindings) {
        // The title bar binding is null when slot 1 found no view.
        super(component, view, (RelativeLayout) bindings[7], (ProgressBar) bindings[8], (AppCompatButton) bindings[6], (RelativeLayout) bindings[3], bindings[1] != null ? TitleBarLayoutBinding.bind((View) bindings[1]) : null, (DWebView) bindings[2]);
        // -1 marks everything dirty until invalidateAll() sets it to 1 just below.
        this.dirtyFlags = -1;
        ((RelativeLayout) bindings[0]).setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // There are no bound expressions, so executing only clears the dirty flag.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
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
    public final boolean p(int i, int j, Object obj) {
        return false;
    }
}
