/*
 * Reports a font load failure. run casts target to TypefaceLoader.LoadRequest and passes
 * resultCode to its callback's onFailed, doing nothing when no callback is set.
 */
package unnamed;

public final class FontFailureRunnable implements Runnable {
    public final AppContext target;
    public final int resultCode;

    public FontFailureRunnable(AppContext appContext, int i) {
        this.target = appContext;
        this.resultCode = i;
    }

    @Override
    public final void run() {
        FontResources.FontCallback callback = ((TypefaceLoader.LoadRequest) this.target).callback;
        if (callback != null) {
            callback.onFailed(this.resultCode);
        }
    }
}
