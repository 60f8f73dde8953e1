/*
 * A Callable that runs a font request through FontLoader.getFont with the stored account, context,
 * query and mode, and returns the resulting FontResult.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Callable;

public final class RequestCallable implements Callable {
    public final String account;
    public final Context context;
    public final int mode;
    public final FontQuery callback;

    public RequestCallable(String str, Context context, FontQuery request, int i) {
        this.account = str;
        this.context = context;
        this.callback = request;
        this.mode = i;
    }

    @Override
    public final Object call() throws Exception {
        FontLoader.FontResult fontResult;
        try {
            fontResult = FontLoader.getFont(this.account, this.context, this.callback, this.mode);
        } catch (Throwable th) {
            // Any throwable, errors included, becomes a FontResult built with -3. The caller
            // therefore gets a result instead of an exception.
            fontResult = new FontLoader.FontResult(-3);
        }
        return fontResult;
    }
}
