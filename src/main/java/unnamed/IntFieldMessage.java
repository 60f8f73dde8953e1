/*
 * A protocol-buffer-style message that carries one optional int32 in field 1, plus extension
 * fields and preserved unknown bytes. Parsing runs through the stream constructor, which PARSER
 * and Builder.mergeFromStream both reach. It sets bit 0 of bitField0 when tag 8 appears and passes
 * every other tag to parseUnknownField. Builder holds values until build, buildPartial or clone
 * copies them into a new message; the last two then merge that message into a fresh Builder.
 * writeTo first calls getSerializedSize, which fills the memoized size.
 */
package unnamed;

import java.io.IOException;

public final class IntFieldMessage extends ExtendableBase.ExtendableMessage<IntFieldMessage> {
    public static final AbstractMessageParser PARSER;
    public static final IntFieldMessage DEFAULT_INSTANCE;
    /**
     * Holds -1 until isInitialized has checked, then caches the answer: 1 for initialized, 0 for
     * not.
     */
    public byte memoizedIsInitialized = (byte)-1;
    /**
     * Holds -1 until the first size computation, then the cached total; field changes made after
     * that point are not reflected in it.
     */
    public int memoizedSerializedSize = -1;
    public ByteSequence unknownFields;
    public int value;
    /**
     * Bit 0 records that field 1 is present, since value alone cannot tell an explicit 0 from an
     * absent field.
     */
    public int bitField0;

    /**
     * Takes only the unknown bytes from the builder; callers copy value and the presence bits
     * afterwards.
     */
    public IntFieldMessage(final ExtendableBuilder extendableBuilder) {
        super(extendableBuilder);
        this.unknownFields = extendableBuilder.unknownFields;
    }

    @Override
    public final int getSerializedSize() {
        final int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        int n = 0;
        // Field 1 adds to the size only when its presence bit is set, so an explicitly set 0 still
        // costs its tag and varint.
        if ((this.bitField0 & 0x1) == 0x1) {
            n = 0 + CodedWriter.computeInt32Size(1, this.value);
        }
        final int withExtensions = n + this.getExtensionsSerializedSize();
        // Caches the total of field 1 bytes, extension bytes and unknown bytes.
        return this.memoizedSerializedSize = withExtensions + this.unknownFields.size();
    }

    @Override
    public final ProtoMessageBuilder newBuilder() {
        final Builder builder = new Builder();
        // Like toBuilder, this starts from a copy of this message's fields, not from an empty
        // builder.
        builder.mergeFromMessage(this);
        return builder;
    }

    @Override
    public final ProtoMessageBuilder toBuilder() {
        final Builder builder = new Builder();
        builder.mergeFromMessage(this);
        return builder;
    }

    @Override
    public final void writeTo(final CodedWriter codedWriter) throws IOException {
        this.getSerializedSize();
        final ExtensionWriter extensionWriter = this.newExtensionWriter();
        if ((this.bitField0 & 0x1) == 0x1) {
            codedWriter.writeInt32(1, this.value);
        }
        // Extensions are written after field 1, and the preserved unknown bytes go last so they
        // round-trip.
        extensionWriter.writeUntil(200, codedWriter);
        codedWriter.writeUnknownFields(this.unknownFields);
    }

    @Override
    public final boolean isInitialized() {
        byte memoizedIsInitialized;
        if ((memoizedIsInitialized = this.memoizedIsInitialized) == 1) {
            return true;
        }
        if (memoizedIsInitialized == 0) {
            return false;
        }
        // With no required fields of its own, the message is initialized exactly when its
        // extensions are; the verdict is cached either way.
        if (!this.extensionsAreInitialized()) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final ProtoMessage getDefaultInstanceForType() {
        return IntFieldMessage.DEFAULT_INSTANCE;
    }

    public static final class Builder extends ExtendableBuilder {
        public int bitField0;
        public int value;

        @Override
        public final ExtendableBase.MessageBuilder buildPartial() {
            final Builder builder = new Builder();
            final IntFieldMessage intFieldMessage = new IntFieldMessage(this);
            final int bitField0 = this.bitField0;
            int presentBits = 0;
            if ((bitField0 & 0x1) == 0x1) {
                presentBits = 0 + 1;
            }
            intFieldMessage.value = this.value;
            intFieldMessage.bitField0 = presentBits;
            builder.mergeFromMessage(intFieldMessage);
            return builder;
        }

        @Override
        public final ExtendableBase.MessageBuilder mergeFrom(final ExtendableBase extendableBase) {
            // A different message type here fails with ClassCastException.
            this.mergeFromMessage((IntFieldMessage)extendableBase);
            return this;
        }

        @Override
        public final ProtoMessageBuilder mergeFrom(final CodedReader codedReader, final ExtensionRegistry extensionRegistry) throws IOException {
            this.mergeFromStream(codedReader, extensionRegistry);
            return this;
        }

        public final void mergeFromMessage(final IntFieldMessage intFieldMessage) {
            // Merging the default instance changes nothing; the check is by identity.
            if (intFieldMessage == IntFieldMessage.DEFAULT_INSTANCE) {
                return;
            }
            // Field 1 overwrites this builder's value only when the source marks it present; if it
            // is absent, the existing value stays.
            if ((intFieldMessage.bitField0 & 0x1) == 0x1) {
                final int value = intFieldMessage.value;
                this.bitField0 |= 0x1;
                this.value = value;
            }
            this.mergeExtensionFields(intFieldMessage);
            // Unknown bytes are appended, so repeated merges accumulate them in order.
            this.unknownFields = this.unknownFields.concat(intFieldMessage.unknownFields);
        }

        @Override
        public final ProtoMessage build() {
            final IntFieldMessage intFieldMessage = new IntFieldMessage(this);
            final int bitField0 = this.bitField0;
            int presentBits = 0;
            if ((bitField0 & 0x1) == 0x1) {
                presentBits = 0 + 1;
            }
            intFieldMessage.value = this.value;
            intFieldMessage.bitField0 = presentBits;
            // Throws UninitializedMessageException when the extensions report missing data.
            if (intFieldMessage.isInitialized()) {
                return intFieldMessage;
            }
            throw new UninitializedMessageException();
        }

        @Override
        public final Object clone() throws CloneNotSupportedException {
            final Builder builder = new Builder();
            final IntFieldMessage intFieldMessage = new IntFieldMessage(this);
            final int bitField0 = this.bitField0;
            int presentBits = 0;
            if ((bitField0 & 0x1) == 0x1) {
                presentBits = 0 + 1;
            }
            intFieldMessage.value = this.value;
            intFieldMessage.bitField0 = presentBits;
            builder.mergeFromMessage(intFieldMessage);
            return builder;
        }

        @Override
        public final AbstractProtoMessage.AbstractBuilder mergeFromInput(final CodedReader codedReader, final ExtensionRegistry extensionRegistry) throws IOException {
            this.mergeFromStream(codedReader, extensionRegistry);
            return this;
        }

        /**
         * Parses a full message and merges it. If parsing fails, the partial message attached to
         * the MessageParseException is merged before the exception is rethrown.
         */
        public final void mergeFromStream(final CodedReader codedReader, final ExtensionRegistry extensionRegistry) throws IOException {
            IntFieldMessage unfinished = null;
            IntFieldMessage parsed;
            try {
                try {
                    parsed = new IntFieldMessage(codedReader, extensionRegistry);
                }
                catch (MessageParseException parseException) {
                    unfinished = (IntFieldMessage)parseException.unfinishedMessage;
                    throw parseException;
                }
            }
            catch (Throwable ex) {
                // keep whatever was read before the failure
                if (unfinished != null) {
                    this.mergeFromMessage(unfinished);
                }
                throw ex;
            }
            this.mergeFromMessage(parsed);
        }
    }

    static {
        // The shared parser builds messages through the stream constructor and does not check
        // initialization.
        PARSER = new AbstractMessageParser() {
            @Override
            public final Object parsePartialFrom(final CodedReader codedReader, final ExtensionRegistry extensionRegistry) throws MessageParseException {
                return new IntFieldMessage(codedReader, extensionRegistry);
            }
        };
        (DEFAULT_INSTANCE = new IntFieldMessage(0)).value = 0;
    }

    /**
     * The int argument is ignored; this only sets the unknown bytes to empty.
     */
    public IntFieldMessage(int n) {
        this.unknownFields = ByteSequence.EMPTY;
    }

    /**
     * Reads tags until it sees tag 0 or parseUnknownField returns false. Field 1 is stored, and
     * every other tag goes to the unknown-field writer.
     */
    public IntFieldMessage(final CodedReader codedReader, final ExtensionRegistry extensionRegistry) throws MessageParseException {
        this.value = 0;
        final ByteSequence.Builder unknownFieldsBuilder = new ByteSequence.Builder();
        final CodedWriter unknownFieldsOutput = CodedWriter.newInstance(unknownFieldsBuilder, 1);
        int done = 0;
        while (done == 0) {
            try {
                try {
                    final int tag = codedReader.readTag();
                    // A tag of 0 marks the end of input and ends the loop.
                    if (tag != 0) {
                        // tag 8: field 1 as a varint
                        if (tag == 8) {
                            this.bitField0 |= 0x1;
                            this.value = codedReader.readInt32();
                            continue;
                        }
                        // Any other tag, including extensions, goes to parseUnknownField; a false
                        // return ends parsing.
                        if (this.parseUnknownField(codedReader, unknownFieldsOutput, extensionRegistry, tag)) {
                            continue;
                        }
                    }
                    done = 1;
                }
                catch (MessageParseException parseException) {
                    // Attaches this partly filled message so that mergeFromStream can keep what
                    // was already read.
                    parseException.unfinishedMessage = this;
                    throw parseException;
                }
                catch (IOException ex) {
                    // I/O errors are wrapped, so callers get a single exception type that carries
                    // the partial message.
                    final MessageParseException parseException = new MessageParseException(ex.getMessage());
                    parseException.unfinishedMessage = this;
                    throw parseException;
                }
            }
            catch (Throwable failure) {
                // Even on failure, the unknown bytes are flushed and stored and the extensions
                // frozen, so the attached partial message is complete as far as it was read.
                try {
                    unknownFieldsOutput.flush();
                }
                catch (IOException ignored) {}
                finally {
                    this.unknownFields = unknownFieldsBuilder.build();
                }
                this.makeExtensionsImmutable();
                throw failure;
            }
        }
        // On the normal path, the same finishing steps run after the loop ends.
        try {
            unknownFieldsOutput.flush();
        }
        catch (IOException ignored) {}
        finally {
            this.unknownFields = unknownFieldsBuilder.build();
        }
        this.makeExtensionsImmutable();
    }

    // never meant to be called
    public IntFieldMessage() {
        throw null;
    }
}
