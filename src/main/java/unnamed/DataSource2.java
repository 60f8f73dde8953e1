/*
 * Declares a single method reporting a SourceHolder.Source; K and V go unused.
 */
package unnamed;

public interface DataSource2<K, V> {
    SourceHolder.Source getSource();
}
