/*
 * Declares twelve protobuf extension fields that attach repeated ExtensionPayload messages, one
 * reaction Variant or an int priority to several chat message types, and registers them all.
 * priorityExtension is built by its own initializer and the rest in the static block.
 * registerAllExtensions adds every one to a registry so that a parser using that registry can
 * recognize these fields.
 */
package unnamed;

import java.util.List;

public final class ChatExtensions {
    /**
     * Singular int32 on ReportDescriptor with number 151, reading as 0 when absent.
     */
    public static final ExtensionHelper.Extension<ReportDescriptor, Integer> priorityExtension = ExtensionHelper.newSingularExtension(ReportDescriptor.DEFAULT_INSTANCE, 0, null, 151, FieldType.INT32, Integer.class);
    public static final ExtensionHelper.Extension<ClassProto, List<ExtensionPayload>> recipientsExtension;
    public static final ExtensionHelper.Extension<SenderProto, List<ExtensionPayload>> senderExtension;
    public static final ExtensionHelper.Extension<AttachmentProto, List<ExtensionPayload>> attachmentExtension;
    public static final ExtensionHelper.Extension<ChatMessageProto, List<ExtensionPayload>> groupExtension;
    public static final ExtensionHelper.Extension<ChatMessageProto, List<ExtensionPayload>> readStatusExtension;
    public static final ExtensionHelper.Extension<ChatMessageProto, List<ExtensionPayload>> deliveryExtension;
    public static final ExtensionHelper.Extension<ChatMessageProto, ExtensionPayload.Meta.Variant> reactionExtension;
    public static final ExtensionHelper.Extension<IntFieldMessage, List<ExtensionPayload>> forwardExtension;
    public static final ExtensionHelper.Extension<UserStatusMessage, List<ExtensionPayload>> mentionExtension;
    public static final ExtensionHelper.Extension<ProtoType, List<ExtensionPayload>> pinExtension;
    public static final ExtensionHelper.Extension<ReplyProto, List<ExtensionPayload>> replyExtension;

    static {
        ClassProto classProto = ClassProto.DEFAULT_INSTANCE;
        ExtensionPayload extensionPayload = ExtensionPayload.DEFAULT_INSTANCE;
        FieldType fieldType = FieldType.MESSAGE;
        // Extension numbers are scoped to the extended message type, so the containers below can
        // each reuse 150 without clashing.
        recipientsExtension = ExtensionHelper.newRepeatedExtension(classProto, extensionPayload, 150, fieldType, ExtensionPayload.class);
        senderExtension = ExtensionHelper.newRepeatedExtension(SenderProto.DEFAULT_INSTANCE, extensionPayload, 150, fieldType, ExtensionPayload.class);
        attachmentExtension = ExtensionHelper.newRepeatedExtension(AttachmentProto.DEFAULT_INSTANCE, extensionPayload, 150, fieldType, ExtensionPayload.class);
        ChatMessageProto chatMessageProto = ChatMessageProto.DEFAULT_INSTANCE;
        // ChatMessageProto carries several extensions and takes 150 for group, 151 for reaction,
        // 152 for read status and 153 for delivery, so a new extension on this type needs a number
        // outside these.
        groupExtension = ExtensionHelper.newRepeatedExtension(chatMessageProto, extensionPayload, 150, fieldType, ExtensionPayload.class);
        readStatusExtension = ExtensionHelper.newRepeatedExtension(chatMessageProto, extensionPayload, 152, fieldType, ExtensionPayload.class);
        deliveryExtension = ExtensionHelper.newRepeatedExtension(chatMessageProto, extensionPayload, 153, fieldType, ExtensionPayload.class);
        ExtensionPayload.Meta.Variant variant = ExtensionPayload.Meta.Variant.DEFAULT_INSTANCE;
        // Unlike the others, reaction is singular: one Variant message, whose default instance
        // stands in when the field is absent.
        reactionExtension = ExtensionHelper.newSingularExtension(chatMessageProto, variant, variant, 151, fieldType, ExtensionPayload.Meta.Variant.class);
        forwardExtension = ExtensionHelper.newRepeatedExtension(IntFieldMessage.DEFAULT_INSTANCE, extensionPayload, 150, fieldType, ExtensionPayload.class);
        mentionExtension = ExtensionHelper.newRepeatedExtension(UserStatusMessage.DEFAULT_INSTANCE, extensionPayload, 150, fieldType, ExtensionPayload.class);
        pinExtension = ExtensionHelper.newRepeatedExtension(ProtoType.DEFAULT_INSTANCE, extensionPayload, 150, fieldType, ExtensionPayload.class);
        replyExtension = ExtensionHelper.newRepeatedExtension(ReplyProto.DEFAULT_INSTANCE, extensionPayload, 150, fieldType, ExtensionPayload.class);
    }

    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
        // A new extension must be added here as well as declared above, or a registry filled by
        // this method will not recognize it.
        extensionRegistry.add(priorityExtension);
        extensionRegistry.add(recipientsExtension);
        extensionRegistry.add(senderExtension);
        extensionRegistry.add(attachmentExtension);
        extensionRegistry.add(groupExtension);
        extensionRegistry.add(readStatusExtension);
        extensionRegistry.add(deliveryExtension);
        extensionRegistry.add(reactionExtension);
        extensionRegistry.add(forwardExtension);
        extensionRegistry.add(mentionExtension);
        extensionRegistry.add(pinExtension);
        extensionRegistry.add(replyExtension);
    }
}
