/*
 * A callback that receives success and update results of type T, and failures as an ErrorResponse.
 */
package unnamed;

public interface ResultCallback5<T> {
    void onSuccess(T t);

    void onFailure(ErrorResponse response);

    void onUpdate(T t);
}
