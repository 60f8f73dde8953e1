/*
 * Lets a button-like view take a tint color list and a blend mode; the list can be read back, but
 * the mode can only be set.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public interface SupportButtonTintable {
    void setSupportButtonTintList(ColorStateList colorStateList);

    ColorStateList getSupportButtonTintList();

    void setSupportButtonTintMode(PorterDuff.Mode mode);
}
