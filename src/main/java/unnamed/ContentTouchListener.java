/*
 * Maps the lift of a touch to a character offset in a TextView's laid-out text and runs the first
 * ClickableSpan found there; onTouch works only from the view and the event.
 */
package unnamed;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A touch on a message's text that lifts over a link runs the link; other touches pass on.
 */
public final class ContentTouchListener implements View.OnTouchListener {
    public final Object target;
    public final Object item;
    public final Context context;

    public ContentTouchListener(Object target, Object item, Context context) {
        this.target = target;
        this.item = item;
        this.context = context;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only the lift is handled, so a link runs once per tap; non-text views and other actions
        // fall through with false.
        if (!(view instanceof TextView) || event.getAction() != MotionEvent.ACTION_UP) return false;
        TextView textView = (TextView) view;
        if (!(textView.getText() instanceof Spanned)) return false;
        Layout layout = textView.getLayout();
        if (layout == null) return false;
        // Event coordinates are relative to the view; removing padding and adding scroll makes
        // them relative to the text layout, e.g. x 120 with left padding 16 and no scroll gives
        // 104.
        int x = (int) event.getX() - textView.getTotalPaddingLeft() + textView.getScrollX();
        int y = (int) event.getY() - textView.getTotalPaddingTop() + textView.getScrollY();
        // The line comes from y, then the nearest character offset on that line from x.
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] links = ((Spanned) textView.getText()).getSpans(offset, offset, ClickableSpan.class);
        // No link at the offset lets the touch pass on.
        if (links.length == 0) return false;
        // When spans overlap only the first runs, and true consumes the touch.
        links[0].onClick(textView);
        return true;
    }
}
