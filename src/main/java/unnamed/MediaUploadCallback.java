/*
 * Single-method callback receiving one untyped result.
 */
package unnamed;

public interface MediaUploadCallback {
    void onResult(Object obj);
}
