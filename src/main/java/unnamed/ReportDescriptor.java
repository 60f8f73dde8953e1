/*
 * Immutable lite protocol-buffer message with three repeated sub-message fields (items 3, groups
 * 4, blocks 5), an optional header (30) and footer (32), extensions and kept unknown bytes. A
 * message comes either from the stream constructor, which PARSER and Builder.mergeFromInput call,
 * or from Builder, which gathers fields through mergeFrom and produces a message with buildPartial
 * or build. The message's bitField0_ marks header 0x1 and footer 0x2, while the Builder's bits
 * mean something else, so buildPartial translates them. isInitialized and getSerializedSize cache
 * their first result, which assumes the fields are not changed after construction.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Protocol buffer message with repeated items, groups and blocks and an optional header and footer.
 */
public final class ReportDescriptor extends GeneratedMessageLite.ExtendableMessage<ReportDescriptor> {
    /**
     * Lists, header, footer and bitField0_ are left for buildPartial to fill; only the unknown
     * bytes come from the builder here. Both caches start at -1, meaning not computed.
     */
    public ReportDescriptor(GeneratedMessageLite.ExtendableBuilder builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = builder.unknownFields;
    }
    /**
     * Builds the bare default instance; fields other than unknownFields stay null until the static
     * block sets them.
     */
    public ReportDescriptor(int noInit) {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = ByteString.EMPTY;
    }
    public ReportDescriptor() {
        throw null;
    }

    /**
     * Empty message returned by getDefaultInstanceForType; Builder.mergeFrom compares by identity
     * and treats it as nothing to merge.
     */
    public static final ReportDescriptor defaultInstance;

    @Override
    public final MessageLite getDefaultInstanceForType() {
        return defaultInstance;
    }

    @Override
    public final MessageLite.Builder toBuilder() {
        // Copies by merging, so the new builder shares this message's lists until its first append
        // copies them.
        Builder builder = new Builder();
        builder.mergeFrom(this);
        return builder;
    }

    @Override
    public final MessageLite.Builder newBuilderForType() {
        return new Builder();
    }

    public final ByteString unknownFields;
    public ReportDescriptor(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        // Every field starts empty or default, so a stream without these fields still yields a
        // usable message. A list is replaced by a new ArrayList only when its first element
        // arrives.
        this.items = Collections.emptyList();
        this.groups = Collections.emptyList();
        this.blocks = Collections.emptyList();
        this.header = ListMessage.DEFAULT_INSTANCE;
        this.footer = OfflineMessageList.DEFAULT_INSTANCE;
        ByteString.Output unknownFieldsBuilder =
                new ByteString.Output();
        // Unrecognised fields are re-encoded into this buffer so that writeTo can emit them again.
        CodedOutputStream unknownFieldsCodedOutput =
                CodedOutputStream.newInstance(
                        unknownFieldsBuilder, 1);
        boolean done = false;
        // Records which lists this parse created, so the finally block wraps only those as
        // unmodifiable.
        int mutable_bitField0_ = 0;
        try {
            while (!done) {
                // A tag is the field number times 8 plus the wire type. readTag gives 0 at the end
                // of input, which case 0 handles.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        // parseUnknownField returns false at an end-group tag, which also stops
                        // the loop. Where the default case sits among the cases has no effect.
                        if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // Tag 26 is field 3 with wire type 2, since 3 × 8 + 2 = 26, matching
                    // writeMessage(3, ...) in writeTo. Likewise 34 is field 4, 42 is field 5, 242
                    // is field 30 and 258 is field 32. Each repeated entry appends one element.
                    case 26: {
                        if ((mutable_bitField0_ & 0x00000001) != 0x00000001) {
                            items = new ArrayList<ReportItem>();
                            mutable_bitField0_ |= 0x00000001;
                        }
                        items.add(input.readMessage(ReportItem.PARSER, extensionRegistry));
                        break;
                    }
                    case 34: {
                        if ((mutable_bitField0_ & 0x00000002) != 0x00000002) {
                            groups = new ArrayList<ReportGroup>();
                            mutable_bitField0_ |= 0x00000002;
                        }
                        groups.add(input.readMessage(ReportGroup.PARSER, extensionRegistry));
                        break;
                    }
                    case 42: {
                        if ((mutable_bitField0_ & 0x00000004) != 0x00000004) {
                            blocks = new ArrayList<ReportBlock>();
                            mutable_bitField0_ |= 0x00000004;
                        }
                        blocks.add(input.readMessage(ReportBlock.PARSER, extensionRegistry));
                        break;
                    }
                    case 242: {
                        ListMessage.Builder sub_builder = null;
                        // A second header in the same stream is merged onto the first: the earlier
                        // header seeds a builder, then the new one is read and merged over it, so
                        // fields set later win. The footer below follows the same steps.
                        if ((bitField0_ & 0x00000001) == 0x00000001) {
                            sub_builder = ListMessage.newBuilder(this.header);
                        }
                        this.header = input.readMessage(ListMessage.PARSER, extensionRegistry);
                        if (sub_builder != null) {
                            sub_builder.mergeFrom(this.header);
                            this.header = sub_builder.buildPartial();
                        }
                        bitField0_ |= 0x00000001;
                        break;
                    }
                    case 258: {
                        OfflineMessageList.Builder sub_builder = null;
                        if ((bitField0_ & 0x00000002) == 0x00000002) {
                            sub_builder = new OfflineMessageList.Builder();
                            sub_builder.mergeFrom(this.footer);
                        }
                        this.footer = input.readMessage(OfflineMessageList.PARSER,
                                extensionRegistry);
                        if (sub_builder != null) {
                            sub_builder.mergeFrom(this.footer);
                            this.footer = sub_builder.buildPartial();
                        }
                        bitField0_ |= 0x00000002;
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly parsed message rides on the exception so Builder.mergeFromInput can still
            // merge what was read. Other IO errors are wrapped the same way.
            e.unfinishedMessage = this;
            throw e;
        } catch (IOException e) {
            InvalidProtocolBufferException invalidMessage =
                    new InvalidProtocolBufferException(
                            e.getMessage());
            invalidMessage.unfinishedMessage = this;
            throw invalidMessage;
        } finally {
            // Runs on success and failure alike, so even a partial message has frozen lists and
            // keeps the unknown bytes read so far.
            if ((mutable_bitField0_ & 0x00000001) == 0x00000001) {
                items = Collections.unmodifiableList(items);
            }
            if ((mutable_bitField0_ & 0x00000002) == 0x00000002) {
                groups = Collections.unmodifiableList(groups);
            }
            if ((mutable_bitField0_ & 0x00000004) == 0x00000004) {
                blocks = Collections.unmodifiableList(blocks);
            }
            try {
                // A flush error is ignored, and unknownFields holds whatever reached the buffer.
                unknownFieldsCodedOutput.flush();
            } catch (IOException e) {
            } finally {
                this.unknownFields = unknownFieldsBuilder.toByteString();
            }
            makeExtensionsImmutable();
        }
    }

    public static final class Builder extends
            GeneratedMessageLite.ExtendableBuilder {
        /**
         * Bits 0x1, 0x2 and 0x4 mean the builder owns a mutable copy of items, groups or blocks;
         * 0x8 and 0x10 mean header and footer were set. A clear list bit means the list may be
         * shared and must be copied before appending.
         */
        public int bitField0_;
        public List<ReportItem> items =
                Collections.emptyList();
        public List<ReportGroup> groups = Collections.emptyList();
        public List<ReportBlock> blocks = Collections.emptyList();
        public ListMessage header = ListMessage.DEFAULT_INSTANCE;
        public OfflineMessageList footer = OfflineMessageList.DEFAULT_INSTANCE;
        @Override
        public final MessageLite.Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            mergeFromInput(input, extensionRegistry);
            return this;
        }
        @Override
        public final MessageLite build() {
            // Same as buildPartial, but throws UninitializedMessageException when isInitialized
            // fails.
            ReportDescriptor result = buildPartial();
            if (!result.isInitialized()) {
                throw new UninitializedMessageException();
            }
            return result;
        }
        @Override
        public final Object clone() throws CloneNotSupportedException {
            // buildPartial clears the list bits, so the clone and this builder share lists and
            // each copies them on its next append.
            Builder builder = new Builder();
            builder.mergeFrom(buildPartial());
            return builder;
        }
        @Override
        public final AbstractMessageLite.Builder k_3(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            mergeFromInput(input, extensionRegistry);
            return this;
        }
        @Override
        public final GeneratedMessageLite.Builder l_3() {
            Builder builder = new Builder();
            builder.mergeFrom(buildPartial());
            return builder;
        }
        @Override
        public final GeneratedMessageLite.Builder mergeFrom(
                GeneratedMessageLite message) {
            mergeFrom((ReportDescriptor) message);
            return this;
        }
        public final ReportDescriptor buildPartial() {
            ReportDescriptor result = new ReportDescriptor(this);
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            // Freezes each owned list and clears its bit, so a later append in this builder copies
            // instead of changing the list the message now holds. Example: items is owned with 2
            // entries, and buildPartial wraps it and clears 0x1. A later merge of 1 item copies
            // into a new ArrayList of 3, while the built message keeps 2.
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                items = Collections.unmodifiableList(items);
                bitField0_ = (bitField0_ & ~0x00000001);
            }
            result.items = items;
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                groups = Collections.unmodifiableList(groups);
                bitField0_ = (bitField0_ & ~0x00000002);
            }
            result.groups = groups;
            if ((bitField0_ & 0x00000004) == 0x00000004) {
                blocks = Collections.unmodifiableList(blocks);
                bitField0_ = (bitField0_ & ~0x00000004);
            }
            result.blocks = blocks;
            // Builder presence bit 0x8 becomes message bit 0x1, and 0x10 becomes 0x2. Header and
            // footer are copied either way, so unset ones carry their defaults.
            if ((from_bitField0_ & 0x00000008) == 0x00000008) {
                to_bitField0_ |= 0x00000001;
            }
            result.header = header;
            if ((from_bitField0_ & 0x00000010) == 0x00000010) {
                to_bitField0_ |= 0x00000002;
            }
            result.footer = footer;
            result.bitField0_ = to_bitField0_;
            return result;
        }
        public final void mergeFrom(ReportDescriptor other) {
            // Merging the default instance changes nothing.
            if (other == ReportDescriptor.defaultInstance) return;
            if (!other.items.isEmpty()) {
                // An empty list adopts other's immutable list and clears the owned bit; otherwise
                // the list is copied once into an owned ArrayList and then appended. Example:
                // empty items plus 2 from other shares other's list, and a following merge of 3
                // copies into a new list of 2 and appends to reach 5. Groups and blocks follow the
                // same rule.
                if (items.isEmpty()) {
                    items = other.items;
                    bitField0_ = (bitField0_ & ~0x00000001);
                } else {
                    if ((bitField0_ & 0x00000001) != 0x00000001) {
                        items = new ArrayList<ReportItem>(items);
                        bitField0_ |= 0x00000001;
                    }
                    items.addAll(other.items);
                }
            }
            if (!other.groups.isEmpty()) {
                if (groups.isEmpty()) {
                    groups = other.groups;
                    bitField0_ = (bitField0_ & ~0x00000002);
                } else {
                    if ((bitField0_ & 0x00000002) != 0x00000002) {
                        groups = new ArrayList<ReportGroup>(groups);
                        bitField0_ |= 0x00000002;
                    }
                    groups.addAll(other.groups);
                }
            }
            if (!other.blocks.isEmpty()) {
                if (blocks.isEmpty()) {
                    blocks = other.blocks;
                    bitField0_ = (bitField0_ & ~0x00000004);
                } else {
                    if ((bitField0_ & 0x00000004) != 0x00000004) {
                        blocks = new ArrayList<ReportBlock>(blocks);
                        bitField0_ |= 0x00000004;
                    }
                    blocks.addAll(other.blocks);
                }
            }
            // The header is merged only when other marked it present.
            if ((other.bitField0_ & 0x00000001) == 0x00000001) {
                ListMessage otherHeader = other.header;
                // If a non-default header is already set here, other's header is merged onto it
                // field by field; otherwise other's header replaces it. Either way, the 0x8 bit is
                // set.
                if ((bitField0_ & 0x00000008) == 0x00000008 &&
                        this.header != ListMessage.DEFAULT_INSTANCE) {
                    ListMessage.Builder headerBuilder = ListMessage.newBuilder(this.header);
                    headerBuilder.mergeFrom(otherHeader);
                    this.header = headerBuilder.buildPartial();
                } else {
                    this.header = otherHeader;
                }
                bitField0_ |= 0x00000008;
            }
            if ((other.bitField0_ & 0x00000002) == 0x00000002) {
                OfflineMessageList otherFooter = other.footer;
                if ((bitField0_ & 0x00000010) == 0x00000010 &&
                        this.footer != OfflineMessageList.DEFAULT_INSTANCE) {
                    OfflineMessageList.Builder footerBuilder = new OfflineMessageList.Builder();
                    footerBuilder.mergeFrom(this.footer);
                    footerBuilder.mergeFrom(otherFooter);
                    this.footer = footerBuilder.buildPartial();
                } else {
                    this.footer = otherFooter;
                }
                bitField0_ |= 0x00000010;
            }
            // Extensions merge next, and unknown bytes are appended in merge order.
            mergeExtensionFields(other);
            this.unknownFields = this.unknownFields.concat(other.unknownFields);
        }
        public final void mergeFromInput(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            ReportDescriptor parsedMessage = null;
            try {
                PARSER.getClass();
                // Parses the whole stream into a message and merges it. On a parse error, the
                // partial message from the exception is still merged in finally before the error
                // propagates.
                parsedMessage = new ReportDescriptor(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (ReportDescriptor) e.unfinishedMessage;
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
        }
    }

    @Override
    public final boolean isInitialized() {
        // Cached result: -1 means not yet computed, 0 means false and 1 means true. A false result
        // is cached too, so later calls return at once.
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        for (int i = 0; i < groups.size(); i++) {
            if (!groups.get(i).isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        for (int i = 0; i < blocks.size(); i++) {
            if (!blocks.get(i).isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        // Of the singular fields, only the header is checked, and only when it is present.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            if (!header.isInitialized()) {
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

    @Override
    public final void writeTo(CodedOutputStream output)
            throws IOException {
        // Computing sizes first caches them, nested ones included, before writeMessage writes each
        // length prefix.
        getSerializedSize();
        ExtensionWriter extensionWriter = newExtensionWriter();
        for (int i = 0; i < items.size(); i++) {
            output.writeMessage(3, items.get(i));
        }
        for (int i = 0; i < groups.size(); i++) {
            output.writeMessage(4, groups.get(i));
        }
        for (int i = 0; i < blocks.size(); i++) {
            output.writeMessage(5, blocks.get(i));
        }
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.writeMessage(30, header);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            output.writeMessage(32, footer);
        }
        // Writes extensions numbered below 200 after the regular fields and before the unknown
        // bytes. The output order is fields 3, 4, 5, 30 and 32, then extensions, then unknown
        // bytes.
        extensionWriter.writeUntil(200, output);
        output.writeRawBytes(unknownFields);
    }

    public int memoizedSerializedSize;
    @Override
    public final int getSerializedSize() {
        // -1 means not computed; once the total is known, it is returned directly.
        int size = memoizedSerializedSize;
        if (size != -1) return size;
        size = 0;
        for (int i = 0; i < items.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(3, items.get(i));
        }
        for (int i = 0; i < groups.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(4, groups.get(i));
        }
        for (int i = 0; i < blocks.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(5, blocks.get(i));
        }
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            size += CodedOutputStream
                    .computeMessageSize(30, header);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            size += CodedOutputStream
                    .computeMessageSize(32, footer);
        }
        size += extensionsSerializedSize();
        // Unknown bytes are counted once, matching the single writeRawBytes call in writeTo.
        size += unknownFields.size();
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Parses one message from a stream; a failure carries the partial message as
     * unfinishedMessage.
     */
    public static final AbstractParser<ReportDescriptor>
            PARSER = new AbstractParser<ReportDescriptor>() {
        @Override
        public final ReportDescriptor parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new ReportDescriptor(input, extensionRegistry);
        }
    };

    public List<ReportItem> items;
    public List<ReportGroup> groups;
    public List<ReportBlock> blocks;
    public ListMessage header;
    public OfflineMessageList footer;
    static {
        // Default instance: empty lists, default header and footer, and no presence bits set.
        defaultInstance = new ReportDescriptor(0);
        defaultInstance.items = Collections.emptyList();
        defaultInstance.groups = Collections.emptyList();
        defaultInstance.blocks = Collections.emptyList();
        defaultInstance.header = ListMessage.DEFAULT_INSTANCE;
        defaultInstance.footer = OfflineMessageList.DEFAULT_INSTANCE;
    }
    /**
     * Message presence bits: 0x1 for header, 0x2 for footer.
     */
    public int bitField0_;
    public byte memoizedIsInitialized;
}
