/*
 * Loads typefaces for font requests, backed by a 16-entry LRU cache keyed by cacheKey. getFont
 * returns a cached typeface, or fetches font info and reduces the fetch status and per-font codes
 * to one result code. On success it builds and caches the typeface. A FontResult carries either a
 * typeface with code 0 or a non-zero code with no typeface. The single-thread executor, lock and
 * pendingRequests map are set up here for callers of this class.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class FontLoader {
    public static final LruCache<String, Typeface> typefaceCache = new LruCache<>(16);

    public static final ThreadPoolExecutor executor;

    static {
        NamedThreadFactory fontThreadFactory = new NamedThreadFactory();
        fontThreadFactory.name = "fonts-androidx";
        fontThreadFactory.priority = 10;
        // Core size 0, at most one thread, and an unbounded queue, so tasks run one at a time.
        // allowCoreThreadTimeOut lets that thread end after 10 seconds idle.
        ThreadPoolExecutor poolExecutor = new ThreadPoolExecutor(0, 1, 10000L, TimeUnit.MILLISECONDS, new LinkedBlockingDeque(), fontThreadFactory);
        poolExecutor.allowCoreThreadTimeOut(true);
        executor = poolExecutor;
        lock = new Object();
        pendingRequests = new PendingRequestsMap<>();
    }

    public static final Object lock;
    public static final PendingRequestsMap<String, ArrayList<ResultConsumer<FontResult>>> pendingRequests;

    public static FontResult getFont(String cacheKey, Context context, FontRequest fontRequest, int style) {
        LruCache<String, Typeface> lruCache = typefaceCache;
        Typeface typeface = (Typeface) lruCache.get(cacheKey);
        // A cache hit returns without using context or fontRequest.
        if (typeface != null) {
            return new FontResult(typeface);
        }
        try {
            FetchResult fetchResult = FontFetcher.fetchFonts(context, fontRequest);
            FontInfo[] fontInfoArr = (FontInfo[]) fetchResult.fonts;
            int statusCode = fetchResult.statusCode;
            // Starts at 1, so status 0 with a null or empty font array yields 1. With status 0,
            // codes [0,0] give 0, [0,3] give 3 and [0,-5] give -3. Status 1 gives -2, and any
            // other status gives -3.
            int result = 1;
            if (statusCode == 0) {
                if (fontInfoArr != null && fontInfoArr.length != 0) {
                    result = 0;
                    int length = fontInfoArr.length;
                    int index = 0;
                    while (true) {
                        if (index < length) {
                            int code = fontInfoArr[index].resultCode;
                            if (code != 0) {
                                if (code < 0) {
                                    result = -3;
                                    break;
                                }
                                result = code;
                                break;
                            }
                            index++;
                        } else {
                            break;
                        }
                    }
                }
            } else if (statusCode == 1) {
                result = -2;
            } else {
                result = -3;
            }
            if (result != 0) {
                return new FontResult(result);
            }
            Typeface createFromFontInfo = TypefaceLoader.implementation.createFromFontInfo(context, fontInfoArr, style);
            // A null typeface yields -3 and is not cached, so the next call with this key fetches
            // again.
            if (createFromFontInfo != null) {
                lruCache.put(cacheKey, createFromFontInfo);
                return new FontResult(createFromFontInfo);
            }
            return new FontResult(-3);
        } catch (PackageManager.NameNotFoundException e) {
            // A NameNotFoundException from the fetch maps to -1.
            return new FontResult(-1);
        }
    }

    public static final class FontResult {
        public final Typeface typeface;
        public final int statusCode;


        @SuppressLint({"WrongConstant"})
        public FontResult(Typeface typeface) {
            super();
            this.typeface = typeface;
            this.statusCode = 0;
        }

        public FontResult(int statusCode) {
            super();
            this.typeface = null;
            this.statusCode = statusCode;
        }
    }
}
