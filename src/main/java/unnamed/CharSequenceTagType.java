/*
 * Exposes a view's text as an accessibility property, read and written through
 * ViewAccessibilityCompat.TextAccessor.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

public final class CharSequenceTagType extends ViewAccessibilityCompat.AccessibilityProperty {
    public CharSequenceTagType(int key, Class type, int changeType, int minSdk) {
        super(key, type, changeType, minSdk);
    }

    @Override
    public Object getValue(View view) {
        return ViewAccessibilityCompat.TextAccessor.getText(view);
    }

    @Override
    public boolean hasChanged(Object oldValue, Object newValue) {
        // TextUtils.equals compares contents and treats two nulls as equal, so an equal new
        // sequence is no change.
        return !TextUtils.equals((CharSequence) oldValue, (CharSequence) newValue);
    }

    @Override
    public void setValue(View view, Object value) {
        ViewAccessibilityCompat.TextAccessor.setText(view, (CharSequence) value);
    }
}
