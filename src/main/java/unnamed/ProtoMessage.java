/*
 * Contract for a serialized message that reports its size, writes itself to CodedOutput and makes
 * builders; a builder merges from CodedInput and builds partially.
 */
package unnamed;

import java.io.IOException;

public interface ProtoMessage extends Hideable {
    ProtoMessageBuilder newBuilder();

    int getSerializedSize();

    ProtoMessageBuilder toBuilder();

    void writeTo(CodedOutput output) throws IOException;

    public interface ProtoMessageBuilder extends Cloneable, Hideable {
        ProtoMessageBuilder mergeFrom(CodedInput input, ExtensionLookup extensionRegistryLite) throws IOException;

        ProtoMessage buildPartial();
    }
}
