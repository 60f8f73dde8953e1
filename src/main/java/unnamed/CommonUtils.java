/*
 * Groups static precondition checks that build their messages only on failure, a connectivity
 * probe that can broadcast a network error, a helper that merges NodeGroup values by map keys, a
 * view-tagging helper, and a bridge that runs a two-argument suspend block and settles a coroutine
 * with its result. The index checks share the wording built by indexMessage and Guava's
 * lenientFormat. showNetworkExceptionIfNeeded relies on isNetworkConnected. callSuspendWithRethrow
 * relies on rethrow to pass any throwable up unwrapped.
 */
package unnamed;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.TypeIntrinsics;

import com.google.common.base.Strings;

import kotlin.jvm.internal.Intrinsics;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import java.util.Map;

public class CommonUtils {
    public static CommonUtils instance;

    /**
     * Rejects a null storageManager before calling its d() method. The instance keeps no reference
     * to the manager.
     */
    public CommonUtils(final StorageManager storageManager) {
        Intrinsics.checkNotNullParameter(storageManager, "storageManager");
        storageManager.d();
    }

    /**
     * Compares byteCount bytes of a, starting at aOffset, with b, starting at bOffset, and stops
     * at the first difference. Callers must keep both ranges inside their arrays, or the indexing
     * throws ArrayIndexOutOfBoundsException. A byteCount of zero or less returns true. Example: a
     * = {1,2,3}, aOffset 1, b = {2,3}, bOffset 0, byteCount 2 compares 2 with 2 and 3 with 3, then
     * returns true.
     */
    public static final boolean arrayRangeEquals(int aOffset, byte[] a, int bOffset, byte[] b, int byteCount) {
        Intrinsics.checkNotNullParameter(a, "a");
        Intrinsics.checkNotNullParameter(b, "b");
        for (int i = 0; i < byteCount; i++) {
            if (a[i + aOffset] != b[i + bOffset]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the message for an index already known to be out of range. A negative index is
     * reported first; otherwise the index is described as exceeding size. A negative size is
     * itself an argument error and throws instead of returning. Example: index 7, size 5, desc
     * "index" gives "index (7) must not be greater than size (5)".
     */
    public static String indexMessage(int index, int size, String desc) {
        if (index < 0) {
            return Strings.lenientFormat("%s (%s) must not be negative", desc, index);
        }
        if (size >= 0) {
            return Strings.lenientFormat("%s (%s) must not be greater than size (%s)", desc, index, size);
        }
        throw new IllegalArgumentException(Observables.appendInt(26, size, "negative size: "));
    }

    /**
     * Formats template with value only when the check fails, so passing calls do no formatting.
     * lenientFormat fills the first %s with value.
     */
    public static void checkArgumentLong(long value, String template, boolean expression) {
        if (!expression) {
            String message = Strings.lenientFormat(template, Long.valueOf(value));
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * String.valueOf turns a null message into the text "null" rather than failing.
     */
    public static void checkArgumentWithMessage(boolean expression, Object message) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }

    /**
     * Valid element indexes run from 0 to size - 1. A negative index gets the negative-index
     * message. A nonnegative index with a negative size throws IllegalArgumentException instead of
     * IndexOutOfBoundsException. Example: index 5, size 5 gives "index (5) must be less than size
     * (5)".
     */
    public static void checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            String message;
            if (index < 0) {
                message = Strings.lenientFormat("%s (%s) must not be negative", "index", Integer.valueOf(index));
            } else if (size < 0) {
                throw new IllegalArgumentException(Observables.appendInt(26, size, "negative size: "));
            } else {
                message = Strings.lenientFormat("%s (%s) must be less than size (%s)", "index", Integer.valueOf(index), Integer.valueOf(size));
            }
            throw new IndexOutOfBoundsException(message);
        }
    }

    public static void checkNotNull(Object reference, String message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
    }

    /**
     * ORing offset and byteCount gives a negative value when either one is negative, so one test
     * covers both sign checks. Once offset <= size is known, comparing size - offset with
     * byteCount avoids the overflow that offset + byteCount could hit. Example: size 10, offset 4,
     * byteCount 7 fails because 6 < 7.
     */
    public static final void checkOffsetAndCount(long size, long offset, long byteCount) {
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(BundleCreatorAdapter.concatLongString(size, "size=", " offset=").append(offset).append(" byteCount=").append(byteCount).toString());
        }
    }

    /**
     * A position index may equal size, because it marks a gap between elements. Index 5 with size
     * 5 passes here but fails checkElementIndex.
     */
    public static void checkPositionIndex(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(indexMessage(index, size, "index"));
        }
    }

    /**
     * Accepts 0 <= start <= end <= size. The message reports the first problem found, in this
     * order: start out of range, end out of range, end before start. Example: start 3, end 2, size
     * 5 yields "end index (2) must not be less than start index (3)".
     */
    public static void checkPositionIndexes(int start, int end, int size) {
        String message;
        if (start < 0 || end < start || end > size) {
            if (start < 0 || start > size) {
                message = indexMessage(start, size, "start index");
            } else {
                message = (end < 0 || end > size) ? indexMessage(end, size, "end index") : Strings.lenientFormat("end index (%s) must not be less than start index (%s)", Integer.valueOf(end), Integer.valueOf(start));
            }
            throw new IndexOutOfBoundsException(message);
        }
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    /**
     * Returns true when a network is available. Otherwise it sends a broadcast addressed by
     * component to the receiver class named here, so only that receiver gets it. The broadcast
     * carries forceShow as the force_show extra, and the method returns false.
     */
    public static boolean showNetworkExceptionIfNeeded(Context context, boolean forceShow) {
        if (!isNetworkConnected(context)) {
            Intent intent = new Intent("org.weldabex.api.network_exception");
            intent.setComponent(new ComponentName(context, "org.garrorio.wowtalkbiz.receiver.NetworkExceptionReceiver"));
            intent.putExtra("force_show", forceShow);
            context.sendBroadcast(intent);
            return false;
        }
        return true;
    }

    /**
     * The view model's own scope, closed when the view model is cleared.
     */
    public static final CoroutineScope getViewModelCoroutineScope(androidx.lifecycle.ViewModel viewModel) {
        Intrinsics.checkNotNullParameter(viewModel, "<this>");
        return NetworkUtils.getViewModelScope(viewModel);
    }


    /**
     * Looks up the connectivity service by its name string and reports whether the active network
     * is available. A null context, or no active network, logs a warning and yields false.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                return activeNetworkInfo.isAvailable();
            }
            Logger2.warn("UtilsNetwork", "#isConnected, the NetworkInfo is null.");
        } else {
            Logger2.warn("UtilsNetwork", "#isConnected, the context is null.");
        }
        return false;
    }

    /**
     * Combines NodeGroup values looked up in map under keys. With no group given, a single key
     * returns the looked-up value itself, which may be null. More than one key builds a new group
     * from all the lookups. Null or empty keys return null. With a group given, each key's value
     * is added to it and that same group is returned. A missing key passes null to add.
     */
    public static NodeGroup mergeByKeys(NodeGroup nodeGroup, String[] keys, Map map) {
        if (nodeGroup == null) {
            if (keys != null) {
                if (keys.length == 1) {
                    return (NodeGroup) map.get(keys[0]);
                }
                if (keys.length > 1) {
                    nodeGroup = new NodeGroup();
                    for (String key : keys) {
                        nodeGroup.add((NodeGroup) map.get(key));
                    }
                }
            }
            return nodeGroup;
        }
        if (keys != null && keys.length == 1) {
            nodeGroup.add((NodeGroup) map.get(keys[0]));
        } else {
            if (keys != null && keys.length > 1) {
                for (String key : keys) {
                    nodeGroup.add((NodeGroup) map.get(key));
                }
            }
        }
        return nodeGroup;
    }

    /**
     * Stores owner as a tag on view under the AndroidX saved-state registry owner id, the slot
     * that view-tree lookups of that owner read.
     */
    public static final void setViewTreeSavedStateRegistryOwner(View view, androidx.savedstate.SavedStateRegistryOwner owner) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setTag(androidx.savedstate.R.id.view_tree_saved_state_registry_owner, owner);
    }

    /**
     * Runs block with receiver and coroutine, and turns a throw into CompletedExceptionally. A
     * suspended or waiting-for-children result returns COROUTINE_SUSPENDED. A completed failure
     * rethrows its cause; anything else returns the unboxed state.
     */
    public static final Object callSuspendWithRethrow(ContinuationWrapper coroutine, ContinuationWrapper receiver, Function2 block) {
        try {
            Object result;
            try {
                // Checks that block is a function of arity 2 before invoking it. A mismatch throws
                // inside this try and is caught below as a failed result.
                TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2);
                result = block.invoke(receiver, coroutine);
            } catch (Throwable th) {
                // A throwing block is not propagated here. The throwable becomes the completion
                // value, so the coroutine is completed with it like any other result.
                result = new CompletedExceptionally(th, false);
            }
            Object outcome = CoroutineSingletons.COROUTINE_SUSPENDED;
            if (result != outcome) {
                Object state = coroutine.makeCompletingOnce(result);
                if (state != EnumEntriesFactory.waitingChildren) {
                    if (state instanceof CompletedExceptionally) {
                        throw ((CompletedExceptionally) state).cause;
                    }
                    outcome = EnumEntriesFactory.unboxState(state);
                }
            }
            return outcome;
        } catch (Throwable th) {
            // Also catches the cause thrown for a completed failure and passes it on unchanged.
            // rethrow never returns; the throw statement only satisfies the compiler.
            throw rethrow(th);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // T is inferred as RuntimeException at the call site, so checked throwables pass through
        // with no throws clause or wrapping. The cast is unchecked and does nothing at run time.
        throw (T) th;
    }

    public void onStart() {
    }
    public void onStop() {}
    public void onEvent(int code) {}

    /**
     * Creates an instance without touching any StorageManager.
     */
    public CommonUtils() {}
}
