/*
 * A click handler that cancels the held SslErrorHandler, so the WebView stops loading the page
 * whose certificate failed instead of going on.
 */
package unnamed;

import android.view.View;
import android.webkit.SslErrorHandler;

public final class SslErrorCancelListener implements View.OnClickListener {
    public final SslErrorHandler handler;

    public SslErrorCancelListener(SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
        handler.cancel();
    }
}
