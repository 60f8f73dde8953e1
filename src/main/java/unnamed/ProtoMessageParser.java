/*
 * Parses a ProtoMessage2 from coded input by calling its parsing constructor, which may throw
 * InvalidProtocolBufferException.
 */
package unnamed;

public final class ProtoMessageParser extends AbstractMessageParser {

    @Override
    public Object parsePartialFrom(
            CodedInput input,
            ExtensionRegistry extensionRegistry)
            throws InvalidProtocolBufferException {
        return new ProtoMessage2(input, extensionRegistry);
    }

}
