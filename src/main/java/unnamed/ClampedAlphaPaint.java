/*
 * A Paint subclass whose alpha setter always clamps its argument to 0–255 before storing it. The
 * mode constructor sets flag value 1, which is Paint.ANTI_ALIAS_FLAG, and installs a PorterDuff
 * transfer mode.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;

public final class ClampedAlphaPaint extends Paint {
    public ClampedAlphaPaint() {}

    public ClampedAlphaPaint(final int flags) {
        super(flags);
    }

    public ClampedAlphaPaint(final PorterDuff.Mode mode) {
        super(1);
        this.setXfermode(new PorterDuffXfermode(mode));
    }

    @Override
    public final void setAlpha(final int alpha) {
        // Example: setAlpha(300) stores 255 and setAlpha(-4) stores 0; on the older path the low
        // 24 color bits are kept, so only the top byte changes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // older releases: write the clamped alpha straight into the color
            this.setColor(Math.max(0, Math.min(255, alpha)) << 24 | (this.getColor() & 0xFFFFFF));
        }
        else {
            super.setAlpha(Math.max(0, Math.min(255, alpha)));
        }
    }

    @Override
    public final void setTextLocales(final LocaleList list) {
    }
}
