/*
 * Builds message schema info for protobuf-lite generated classes: the class's default instance is
 * asked for its info through dynamicMethod with BUILD_MESSAGE_INFO, and classes outside
 * GeneratedMessageLite are rejected.
 */
package unnamed;

public final class GeneratedMessageInfoFactory implements MessageInfoFactory {
   public static final GeneratedMessageInfoFactory INSTANCE = new GeneratedMessageInfoFactory();

   @Override
   public final MessageInfo messageInfoFor(Class<?> clazz) {
      if (!GeneratedMessageLite.class.isAssignableFrom(clazz)) {
         StringBuilder message = new StringBuilder("Unsupported message type: ");
         message.append(clazz.getName());
         throw new IllegalArgumentException(message.toString());
      } else {
         try {
            return (MessageInfo) GeneratedMessageLite.getDefaultInstance(clazz.asSubclass(GeneratedMessageLite.class)).dynamicMethod(GeneratedMessageLite.MethodToInvoke.BUILD_MESSAGE_INFO);
         } catch (Exception e) {
            StringBuilder message = new StringBuilder("Unable to get message info for ");
            message.append(clazz.getName());
            throw new RuntimeException(message.toString(), e);
         }
      }
   }

   @Override
   public final boolean isSupported(Class<?> clazz) {
      return GeneratedMessageLite.class.isAssignableFrom(clazz);
   }
}
