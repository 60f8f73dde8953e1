/*
 * Holds animatable View properties and static setters that forward to one shared ViewPropertyImpl,
 * chosen once at class load by SDK level: ViewPropertyImplApi29 on API 29 and above, the base
 * class below. TRANSLATION_ALPHA reads and writes through that implementation, while CLIP_BOUNDS
 * uses the View's own clip bounds.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.util.Property;
import android.view.View;

import java.util.WeakHashMap;

public final class ViewPropertyUtil {
    public static ViewPropertyImpl viewImpl;
    public static final Property<View, Float> TRANSLATION_ALPHA;
    public static final Property<View, Rect> CLIP_BOUNDS;

    static {
        viewImpl = Build.VERSION.SDK_INT >= 29 ? new ViewPropertyImplApi29() : new ViewPropertyImpl();
        TRANSLATION_ALPHA = new Property<View, Float>(Float.class, "translationAlpha") {
            @Override // android.util.Property
            public final Float get(View view) {
                return ViewPropertyUtil.viewImpl.getTransitionAlpha(view);
            }

            @Override // android.util.Property
            public final void set(View view, Float f) {
                // Unboxes f, so setting a null Float throws NullPointerException.
                ViewPropertyUtil.setTranslationAlpha(view, f.floatValue());
            }
        };
        CLIP_BOUNDS = new Property<View, Rect>(Rect.class, "clipBounds") {
            @Override // android.util.Property
            public final Rect get(View view) {
                WeakHashMap<View, ViewPropertyInfo> propertyInfos = ViewCompat.viewPropertyInfos;
                return view.getClipBounds();
            }

            @Override // android.util.Property
            public final void set(View view, Rect rect) {
                WeakHashMap<View, ViewPropertyInfo> propertyInfos = ViewCompat.viewPropertyInfos;
                view.setClipBounds(rect);
            }
        };
    }

    /**
     * Passes i and view to the implementation's setTransitionVisibility.
     */
    public static void setLayerType(int i, View view) {
        viewImpl.setTransitionVisibility(i, view);
    }

    /**
     * Passes the four ints in order to the implementation's setViewBounds.
     */
    public static void setLeftTopRightBottom(View view, int i, int i2, int i3, int i4) {
        viewImpl.setViewBounds(view, i, i2, i3, i4);
    }

    public static void setTranslationAlpha(View view, float f) {
        viewImpl.setViewTransitionAlpha(view, f);
    }
}
