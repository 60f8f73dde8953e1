/*
 * A zero-argument Kotlin lambda whose getResult runs one of three jobs picked by kind, casting arg
 * to the input that job needs. Kind 0 resolves a registry entry. Kind 1 refreshes the local
 * calling state of a group chat from the server. Any other kind uses a class loader to check
 * whether the window-layout extension component offers public listener methods. Any throwable,
 * checked ones included, is rethrown unchanged through sneakyThrow.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import android.app.Activity;
import android.util.Pair;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.function.Consumer;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.GroupChatRoom;
import org.weldabex.api.WebServerIF;

public final class SwitchTask extends Lambda implements ResultSupplier {
    public final int kind;
    public final Object arg;

    public SwitchTask(Object arg, int kind) {
        super(0);
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final Object getResult() {
        try {
            switch (kind) {
                case 0:
                    LazyLookup lookup = (LazyLookup) arg;
                    return lookup.registry.lookup(lookup.key).resolve();
                case 1:
                    String str = (String) arg;
                    // The call returns a status and the room; the state is updated only when the
                    // status is 0 and the room reports a call in progress.
                    Pair<Integer, GroupChatRoom> loadGroupChatRoom = WebServerIF.getInstance2(AppContext.getContext()).getGroupInfo(str);
                    Integer num = (Integer) loadGroupChatRoom.first;
                    GroupChatRoom groupChatRoom = (GroupChatRoom) loadGroupChatRoom.second;
                    if (num != null && num.intValue() == 0 && groupChatRoom.isCalling()) {
                        AppPreferences.getInstance(AppContext.getContext());
                        String uid = AppPreferences.getUid();
                        // State 1 for a call that isn't a group call, 2 when the current user has
                        // joined the group call, 3 when they have not.
                        int callingState = !groupChatRoom.isGroupCalling() ? 1 : !groupChatRoom.hasJoinedCall(uid) ? 3 : 2;
                        ChatDatabase chatDatabase = ChatDatabase.getInstance(AppContext.getContext());
                        chatDatabase.updateCallingState(callingState, str, true);
                        // Listeners of the calling-target key are notified after the row is
                        // updated.
                        ChatDatabase.notifyChange2("chat_calling_target", null);
                    }
                    // Returns Unit in every case, including when nothing was updated.
                    return Unit.INSTANCE;
                default:
                    ClassLoader classLoader = (ClassLoader) arg;
                    boolean supported = false;
                    // A missing class or method throws here and reaches the caller through
                    // sneakyThrow, instead of a false result.
                    Class<?> componentClass = classLoader.loadClass("androidx.window.extensions.layout.WindowLayoutComponent");
                    Method addListenerMethod = componentClass.getMethod("addWindowLayoutInfoListener", Activity.class, Consumer.class);
                    Method removeListenerMethod = componentClass.getMethod("removeWindowLayoutInfoListener", Consumer.class);
                    // The result is true only when both methods are public.
                    if (Modifier.isPublic(addListenerMethod.getModifiers())) {
                        if (Modifier.isPublic(removeListenerMethod.getModifiers())) {
                            supported = true;
                        }
                    }
                    return Boolean.valueOf(supported);
            }
        } catch (Throwable th) {
            // sneakyThrow always throws; the throw statement here only lets the method end without
            // a return.
            throw sneakyThrow(th);
        }
    }

    // rethrows any throwable, checked ones included, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
