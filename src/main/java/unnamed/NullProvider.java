/*
 * A DecoderProvider that supplies nothing: getDecoder and getSource both return null, and
 * isEnabled returns false.
 */
package unnamed;

public final class NullProvider implements DecoderProvider {
    public NullProvider() {
    }

    @Override // unnamed.DecoderProvider
    public final ProtoMessage3 getDecoder() {
        return null;
    }

    @Override // unnamed.DecoderProvider
    public final ProtoSyntax getSource() {
        return null;
    }

    @Override // unnamed.DecoderProvider
    public final boolean isEnabled() {
        return false;
    }
}
