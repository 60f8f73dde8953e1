/*
 * Keeps a view's horizontal margins in step with window insets. Each time insets are applied, the
 * left and right margins of the held layout params are rewritten from the insets plus fixed
 * offsets given at construction. The insets are then passed on unchanged.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.search.SearchView;

public final class MarginInsetsListener implements WindowInsetsListener {
    public final ViewGroup.MarginLayoutParams marginLayoutParams;

    /**
     * The offsets are captured once and never change, so every recomputation starts from the same
     * base.
     */
    public final int leftMarginOffset;
    public final int rightMarginOffset;

    public MarginInsetsListener(ViewGroup.MarginLayoutParams marginLayoutParams, int i, int i2) {
        this.marginLayoutParams = marginLayoutParams;
        this.leftMarginOffset = i;
        this.rightMarginOffset = i2;
    }

    @Override // unnamed.WindowInsetsListener
    public final WindowInsetsCompat onApplyInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        int i = SearchView.K;
        ViewGroup.MarginLayoutParams marginLayoutParams = this.marginLayoutParams;
        // Margins are overwritten, not added to, so repeated inset dispatches do not pile up; b()
        // returning 24 with an offset of 16 gives a left margin of 40.
        marginLayoutParams.leftMargin = windowInsetsCompat.b() + this.leftMarginOffset;
        marginLayoutParams.rightMargin = windowInsetsCompat.c() + this.rightMarginOffset;
        // Returning the insets unconsumed lets other listeners and children still see them.
        return windowInsetsCompat;
    }
}
