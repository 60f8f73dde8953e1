package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

/**
 * Empty coroutine context.
 */
public final class EmptyCoroutineContext implements CoroutineContext, Serializable {

    /**
     * The single shared instance.
     */
    public static final EmptyCoroutineContext instance = new EmptyCoroutineContext();

    /**
     * Returns the same instance.
     */
    private Object readResolve() {
        // Deserialization returns the shared instance, so only one EmptyCoroutineContext exists
        // after a round trip.
        return instance;
    }

    private static final long serialVersionUID = 0L;

    /**
     * 返回传入的context，不添加任何元素。
     *
     * @param context target context to be combined with this context.
     * @return CoroutineContext 传入的context。
     */
    @Override
    public CoroutineContext plus(CoroutineContext context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Combining with the empty context yields the other context unchanged.
        return context;
    }

    /**
     * @param key 键
     * @return null. 
     */
    @Override
    public <E extends Element> E get(Key<E> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // There is no element under any key, so callers must handle null.
        return null;
    }

    /**
     * 直接返回初始值，不调用operation。
     *
     * @param initial Initial value.
     * @param operation 参数操作运算
     * @return 初始值。
     */
    @Override
    public <R> R fold(R initial, Function2<? super R, ? super Element, ? extends R> operation) {
        return initial;
    }

    /**
     * 固定返回0。
     *
     * @return 0
     */
    @Override
    public int hashCode() {
        // Matches the single shared instance that readResolve keeps.
        return 0;
    }

    /**
     * 不做任何操作。
     *
     * @param key 键
     * @return 当前对象
     */
    @Override
    public CoroutineContext minusKey(Key<?> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this;
    }

    /**
     * @return “EmptyCoroutineContext”
     */
    @Override
    public String toString() {
        return "EmptyCoroutineContext";
    }

}
