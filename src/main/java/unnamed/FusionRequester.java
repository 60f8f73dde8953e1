/*
 * A disposable queue that can be asked for a fusion mode through requestFusion.
 */
package unnamed;

public interface FusionRequester<T> extends Disposable, SimpleQueue<Object> {
    int requestFusion(int mode);
}
