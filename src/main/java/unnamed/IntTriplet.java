/*
 * Mutable holder of three int fields, each zero until assigned.
 */
package unnamed;

public final class IntTriplet {
    public int first;
    public int second;
    public int third;
}
