/*
 * Exposes a compound button's button drawable (such as its check mark) through a static helper.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;

public final class CompoundButtonUtils {
    public static Drawable getButtonDrawable(CompoundButton compoundButton) {
        return compoundButton.getButtonDrawable();
    }
}
