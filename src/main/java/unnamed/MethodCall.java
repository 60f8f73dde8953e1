/*
 * Pairs a reflected Method with the arguments it was called with and renders both as text.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MethodCall {
    public final Method method;
    public final List<?> arguments;

    /**
     * unmodifiableList wraps the list without copying it, so later changes to arrayList still show
     * through arguments.
     */
    public MethodCall(Method method, ArrayList arrayList) {
        this.method = method;
        this.arguments = Collections.unmodifiableList(arrayList);
    }

    @Override
    public final String toString() {
        // Produces text such as pkg.Cls.name() [1, x], with the arguments printed using the list's
        // bracketed toString.
        StringBuilder sb = new StringBuilder();
        Method method = this.method;
        sb.append(method.getDeclaringClass().getName());
        sb.append(".");
        sb.append(method.getName());
        sb.append("() ");
        sb.append(this.arguments);
        return sb.toString();
    }
}
