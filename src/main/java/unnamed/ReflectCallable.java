/*
 * Describes a callable built on a reflective Member: it invokes with an argument array and exposes
 * the parameter types, the member and the return type. ArgumentChecker throws
 * IllegalArgumentException when the array length differs from ToastUtils.arity of the callable.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Type;
import java.util.List;

public interface ReflectCallable<M extends Member> {
    Object call(Object[] objArr) throws IllegalAccessException, InvocationTargetException, InstantiationException;

    List<Type> getParameterTypes();

    M getMember();

    Type getReturnType();

    public static final class ArgumentChecker {
        public static <M extends Member> void checkArgumentCount(ReflectCallable<? extends M> reflectCallable, Object[] objArr) {
            // args must be non-null; the arity is then computed once for the comparison and again
            // for the message.
            Intrinsics.checkNotNullParameter(objArr, "args");
            if (ToastUtils.arity(reflectCallable) != objArr.length) {
                throw new IllegalArgumentException(Observables.appendToString(new StringBuilder("Callable expects ").append(ToastUtils.arity(reflectCallable))
                        .append(" arguments, but "), objArr.length, " were provided."));
            }
        }
    }
}
