/*
 * Maps one input object to one output object through its single method.
 */
package unnamed;

public interface Transformer2 {
    Object transform(Object input);
}
