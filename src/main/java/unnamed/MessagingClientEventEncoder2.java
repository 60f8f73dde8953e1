/*
 * Stateless singleton encoder that writes the value resolved from a ServiceLocator under the field
 * named messagingClientEventExtension.
 */
package unnamed;

import java.io.IOException;

public final class MessagingClientEventEncoder2 implements TypedConverter {
    public static final MessagingClientEventEncoder2 INSTANCE = new MessagingClientEventEncoder2();
    public static final FieldKey DESCRIPTOR = FieldKey.named("messagingClientEventExtension");

    @Override // unnamed.TypedConverter
    public final void encode(Object obj, Object obj2) throws IOException {
        // The arguments must be a ServiceLocator and an EncodingContext; anything else fails the
        // casts.
        ServiceLocator locator = (ServiceLocator) obj;
        ((EncodingContext) obj2).add(DESCRIPTOR, locator.resolve());
    }
}
