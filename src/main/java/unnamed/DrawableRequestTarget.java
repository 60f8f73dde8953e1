/*
 * Glide target that, once its request reports complete, posts itself to a shared main-thread
 * handler; the handler clears it from the RequestManager it was built with. The two ints go to the
 * superclass constructor.
 */
package unnamed;

import com.bumptech.glide.RequestManager;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class DrawableRequestTarget<Z> extends SizeAwareTarget<Z> {
    // Clears the finished target on the main thread
    public static final Handler mainHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public final boolean handleMessage(Message message) {
            // Only messages with what 1, as sent from onResourceReady, are handled here; returning
            // false leaves any other message to default handling.
            if (message.what != 1) {
                return false;
            }
            DrawableRequestTarget drawableRequestTarget = (DrawableRequestTarget) message.obj;
            drawableRequestTarget.requestManager.clear(drawableRequestTarget);
            return true;
        }
    });
    public final RequestManager requestManager;

    public DrawableRequestTarget(RequestManager imageRequestManager, int i, int i2) {
        super(i, i2);
        this.requestManager = imageRequestManager;
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
    }

    @Override
    public final void onResourceReady(Object obj) {
        Request request = this.request;
        if (request == null || !request.isComplete()) {
            return;
        }
        // Clearing is posted rather than done inline, so it runs on the main thread after this
        // callback returns.
        mainHandler.obtainMessage(1, this).sendToTarget();
    }
}
