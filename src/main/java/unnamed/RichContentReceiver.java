/*
 * Pastes clip content into a TextView's editable text and reports it as consumed. Content from the
 * input method is passed back untouched. Otherwise each clip item is turned into text, plain or
 * styled depending on flag bit 1, and inserted, with the first item replacing the selection.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

/**
 * Inserts the text of received content into a {@link android.widget.TextView}.
 */
public final class RichContentReceiver implements OnReceiveContentListener {
    @Override
    public final ContentInfo2 onReceiveContent(View view, ContentInfo2 payload) {
        if (Log.isLoggable("ReceiveContent", Log.DEBUG)) {
            Log.d("ReceiveContent", "onReceive: " + payload);
        }

        if (payload.impl.getSourceType() == 2) {
            // Content from the input method is returned unhandled.
            return payload;
        }

        ContentInfo2.Source src = payload.impl;
        ClipData clip = src.getClip();
        int flags = src.getFlags();

        // The view must be a TextView whose text is Editable, or the casts throw.
        TextView tv = (TextView) view;
        Editable editable = (Editable) tv.getText();
        Context context = tv.getContext();

        boolean didFirst = false;
        int n = clip.getItemCount();

        for (int i = 0; i < n; i++) {
            ClipData.Item item = clip.getItemAt(i);

            CharSequence text;
            // Flag bit 1 asks for plain text, so any Spanned result is turned into a String to
            // drop its spans; without the flag, styling is kept.
            if ((flags & 1) != 0) {
                text = item.coerceToText(context);
                text = text instanceof Spanned ? text.toString() : text;
            } else {
                text = item.coerceToStyledText(context);
            }

            // Items that yield no text are skipped and do not count as the first item.
            if (text == null) {
                continue;
            }

            if (!didFirst) {
                // The first item replaces the selected text; later items are appended on new lines.
                int selStart = Selection.getSelectionStart(editable);
                int selEnd = Selection.getSelectionEnd(editable);
                // Sorting and clamping cover a backwards selection or none at all. For example,
                // start 7 and end 3 replace 3..7, and a missing selection (-1) becomes 0, which
                // inserts at the start.
                int start = Math.max(0, Math.min(selStart, selEnd));
                int end = Math.max(0, Math.max(selStart, selEnd));
                Selection.setSelection(editable, end);
                editable.replace(start, end, text);
                didFirst = true;
            } else {
                // Each later item goes after a newline placed at the current selection end.
                editable.insert(Selection.getSelectionEnd(editable), "\n");
                editable.insert(Selection.getSelectionEnd(editable), text);
            }
        }

        // Null is returned for every payload not from the input method, even when every item was
        // skipped.
        return null;
    }
}
