/*
 * Protocol-buffer style message holding a repeated message field (field 1), an optional int32
 * (field 2), and any unknown fields kept as raw bytes. The parsing constructor reads tags until
 * the end of input. The Builder merges parsed or existing messages and builds immutable results.
 * writeTo and getSerializedSize emit the fields in field order, and the size is memoized.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListMessage extends AbstractProto implements Hideable {

	/**
	 * Bit 0x1 marks that value was present; writeTo and getSerializedSize emit field 2 only when
	 * it is set.
	 */
	public int bitField0;
	public int value;

	public List<ProtoType> items;
	/**
	 * Memo for isInitialized: -1 means not computed yet, 0 means false, 1 means true.
	 */
	public byte memoizedIsInitialized = -1;
	/**
	 * Cached serialized size, where -1 means not computed yet; it is never reset, so later changes
	 * to the fields are not reflected.
	 */
	public int size = -1;

	public final ByteSequence unknownFields;

	public ListMessage(AbstractProto.Builder builder) {
		super(0);
		unknownFields = builder.unknownFields;
	}

	public ListMessage() {
		unknownFields = ByteSequence.EMPTY;
	}

	public ListMessage(ProtoInput input, ExtensionRegistry extensionRegistry) throws ProtoParseException {
		items = Collections.emptyList();
		value = -1;
		ByteSequence.Builder builder = new ByteSequence.Builder();
		ProtoOutput out = ProtoOutput.newInstance(builder, 1);

		boolean isDone = false;
		boolean isMutable_items = false;
		try {
			while (!isDone) {
				// Tag 10 is field 1 with the length-delimited wire type (1<<3|2), tag 16 is field
				// 2 as a varint (2<<3|0), and tag 0 ends the input.
				int tag = input.readTag();
				if (0 != tag) {
					if (10 == tag) {
						// On the first occurrence the list is replaced by a fresh ArrayList,
						// because the initial list is the immutable empty list.
						if (!isMutable_items) {
							items = new ArrayList<ProtoType>();
							isMutable_items = true;
						}
						items.add(input.readMessage(ProtoType.PARSER, extensionRegistry));
					} else if (16 == tag) {
						bitField0 |= 0x00000001;
						value = input.readInt32();
					} else if (input.skipField(tag, out)) {
						continue;
					} else {
						isDone = true;
					}
				} else {
					isDone = true;
					break;
				}
			}
		} catch (ProtoParseException parserException) {
			parserException.unfinishedMessage = this;
			throw parserException;
		} catch (java.io.IOException exception) {
			ProtoParseException parserException = new ProtoParseException(exception.getMessage());
			parserException.unfinishedMessage = this;
			throw parserException;
		} finally {
			if (isMutable_items) {
				items = Collections.unmodifiableList(items);
			}
			try {
				out.flush();
			} catch (java.io.IOException exception) {
			} finally {
				unknownFields = builder.build();
			}
		}
	}

	public static final class Builder extends AbstractProto.Builder implements Hideable {

		public int bitField0;

		public List<ProtoType> items = Collections.emptyList();

		public int value = -1;

		@Override
		public final ProtoMessage.Builder mergeFrom(ProtoInput input, ExtensionRegistry extensionRegistry) throws java.io.IOException {
			parseAndMerge(input, extensionRegistry);
			return this;
		}

		@Override
		public final ProtoMessage build() {
			ListMessage result = buildPartial();
			if (!result.isInitialized())
				throw new UninitializedMessageException();
			return result;
		}


		@Override
		public final Object clone() throws CloneNotSupportedException {
			ListMessage.Builder builder = new ListMessage.Builder();
			builder.mergeFrom(buildPartial());
			return builder;
		}

		@Override
		public final ProtoMessageLite.Builder mergeFrom2(ProtoInput input, ExtensionRegistry extensionRegistry) throws IOException {
			parseAndMerge(input, extensionRegistry);
			return this;
		}

		@Override
		public final AbstractProto.Builder copyBuilder() {
			ListMessage.Builder builder = new ListMessage.Builder();
			builder.mergeFrom(buildPartial());
			return builder;
		}

		@Override
		public final AbstractProto.Builder mergeFrom(AbstractProto other) {
			mergeFrom((ListMessage) other);
			return this;
		}

		/**
		 * In the builder, bit 0x1 means its items list is a private mutable copy; the list is
		 * frozen and the bit cleared before the result shares it. Builder bit 0x2 (value set) maps
		 * to message bit 0x1.
		 */
		public final ListMessage buildPartial() {
			ListMessage result = new ListMessage(this);
			int from_bitField0_ = bitField0;
			int to_bitField0_ = 0;
			if ((bitField0 & 0x00000001) == 1) {
				items = Collections.unmodifiableList(items);
				bitField0 = (bitField0 & ~0x00000001);
			}
			result.items = items;
			if ((from_bitField0_ & 0x00000002) == 2) {
				to_bitField0_ |= 0x00000001;
			}
			result.value = value;
			result.bitField0 = to_bitField0_;

			return result;
		}

		public final void mergeFrom(ListMessage other) {
			if (other == ListMessage.DEFAULT_INSTANCE) {
				return;
			}
			// An empty builder list adopts other's list directly. Otherwise the list is copied
			// once to make it mutable and other's items are appended, e.g. [a] merged with [b, c]
			// gives [a, b, c].
			if (!other.items.isEmpty()) {
				if (items.isEmpty()) {
					items = other.items;
					bitField0 = (bitField0 & ~0x00000001);
				} else {
					if ((bitField0 & 0x00000001) != 1) {
						items = new ArrayList<ProtoType>(items);
						bitField0 |= 0x00000001;
					}
					items.addAll(other.items);
				}
			}
			// A later value overwrites an earlier one, but only when other actually had it set.
			if ((other.bitField0 & 0x00000001) == 1) {
				bitField0 |= 0x00000002;
				value = other.value;
			}
			unknownFields = unknownFields.concat(other.unknownFields);
		}

		/**
		 * Merges whatever was parsed before rethrowing, so a failed parse still leaves the fields
		 * read so far in the builder.
		 */
		public final void parseAndMerge(ProtoInput input, ExtensionRegistry extensionRegistry) throws java.io.IOException {
			ListMessage parsedMessage = null;
			try {
				parsedMessage = ListMessage.PARSER.parsePartialFrom(input, extensionRegistry);
			} catch (ProtoParseException e) {
				parsedMessage = (ListMessage) e.unfinishedMessage;
				throw e;
			} finally {
				if (null != parsedMessage) {
					mergeFrom(parsedMessage);
				}
			}
		}

	}


	@Override
	public final boolean isInitialized() {
		// The check runs once over every item, then the stored result is returned.
		byte isInitialized = memoizedIsInitialized;
		if (1 == isInitialized)
			return true;
		if (0 == isInitialized)
			return false;

		for (int i = 0; i < items.size(); i++) {
			if (!items.get(i).isInitialized()) {
				memoizedIsInitialized = 0;
				return false;
			}
		}
		memoizedIsInitialized = 1;
		return true;
	}

	@Override
	public final int getSerializedSize() {
		int currentSize = size;
		if (-1 != currentSize)
			return currentSize;

		currentSize = 0;
		for (int i = 0; i < items.size(); i++) {
			currentSize += ProtoOutput.computeMessageSize(1, items.get(i));
		}
		if ((bitField0 & 0x00000001) == 1) {
			currentSize += ProtoOutput.computeInt32Size(2, value);
		}
		currentSize += unknownFields.size();
		size = currentSize;
		return currentSize;
	}

	@Override
	public final void writeTo(ProtoOutput out) throws java.io.IOException {
		// Fills the size cache before writing.
		getSerializedSize();
		for (int i = 0; i < items.size(); i++) {
			out.writeMessage(1, items.get(i));
		}
		if ((bitField0 & 0x00000001) == 1) {
			out.writeInt32(2, value);
		}
		out.writeRawBytes(unknownFields);
	}

	@Override
	public final ProtoMessage.Builder newBuilderForType() {
		return new Builder();
	}

	public static Builder newBuilder(ListMessage prototype) {
		Builder builder = new Builder();
		builder.mergeFrom(prototype);
		return builder;
	}

	@Override
	public final ProtoMessage.Builder toBuilder() {
		return newBuilder(this);
	}

	public static final ListMessage DEFAULT_INSTANCE;
	static {
		// The default instance has no items and value -1 with no presence bit, so writeTo emits
		// only its empty unknown fields.
		DEFAULT_INSTANCE = new ListMessage();
		DEFAULT_INSTANCE.items = Collections.emptyList();
		DEFAULT_INSTANCE.value = -1;
	}

	public static final AbstractMessageParser<ListMessage> PARSER = new AbstractMessageParser<ListMessage>() {
		@Override
		public final ListMessage parsePartialFrom(ProtoInput input, ExtensionRegistry extensionRegistry) throws ProtoParseException {
			return new ListMessage(input, extensionRegistry);
		}
	};

}
