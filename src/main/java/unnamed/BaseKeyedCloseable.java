/*
 * Abstract base that joins ThreadDispatcher with Closeable; loading the class checks that
 * ThreadDispatcher.Key is non-null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.io.Closeable;

public abstract class BaseKeyedCloseable extends ThreadDispatcher implements Closeable {
    static {
        Intrinsics.checkNotNullParameter(ThreadDispatcher.Key, "baseKey");
    }
}
