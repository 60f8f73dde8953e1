/*
 * An interface whose one method takes the loaded data as an untyped Object.
 */
package unnamed;

public interface ContactsLoadListener {
    void onLoadFinished(Object data);
}
