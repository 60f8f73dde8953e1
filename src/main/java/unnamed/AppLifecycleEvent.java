package unnamed;

/** Posted on the EventBus when the app changes lifecycle state, e.g. ON_STOP on going to the background. */
public final class AppLifecycleEvent {
    public enum Type { ON_STOP }

    public final Type type;
    public final Object first;
    public final Object second;
    public final boolean flag;

    public AppLifecycleEvent(Type type, Object first, Object second, boolean flag) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.flag = flag;
    }
}
