/*
 * Builds decoders for a fixed set of encodings. create checks the requested encoding against the
 * set given at construction and either throws or builds a Decoder that shares this factory's pool
 * and decoder options.
 */
package unnamed;

import java.util.Set;

public final class EncodingFactory implements EncodingFactoryApi {
    public final Set<Charset2> supportedEncodings;
    public final BufferPool encoderFactory;
    public final DecoderOptions decoderOptions;

    public EncodingFactory(Set supportedEncodings, Allocator encoderFactory, DecoderOptions decoderOptions) {
        this.supportedEncodings = supportedEncodings;
        this.encoderFactory = encoderFactory;
        this.decoderOptions = decoderOptions;
    }

    @Override
    public final Decoder create(String slot, Charset2 encoding, CodingOptions options) {
        Set<Charset2> supported = supportedEncodings;
        // Only encodings in the set are accepted; any other fails at once, and the message lists
        // the full supported set.
        if (!supported.contains(encoding)) {
            throw new IllegalArgumentException(String.format("%s is not supported byt this factory. Supported encodings are: %s.", encoding, supported));
        } else {
            return new Decoder<>(encoderFactory, slot, encoding, options, decoderOptions);
        }
    }
}
