/*
 * Parses a protobuf-style message that is prefixed by its own varint length, and rejects messages
 * whose required fields are unset. parseFrom reads the prefix byte by byte and wraps the stream so
 * the subclass's parsePartial cannot read past the message. It then checks how parsing ended and
 * whether the result is initialized. On each failure it throws InvalidProtocolBufferException,
 * attaching the partly built message where one exists.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public abstract class AbstractMessageParser<MessageType extends ProtoMessage> implements ProtoParser<MessageType> {
    static {
        int i = ExtensionLookup.initMarker;
    }

    /**
     * A null message or a fully initialized one passes silently. Otherwise the uninitialized
     * message's text becomes the exception text, and the offending message is stored on the
     * exception's b field for the caller.
     */
    public static void throwIfNotInitialized(ProtoMessage protoMessage) throws InvalidProtocolBufferException {
        if (protoMessage == null || protoMessage.isInitialized()) {
            return;
        }
        Throwable uninitialized = protoMessage instanceof BaseProtoMessage ? new UninitializedMessageException() : new UninitializedMessageException();
        InvalidProtocolBufferException exception = new InvalidProtocolBufferException(uninitialized.getMessage());
        exception.b = protoMessage;
        throw exception;
    }

    // Reads a varint length prefix, then parses a message limited to that many bytes
    public final ProtoMessage parseFrom(ByteArrayInputStream byteArrayInputStream, ExtensionLookup extensionLookup) throws InvalidProtocolBufferException {
        ProtoMessage protoMessage;
        int i;
        try {
            // A stream already at its end before the first byte yields null instead of an error.
            // The throwIfNotInitialized(null) call returns at once.
            int read = byteArrayInputStream.read();
            if (read == -1) {
                throwIfNotInitialized(null);
                return null;
            }
            i = read;
            // A set high bit means more varint bytes follow, and each byte adds 7 bits, low group
            // first. For example, bytes 0xAC 0x02 give 0x2C | (0x02 << 7) = 300.
            if ((read & 128) != 0) {
                int i2 = read & 127;
                int i3 = 7;
                varint:
                while (true) {
                    // Once the shift reaches 35, five bytes have been read and later bytes cannot
                    // fit in an int. Up to five more are read and discarded, so a tenth byte that
                    // still has its high bit set is rejected as malformed.
                    if (i3 >= 32) {
                        while (i3 < 64) {
                            int read2 = byteArrayInputStream.read();
                            if (read2 == -1) {
                                throw InvalidProtocolBufferException.a();
                            }
                            if ((read2 & 128) == 0) {
                                break varint;
                            }
                            i3 += 7;
                        }
                        throw new InvalidProtocolBufferException("CodedInputStream encountered a malformed varint.");
                    }
                    int read3 = byteArrayInputStream.read();
                    if (read3 == -1) {
                        throw InvalidProtocolBufferException.a();
                    }
                    // At shift 28 only the low 4 bits of the byte fit, and the higher ones fall
                    // off the int.
                    i2 |= (read3 & 127) << i3;
                    if ((read3 & 128) == 0) {
                        break;
                    }
                    i3 += 7;
                }
                // Both the normal break and the labeled break from the discard loop arrive here,
                // so i always holds the decoded low 32 bits.
                i = i2;
            }
        } catch (IOException e2) {
            throw new InvalidProtocolBufferException(e2.getMessage());
        }
        // Limiting the stream to i bytes makes the nested parse stop at the prefixed length
        // instead of running into any following message.
        BaseProtoMessage.Builder.LimitedInputStream limitedStream = new BaseProtoMessage.Builder.LimitedInputStream(byteArrayInputStream, i);
        CodedReader codedReader = new CodedReader(limitedStream);
        protoMessage = (ProtoMessage) parsePartial(codedReader, extensionLookup);
        try {
            // Requires that the last tag read was 0, meaning input ran out cleanly rather than
            // stopping on another tag. The catch attaches the parsed message before rethrowing.
            codedReader.checkLastTag(0);
        } catch (InvalidProtocolBufferException e) {
            e.b = protoMessage;
            throw e;
        }
        throwIfNotInitialized(protoMessage);
        return protoMessage;
    }
}
