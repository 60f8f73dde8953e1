/*
 * Turns touches on a TextView into link actions. Each press records the link under the finger, and
 * a GestureDetector later reports a confirmed single tap on that link, a double tap or a long
 * press to overridable hooks. onTouch returns true for every event, so each one is consumed here.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.Layout;
import android.text.SpannableString;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.garrorio.wowtalkbiz.utils.MyUrlSpan;

public class UrlClickTouchListener implements View.OnTouchListener {
    public final GestureDetector gestureDetector;
    /**
     * Set on every ACTION_DOWN, null when the press lands off a link, and read only once a single
     * tap is confirmed.
     */
    public Uri pendingUrl = null;

    /**
     * 点击 URL 链接时会调这个的。子类必须覆盖此方法。
     */
    public void onUrlClick(Uri url) {
        throw null;
    };

    /**
     * Empty by default; called for any double tap or long press, whether or not it was on a link.
     */
    public void onUrlDoubleTap() {};
    public void onUrlLongPress() {};

    public UrlClickTouchListener(Context mContext) {
        gestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                onUrlLongPress();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                onUrlDoubleTap();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A single tap that started off a link does nothing here.
                if (pendingUrl != null) {
                    onUrlClick(pendingUrl);
                }
                return super.onSingleTapConfirmed(e);
            }
        });
    }

    /**
     * 按下时记住手指下方的链接，确认单击后再打开它。
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        TextView widget = (TextView) v;
        SpannableString buffer = SpannableString.valueOf(widget.getText());
        if (event.getAction() == MotionEvent.ACTION_DOWN && buffer != null) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Moves from view to layout coordinates by subtracting padding and adding scroll: a
            // touch at y = 40 with top padding 10 and scroll 100 maps to layout y 130.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Only MyUrlSpan spans at that exact offset count; when several overlap, the first one
            // returned is used.
            MyUrlSpan[] spans = buffer.getSpans(off, off, MyUrlSpan.class);

            if (spans.length > 0) {
                pendingUrl = Uri.parse(spans[0].getURL());
            } else {
                pendingUrl = null;
            }
        }

        // Every event, not only presses, goes to the detector so it can tell taps, double taps and
        // long presses apart.
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
