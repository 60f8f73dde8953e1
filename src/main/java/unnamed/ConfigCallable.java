/*
 * Callable that defers FontLoader.getFont with the stored key, context, font request and mode.
 * This lets the load run on an executor, and the font result comes back as the Callable's value.
 */
package unnamed;

import androidx.core.provider.FontRequest;

import android.content.Context;

import java.util.concurrent.Callable;

public final class ConfigCallable implements Callable {
    public final String key;
    public final Context context;
    public final FontRequest settings;
    public final int mode;

    public ConfigCallable(String key, Context context, FontRequest settings, int mode) {
        this.key = key;
        this.context = context;
        this.settings = settings;
        this.mode = mode;
    }

    @Override /* java.util.concurrent.Callable */
    public final Object call() throws Exception {
        return FontLoader.getFont(this.key, this.context, this.settings, this.mode);
    }
}
