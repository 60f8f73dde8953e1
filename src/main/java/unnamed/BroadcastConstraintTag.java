/*
 * Holds one log tag, built once at class load through Logger4.tagWithPrefix; a null result throws
 * there.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class BroadcastConstraintTag {
    public static final String TAG;

    static {
        final String tag = Logger4.tagWithPrefix("BrdcstRcvrCnstrntTrckr");
        Intrinsics.checkNotNullExpressionValue(tag, "tagWithPrefix(\"BrdcstRcvrCnstrntTrckr\")");
        TAG = tag;
    }

}
