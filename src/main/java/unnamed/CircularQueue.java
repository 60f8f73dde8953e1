/*
 * Holds a backing array, a start index and an element count.
 */
package unnamed;

public final class CircularQueue<T> {
    public Object[] elements;
    public int head;
    public int size;
}
