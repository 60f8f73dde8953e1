/*
 * Watches an EditText for mention input. Inserting a character equal to one of two checked codes
 * calls onAtTyped, and deleting the last character of an AtReplySpan removes the rest of that span
 * too. beforeTextChanged runs before the edit is applied, finds such a deletion and records it in
 * spanDeleting and pendingSpan. onTextChanged runs after the edit and acts on those fields.
 * Subclasses supply isMentionEnabled, onAtTyped and onMentionTextChanged.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import org.garrorio.wowtalkbiz.model.AtReplySpan;

public abstract class AtReplyTextWatcher implements TextWatcher {
    public final EditText input;
    public AtReplySpan pendingSpan;
    public boolean spanDeleting;

    public AtReplyTextWatcher(EditText editText) {
        Intrinsics.checkNotNullParameter(editText, "input");
        this.input = editText;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    public abstract boolean isMentionEnabled();

    public abstract void onAtTyped();

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        if (isMentionEnabled()) {
            Logger2.debug(MentionLog.TAG, "#beforeTextChanged, s: " + ((Object) charSequence) + ", start " + i + ", before " + i2 + ", after " + i3);
            // Cleared on every call so that a mark from an earlier deletion never carries into
            // this edit.
            this.spanDeleting = false;
            // Only a deletion of exactly one character, with nothing inserted in its place, can
            // start span removal.
            if (i2 == 1 && i3 == 0) {
                Editable text = this.input.getText();
                Intrinsics.checkNotNullExpressionValue(text, "getText(...)");
                AtReplySpan[] atReplySpanArr = text.getSpans(0, text.length(), AtReplySpan.class);
                Intrinsics.checkNotNull(atReplySpanArr);
                int length = atReplySpanArr.length;
                int i4 = 0;
                while (true) {
                    if (i4 < length) {
                        AtReplySpan span = atReplySpanArr[i4];
                        // The first span that contains the deleted position ends the search,
                        // whether or not the deletion is at its end.
                        if (i >= text.getSpanStart(span) && i < text.getSpanEnd(span)) {
                            String str = MentionLog.TAG;
                            Logger2.debug(str, "span.end " + text.getSpanEnd(span) + ", start " + i);
                            // The deleted character must be the span's last one. Example: a span
                            // over [3, 8) with a deletion at 7 gives end 8 == 7 + 1, so the span
                            // is marked. A deletion at 5 inside the same span stays an ordinary
                            // edit.
                            if (text.getSpanEnd(span) == i + 1) {
                                this.spanDeleting = true;
                                this.pendingSpan = span;
                                int spanStart = text.getSpanStart(span);
                                int spanEnd = text.getSpanEnd(span);
                                Logger2.debug(str, "delete span, sub-span " + text.subSequence(spanStart, spanEnd) + "(" + spanStart + ", " + spanEnd + "), text " + ((Object) charSequence) + ", input " + text);
                                break;
                            }
                            break;
                        }
                        i4++;
                    } else {
                        break;
                    }
                }
            }
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        if (isMentionEnabled()) {
            String str = MentionLog.TAG;
            Logger2.debug(str, "#onTextChanged, s: " + ((Object) charSequence) + ", start " + i + ", count " + i3 + ", before " + i2);
            // A single inserted character with nothing replaced sits at index start. onAtTyped
            // fires only when it equals 64 or 65312.
            if (i3 == 1 && i2 == 0) {
                Intrinsics.checkNotNull(charSequence);
                char charAt = charSequence.charAt(i);
                if (64 == charAt || 65312 == charAt) {
                    onAtTyped();
                }
            } else if (this.spanDeleting) {
                Editable text = this.input.getText();
                Intrinsics.checkNotNullExpressionValue(text, "getText(...)");
                AtReplySpan atReplySpan = this.pendingSpan;
                int spanStart = text.getSpanStart(atReplySpan);
                int spanEnd = text.getSpanEnd(atReplySpan);
                Logger2.debug(str, MultiTypeDispatcher.startPair(spanStart, spanEnd, "#onTextChanged, delete span, [", ", ", "), text ").append((Object) charSequence).append(", input ").append((Object) text).toString());
                // getSpanStart and getSpanEnd return -1 for a span that is no longer attached, and
                // then nothing is deleted. Otherwise whatever the span still covers is removed,
                // and the new text replaces the sequence passed on below.
                if (!(spanStart == -1 || spanEnd == -1)) {
                    text.delete(spanStart, spanEnd);
                    charSequence = text.toString();
                }
            }
        }
        // Also reached when mentions are disabled, so subclasses see every change.
        if (charSequence != null) {
            onMentionTextChanged(charSequence);
        }
    }

    public abstract void onMentionTextChanged(CharSequence charSequence);
}
