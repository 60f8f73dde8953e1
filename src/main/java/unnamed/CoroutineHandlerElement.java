/*
 * Declares a coroutine context element that intercepts continuations and handles exceptions, found
 * in a context through the shared Key singleton.
 */
package unnamed;

/**
 * 协程处理程序元素
 */
public interface CoroutineHandlerElement extends CoroutineContextElement.Element {

    InterceptedContinuation intercept(BaseContinuation continuation);

    void handleException(Continuation2<?> continuation);

    /**
     * 键值类
     */
    final class Key implements CoroutineContextElement.Key<CoroutineHandlerElement> {
        public static final Key KEY = new Key();
    }
}
