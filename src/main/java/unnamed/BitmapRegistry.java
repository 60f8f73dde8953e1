/*
 * Stores bitmaps for image assets in a map supplied by the caller and keyed by id. It keeps a base
 * URL normalized to end with '/', and the application context when the drawable callback is a View
 * (otherwise null). setBitmap writes under a static lock shared by every instance.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import java.util.Map;

public final class BitmapRegistry
{
    public static final Object LOCK = new Object();
    public final Map<String, ImageAsset> entries; // 按id存储的图片资源
    public final String baseUrl;
    public final Context appContext;

    public BitmapRegistry(Drawable.Callback callback, String s, Map map)
    {
        // Adds a trailing '/' only when it is missing: "img" becomes "img/", "img/" stays as it
        // is, and null or empty passes through unchanged.
        if (!TextUtils.isEmpty(s) && s.charAt(s.length() - 1) != '/')
        {
            baseUrl = s + '/';
        } else
        {
            baseUrl = s;
        }
        entries = map;
        if (callback instanceof View)
        {
            appContext = ((View)callback).getContext().getApplicationContext();
            return;
        } else
        {
            appContext = null;
            return;
        }
    }

    // 设置entries中的某一项的bitmap
    public final void setBitmap(Bitmap bitmap, String s)
    {
        synchronized (LOCK)
        {
            ((ImageAsset)entries.get(s)).bitmap = bitmap;

        }
    }
}
