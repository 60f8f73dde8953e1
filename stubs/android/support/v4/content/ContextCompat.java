/* Stand-in for the Android support library's ContextCompat (served only from Google's Maven repository, not here): the one member uCrop 2.2.0's views call, a colour read through the context, as AndroidX's ContextCompat does. */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
