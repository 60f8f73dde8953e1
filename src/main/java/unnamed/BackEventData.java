/*
 * Copies a platform BackEvent into four immutable fields, reading each value through
 * BackEventHelper so callers never touch the platform type, and prints them in a
 * BackEventCompat{...} form.
 */
package unnamed;

import android.window.BackEvent;

public final class BackEventData {
    public final float progress;
    public final int swipeEdge;
    public final float touchX;
    public final float touchY;

    public BackEventData(BackEvent backEvent) {
        BackEventHelper backEventHelper = BackEventHelper.INSTANCE;
        float x = backEventHelper.touchX(backEvent);
        float y = backEventHelper.touchY(backEvent);
        float progressValue = backEventHelper.progress(backEvent);
        int edge = backEventHelper.swipeEdge(backEvent);
        this.touchX = x;
        this.touchY = y;
        this.progress = progressValue;
        this.swipeEdge = edge;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("BackEventCompat{touchX=");
        sb.append(this.touchX);
        sb.append(", touchY=");
        sb.append(this.touchY);
        sb.append(", progress=");
        sb.append(this.progress);
        sb.append(", swipeEdge=");
        // The helper appends the swipe edge and the closing brace and returns the finished string.
        return ChannelBindingHelpers.appendIntAndChar(sb, this.swipeEdge, '}');
    }
}
