/*
 * Inserts an @name mention at the cursor and marks it with an AtReplySpan.
 */
package unnamed

import android.text.Spanned
import android.widget.EditText
import org.garrorio.wowtalkbiz.model.AtReplySpan

fun EditText.addAtMember(isAtAll: Boolean, id: String?, name: String?) {
    val text = editableText
    // With no cursor, selectionStart is -1 and becomes position 0.
    val end = selectionStart.coerceAtLeast(0)
    var start = end
    // A half-width or full-width @ typed just before the cursor is replaced, so the mark is not
    // doubled.
    if (start > 0 && (text[start - 1] == '@' || text[start - 1] == '＠')) {
        start--
    }
    val label = "@" + (name ?: "")
    // The trailing space falls outside the span, so text typed after it doesn't extend the
    // mention.
    text.replace(start, end, "$label ")
    text.setSpan(AtReplySpan(id, name, label, isAtAll), start, start + label.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}
