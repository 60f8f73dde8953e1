/*
 * An extendable protocol-buffer message with int fields, two nested messages, and repeated item,
 * entry and int code fields, together with its builder. The parsing constructor reads tagged
 * fields until tag 0 and records in bitField0_ which optional fields were present.
 * getSerializedSize and writeTo use those same bits so that only fields that were set are emitted,
 * followed by extensions and the unknown bytes kept from parsing. The Builder collects values
 * under its own bit layout and merges other messages or raw input, and buildPartial copies
 * everything into a new message and remaps the bits. ProtoMessageParser is the entry point that
 * calls the parsing constructor.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ProtoMessage2 extends GeneratedMessage.ExtendableMessage<ProtoMessage2> {
    public static final ProtoMessageParser PARSER = new ProtoMessageParser();

    /**
     * Built with the int constructor, so it has no unknown bytes and no presence bits.
     * Builder.mergeFrom recognises it by identity and skips it.
     */
    public static final ProtoMessage2 DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new ProtoMessage2(0);
        DEFAULT_INSTANCE.initFields();
    }

    public final ByteSequence unknownFields;

    // ── Fields ──
    public int bitField0_;
    public int version;
    public int level;
    public List<Item> items;
    public int count;
    public int mode;
    public ProtoType header;
    public ProtoType extra;
    public List<Entry> entries;
    public List<Integer> codes;

    /**
     * -1 means not yet checked, 0 means known to be uninitialized, and 1 means known to be
     * initialized.
     */
    public byte memoizedIsInitialized = -1;
    /**
     * -1 until the first call to getSerializedSize. After that the cached value is returned, so
     * fields must not change once the size has been computed.
     */
    public int memoizedSerializedSize = -1;

    // ── Constructors ──
    public ProtoMessage2(GeneratedMessage.ExtendableBuilder builder) {
        super(builder);
        this.unknownFields = builder.unknownFields;
    }

    public ProtoMessage2(int unused) { this.unknownFields = ByteSequence.EMPTY; }

    public void initFields() {
        // version defaults to 6, not 0. Repeated fields start as the shared empty list, so they
        // are never null.
        version = 6;
        level = 0;
        items = Collections.emptyList();
        header = ProtoType.DEFAULT_INSTANCE;
        count = 0;
        extra = ProtoType.DEFAULT_INSTANCE;
        mode = 0;
        entries = Collections.emptyList();
        codes = Collections.emptyList();
    }

    public ProtoMessage2(CodedInput input, ExtensionRegistry extRegistry) throws InvalidProtocolBufferException {
        initFields();
        // Unrecognised fields are written through this output into the byte builder, which becomes
        // unknownFields.
        ByteSequence.Builder byteSequenceBuilder = new ByteSequence.Builder();
        CodedOutput output = CodedOutput.newInstance(byteSequenceBuilder, 1);
        boolean done = false;
        // Marks which repeated lists this parse has replaced with a fresh ArrayList: 0x4 items,
        // 0x80 entries, 0x100 codes.
        int mutableBitField0 = 0;
        try {
            while (!done) {
                // A tag is the field number shifted left by 3, OR the wire type. So 8 is field 1
                // as a varint, 26 is field 3 length-delimited, 248 is field 31 as a varint, and
                // 250 is field 31 packed.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        // An unknown tag is kept as unknown bytes. A false return ends the loop
                        // just as tag 0 does.
                        if (!parseUnknownField(input, output, extRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    case 8: {
                        this.bitField0_ |= 0x00000001;
                        version = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.bitField0_ |= 0x00000002;
                        level = input.readInt32();
                        break;
                    }
                    case 26: {
                        // The first item replaces the shared empty list with an ArrayList, and
                        // later items are appended to it.
                        if ((mutableBitField0 & 0x00000004) != 0x00000004) {
                            items = new ArrayList<>();
                            mutableBitField0 |= 0x00000004;
                        }
                        items.add(input.readMessage(Item.PARSER, extRegistry));
                        break;
                    }
                    case 34: {
                        ProtoType.Builder subBuilder = null;
                        // When field 4 occurs again, the new header is merged on top of the
                        // earlier one instead of replacing it.
                        if ((bitField0_ & 0x00000004) == 0x00000004) {
                            subBuilder = ProtoType.newBuilder(header);
                        }
                        header = input.readMessage(ProtoType.PARSER, extRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(header);
                            header = subBuilder.buildPartial();
                        }
                        bitField0_ |= 0x00000004;
                        break;
                    }
                    case 40: {
                        this.bitField0_ |= 0x00000008;
                        count = input.readInt32();
                        break;
                    }
                    case 50: {
                        ProtoType.Builder subBuilder = null;
                        // Same merge rule as for header, using bit 0x10.
                        if ((bitField0_ & 0x00000010) == 0x00000010) {
                            subBuilder = ProtoType.newBuilder(extra);
                        }
                        extra = input.readMessage(ProtoType.PARSER, extRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(extra);
                            extra = subBuilder.buildPartial();
                        }
                        bitField0_ |= 0x00000010;
                        break;
                    }
                    case 56: {
                        this.bitField0_ |= 0x00000020;
                        mode = input.readInt32();
                        break;
                    }
                    case 66: {
                        if ((mutableBitField0 & 0x00000080) != 0x00000080) {
                            entries = new ArrayList<>();
                            mutableBitField0 |= 0x00000080;
                        }
                        entries.add(input.readMessage(Entry.PARSER, extRegistry));
                        break;
                    }
                    case 248: {
                        // The unpacked form carries one varint per tag.
                        if ((mutableBitField0 & 0x00000100) != 0x00000100) {
                            codes = new ArrayList<>();
                            mutableBitField0 |= 0x00000100;
                        }
                        codes.add(input.readInt32());
                        break;
                    }
                    case 250: {
                        // The packed form starts with a byte length, and pushLimit keeps the reads
                        // inside it. For example, a length of 3 holding 1 and 300 (one varint byte
                        // and two) adds two codes. The list is created only when bytes remain, so
                        // an empty run leaves the default empty list.
                        int length = input.readInt32();
                        int limit = input.pushLimit(length);
                        if ((mutableBitField0 & 0x00000100) != 0x00000100
                                && input.getBytesUntilLimit() > 0) {
                            codes = new ArrayList<>();
                            mutableBitField0 |= 0x00000100;
                        }
                        while (input.getBytesUntilLimit() > 0) {
                            codes.add(input.readInt32());
                        }
                        input.popLimit(limit);
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly filled message is attached so that Builder.mergeFrom can keep the fields
            // read before the error.
            e.unfinishedMessage = this;
            throw e;
        } catch (java.io.IOException e) {
            // Other I/O errors are wrapped the same way, with the partial message attached.
            InvalidProtocolBufferException e2 =
                    new InvalidProtocolBufferException(e.getMessage());
            e2.unfinishedMessage = this;
            throw e2;
        } finally {
            // This runs even when parsing fails, so a partial message still exposes unmodifiable
            // lists.
            if ((mutableBitField0 & 0x00000004) == 0x00000004) {
                items = Collections.unmodifiableList(items);
            }
            if ((mutableBitField0 & 0x00000080) == 0x00000080) {
                entries = Collections.unmodifiableList(entries);
            }
            if ((mutableBitField0 & 0x00000100) == 0x00000100) {
                codes = Collections.unmodifiableList(codes);
            }
            try {
                // Flushing pushes any buffered unknown bytes into the builder before it is built.
                // A flush error is ignored, and unknownFields is set either way.
                output.flush();
            } catch (java.io.IOException e) {
                // No-op
            } finally {
                this.unknownFields = byteSequenceBuilder.build();
            }
            makeExtensionsImmutable();
        }
    }

    // ── isInitialized ──
    @Override
    public boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;
        // level is required: without its bit the message is never initialized. Later checks cover
        // each item, each entry, header and extra only when present, and the extensions.
        if (!((bitField0_ & 0x00000002) == 0x00000002)) {
            memoizedIsInitialized = 0;
            return false;
        }
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        if ((bitField0_ & 0x00000004) == 0x00000004 && !header.isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if ((bitField0_ & 0x00000010) == 0x00000010 && !extra.isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
        }
        for (int i = 0; i < entries.size(); i++) {
            if (!entries.get(i).isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        if (!extensionsAreInitialized()) {
            memoizedIsInitialized = 0;
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    // ── Serialization ──
    @Override
    public void writeTo(CodedOutput output) throws java.io.IOException {
        // The total size is computed and cached before any bytes are written.
        getSerializedSize();
        ExtensionWriter extensionWriter = newExtensionWriter();
        // Fields are written in field-number order, and each one only when its presence bit is
        // set.
        if ((bitField0_ & 0x00000001) == 0x00000001) {
            output.writeInt32(1, version);
        }
        if ((bitField0_ & 0x00000002) == 0x00000002) {
            output.writeInt32(2, level);
        }
        for (int i = 0; i < items.size(); i++) {
            output.writeMessage(3, items.get(i));
        }
        if ((bitField0_ & 0x00000004) == 0x00000004) {
            output.writeMessage(4, header);
        }
        if ((bitField0_ & 0x00000008) == 0x00000008) {
            output.writeInt32(5, count);
        }
        if ((bitField0_ & 0x00000010) == 0x00000010) {
            output.writeMessage(6, extra);
        }
        if ((bitField0_ & 0x00000020) == 0x00000020) {
            output.writeInt32(7, mode);
        }
        for (int i = 0; i < entries.size(); i++) {
            output.writeMessage(8, entries.get(i));
        }
        for (int i = 0; i < codes.size(); i++) {
            // Codes are always written unpacked under field 31, even if they were parsed in packed
            // form.
            output.writeInt32(31, codes.get(i));
        }
        // Extensions are emitted through the extension writer up to field 200, and the preserved
        // unknown bytes follow unchanged.
        extensionWriter.writeUntil(200, output);
        output.writeRawBytes(unknownFields);
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((bitField0_ & 0x00000001) == 0x00000001) {
            size += CodedOutput.computeInt32Size(1, version);
        }
        if ((bitField0_ & 0x00000002) == 0x00000002) {
            size += CodedOutput.computeInt32Size(2, level);
        }
        for (int i = 0; i < items.size(); i++) {
            size += CodedOutput.computeMessageSize(3, items.get(i));
        }
        if ((bitField0_ & 0x00000004) == 0x00000004) {
            size += CodedOutput.computeMessageSize(4, header);
        }
        if ((bitField0_ & 0x00000008) == 0x00000008) {
            size += CodedOutput.computeInt32Size(5, count);
        }
        if ((bitField0_ & 0x00000010) == 0x00000010) {
            size += CodedOutput.computeMessageSize(6, extra);
        }
        if ((bitField0_ & 0x00000020) == 0x00000020) {
            size += CodedOutput.computeInt32Size(7, mode);
        }
        for (int i = 0; i < entries.size(); i++) {
            size += CodedOutput.computeMessageSize(8, entries.get(i));
        }
        {
            int dataSize = 0;
            for (int i = 0; i < codes.size(); i++) {
                dataSize += CodedOutput.computeInt32SizeNoTag(codes.get(i));
            }
            size += dataSize;
            // Each code's tag, 248, needs two varint bytes because it is above 127, which adds 2
            // per element. For example, codes [1, 300] give 3 data bytes plus 4 tag bytes, 7 in
            // total.
            size += (1 * 2) * codes.size();
        }
        size += extensionsSerializedSize();
        size += unknownFields.size();
        memoizedSerializedSize = size;
        return size;
    }

    // ── Builder ──
    @Override
    public Message.Builder newBuilderForType() {
        return new Builder();
    }

    @Override
    public Message.Builder toBuilder() {
        // A new builder takes a copy of this message's state through mergeFrom.
        Builder builder = new Builder();
        builder.mergeFrom(this);
        return builder;
    }

    @Override
    public Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    public static final class Builder extends GeneratedMessage.ExtendableBuilder {
        /**
         * The builder's bits differ from the message's: 0x1 version, 0x2 level, 0x8 header, 0x10
         * count, 0x20 extra, 0x40 mode. 0x4, 0x80 and 0x100 instead mean that the items, entries
         * or codes list is a private mutable ArrayList.
         */
        public int bitField0_;

        public int version = 6;
        public int level;
        public List<Item> items = Collections.emptyList();
        public ProtoType header = ProtoType.DEFAULT_INSTANCE;
        public int count;
        public ProtoType extra = ProtoType.DEFAULT_INSTANCE;
        public int mode;
        public List<Entry> entries = Collections.emptyList();
        public List<Integer> codes = Collections.emptyList();

        public Builder() {}

        @Override
        public Message.Builder mergeFromInput(CodedInput input, ExtensionRegistry extRegistry) throws IOException {
            mergeFrom(input, extRegistry);
            return this;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            // The clone is a snapshot from buildPartial merged into a fresh builder, so it shares
            // lists with this builder until one of them copies before appending.
            Builder builder = new Builder();
            builder.mergeFrom(buildPartial());
            return builder;
        }

        @Override
        public AbstractMessage.Builder mergePartialFrom(CodedInput input, ExtensionRegistry extRegistry) throws IOException {
            mergeFrom(input, extRegistry);
            return this;
        }

        @Override
        public GeneratedMessage.Builder cloneBuilder() {
            Builder builder = new Builder();
            builder.mergeFrom(buildPartial());
            return builder;
        }

        @Override
        public GeneratedMessage.Builder mergeMessage(GeneratedMessage message) {
            mergeFrom((ProtoMessage2) message);
            return this;
        }

        @Override
        public Message build() {
            ProtoMessage2 result = buildPartial();
            // A message lacking level or holding an uninitialized nested message throws
            // UninitializedMessageException here instead of being returned.
            if (!result.isInitialized()) {
                throw new UninitializedMessageException();
            }
            return result;
        }

        public ProtoMessage2 buildPartial() {
            ProtoMessage2 result = new ProtoMessage2(this);
            // Builder bits are shifted down into message bits: 0x8 becomes 0x4, 0x10 becomes 0x8,
            // 0x20 becomes 0x10, and 0x40 becomes 0x20. version and level keep 0x1 and 0x2.
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            if ((from_bitField0_ & 0x00000001) == 0x00000001) {
                to_bitField0_ |= 0x00000001;
            }
            result.version = version;
            if ((from_bitField0_ & 0x00000002) == 0x00000002) {
                to_bitField0_ |= 0x00000002;
            }
            result.level = level;
            // Freezing the list and clearing its mutable bit hands the same list to the message. A
            // later merge into this builder copies the list before appending, so the built message
            // is left unchanged.
            if ((bitField0_ & 0x00000004) == 0x00000004) {
                items = Collections.unmodifiableList(items);
                bitField0_ = (bitField0_ & ~0x00000004);
            }
            result.items = items;
            if ((from_bitField0_ & 0x00000008) == 0x00000008) {
                to_bitField0_ |= 0x00000004;
            }
            result.header = header;
            if ((from_bitField0_ & 0x00000010) == 0x00000010) {
                to_bitField0_ |= 0x00000008;
            }
            result.count = count;
            if ((from_bitField0_ & 0x00000020) == 0x00000020) {
                to_bitField0_ |= 0x00000010;
            }
            result.extra = extra;
            if ((from_bitField0_ & 0x00000040) == 0x00000040) {
                to_bitField0_ |= 0x00000020;
            }
            result.mode = mode;
            if ((bitField0_ & 0x00000080) == 0x00000080) {
                entries = Collections.unmodifiableList(entries);
                bitField0_ = (bitField0_ & ~0x00000080);
            }
            result.entries = entries;
            if ((bitField0_ & 0x00000100) == 0x00000100) {
                codes = Collections.unmodifiableList(codes);
                bitField0_ = (bitField0_ & ~0x00000100);
            }
            result.codes = codes;
            result.bitField0_ = to_bitField0_;
            return result;
        }

        public void mergeFrom(ProtoMessage2 other) {
            // Merging the default instance changes nothing, so it returns at once.
            if (other == ProtoMessage2.DEFAULT_INSTANCE) {
                return;
            }
            int otherBits = other.bitField0_;
            if ((otherBits & 0x00000001) == 0x00000001) {
                bitField0_ |= 0x00000001;
                version = other.version;
            }
            if ((otherBits & 0x00000002) == 0x00000002) {
                bitField0_ |= 0x00000002;
                level = other.level;
            }
            // If this builder's list is empty, it adopts the other's list without copying and
            // marks it shared. Otherwise it copies once into an ArrayList, if not already mutable,
            // and appends.
            if (!other.items.isEmpty()) {
                if (items.isEmpty()) {
                    items = other.items;
                    bitField0_ = (bitField0_ & ~0x00000004);
                } else {
                    if ((bitField0_ & 0x00000004) != 0x00000004) {
                        items = new ArrayList<>(items);
                        bitField0_ |= 0x00000004;
                    }
                    items.addAll(other.items);
                }
            }
            // The other's message bit 0x4 is read, but this builder's own bit 0x8 is set. A
            // non-default header already present is merged field by field, otherwise the other's
            // header is taken as it is.
            if ((other.bitField0_ & 0x00000004) == 0x00000004) {
                ProtoType otherHeader = other.header;
                if ((bitField0_ & 0x00000008) == 0x00000008 && header != ProtoType.DEFAULT_INSTANCE) {
                    ProtoType.Builder subBuilder = ProtoType.newBuilder(header);
                    subBuilder.mergeFrom(otherHeader);
                    header = subBuilder.buildPartial();
                } else {
                    header = otherHeader;
                }
                bitField0_ |= 0x00000008;
            }
            if ((other.bitField0_ & 0x00000008) == 0x00000008) {
                bitField0_ |= 0x00000010;
                count = other.count;
            }
            if ((other.bitField0_ & 0x00000010) == 0x00000010) {
                ProtoType otherExtra = other.extra;
                if ((bitField0_ & 0x00000020) == 0x00000020 && extra != ProtoType.DEFAULT_INSTANCE) {
                    ProtoType.Builder subBuilder = ProtoType.newBuilder(extra);
                    subBuilder.mergeFrom(otherExtra);
                    extra = subBuilder.buildPartial();
                } else {
                    extra = otherExtra;
                }
                bitField0_ |= 0x00000020;
            }
            if ((other.bitField0_ & 0x00000020) == 0x00000020) {
                bitField0_ |= 0x00000040;
                mode = other.mode;
            }
            if (!other.entries.isEmpty()) {
                if (entries.isEmpty()) {
                    entries = other.entries;
                    bitField0_ = (bitField0_ & ~0x00000080);
                } else {
                    if ((bitField0_ & 0x00000080) != 0x00000080) {
                        entries = new ArrayList<>(entries);
                        bitField0_ |= 0x00000080;
                    }
                    entries.addAll(other.entries);
                }
            }
            if (!other.codes.isEmpty()) {
                if (codes.isEmpty()) {
                    codes = other.codes;
                    bitField0_ = (bitField0_ & ~0x00000100);
                } else {
                    if ((bitField0_ & 0x00000100) != 0x00000100) {
                        codes = new ArrayList<>(codes);
                        bitField0_ |= 0x00000100;
                    }
                    codes.addAll(other.codes);
                }
            }
            // Extensions are merged, and the other's unknown bytes are appended after this
            // builder's own.
            this.mergeExtensionFields(other);
            unknownFields = unknownFields.concat(other.unknownFields);
        }

        public void mergeFrom(
                CodedInput input,
                ExtensionRegistry extRegistry) throws java.io.IOException {
            // On a parse failure, the partial message carried by the exception is still merged
            // before the exception propagates. On success the whole message is merged.
            ProtoMessage2 parsedMessage = null;
            try {
                parsedMessage = (ProtoMessage2) PARSER.parsePartialFrom(input, extRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (ProtoMessage2) e.unfinishedMessage;
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
        }
    }

}
