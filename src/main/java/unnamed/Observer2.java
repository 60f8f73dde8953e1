/*
 * A view side that receives its presenter untyped.
 */
package unnamed;

public interface Observer2<T> {
    void setPresenter(Object presenter);
}
