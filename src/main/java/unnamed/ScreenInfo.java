/*
 * Reads the current configuration and theme from a stored Context to classify the screen into a
 * size level and to measure the action bar height. The Context must be set, normally through
 * create, before either getter is called, because both read it directly.
 */
package unnamed;

import org.garrorio.wowtalkbiz.R;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;

public final class ScreenInfo {

    public Context context;

    public static ScreenInfo create(Context context) {
        ScreenInfo screenInfo = new ScreenInfo();
        screenInfo.context = context;
        return screenInfo;
    }

    /*
     * Returns a size level from 2 (smallest) to 5 (largest) derived from the screen size in dp.
     */
    public final int getScreenSizeType() {
        Configuration config_temp = context.getResources().getConfiguration();
        int w = config_temp.screenWidthDp;
        int h = config_temp.screenHeightDp;

        // Example: a phone at 400 dp wide with a 400 dp smallest width fails all four tests, then
        // fails both width tests in the next branch and is not below 360, so it gets level 3.
        if (config_temp.smallestScreenWidthDp > 600
                || w > 600
                || (w > 960 && h > 720)
                || (w > 720 && h > 960)) {
            return 5;
        }

        // Example: a width of 520 dp with a 520 dp smallest width passes no level-5 test but
        // passes w >= 500, giving level 4.
        if (w >= 500 || (w > 640 && h > 480) || (w > 480 && h > 640)) {
            return 4;
        }

        if (w < 360) {
            return 2;
        }
        return 3;
    }

    /**
     * 获取actionbar(titlebar)的高度
     */
    public final int getActionBarHeight() {
        TypedArray ta =
                context.obtainStyledAttributes(null, R.styleable.ActionBar, AttrIds.actionBarStyle, 0);

        int layoutHeight = ta.getLayoutDimension(R.styleable.ActionBar_height, 0);

        // without embedded tabs the height is capped at the stacked maximum
        int c_height =
                context.getResources().getBoolean(IntegerResources2.abc_action_bar_embed_tabs)
                        ? layoutHeight
                        : Math.min(layoutHeight,
                                context.getResources().getDimensionPixelSize(R.dimen.abc_action_bar_stacked_max_height));

        // The attribute array is recycled only after the value is read, since reading a recycled
        // TypedArray fails.
        ta.recycle();

        return c_height;
    }
}
