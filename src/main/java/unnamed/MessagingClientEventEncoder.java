/*
 * Singleton converter for a messaging client event. The field descriptor is built once at class
 * load; encode casts its arguments and hands the event's message to the encoding context under
 * that descriptor.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;

// Writes the event's message as the field tagged 1 under the name "messagingClientEvent".
public final class MessagingClientEventEncoder implements TypedConverter {
    public static final MessagingClientEventEncoder INSTANCE = new MessagingClientEventEncoder();

    public static final FieldDescriptor MESSAGING_CLIENT_EVENT_DESCRIPTOR;

    static {
        // The tag is attached as a ProtoTag attribute inside an unmodifiable map, so the
        // descriptor carries field number 1.
        AT_PROTOBUF_ATTR$Builder builder = AT_PROTOBUF_ATTR$Builder.builder();
        builder.tag = 1;
        HashMap map = MapHelpers.of(ProtoTag.class, builder.build());
        MESSAGING_CLIENT_EVENT_DESCRIPTOR =
                new FieldDescriptor("messagingClientEvent", Utils.unmodifiableMap(map));
    }

    @Override
    public final void encode(Object object, Object objectEncoderContext) throws IOException {
        // Arguments of any other type make these casts throw ClassCastException.
        ServiceInterface messagingClientEvent = (ServiceInterface) object;
        DataEncoderContext dataEncoderContext = (DataEncoderContext) objectEncoderContext;
        dataEncoderContext.add(MESSAGING_CLIENT_EVENT_DESCRIPTOR, messagingClientEvent.message);
    }
}
