/*
 * Stand-in for DSBridge (wendu.dsbridge), which no registry serves: the web view the app shows
 * its plugin and EAS pages in. The app calls only WebView's own members on it.
 */
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class DWebView extends WebView {

    public DWebView(Context context) {
        super(context);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
