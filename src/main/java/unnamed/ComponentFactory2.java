/*
 * Factory that builds a Decoder from an algorithm name, key and coding options.
 */
package unnamed;

public interface ComponentFactory2 {
  Decoder create(String cryptoInfoAlgorithm, Charset2 cryptoKey, CodingOptions encryptOption);
}
