/*
 * Reads styled attribute values with resource-aware fallbacks. The color and drawable lookups
 * first resolve a resource id through AppCompatResources or ContinuationBuilder, and fall back to
 * the array's own getter when there is no id or the lookup returns null. The dimension lookup
 * follows a theme attribute reference through the context's theme. isLargeFontScale tests the
 * configured font scale.
 */
package unnamed;

import androidx.appcompat.content.res.AppCompatResources;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

public final class ResourceHelper {
    /**
     * Tries AppCompatResources on the resource id first. Falls back to the array's own lookup when the
     * attribute holds no resource id or the resolver returns null.
     */
    public static ColorStateList getColorStateList(Context context, StyledAttributes styledAttributes, int index) {
        int resourceId;
        // The id check uses the wrapper's typedArray, while the fallback goes through the
        // wrapper's own getColorStateList.
        TypedArray typedArray = styledAttributes.typedArray;
        if (typedArray.hasValue(index) && (resourceId = typedArray.getResourceId(index, 0)) != 0) {
            ColorStateList colorStateListB = AppCompatResources.getColorStateList(context, resourceId);
            if (colorStateListB != null) {
                return colorStateListB;
            }
        }
        return styledAttributes.getColorStateList(index);
    }

    /**
     * The same two-step lookup as getColorStateList, on a bare TypedArray; an id of 0 means no
     * resource, since getResourceId returns the given default of 0 then.
     */
    public static ColorStateList getColorStateListFromArray(Context context, TypedArray typedArray, int index) {
        int resourceId;
        if (typedArray.hasValue(index) && (resourceId = typedArray.getResourceId(index, 0)) != 0) {
            ColorStateList colorStateListB = AppCompatResources.getColorStateList(context, resourceId);
            if (colorStateListB != null) {
                return colorStateListB;
            }
        }
        return typedArray.getColorStateList(index);
    }

    public static int getDimensionPixelSize(Context context, TypedArray typedArray, int index, int value) {
        TypedValue typedValue = new TypedValue();
        // Type 2 is TypedValue.TYPE_ATTRIBUTE, meaning the entry refers to a theme attribute and
        // must be resolved through the theme; any other value, or no value at all, is read
        // directly with value as the default.
        if (!typedArray.getValue(index, typedValue) || typedValue.type != 2) {
            return typedArray.getDimensionPixelSize(index, value);
        }
        // A one-element array for the referenced attribute; recycle releases it once the size has
        // been read.
        TypedArray typedArrayObtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{typedValue.data});
        int dimensionPixelSize = typedArrayObtainStyledAttributes.getDimensionPixelSize(0, value);
        typedArrayObtainStyledAttributes.recycle();
        return dimensionPixelSize;
    }

    public static Drawable getDrawable(Context context, TypedArray typedArray, int index) {
        int resourceId;
        if (typedArray.hasValue(index) && (resourceId = typedArray.getResourceId(index, 0)) != 0) {
            Drawable drawableN = ContinuationBuilder.getDrawable(context, resourceId);
            if (drawableN != null) {
                return drawableN;
            }
        }
        return typedArray.getDrawable(index);
    }

    public static boolean isLargeFontScale(Context context) {
        // The test is inclusive at 1.3: a scale of 1.3 counts as large, 1.15 does not.
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }
}
