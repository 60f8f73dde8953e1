/*
 * Schema for message-set style protobuf messages, whose content lives in unknown fields and
 * extensions. It combines the unknown-field schema and the extension schema for merging, equality,
 * hashing, sizing and making a message immutable. hasExtensions, read once from the default
 * instance, decides whether extensions are taken into account. Parsing from a ProtoReader runs
 * through parseMessageSetItem, which stores each item's type id and payload as a length-delimited
 * unknown field, and output hands the unknown fields to a message-set writer.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public final class MessageSchema<T> implements MessageSchema2<T> {
    public final ProtoMessage3 defaultInstance;
    public final boolean hasExtensions;
    public final ExtensionSchema<?> extensionSchema;
    public final UnknownFieldSchema<?, ?> unknownFieldSchema;

    public MessageSchema(UnknownFieldSchema<?, ?> unknownFieldSchema, ExtensionSchema<?> extensionSchema, ProtoMessage3 defaultInstance) {
        this.unknownFieldSchema = unknownFieldSchema;
        // Whether extensions exist is decided once, from the default instance, and reused by the
        // methods below.
        this.hasExtensions = extensionSchema.hasExtensions(defaultInstance);
        this.extensionSchema = extensionSchema;
        this.defaultInstance = defaultInstance;
    }

    @Override
    public final void makeImmutable(T t) {
        this.unknownFieldSchema.makeImmutable(t);
        this.extensionSchema.makeImmutable(t);
    }

    @Override
    public final void mergeMessages(T t, T t2) {
        Class<?> cls = SchemaUtil.generatedMessageClass;
        UnknownFieldSchema schema = this.unknownFieldSchema;
        // Unknown fields of t2 are merged into those of t and stored back on t; t2 is only read.
        schema.setToMessage(t, schema.merge(schema.getFromMessage(t), schema.getFromMessage(t2)));
        if (this.hasExtensions) {
            SchemaUtil.mergeExtensions(this.extensionSchema, t, t2);
        }
    }

    @Override
    public final boolean isInitialized(T t) {
        // Only the extensions decide whether the message is initialized.
        return this.extensionSchema.getExtensions(t).isInitialized();
    }

    @Override
    public final void writeMessage(T t, ProtoReader reader, ExtensionRegistry registry) throws IOException {
        UnknownFieldSchema schema = this.unknownFieldSchema;
        UnknownFields builder = schema.getBuilderFromMessage(t);
        ExtensionSchema em = this.extensionSchema;
        FieldSet fieldSet = em.getMutableExtensions(t);
        try {
            while (reader.getFieldNumber() != Integer.MAX_VALUE && parseMessageSetItem(reader, registry, em, fieldSet, schema, builder)) {
            }
        } finally {
            schema.setBuilderToMessage(t, builder);
        }
    }

    /**
     * Handles the one item at the reader's position and returns false only when skipping a field
     * says to stop.
     */
    public final <UT, UB, ET extends FieldSet.FieldDescriptorLite<ET>> boolean parseMessageSetItem(ProtoReader reader, ExtensionRegistry registry, ExtensionSchema<ET> em, FieldSet<ET> fieldSet, UnknownFieldSchema<UT, UB> schema, UB builder) throws IOException {
        int tag = reader.getTag();
        // Tag 11 is field 1 with wire type 3, the start-group tag of a message-set item; any other
        // tag is treated as a plain field.
        if (tag != 11) {
            // The wire type is the low three bits; a field that isn't length-delimited (type 2) is
            // skipped.
            if ((tag & 7) != 2) {
                return reader.skipField();
            }
            // The field number is the tag shifted right by three, e.g. tag 26 gives field 3; with
            // no matching extension, the field is merged into the unknown fields.
            GeneratedMessage.GeneratedExtension extension = em.findExtensionByNumber(registry, this.defaultInstance, tag >>> 3);
            if (extension != null) {
                em.parseExtension(extension);
                throw null;
            }
            return schema.mergeOneFieldFrom(builder, reader);
        }
        // Inside the group, the type id and the payload are held until the end tag is checked.
        int typeId = 0;
        GeneratedMessage.GeneratedExtension extension = null;
        ByteString byteString = null;
        while (reader.getFieldNumber() != Integer.MAX_VALUE) {
            int fieldTag = reader.getTag();
            // Tag 16 is field 2 as a varint, the type id; tag 26 is field 3, length-delimited, the
            // message bytes.
            if (fieldTag == 16) {
                typeId = reader.readUInt32();
                extension = em.findExtensionByNumber(registry, this.defaultInstance, typeId);
            } else if (fieldTag == 26) {
                if (extension != null) {
                    em.parseExtension(extension);
                    throw null;
                }
                byteString = reader.readBytes();
            } else if (!reader.skipField()) {
                break;
            }
        }
        // Tag 12 is field 1 with wire type 4, the end-group tag; any other tag means the item is
        // malformed.
        if (reader.getTag() != 12) {
            throw new InvalidProtocolBufferException("Protocol message end-group tag did not match expected tag.");
        }
        if (byteString != null) {
            if (extension != null) {
                em.parseExtensionBytes(extension);
                throw null;
            }
            // The payload is kept under the type id as a length-delimited unknown field, under 0
            // if no id came; an item without a payload adds nothing.
            schema.addLengthDelimited(builder, typeId, byteString);
        }
        return true;
    }

    @Override
    public final void readMessage(T t, ProtoWriter writer) throws IOException {
        Iterator iterator = this.extensionSchema.getExtensions(t).iterator();
        if (iterator.hasNext()) {
            ((FieldSet.FieldDescriptorLite) ((Map.Entry) iterator.next()).getKey()).getLiteJavaType();
            throw null;
        }
        // Despite the method's name, this writes: the unknown fields go to the writer in
        // message-set form.
        UnknownFieldSchema schema = this.unknownFieldSchema;
        schema.writeAsMessageSetTo(schema.getFromMessage(t), writer);
    }

    @Override
    public final int getSerializedSize(T t) {
        UnknownFieldSchema schema = this.unknownFieldSchema;
        // The size starts from the unknown fields in message-set form and is returned as is when
        // the type has no extensions.
        int size = schema.getSerializedSizeAsMessageSet(schema.getFromMessage(t));
        if (!this.hasExtensions) {
            return size;
        }
        SmallSortedMap<?, Object> fields = this.extensionSchema.getExtensions(t).fields;
        if (fields.entryList.size() > 0) {
            FieldSet.computeMessageSetEntrySize(fields.getArrayEntryAt(0));
            throw null;
        }
        Iterator iterator = fields.getOverflowEntries().iterator();
        if (iterator.hasNext()) {
            FieldSet.computeMessageSetEntrySize((Map.Entry) iterator.next());
            throw null;
        }
        return size;
    }

    @Override
    public final boolean equals(T t, T t2) {
        UnknownFieldSchema<?, ?> schema = this.unknownFieldSchema;
        // Unknown fields are compared first, and extensions only when the type has them.
        if (!schema.getFromMessage(t).equals(schema.getFromMessage(t2))) {
            return false;
        }
        if (this.hasExtensions) {
            return this.extensionSchema.getExtensions(t).equals(this.extensionSchema.getExtensions(t2));
        }
        return true;
    }

    @Override
    public final int hashCode(T t) {
        int hashCode = this.unknownFieldSchema.getFromMessage(t).hashCode();
        if (!this.hasExtensions) {
            return hashCode;
        }
        // Mixes in the extension fields' hash with a factor of 53: an unknown-field hash of 7 and
        // an extension hash of 2 give 7*53+2 = 373.
        return (hashCode * 53) + this.extensionSchema.getExtensions(t).fields.hashCode();
    }

    @Override
    public final T newInstance() {
        // New messages come from the default instance's builder through buildPartial, so no
        // required-field check is made.
        return (T) this.defaultInstance.newBuilderForType().buildPartial();
    }
}
