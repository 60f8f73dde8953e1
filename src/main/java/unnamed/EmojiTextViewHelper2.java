/*
 * Wraps an EmojiTextViewHelper for one TextView, passing input filtering and enable calls on to
 * its inner helper. readAttributes reads the emojiCompatEnabled style attribute to set the
 * starting state.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.TextView;

public final class EmojiTextViewHelper2 {

    public final EmojiTextViewHelper emojiHelper;
    public final TextView textView;

    public EmojiTextViewHelper2(TextView textView) {
        this.textView = textView;
        this.emojiHelper = new EmojiTextViewHelper(textView);
    }

    public final InputFilter[] applyFilters(InputFilter[] inputFilterArr) {
        return this.emojiHelper.helper.applyFilters(inputFilterArr);
    }

    /**
     * When the attribute is absent, the flag stays true. The TypedArray is recycled in finally, so
     * it is released even if reading throws, and applyEnabled runs only after that.
     */
    public final void readAttributes(AttributeSet attributeSet, int i) {
        boolean z = true;
        Context context = this.textView.getContext();
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, TextViewStyleable.AppCompatTextView, i, 0);
        try {
            int i2 = TextViewStyleable.AppCompatTextView_emojiCompatEnabled;
            if (obtainStyledAttributes.hasValue(i2)) {
                z = obtainStyledAttributes.getBoolean(i2, true);
            }
        } finally {
            obtainStyledAttributes.recycle();
        }
        applyEnabled(z);
    }

    /**
     * Passes the flag straight to the inner helper's setEnabled; applyEnabled below is a separate
     * call on the same helper.
     */
    public final void setEnabled(boolean z) {
        this.emojiHelper.helper.setEnabled(z);
    }

    public final void applyEnabled(boolean z) {
        this.emojiHelper.helper.applyEnabled(z);
    }
}
