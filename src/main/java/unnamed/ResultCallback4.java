/*
 * Callback that receives a ResponseSource together with a boolean flag.
 */
package unnamed;

public interface ResultCallback4 {
    void onResult(ResponseSource source, boolean flag);
}
