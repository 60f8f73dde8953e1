/*
 * Single shared instance of a metadata decoder that adds nothing to its base class.
 */
package unnamed;

public final class EmptyMetadataDecoder extends AbstractMetadataDecoder {
    public static final EmptyMetadataDecoder INSTANCE = new EmptyMetadataDecoder();
}
