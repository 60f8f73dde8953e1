/*
 * Adapts a ProtoWriter to the FieldWriter interface, so schema code can write each protobuf field
 * kind by field number. Most methods forward directly; the rest convert first. Doubles and floats
 * become their raw bit patterns written as fixed-width values, and signed varints are
 * ZigZag-encoded. Groups are bracketed by start and end tags, with the nested message written
 * through the same adapter. The constructor registers itself as the writer's wrapper, which
 * writeGroup relies on to recurse.
 */
package unnamed;

import java.io.IOException;

public final class ProtoWriterAdapter implements FieldWriter {
    public final ProtoWriter writer;

    public ProtoWriterAdapter(ProtoWriter protoWriter) {
        CharsetHolder.checkNotNull(protoWriter, "output");
        this.writer = protoWriter;
        // Back-link used when nested content must again be written through a FieldWriter; wrapping
        // the same writer twice leaves it pointing at the newest adapter.
        protoWriter.wrapper = this;
    }

    public final void writeBool(int i, boolean z) throws IOException {
        this.writer.writeBool(i, z);
    }

    public final void writeBytes(int i, ByteString byteString) throws IOException {
        this.writer.writeBytes(i, byteString);
    }

    public final void writeDouble(int i, double d) throws IOException {
        // Raw bits keep any NaN payload as it is; the eight bytes go out through writeFixed64.
        long doubleToRawLongBits = Double.doubleToRawLongBits(d);
        ProtoWriter protoWriter = this.writer;
        protoWriter.getClass();
        protoWriter.writeFixed64(i, doubleToRawLongBits);
    }

    public final void writeEndGroup(int i) throws IOException {
        // Wire type 4 marks the end of a group.
        this.writer.writeTag(i, 4);
    }

    public final void writeEnum(int i, int i2) throws IOException {
        this.writer.writeInt32(i, i2);
    }

    public final void writeFixed32(int i, int i2) throws IOException {
        this.writer.writeFixed32(i, i2);
    }

    public final void writeFixed64(int i, long j) throws IOException {
        this.writer.writeFixed64(i, j);
    }

    public final void writeFloat(float f, int i) throws IOException {
        // Raw bits keep any NaN payload as it is; the four bytes go out through writeFixed32.
        int floatToRawIntBits = Float.floatToRawIntBits(f);
        ProtoWriter protoWriter = this.writer;
        protoWriter.getClass();
        protoWriter.writeFixed32(i, floatToRawIntBits);
    }

    public final void writeGroup(int i, Object obj, SchemaReader schemaReader) throws IOException {
        ProtoMessage3 protoMessage3 = (ProtoMessage3) obj;
        ProtoWriter protoWriter = this.writer;
        // Wire type 3 opens the group, and the nested fields are written between two tags that
        // share the same field number.
        protoWriter.writeTag(i, 3);
        schemaReader.writeTo(protoMessage3, protoWriter.wrapper);
        protoWriter.writeTag(i, 4);
    }

    public final void writeInt32(int i, int i2) throws IOException {
        this.writer.writeInt32(i, i2);
    }

    public final void writeInt64(int i, long j) throws IOException {
        // int64 and uint64 share one varint encoding of the same 64 bits, so writeUInt64 serves
        // both.
        this.writer.writeUInt64(i, j);
    }

    public final void writeMessage(int i, Object obj, SchemaReader schemaReader) throws IOException {
        this.writer.writeMessage(i, (ProtoMessage3) obj, schemaReader);
    }

    /**
     * Message-set extensions arrive either as already encoded bytes or as a message still to
     * encode.
     */
    public final void writeObject(int i, Object obj) throws IOException {
        boolean z = obj instanceof ByteString;
        ProtoWriter protoWriter = this.writer;
        if (z) {
            protoWriter.writeRawMessageSetExtension(i, (ByteString) obj);
        } else {
            protoWriter.writeMessageSetExtension(i, (ProtoMessage3) obj);
        }
    }

    public final void writeSFixed32(int i, int i2) throws IOException {
        // sfixed32 has the same wire form as fixed32 (four little-endian bytes), so the same call
        // is reused.
        this.writer.writeFixed32(i, i2);
    }

    public final void writeSFixed64(int i, long j) throws IOException {
        this.writer.writeFixed64(i, j);
    }

    // ZigZag encoding keeps small negative values short
    public final void writeSInt32(int i, int i2) throws IOException {
        // Example: for -1, (-1>>31) is -1 and (-1<<1) is -2, and their xor is 1; for 1 the result
        // is 2. So 0, -1, 1, -2 map to 0, 1, 2, 3.
        this.writer.writeUInt32(i, (i2 >> 31) ^ (i2 << 1));
    }

    public final void writeSInt64(int i, long j) throws IOException {
        // Same mapping on 64 bits: the arithmetic shift by 63 gives all ones for negatives and
        // zero otherwise.
        this.writer.writeUInt64(i, (j >> 63) ^ (j << 1));
    }

    public final void writeStartGroup(int i) throws IOException {
        this.writer.writeTag(i, 3);
    }

    public final void writeUInt32(int i, int i2) throws IOException {
        this.writer.writeUInt32(i, i2);
    }

    public final void writeUInt64(int i, long j) throws IOException {
        this.writer.writeUInt64(i, j);
    }
}
