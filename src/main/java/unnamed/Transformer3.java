/*
 * Declares one operation that maps a ContentInfo2 to a ContentInfo2 result.
 */
package unnamed;

public interface Transformer3 {
    ContentInfo2 transform(ContentInfo2 contentInfo2);
}
