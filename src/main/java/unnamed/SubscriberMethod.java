/*
 * Holds one event subscriber method with its event type, thread mode, priority and sticky flag.
 * Two instances are equal when their declaring class, method name and event type match, compared
 * through a lazily built string. hashCode uses Method.hashCode, which depends on the declaring
 * class and name, so equal instances hash alike.
 */
package unnamed;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.ThreadMode;

public final class SubscriberMethod {
    public final Method method;
    public final ThreadMode threadMode;
    public final Class<?> eventType;
    public final int priority;
    public final boolean sticky;
    /** Used for comparison in equals */
    public String methodString;

    public SubscriberMethod(Method method, Class<?> eventType, ThreadMode threadMode, int priority, boolean sticky) {
        this.method = method;
        this.threadMode = threadMode;
        this.eventType = eventType;
        this.priority = priority;
        this.sticky = sticky;
    }

    /**
     * Builds the string at most once per instance, and synchronized keeps concurrent equals calls
     * from racing on it.
     */
    public final synchronized void initMethodString() {
        if (methodString == null) {
            // Declaring class, method name and event type
            StringBuilder builder = new StringBuilder(64);
            // Example: method onEvent declared in a.Foo with event type a.Bar gives
            // a.Foo#onEvent(a.Bar.
            builder.append(method.getDeclaringClass().getName());
            builder.append('#').append(method.getName());
            builder.append('(').append(eventType.getName());
            methodString = builder.toString();
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (other instanceof SubscriberMethod) {
            initMethodString();
            SubscriberMethod otherSubscriberMethod = (SubscriberMethod)other;
            otherSubscriberMethod.initMethodString();
            // Both sides are initialized first, since methodString stays null until
            // initMethodString runs.
            return methodString.equals(otherSubscriberMethod.methodString);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return method.hashCode();
    }
}
