/*
 * Declares a producing step that receives a Continuation2 and a consuming step that takes any
 * object.
 */
package unnamed;

public interface SuspendResultProvider {
    Object produce(Continuation2 continuation2);

    void consume(Object obj);
}
