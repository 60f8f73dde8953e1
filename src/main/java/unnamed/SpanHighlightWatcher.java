/*
 * Watches an EditText and sends newly inserted text to MI for span processing. When MI.a().b()
 * reports state 1, only the inserted range is handed to f at once. When it reports 0 or 3, a
 * single reused HighlightRunnable is queued with g; when it runs, it reprocesses the whole text
 * and restores the selection.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.lang.ref.WeakReference;

public final class SpanHighlightWatcher implements TextWatcher {

    public final EditText editText;

    /**
     * These two values are passed to f for inserted ranges; the queued runnable uses
     * Integer.MAX_VALUE and 0 instead.
     */
    public int spanLimit = Integer.MAX_VALUE;
    public int spanFlags = 0;

    public SpanHighlightWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void afterTextChanged(Editable s) {}

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    public HighlightRunnable pendingUpdate;

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Changes are ignored while the view is shown in a layout editor.
        if (this.editText.isInEditMode()) return;
        // Only changes that do not shrink the text pass this check: replacing 2 characters with 3
        // passes, while a pure deletion does not.
        if (before <= count && (s instanceof Spannable)) {
            int state = MI.a().b();
            if (state != 0) {
                if (state == 1) {
                    MI mi = MI.a();
                    Spannable spannable = (Spannable) s;
                    int limit = this.spanLimit;
                    int flags = this.spanFlags;
                    // For example, 3 characters inserted at offset 5 give the range 5 to 8.
                    int end = start + count;
                    mi.f(start, end, spannable, limit, flags);
                    return;
                }
                // Only states 0 and 3 wait for initialization; any other state is ignored
                if (state != 3) return;
            }
            MI mi = MI.a();
            HighlightRunnable highlightRunnable = this.pendingUpdate;
            // The runnable is created lazily and kept, so repeated edits queue the same instance
            // again.
            if (highlightRunnable == null) {
                highlightRunnable = new HighlightRunnable(this.editText);
                this.pendingUpdate = highlightRunnable;
            }
            mi.g(highlightRunnable);
        }
    }

    public static final class HighlightRunnable extends MI.d {

        /**
         * Holding the EditText weakly keeps a queued runnable from keeping the view alive.
         */
        public final WeakReference textRef;

        public HighlightRunnable(EditText editText) {
            this.textRef = new WeakReference(editText);
        }

        @Override
        public final void a() {
            int length;
            EditText editText = (EditText) this.textRef.get();
            // A view that has been collected or is no longer attached to a window is skipped.
            if (editText == null || !editText.isAttachedToWindow()) return;
            Editable editable = editText.getEditableText();
            // The selection is read before the whole text is passed to f and written back
            // afterwards, so the cursor is kept. A value of -1 means that end is missing.
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            MI mi = MI.a();
            if (editable == null) {
                length = 0;
            } else {
                length = editable.length();
            }
            mi.f(0, length, editable, Integer.MAX_VALUE, 0);
            if (selectionStart >= 0 && selectionEnd >= 0) {
                Selection.setSelection(editable, selectionStart, selectionEnd);
            } else if (selectionStart >= 0) {
                Selection.setSelection(editable, selectionStart);
            } else if (selectionEnd >= 0) {
                Selection.setSelection(editable, selectionEnd);
            }
        }
    }

}
