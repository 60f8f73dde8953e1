/*
 * Produces a Typeface from a parsed font family resource and caches non-null results under a key
 * built from the resource. A file-based family goes through an implementation chosen once at class
 * load by SDK level. A provider family first tries a named system font, then the FontFetcher
 * cache, then a fetch. That fetch is either blocking, with or without a timeout, or asynchronous
 * with concurrent requests for one font merged under FontFetcher.lock. The asynchronous path
 * returns null and reports only through the callback.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class TypefaceLoader {
    public static final MemoryCache<String, Typeface> typefaceCache;
    public static TypefaceImpl implementation;

    /**
     * Joins the resource package name, str, i2, the resource id and i3 with "-". For example,
     * package "pkg", str "a.xml", i2 1, id 42 and i3 0 give "pkg-a.xml-1-42-0".
     */
    public static String createCacheKey(Resources resources, int i, String str, int i2, int i3) {
        return resources.getResourcePackageName(i) + "-" + str + "-" + i2 + "-" + i + "-" + i3;
    }

    /**
     * Returns the loaded Typeface, or null when the font arrives later or fails. The callback
     * hears of the outcome through posted runnables on the main thread, except for a file family's
     * failure, which is reported directly.
     */
    public static Typeface loadFont(Context context, FontXmlParser.FontFamilyResult familyResult, Resources resources, int i, String str, int i2, int i3, ResourcesCompat.FontCallback fontCallback, boolean z) {
        Typeface typeface;
        loading:
        {
            if (familyResult instanceof FontXmlParser.ProviderFontFamily) {
                FontXmlParser.ProviderFontFamily providerFamily = (FontXmlParser.ProviderFontFamily) familyResult;
                String systemFamilyName = providerFamily.systemFontFamilyName;
                typeface = null;
                boolean blocking = false;
                Typeface systemTypeface;
                // Typeface.create falls back to the default font for unknown names. A result equal
                // to the default typeface is therefore treated as not found.
                if (systemFamilyName != null && !systemFamilyName.isEmpty()) {
                    systemTypeface = Typeface.create(systemFamilyName, 0);
                    Typeface defaultTypeface = Typeface.create(Typeface.DEFAULT, 0);
                    if (systemTypeface == null || systemTypeface.equals(defaultTypeface)) {
                        systemTypeface = null;
                    }
                } else {
                    systemTypeface = null;
                }
                // A found system font is returned at once, skipping the typefaceCache store at the
                // end.
                if (systemTypeface != null) {
                    if (fontCallback != null) {
                        new Handler(Looper.getMainLooper()).post(new TaskRunnable(12, fontCallback, systemTypeface));
                    }
                    return systemTypeface;
                }
                // With z true, the load blocks only when fetchStrategy is 0. With z false, it
                // blocks exactly when there is no callback. For example, z false and a null
                // callback gives a blocking load.
                if (z ? providerFamily.fetchStrategy == 0 : fontCallback == null) {
                    blocking = true;
                }
                int timeout;
                // -1 means wait without limit. A timeout is only taken from the family when z is
                // true.
                if (z) {
                    timeout = providerFamily.timeout;
                } else {
                    timeout = -1;
                }
                // Success and failure runnables created below are posted through this main-thread
                // handler.
                Handler handler = new Handler(Looper.getMainLooper());
                LoadRequest loadRequest = new LoadRequest(20);
                loadRequest.callback = fontCallback;
                FontRequestInfo fontRequest = providerFamily.request;
                CallbackWithHandler callbackWithHandler = new CallbackWithHandler(loadRequest, handler);
                if (blocking) {
                    MemoryCache<String, Typeface> fetcherCache = FontFetcher.cache;
                    // Cache key for the fetch, for example request id "x" with i3 1 gives "x-1".
                    String key = fontRequest.id + "-" + i3;
                    Typeface cached = FontFetcher.cache.get(key);
                    // A cache hit still posts a success notice, and the cached typeface is
                    // returned without fetching.
                    if (cached != null) {
                        handler.post(new SuccessRunnable(loadRequest, cached));
                        typeface = cached;
                    } else if (timeout == -1) {
                        FontFetcher.Result result = FontFetcher.fetchSync(key, context, fontRequest, i3);
                        callbackWithHandler.onResult(result);
                        typeface = result.typeface;
                    } else {
                        // With a timeout, the fetch runs on the executor while this thread waits
                        // up to that many milliseconds.
                        SyncFontCallable callable = new SyncFontCallable(key, context, fontRequest, i3);
                        try {
                            Future future = FontFetcher.executor.submit(callable);
                            long timeoutMillis = timeout;
                            Object value;
                            try {
                                value = future.get(timeoutMillis, TimeUnit.MILLISECONDS);
                            } catch (ExecutionException e) {
                                throw new RuntimeException(e);
                            } catch (InterruptedException e) {
                                throw e;
                            } catch (TimeoutException e) {
                                // A timeout becomes an InterruptedException, so it and a real
                                // interrupt share one handler. A failed fetch instead surfaces as
                                // a RuntimeException.
                                throw new InterruptedException("timeout");
                            }
                            FontFetcher.Result result = (FontFetcher.Result) value;
                            callbackWithHandler.onResult(result);
                            typeface = result.typeface;
                        } catch (InterruptedException e) {
                            // On timeout or interrupt, failure code -3 is posted to the callback's
                            // handler and typeface stays null.
                            FailureRunnable failureRunnable = new FailureRunnable(callbackWithHandler.callback, -3);
                            callbackWithHandler.handler.post(failureRunnable);
                        }
                    }
                } else {
                    MemoryCache<String, Typeface> fetcherCache = FontFetcher.cache;
                    String key = fontRequest.id + "-" + i3;
                    Typeface cached = FontFetcher.cache.get(key);
                    if (cached != null) {
                        handler.post(new SuccessRunnable(loadRequest, cached));
                        typeface = cached;
                    } else {
                        // The non-blocking path runs only when there is a callback or when z is
                        // true with fetchStrategy not 0. Its reply wrapper collects the result for
                        // this call's callback.
                        PendingReply pendingReply = new PendingReply(callbackWithHandler);
                        Object lock = FontFetcher.lock;
                        // The lock makes the check and the registration one step, so two callers
                        // for one key cannot both start a fetch.
                        synchronized (lock) {
                            KeyValueMap<String, ArrayList<ValueConsumer<FontFetcher.Result>>> pendingCallbacks = FontFetcher.pendingCallbacks;
                            ArrayList<ValueConsumer<FontFetcher.Result>> existing = pendingCallbacks.getOrDefault(key, null);
                            if (existing != null) {
                                // A request for this font is already running; wait for its reply
                                existing.add(pendingReply);
                                // Jumps to the final cache step with typeface still null, so the
                                // method returns null and waits for no fetch of its own.
                                break loading;
                            }
                            // The first caller for a key opens the waiting list and starts the
                            // fetch after leaving the lock.
                            ArrayList<ValueConsumer<FontFetcher.Result>> list = new ArrayList<>();
                            list.add(pendingReply);
                            pendingCallbacks.put(key, list);
                        }
                        AsyncFontCallable callable = new AsyncFontCallable(key, context, fontRequest, i3);
                        ThreadPoolExecutor executor = FontFetcher.executor;
                        PendingRepliesDispatcher dispatcher = new PendingRepliesDispatcher(key);
                        // Replies go to the calling thread's looper when it has one, otherwise to
                        // the main thread.
                        Handler replyHandler = Looper.myLooper() == null ? new Handler(Looper.getMainLooper()) : new Handler();
                        HandlerReplyRunnable replyRunnable = new HandlerReplyRunnable<>();
                        replyRunnable.callable = callable;
                        replyRunnable.consumer = dispatcher;
                        replyRunnable.handler = replyHandler;
                        // Queued on the executor. The runnable holds the fetch, the dispatcher for
                        // this key and the reply handler, and the method goes on to return null.
                        executor.execute(replyRunnable);
                    }
                }
            } else {
                // File families are built by the SDK-specific implementation chosen in the static
                // block, using i3.
                typeface = implementation.createFromFiles(context, (FontXmlParser.FileFontFamily) familyResult, resources, i3);
                if (fontCallback != null) {
                    if (typeface != null) {
                        new Handler(Looper.getMainLooper()).post(new TaskRunnable(12, fontCallback, typeface));
                    } else {
                        // Failure code -3 is delivered directly on the calling thread rather than
                        // posted.
                        fontCallback.a(-3);
                    }
                }
            }
        }
        // Only non-null results are cached, under the resource-based key rather than the fetcher's
        // key.
        if (typeface != null) {
            typefaceCache.put(createCacheKey(resources, i, str, i2, i3), typeface);
        }
        return typeface;
    }

    /**
     * Carries the caller's font callback, so success runnables can reach it. The constructor here
     * is always given 20.
     */
    public static final class LoadRequest extends AppContext {
        public ResourcesCompat.FontCallback callback;

        public LoadRequest(int i) {
            super(i);
        }
    }

    static {
        // Picks the implementation once, by SDK level: 29, 28 and 26 each have their own class.
        int i = Build.VERSION.SDK_INT;
        if (i >= 29) {
            implementation = new TypefaceImpl29();
        } else if (i >= 28) {
            implementation = new TypefaceImpl28();
        } else if (i >= 26) {
            implementation = new TypefaceImpl26();
        } else {
            // On 24 and 25 the API 24 class is used only if its reflective addFontMethod was
            // found. Otherwise a warning is logged and the base class is used, as on older
            // releases.
            boolean useApi24 = false;
            if (i >= 24) {
                Method addFontMethod = TypefaceImpl24.addFontMethod;
                if (addFontMethod == null) {
                    Log.w("TypefaceCompatApi24Impl", "Unable to collect necessary private methods.Fallback to legacy implementation.");
                }
                useApi24 = addFontMethod != null;
            }
            implementation = useApi24 ? new TypefaceImpl24() : new TypefaceImplBase();
        }
        // The resource-level cache is created with 16.
        typefaceCache = new MemoryCache<>(16);
    }
}
