/*
 * Interface with one method that supplies an Annotations value on request.
 */
package unnamed;

public interface ValueProvider2 {

    Annotations provide();
}
