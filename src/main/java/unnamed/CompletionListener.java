/*
 * Three no-argument callbacks for implementers: onStart, onComplete and onCancel.
 */
package unnamed;

public interface CompletionListener {
    void onCancel();

    void onComplete();

    void onStart();
}
