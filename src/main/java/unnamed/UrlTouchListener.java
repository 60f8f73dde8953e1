/*
 * Finds the MyUrlSpan, if any, under a touch down in a TextView and, once one is found, passes the
 * touch stream to a GestureDetector whose UrlGestureListener opens it on a confirmed tap. Touches
 * that start outside a link return false, so the TextView handles them normally. The url field is
 * state shared with that listener, which clears it after opening.
 */
package unnamed;

import android.net.Uri;
import android.text.Layout;
import android.text.SpannableString;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.garrorio.wowtalkbiz.utils.MyUrlSpan;

public final class UrlTouchListener implements View.OnTouchListener {
    public final GestureDetector gestureDetector;
    public Uri url = null;
    public final TextView view;
    public final TaskHelper helper;

    public UrlTouchListener(TaskHelper taskHelper, TextView v) {
        this.helper = taskHelper;
        this.view = v;
        this.gestureDetector = new GestureDetector(taskHelper.context, new UrlGestureListener(this));
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean z;
        TextView widget = (TextView) v;
        SpannableString buffer = SpannableString.valueOf(widget.getText());
        if (event.getAction() == MotionEvent.ACTION_DOWN && buffer != null) {
            // Turns the touch point into a text offset: padding is subtracted, scroll is added,
            // then the layout finds the line and the character offset under the point.
            int x = ((int) event.getX()) - widget.getTotalPaddingLeft();
            int y = ((int) event.getY()) - widget.getTotalPaddingTop();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y + widget.getScrollY());
            int off = layout.getOffsetForHorizontal(line, x + widget.getScrollX());
            MyUrlSpan[] link = buffer.getSpans(off, off, MyUrlSpan.class);
            if (link.length > 0) {
                this.url = Uri.parse(link[0].getURL());
            }
        }
        // A url set on the down event is still set during the following move and up events, so the
        // detector receives the whole gesture and can confirm the tap.
        if (this.url != null) {
            z = true;
        } else {
            z = false;
        }
        if (z) {
            this.gestureDetector.onTouchEvent(event);
            return true;
        }
        return false;
    }
}
