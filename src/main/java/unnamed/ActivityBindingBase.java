/*
 * Holds the two views of the activity_eas_web layout, a header and a DWebView, as final fields of
 * a data binding. The static inflate builds the concrete WebViewBinding subclass from that layout,
 * with no parent and no binding component.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import org.garrorio.wowtalkbiz.R;

import wendu.dsbridge.DWebView;

public abstract class ActivityBindingBase extends ViewDataBinding {
    public final BaseHd header;
    public final DWebView webView;

    public ActivityBindingBase(Object bindingComponent, View root, BaseHd header, DWebView webView) {
        // Zero: the binding watches no observable fields.
        super(bindingComponent, root, 0);
        this.header = header;
        this.webView = webView;
    }

    public static ActivityBindingBase inflate(LayoutInflater inflater) {
        return new WebViewBinding(null, inflater.inflate(R.layout.activity_eas_web, null, false));
    }
}
