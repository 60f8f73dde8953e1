/*
 * Holds a repeated list of Item messages in protobuf-lite form, along with any unrecognised fields
 * kept as raw bytes. The stream constructor parses field 1 entries into items and re-encodes every
 * other field into unknownFields; both PARSER and the Builder rely on it. getSerializedSize caches
 * its result, and writeTo calls it first. The Builder merges lists from other instances with
 * copy-on-write and freezes its own list before sharing it with a built message.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class OfflineMessageList extends GeneratedMessageLite implements Hideable {
    public static final AbstractMessageParser PARSER = new AbstractMessageParser() {
        @Override
        public final Object parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return new OfflineMessageList(codedInputStream, extensionRegistryLite);
        }
    };
    public static final OfflineMessageList DEFAULT_INSTANCE = new OfflineMessageList();
    /**
     * Cached check result: -1 until isHidden first runs, after which it holds the stored byte.
     */
    public byte memoizedIsInitialized = -1;
    /**
     * -1 until getSerializedSize first runs; later calls return this stored value.
     */
    public int memoizedSerializedSize = -1;
    public final ByteSequence unknownFields;
    public List<Item> items;

    static {
        // The no-argument constructor leaves items null, so the default instance gets the shared
        // empty list here.
        DEFAULT_INSTANCE.items = Collections.emptyList();
    }

    public OfflineMessageList(GeneratedMessageLite.Builder builder) {
        super(0);
        this.unknownFields = builder.unknownFields;
    }

    public OfflineMessageList() {
        this.unknownFields = ByteSequence.EMPTY;
    }

    public OfflineMessageList(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        // Starts from the shared empty list, so a message with no field 1 entries allocates no
        // list.
        this.items = Collections.emptyList();
        ByteSequence.Builder newBuilder = new ByteSequence.Builder();
        // Unknown fields are re-encoded into this stream, which writes into newBuilder; the bytes
        // become unknownFields once parsing ends.
        CodedOutputStream newInstance = CodedOutputStream.newInstance(newBuilder, 1);
        // done ends the loop; mutable records that items was replaced by a private ArrayList that
        // has to be made unmodifiable at the end.
        boolean done = false;
        boolean mutable = false;
        while (!done) {
            try {
                try {
                    int readTag = codedInputStream.readTag();
                    // A tag of 0 marks the end of input.
                    if (readTag != 0) {
                        // Tag 10 is field 1 with wire type 2 (1 << 3 | 2 = 10), a length-delimited
                        // embedded Item.
                        if (readTag == 10) {
                            if (!mutable) {
                                this.items = new ArrayList<>();
                                mutable = true;
                            }
                            this.items.add(codedInputStream.readMessage(Item.PARSER, extensionRegistryLite));
                            continue;
                        }
                        // skipField copies the unrecognised field into newInstance and returns
                        // false on an end-group tag, which also stops parsing.
                        if (codedInputStream.skipField(readTag, newInstance)) {
                            continue;
                        }
                    }
                    done = true;
                } catch (InvalidProtocolBufferException e) {
                    // The partly filled message is attached so callers such as
                    // Builder.mergeFromStream can keep what was read before the error.
                    e.unfinishedMessage = this;
                    throw e;
                } catch (IOException e) {
                    // Plain I/O errors are rewrapped so callers only ever see
                    // InvalidProtocolBufferException, which still carries the partial message.
                    InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
                    wrapped.unfinishedMessage = this;
                    throw wrapped;
                }
            } catch (Throwable th) {
                // Even on failure the list is frozen and the unknown fields are built, so the
                // attached partial message is complete as far as it got.
                if (mutable) {
                    this.items = Collections.unmodifiableList(this.items);
                }
                try {
                    // A flush failure is ignored; the finally block still builds unknownFields
                    // from whatever was written.
                    newInstance.flush();
                } catch (IOException unused) {
                } finally {
                    this.unknownFields = newBuilder.build();
                }
                throw th;
            }
        }
        // On a normal end the same freeze and flush steps run as on the failure path.
        if (mutable) {
            this.items = Collections.unmodifiableList(this.items);
        }
        try {
            newInstance.flush();
        } catch (IOException unused2) {
        } finally {
            this.unknownFields = newBuilder.build();
        }
    }

    @Override
    public MessageLite.Builder toBuilder() {
        Builder builder = new Builder();
        builder.mergeFrom(this);
        return builder;
    }

    @Override
    public MessageLite.Builder newBuilderForType() {
        return new Builder();
    }

    @Override
    public int getSerializedSize() {
        // Example: two items with encoded sizes 3 and 5 each cost one tag byte and one length
        // byte, giving 5 + 7 = 12, plus the unknown bytes.
        int i = this.memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        int i2 = 0;
        for (int i3 = 0; i3 < this.items.size(); i3++) {
            i2 += CodedOutputStream.computeMessageSize(1, this.items.get(i3));
        }
        int size = i2 + this.unknownFields.size();
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        // Called first so the size caches of this message and its items are filled before writing
        // begins.
        getSerializedSize();
        for (int i = 0; i < this.items.size(); i++) {
            codedOutputStream.writeMessage(1, this.items.get(i));
        }
        // Unrecognised fields are written after the items, so they survive a parse and write round
        // trip.
        codedOutputStream.writeRawBytes(this.unknownFields);
    }

    @Override
    public boolean isHidden() {
        // The first call stores 1 and returns true; later calls return the cached answer.
        byte b = this.memoizedIsInitialized;
        if (b == 1) {
            return true;
        }
        if (b == 0) {
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    public static final class Builder extends GeneratedMessageLite.Builder implements Hideable {
        /**
         * Bit 0 set means items is an ArrayList owned by this builder and may be appended to;
         * clear means the list may be shared or unmodifiable.
         */
        public int bitField;
        public List<Item> items = Collections.emptyList();

        @Override
        public final MessageLite.Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            mergeFromStream(codedInputStream, extensionRegistryLite);
            return this;
        }

        @Override
        public final MessageLite build() {
            OfflineMessageList buildPartial = buildPartial();
            // build throws UninitializedMessageException when the partial message fails the
            // isHidden check; buildPartial skips that check.
            if (buildPartial.isHidden()) {
                return buildPartial;
            }
            throw new UninitializedMessageException();
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            // Copies by building a partial message and merging it into a fresh builder; as a side
            // effect this builder's own list becomes frozen.
            Builder create = new Builder();
            create.mergeFrom(buildPartial());
            return create;
        }

        @Override
        public final AbstractMessageLite.Builder k_3(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            mergeFromStream(codedInputStream, extensionRegistryLite);
            return this;
        }

        @Override
        public final GeneratedMessageLite.Builder l_3() {
            Builder create = new Builder();
            create.mergeFrom(buildPartial());
            return create;
        }

        @Override
        public final GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite message) {
            mergeFrom((OfflineMessageList) message);
            return this;
        }

        public final OfflineMessageList buildPartial() {
            OfflineMessageList offlineMessageList = new OfflineMessageList(this);
            // A list owned by the builder is wrapped unmodifiable and the bit is cleared, so the
            // message and the builder share one read-only list and a later merge copies it before
            // appending.
            if ((this.bitField & 1) == 1) {
                this.items = Collections.unmodifiableList(this.items);
                this.bitField &= -2;
            }
            offlineMessageList.items = this.items;
            return offlineMessageList;
        }

        public final void mergeFrom(OfflineMessageList offlineMessageList) {
            // Merging the default instance changes nothing, not even the unknown fields.
            if (offlineMessageList == OfflineMessageList.DEFAULT_INSTANCE) {
                return;
            }
            if (!offlineMessageList.items.isEmpty()) {
                // An empty builder list adopts the other message's list without copying, and the
                // bit is cleared so a later append copies it first.
                if (this.items.isEmpty()) {
                    this.items = offlineMessageList.items;
                    this.bitField &= -2;
                } else {
                    // Example: after adopting a two-item list, merging a message with three items
                    // copies the two into a new ArrayList, sets bit 0 and appends, giving five
                    // items.
                    if ((this.bitField & 1) != 1) {
                        this.items = new ArrayList<>(this.items);
                        this.bitField |= 1;
                    }
                    this.items.addAll(offlineMessageList.items);
                }
            }
            // Unknown bytes are appended in merge order.
            this.unknownFields = this.unknownFields.concat(offlineMessageList.unknownFields);
        }

        public final void mergeFromStream(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            OfflineMessageList offlineMessageList = null;
            OfflineMessageList parsePartialFrom;
            try {
                try {
                    parsePartialFrom = new OfflineMessageList(codedInputStream, extensionRegistryLite);
                } catch (InvalidProtocolBufferException e) {
                    // On a parse error the partial message carried by the exception is merged
                    // before rethrowing, so fields read before the error are kept.
                    offlineMessageList = (OfflineMessageList) e.unfinishedMessage;
                    throw e;
                }
            } catch (Throwable th) {
                if (offlineMessageList != null) {
                    mergeFrom(offlineMessageList);
                }
                throw th;
            }
            mergeFrom(parsePartialFrom);
        }
    }
}
