/*
 * Shared ReflectCallable for declarations that cannot be invoked. It reports no parameters, no
 * member and a void return type, and any call throws UnsupportedOperationException.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Member;
import java.lang.reflect.Type;
import java.util.List;

public final class UnsupportedCaller implements ReflectCallable {
    public static final UnsupportedCaller INSTANCE = new UnsupportedCaller();

    @Override
    public final Object call(Object[] args) {
        // A null args array fails this null check before the UnsupportedOperationException is
        // reached.
        Intrinsics.checkNotNullParameter(args, "args");
        throw new UnsupportedOperationException("call/callBy are not supported for this declaration.");
    }

    @Override
    public final List<Type> getParameterTypes() {
        return EmptyList.INSTANCE;
    }

    @Override
    public final Member getMember() {
        return null;
    }

    @Override
    public final Type getReturnType() {
        Class cls = Void.TYPE;
        Intrinsics.checkNotNullExpressionValue(cls, "TYPE");
        return cls;
    }
}
