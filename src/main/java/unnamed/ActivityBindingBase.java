package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import org.garrorio.wowtalkbiz.R;

import wendu.dsbridge.DWebView;

public final class ActivityBindingBase implements ViewBinding {
    public final View root;
    public final BaseHd header;
    public final DWebView webView;

    private ActivityBindingBase(View root) {
        this.root = root;
        this.header = BaseHd.bind(root.findViewById(R.id.eas_header));
        this.webView = root.findViewById(R.id.eas_web_view);
    }

    public static ActivityBindingBase inflate(LayoutInflater inflater) {
        return new ActivityBindingBase(inflater.inflate(R.layout.activity_eas_web, null, false));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
