/*
 * Declares an annotation with no elements, nesting a three-value Scheme enum.
 */
package unnamed;

public @interface SignatureScheme {

    enum Scheme {
        DEFAULT,
        SIGNED,
        FIXED
    }
}
