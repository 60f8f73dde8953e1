/*
 * Static helpers that read colors from the current theme, derive a disabled color, and warn when a
 * view sits outside an AppCompat theme. getColor and getColorStateList both load a single
 * attribute through the shared singleStateBuffer, and getDisabledColor builds on them.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

public final class ThemeUtils {
    public static final int[] STATE_DISABLED;
    /**
     * One TypedValue per thread, reused to resolve the disabled alpha.
     */
    public static final ThreadLocal<TypedValue> tempValue;
    public static final int[] STATE_FOCUSED;
    public static final int[] STATE_PRESSED;
    public static final int[] STATE_CHECKED;
    public static final int[] EMPTY_STATE;
    /**
     * Shared one-element attribute array, filled before each ThemedArray lookup.
     */
    public static final int[] singleStateBuffer;

    static {
        STATE_DISABLED = new int[]{-16842910};
        STATE_FOCUSED = new int[]{16842908};
        STATE_PRESSED = new int[]{16842919};
        STATE_CHECKED = new int[]{16842912};
        EMPTY_STATE = new int[]{};
        tempValue = new ThreadLocal<>();
        singleStateBuffer = new int[1];
    }

    public ThemeUtils() {
        super();
    }

    public static int getDisabledColor(Context context, int colorId) {
        int disabledColor;
        int baseColor;
        float disableAlpha;
        ColorStateList baseColorStateList = getColorStateList(context, colorId);
        // A stateful list supplies its own disabled color and falls back to its default color if
        // it has none.
        if ((baseColorStateList != null) && (baseColorStateList.isStateful())) {
            disabledColor = baseColorStateList.getColorForState(STATE_DISABLED, baseColorStateList.getDefaultColor());
        } else {
            TypedValue alphaValue = ThemeUtils.tempValue.get();
            if (alphaValue == null) {
                ThemeUtils.tempValue.set(alphaValue = new TypedValue());
            }
            context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, alphaValue, true);
            disableAlpha = alphaValue.getFloat();
            baseColor = getColor(context, colorId);
            // Scales the base alpha by the theme's disabledAlpha; e.g. alpha 255 with 0.5 gives
            // round(127.5) = 128.
            disabledColor = ColorConverter.setAlpha(baseColor, Math.round((float) Color.alpha(baseColor) * disableAlpha));
        }
        return disabledColor;
    }

    public static void checkAppCompatTheme(Context context, View view) {
        TypedArray typedArray = context.obtainStyledAttributes(tB0.AppCompatTheme);
        try {
            if (!typedArray.hasValue(tB0.AppCompatTheme_windowActionBar)) {
                // Only logs an error; the view keeps working.
                Log.e("ThemeUtils", "View " + view.getClass() + " is an AppCompat widget that can only be used with a Theme.AppCompat theme (or descendant).");
            }
        } finally {
            // Recycled in finally so the array is returned even if the check throws.
            typedArray.recycle();
        }
    }

    public static int getColor(Context context, int colorId) {
        singleStateBuffer[0] = colorId;
        ThemedArray themedArray = ThemedArray.obtain(context, null, singleStateBuffer);
        try {
            // Index 0 is the single requested attribute; 0 is returned when it has no color.
            return themedArray.typedArray.getColor(0, 0);
        } finally {
            themedArray.recycle();
        }
    }

    public static ColorStateList getColorStateList(Context context, int colorId) {
        singleStateBuffer[0] = colorId;
        ThemedArray themedArray = ThemedArray.obtain(context, null, singleStateBuffer);
        try {
            return themedArray.getColorStateList(0);
        } finally {
            themedArray.recycle();
        }
    }
}
