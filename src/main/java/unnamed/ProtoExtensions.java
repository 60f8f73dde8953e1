/*
 * Null-returning accessors for extension fields on extendable proto messages. A missing singular
 * extension or an out-of-range repeated index yields null instead of a default value or an
 * exception.
 */
package unnamed;

import java.util.List;

public final class ProtoExtensions {
    public static final <M extends ProtoMessage.ExtendableProto<M>, T> T getExtension(
            ProtoMessage.ExtendableProto<M> message, ProtoMessage.ExtensionField<M, T> extension) {
        if (message.hasExtension(extension)) {
            return (T) message.getExtension(extension);
        }
        return null;
    }

    /**
     * Throws IllegalArgumentException when the descriptor is not repeated. An unset field counts
     * as size 0, so any index then returns null; a two-element list with index 2 also returns
     * null. The stored element goes through convertValue before it is returned.
     */
    public static final <M extends ProtoMessage.ExtendableProto<M>, T> T getRepeatedExtension(
            ProtoMessage.ExtendableProto<M> message,
            ProtoMessage.ExtensionField<M, List<T>> extension,
            int index) {
        message.verifyExtension(extension);
        ExtensionFieldSet<ProtoMessage.ExtensionInfo> extensions = message.extensions;
        ProtoMessage.ExtensionInfo descriptor = extension.descriptor;
        if (!descriptor.isRepeated()) {
            throw new IllegalArgumentException("getRepeatedField() can only be called on repeated fields.");
        }
        Object value = extensions.getField(descriptor);
        if (index >= (value == null ? 0 : ((List) value).size())) {
            return null;
        }
        message.verifyExtension(extension);
        if (!descriptor.isRepeated()) {
            throw new IllegalArgumentException("getRepeatedField() can only be called on repeated fields.");
        }
        Object values = extensions.getField(descriptor);
        if (values == null) {
            throw new IndexOutOfBoundsException();
        }
        return (T) extension.convertValue(((List) values).get(index));
    }
}
