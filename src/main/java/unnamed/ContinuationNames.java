/*
 * Holds one shared FqName constant naming the experimental coroutine Continuation type.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ContinuationNames {
    public static final FqName continuationFqName = new FqName("kotlin.coroutines.experimental.Continuation");
}
