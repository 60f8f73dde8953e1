/*
 * Callback through which the add-account screen receives a result of any type.
 */
package unnamed;

public interface AddAccountView {
    void onResult(Object result);
}
