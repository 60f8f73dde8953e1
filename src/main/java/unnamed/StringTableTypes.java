/*
 * Holds a message in protobuf wire format with one repeated field 1 of QualifiedName entries, each
 * with int32 fields shortName (1) and parentQualifiedName (2) and a Kind enum (3). Each type
 * parses itself from an InputReader in a constructor and keeps fields it does not recognise as raw
 * bytes in unknownFields. It caches its serialized size and completeness check, and writes known
 * fields in field-number order followed by the unknown bytes. Builders merge parsed or existing
 * messages, and build() rejects a result whose isHidden check fails, which happens when any entry
 * lacks parentQualifiedName.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StringTableTypes extends CompactMessage implements Hideable {
    /**
     * Shared empty message. The no-argument constructor leaves qualifiedNames null, so the static
     * block below sets it to an empty list, and Builder.mergeFrom skips this instance by identity.
     */
    public static final StringTableTypes DEFAULT_INSTANCE = new StringTableTypes();
    /**
     * Used when reading a nested message; each parse runs the streaming constructor, so a failure
     * surfaces as MessageParseException carrying the partial message.
     */
    public static final AbstractMessageParser PARSER = new AbstractMessageParser() {
        @Override
        public final Object parse(InputReader input, ExtensionLookup extensionRegistry) throws MessageParseException {
            return new StringTableTypes(input, extensionRegistry);
        }
    };
    /**
     * -1 means not computed yet. Once set it is returned as is, so later changes to qualifiedNames
     * are not reflected.
     */
    public int memoizedSerializedSize;
    public List<QualifiedName> qualifiedNames;
    /**
     * Cache for isHidden: -1 unknown, 0 false, 1 true.
     */
    public byte memoizedIsInitialized = -1;
    public ByteSequence unknownFields;

    /**
     * Used by buildPartial, which sets qualifiedNames after this returns; only the unknown bytes
     * are taken from the builder here.
     */
    public StringTableTypes(CompactMessage.Builder builder) {
        super(0);
        this.memoizedSerializedSize = -1;
        this.unknownFields = builder.unknownFields;
    }

    /**
     * Reads tags until tag 0 (end of input) or until skipField returns false. Tag 10 is field 1
     * with the length-delimited wire type (1 << 3 | 2) and is read as a nested QualifiedName.
     */
    public StringTableTypes(InputReader input, ExtensionLookup extensionRegistry) throws MessageParseException {
        this.memoizedSerializedSize = -1;
        this.qualifiedNames = Collections.emptyList();
        ByteSequence.Builder unknownFieldsBuilder = new ByteSequence.Builder();
        // skipField copies each unrecognised field into this output, so it survives a parse and
        // re-write.
        OutputWriter unknownFieldsOutput = OutputWriter.newInstance(unknownFieldsBuilder, 1);
        boolean done = false;
        // The list is created on the first tag 10 only, so a message with no entries keeps the
        // shared empty list.
        boolean listCreated = false;
        while (!done) {
            try {
                try {
                    int readTag = input.readTag();
                    if (readTag == 0) {
                        done = true;
                    } else if (readTag == 10) {
                        if (!listCreated) {
                            this.qualifiedNames = new ArrayList<>();
                            listCreated = true;
                        }
                        this.qualifiedNames.add(input.readMessage(QualifiedName.PARSER, extensionRegistry));
                    } else if (!input.skipField(readTag, unknownFieldsOutput)) {
                        done = true;
                    }
                } catch (MessageParseException e) {
                    // The partly filled message goes with the exception, so
                    // Builder.parsePartialFrom can merge what was read before the failure.
                    e.unfinishedMessage = this;
                    throw e;
                } catch (IOException ioException) {
                    // Plain I/O errors are wrapped the same way, also carrying the partial
                    // message.
                    MessageParseException messageParseException = new MessageParseException(ioException.getMessage());
                    messageParseException.unfinishedMessage = this;
                    throw messageParseException;
                }
            } catch (Throwable throwable) {
                if (listCreated) {
                    this.qualifiedNames = Collections.unmodifiableList(this.qualifiedNames);
                }
                try {
                    // A flush error is swallowed; the finally block still builds unknownFields
                    // from whatever reached the builder.
                    unknownFieldsOutput.flush();
                } catch (IOException ignored) {
                } finally {
                    this.unknownFields = unknownFieldsBuilder.build();
                }
                throw throwable;
            }
        }
        // The list becomes read-only once parsing ends, which lets builders share it without
        // copying.
        if (listCreated) {
            this.qualifiedNames = Collections.unmodifiableList(this.qualifiedNames);
        }
        try {
            unknownFieldsOutput.flush();
        } catch (IOException ignored) {
        } finally {
            this.unknownFields = unknownFieldsBuilder.build();
        }
    }

    public StringTableTypes() {
        this.memoizedSerializedSize = -1;
        this.unknownFields = ByteSequence.EMPTY;
    }

    @Override
    public final ProtoMessage.Builder newBuilderForType() {
        return new Builder();
    }

    @Override
    public final ProtoMessage.Builder toBuilder() {
        Builder builder = new Builder();
        builder.mergeFrom(this);
        return builder;
    }

    /**
     * Adds each entry's tagged, length-prefixed size to the raw unknown bytes. For example, two
     * entries of 4 body bytes each cost 1 tag byte + 1 length byte + 4 = 6 apiece, so 12 plus the
     * unknown bytes.
     */
    @Override
    public final int getSerializedSize() {
        int i = 0;
        int i2 = this.memoizedSerializedSize;
        if (i2 != -1) {
            return i2;
        }
        for (int i3 = 0; i3 < this.qualifiedNames.size(); i3++) {
            i += OutputWriter.computeMessageSize(1, this.qualifiedNames.get(i3));
        }
        int size = this.unknownFields.size() + i;
        this.memoizedSerializedSize = size;
        return size;
    }

    /**
     * Serves as the completeness check for build(): true only when every entry returns true, and
     * an empty list counts as complete. The first answer is cached and returned on later calls.
     */
    @Override
    public final boolean isHidden() {
        byte b = this.memoizedIsInitialized;
        if (b == 1) {
            return true;
        }
        if (b == 0) {
            return false;
        }
        for (int i = 0; i < this.qualifiedNames.size(); i++) {
            if (!this.qualifiedNames.get(i).isHidden()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            }
        }
        this.memoizedIsInitialized = (byte) 1;
        return true;
    }

    @Override
    public final void writeTo(OutputWriter outputWriter) throws IOException {
        // The size is computed first so the cache is filled before writing; the returned value is
        // not used here.
        getSerializedSize();
        for (int i = 0; i < this.qualifiedNames.size(); i++) {
            outputWriter.writeMessage(1, this.qualifiedNames.get(i));
        }
        // Unknown bytes always follow the known fields, so their position in the output can differ
        // from where they appeared in the input.
        outputWriter.writeRawBytes(this.unknownFields);
    }

    static {
        DEFAULT_INSTANCE.qualifiedNames = Collections.emptyList();
    }

    public static final class Builder extends CompactMessage.Builder implements Hideable {
        /**
         * Bit 1 set means qualifiedNames is this builder's own ArrayList; clear means it may be a
         * read-only list shared with a message and has to be copied before adding.
         */
        public int bitField0;
        public List<QualifiedName> qualifiedNames = Collections.emptyList();

        public final void mergeFrom(StringTableTypes stringTableTypes) {
            // Merging the default instance does nothing; an empty message that is a different
            // object still runs through and concatenates its unknown bytes.
            if (stringTableTypes == StringTableTypes.DEFAULT_INSTANCE) {
                return;
            }
            if (!stringTableTypes.qualifiedNames.isEmpty()) {
                // An empty builder adopts the other message's list without copying and clears bit
                // 1. For example, merging [a] then [b] first shares [a], then copies it into a new
                // ArrayList and appends b, giving [a, b].
                if (this.qualifiedNames.isEmpty()) {
                    this.qualifiedNames = stringTableTypes.qualifiedNames;
                    this.bitField0 &= -2;
                } else {
                    if ((this.bitField0 & 1) != 1) {
                        this.qualifiedNames = new ArrayList<>(this.qualifiedNames);
                        this.bitField0 |= 1;
                    }
                    this.qualifiedNames.addAll(stringTableTypes.qualifiedNames);
                }
            }
            // Unknown bytes are appended in merge order.
            this.unknownFields = this.unknownFields.concat(stringTableTypes.unknownFields);
        }

        /**
         * On a parse failure the fields read so far are still merged into this builder before the
         * exception is rethrown; on success the whole parsed message is merged.
         */
        public final void parsePartialFrom(InputReader input, ExtensionLookup extensionRegistry) throws IOException {
            StringTableTypes unfinished = null;
            StringTableTypes parsed;
            try {
                try {
                    parsed = new StringTableTypes(input, extensionRegistry);
                } catch (MessageParseException e) {
                    unfinished = (StringTableTypes) e.unfinishedMessage;
                    throw e;
                }
            } catch (Throwable throwable) {
                if (unfinished != null) {
                    mergeFrom(unfinished);
                }
                throw throwable;
            }
            mergeFrom(parsed);
        }

        /**
         * Throws IncompleteMessageException when any entry is missing parentQualifiedName.
         */
        @Override
        public final ProtoMessage build() {
            StringTableTypes result = buildPartial();
            if (result.isHidden()) {
                return result;
            }
            throw new IncompleteMessageException();
        }

        /**
         * An owned list is frozen and bit 1 cleared, so the built message and this builder share
         * one read-only list; a later merge into the builder copies it first and leaves the built
         * message unchanged.
         */
        public final StringTableTypes buildPartial() {
            StringTableTypes stringTableTypes = new StringTableTypes(this);
            if ((this.bitField0 & 1) == 1) {
                this.qualifiedNames = Collections.unmodifiableList(this.qualifiedNames);
                this.bitField0 &= -2;
            }
            stringTableTypes.qualifiedNames = this.qualifiedNames;
            return stringTableTypes;
        }

        @Override
        public final Object clone() throws CloneNotSupportedException {
            // Copies by building a partial message and merging it into a new builder, so both
            // builders share the frozen list until one of them merges more entries.
            Builder builder = new Builder();
            builder.mergeFrom(buildPartial());
            return builder;
        }

        @Override
        public final CompactMessage.Builder cloneBuilder() {
            Builder builder = new Builder();
            builder.mergeFrom(buildPartial());
            return builder;
        }

        /**
         * Reads from the stream and merges into this builder, returning the same builder.
         */
        @Override
        public final MessageBase.Builder mergeFrom(InputReader input, ExtensionLookup extensionRegistry) throws IOException {
            parsePartialFrom(input, extensionRegistry);
            return this;
        }

        @Override
        public final CompactMessage.Builder mergeFrom(CompactMessage message) {
            mergeFrom((StringTableTypes) message);
            return this;
        }

        @Override
        public final ProtoMessage.Builder mergeFromGeneric(InputReader input, ExtensionLookup extensionRegistry) throws IOException {
            parsePartialFrom(input, extensionRegistry);
            return this;
        }
    }

    /**
     * One entry of the repeated field: two int32 values and a Kind, with bitField0 recording which
     * of them were actually set.
     */
    public static final class QualifiedName extends CompactMessage implements Hideable {
        public static final QualifiedName DEFAULT_INSTANCE;
        public static final AbstractMessageParser PARSER = new AbstractMessageParser() {
            @Override
            public final Object parse(InputReader input, ExtensionLookup extensionRegistry) throws MessageParseException {
                return new QualifiedName(input);
            }
        };
        /**
         * Bit 1 marks shortName, bit 2 parentQualifiedName and bit 4 kind as set; only set fields
         * are sized, written and merged.
         */
        public int bitField0;
        public Kind kind;
        public byte memoizedIsInitialized;
        public int memoizedSerializedSize;
        public int parentQualifiedName;
        public int shortName;
        public ByteSequence unknownFields;

        /**
         * The wire numbers are 0, 1 and 2; the first constructor argument is not stored.
         */
        public enum Kind implements EnumSupport.NumberedEnum {
            CLASS(0, 0),
            PACKAGE(1, 1),
            LOCAL(2, 2);

            private static EnumSupport.NumberedEnumMap<Kind> internalValueMap = new EnumSupport.NumberedEnumMap<Kind>() {
                @Override
                public final Kind getByNumber(int i) {
                    return Kind.valueOf(i);
                }
            };
            private final int value;

            @Override
            public final int getNumber() {
                return this.value;
            }

            /**
             * Returns null for any other number, which lets the parser keep an unknown value as
             * raw bytes instead of failing.
             */
            public static Kind valueOf(int i) {
                switch (i) {
                    case 0:
                        return CLASS;
                    case 1:
                        return PACKAGE;
                    case 2:
                        return LOCAL;
                    default:
                        return null;
                }
            }

            Kind(int index, int value) {
                this.value = value;
            }
        }

        public QualifiedName(CompactMessage.Builder builder) {
            super(0);
            this.memoizedSerializedSize = -1;
            this.memoizedIsInitialized = (byte) -1;
            this.unknownFields = builder.unknownFields;
        }

        /**
         * Defaults before reading are shortName -1, parentQualifiedName 0 and kind PACKAGE; they
         * stay when a field is absent, with its bit left clear. Tags 8, 16 and 24 are fields 1, 2
         * and 3 with the varint wire type.
         */
        public QualifiedName(InputReader input) throws MessageParseException {
            this.memoizedSerializedSize = -1;
            this.memoizedIsInitialized = (byte) -1;
            this.shortName = -1;
            this.parentQualifiedName = 0;
            this.kind = Kind.PACKAGE;
            ByteSequence.Builder unknownFieldsBuilder = new ByteSequence.Builder();
            OutputWriter unknownFieldsOutput = OutputWriter.newInstance(unknownFieldsBuilder, 1);
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int readTag = input.readTag();
                        if (readTag == 0) {
                            done = true;
                        } else if (readTag == 8) {
                            this.bitField0 |= 1;
                            this.shortName = input.readInt32();
                        } else if (readTag == 16) {
                            this.bitField0 |= 2;
                            this.parentQualifiedName = input.readInt32();
                        } else if (readTag == 24) {
                            // For example, a raw kind of 5 has no constant, so tag 24 and the
                            // value 5 are written to unknownFields, and kind stays PACKAGE with
                            // bit 4 clear.
                            int rawValue = input.readInt32();
                            Kind parsedKind = Kind.valueOf(rawValue);
                            if (parsedKind == null) {
                                // unknown enum values are kept as raw unknown field data
                                unknownFieldsOutput.writeRawVarint32(readTag);
                                unknownFieldsOutput.writeRawVarint32(rawValue);
                            } else {
                                this.bitField0 |= 4;
                                this.kind = parsedKind;
                            }
                        } else if (!input.skipField(readTag, unknownFieldsOutput)) {
                            done = true;
                        }
                    } catch (MessageParseException e) {
                        e.unfinishedMessage = this;
                        throw e;
                    } catch (IOException ioException) {
                        MessageParseException messageParseException = new MessageParseException(ioException.getMessage());
                        messageParseException.unfinishedMessage = this;
                        throw messageParseException;
                    }
                } catch (Throwable throwable) {
                    // Unknown bytes are collected even on failure, so the partial message attached
                    // to the exception keeps them.
                    try {
                        unknownFieldsOutput.flush();
                    } catch (IOException ignored) {
                    } finally {
                        this.unknownFields = unknownFieldsBuilder.build();
                    }
                    throw throwable;
                }
            }
            try {
                unknownFieldsOutput.flush();
            } catch (IOException ignored) {
            } finally {
                this.unknownFields = unknownFieldsBuilder.build();
            }
        }

        public QualifiedName() {
            this.memoizedSerializedSize = -1;
            this.memoizedIsInitialized = (byte) -1;
            this.unknownFields = ByteSequence.EMPTY;
        }

        @Override
        public final ProtoMessage.Builder newBuilderForType() {
            return new QualifiedNameBuilder();
        }

        @Override
        public final ProtoMessage.Builder toBuilder() {
            QualifiedNameBuilder builder = new QualifiedNameBuilder();
            builder.mergeFrom(this);
            return builder;
        }

        @Override
        public final int getSerializedSize() {
            int i = this.memoizedSerializedSize;
            if (i != -1) {
                return i;
            }
            // Each set field adds its tag and varint size. A negative int32 such as shortName -1
            // takes 10 varint bytes plus 1 tag byte, so 11.
            int computeInt32Size = (this.bitField0 & 1) == 1 ? 0 + OutputWriter.computeInt32Size(1, this.shortName) : 0;
            if ((this.bitField0 & 2) == 2) {
                computeInt32Size += OutputWriter.computeInt32Size(2, this.parentQualifiedName);
            }
            if ((this.bitField0 & 4) == 4) {
                computeInt32Size += OutputWriter.computeEnumSize(3, this.kind.getNumber());
            }
            int size = computeInt32Size + this.unknownFields.size();
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        public final boolean isHidden() {
            byte b = this.memoizedIsInitialized;
            if (b == 1) {
                return true;
            }
            if (b == 0) {
                return false;
            }
            // Only field 2 is required: a name without parentQualifiedName fails the check
            // whatever the other fields hold.
            if ((this.bitField0 & 2) == 2) {
                this.memoizedIsInitialized = (byte) 1;
                return true;
            }
            this.memoizedIsInitialized = (byte) 0;
            return false;
        }

        @Override
        public final void writeTo(OutputWriter outputWriter) throws IOException {
            // Fills the size cache before writing; fields are written in field-number order, each
            // only when its bit is set.
            getSerializedSize();
            if ((this.bitField0 & 1) == 1) {
                outputWriter.writeInt32(1, this.shortName);
            }
            if ((this.bitField0 & 2) == 2) {
                outputWriter.writeInt32(2, this.parentQualifiedName);
            }
            if ((this.bitField0 & 4) == 4) {
                outputWriter.writeEnum(3, this.kind.getNumber());
            }
            outputWriter.writeRawBytes(this.unknownFields);
        }

        static {
            // The default instance holds the same defaults the parser starts from, with no bits
            // set.
            QualifiedName qualifiedName = new QualifiedName();
            DEFAULT_INSTANCE = qualifiedName;
            qualifiedName.shortName = -1;
            DEFAULT_INSTANCE.parentQualifiedName = 0;
            DEFAULT_INSTANCE.kind = Kind.PACKAGE;
        }

        public static final class QualifiedNameBuilder extends CompactMessage.Builder implements Hideable {
            public int bitField0;
            /**
             * The builder's defaults match the parsing defaults, so an unset field builds to the
             * same value as an unset parsed one.
             */
            public Kind kind = Kind.PACKAGE;
            public int parentQualifiedName;
            public int shortName = -1;

            public final void mergeFrom(QualifiedName qualifiedName) {
                // Only fields set in the source overwrite this builder, so merges combine field by
                // field: merging {shortName 3} and then {parentQualifiedName 7} leaves both set.
                if (qualifiedName == QualifiedName.DEFAULT_INSTANCE) {
                    return;
                }
                if ((qualifiedName.bitField0 & 1) == 1) {
                    int i = qualifiedName.shortName;
                    this.bitField0 |= 1;
                    this.shortName = i;
                }
                if ((qualifiedName.bitField0 & 2) == 2) {
                    int i2 = qualifiedName.parentQualifiedName;
                    this.bitField0 |= 2;
                    this.parentQualifiedName = i2;
                }
                if ((qualifiedName.bitField0 & 4) == 4) {
                    Kind kind = qualifiedName.kind;
                    // A set kind that is null is rejected with NullPointerException before
                    // anything about kind is changed.
                    if (kind == null) {
                        throw new NullPointerException();
                    }
                    this.bitField0 |= 4;
                    this.kind = kind;
                }
                this.unknownFields = this.unknownFields.concat(qualifiedName.unknownFields);
            }

            /**
             * Same partial-merge pattern as the outer builder: fields read before a failure are
             * merged, then the exception is rethrown.
             */
            public final void parsePartialFrom(InputReader input, ExtensionLookup extensionRegistry) throws IOException {
                QualifiedName unfinished = null;
                QualifiedName parsed;
                try {
                    try {
                        parsed = new QualifiedName(input);
                    } catch (MessageParseException e) {
                        unfinished = (QualifiedName) e.unfinishedMessage;
                        throw e;
                    }
                } catch (Throwable throwable) {
                    if (unfinished != null) {
                        mergeFrom(unfinished);
                    }
                    throw throwable;
                }
                mergeFrom(parsed);
            }

            /**
             * Fails with IncompleteMessageException unless parentQualifiedName was set.
             */
            @Override
            public final ProtoMessage build() {
                QualifiedName result = buildPartial();
                if (result.isHidden()) {
                    return result;
                }
                throw new IncompleteMessageException();
            }

            /**
             * Copies all three values, including unset ones still holding defaults, and rebuilds
             * the presence bits from bitField0 one by one, so writeTo and getSerializedSize skip
             * the unset fields.
             */
            public final QualifiedName buildPartial() {
                QualifiedName qualifiedName = new QualifiedName(this);
                int i = this.bitField0;
                int i2 = (i & 1) != 1 ? 0 : 1;
                qualifiedName.shortName = this.shortName;
                if ((i & 2) == 2) {
                    i2 |= 2;
                }
                qualifiedName.parentQualifiedName = this.parentQualifiedName;
                if ((i & 4) == 4) {
                    i2 |= 4;
                }
                qualifiedName.kind = this.kind;
                qualifiedName.bitField0 = i2;
                return qualifiedName;
            }

            /**
             * Copies by building a partial message and merging it into a new builder, so only the
             * fields marked as set carry over.
             */
            @Override
            public final Object clone() throws CloneNotSupportedException {
                QualifiedNameBuilder builder = new QualifiedNameBuilder();
                builder.mergeFrom(buildPartial());
                return builder;
            }

            @Override
            public final CompactMessage.Builder cloneBuilder() {
                QualifiedNameBuilder builder = new QualifiedNameBuilder();
                builder.mergeFrom(buildPartial());
                return builder;
            }

            @Override
            public final MessageBase.Builder mergeFrom(InputReader input, ExtensionLookup extensionRegistry) throws IOException {
                parsePartialFrom(input, extensionRegistry);
                return this;
            }

            /**
             * The cast throws ClassCastException if the message is not a QualifiedName.
             */
            @Override
            public final CompactMessage.Builder mergeFrom(CompactMessage message) {
                mergeFrom((QualifiedName) message);
                return this;
            }

            @Override
            public final ProtoMessage.Builder mergeFromGeneric(InputReader input, ExtensionLookup extensionRegistry) throws IOException {
                parsePartialFrom(input, extensionRegistry);
                return this;
            }
        }
    }
}
