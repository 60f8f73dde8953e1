/*
 * Reads an id and a list of int codepoints out of a binary buffer by following relative offsets,
 * starting from the table that the holder's offset vector lists at index position. Every read
 * first calls getAccessor, which points a per-thread DefaultPropertyReference at that table.
 * getCodepoint and getCodepointCount then resolve the int vector at field offset 16, and both
 * return 0 when that field offset is zero.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class CodepointTable {
    /** 每个线程复用的访问器对象 */
    public static final ThreadLocal<DefaultPropertyReference> threadBuffer = new ThreadLocal<>();

    public final MetadataRepo bufferHolder;
    public final int position;
    public volatile int lastIndex = 0;

    public CodepointTable(MetadataRepo bufferHolder, int position) {
        this.bufferHolder = bufferHolder;
        this.position = position;
    }

    public final int getCodepoint(int description) {
        PropertyBase accessor = getAccessor();
        int prop = accessor.offset(8 + 8);
        if (prop != 0) {
            ByteBuffer buffer = accessor.buffer;
            int vectorPos = prop + accessor.pos;
            // The vector's stored relative offset leads to its length word, and the added 4 skips
            // that word, so element i sits 4*i further on; e.g. vectorPos 100 holding 20 puts the
            // length at 120 and element 2 at 132.
            return buffer.getInt(description * 4 + (buffer.getInt(vectorPos) + vectorPos + 4));
        }
        return 0;
    }

    public final int getCodepointCount() {
        PropertyBase accessor = getAccessor();
        int prop = accessor.offset(8 + 8);
        if (prop != 0) {
            int vectorPos = prop + accessor.pos;
            return accessor.buffer.getInt(accessor.buffer.getInt(vectorPos) + vectorPos);
        }
        return 0;
    }

    /**
     * 安全地获取访问器对象，使 DefaultPropertyReference 加载数据：位置偏移和缓冲区引用。
     */
    public final DefaultPropertyReference getAccessor() {
        DefaultPropertyReference bb_pos = CodepointTable.threadBuffer.get();
        if (null == bb_pos) {
            bb_pos = new DefaultPropertyReference();
            CodepointTable.threadBuffer.set(bb_pos);
        }
        // 以下会将缓冲区和目标对象的偏移一起写入 bb_pos
        PropertyBase accessor = bufferHolder.a;
        int offset = accessor.offset(6);
        if (offset != 0) {
            int vectorPos = offset + accessor.pos;
            // Element position of the holder's offset vector is itself a relative offset, and
            // adding it to its own location gives the table start stored in pos.
            int j = accessor.buffer.getInt(vectorPos) + vectorPos + 4 + 4 * position;
            j = accessor.buffer.getInt(j) + j;
            ByteBuffer buffer = accessor.buffer;
            bb_pos.pos = j;
            bb_pos.buffer = buffer;
        }

        return bb_pos;
    }

    @Override
    public String toString() {
        StringBuilder ret = new StringBuilder();
        ret.append(super.toString());
        ret.append(", id:");
        PropertyBase accessor = getAccessor();
        int prop = accessor.offset(4);
        ret.append(Integer.toHexString(prop != 0 ? accessor.buffer.getInt(accessor.pos + prop) : 0));
        ret.append(", codepoints:");
        for (int i = 0, j = getCodepointCount(); i < j; i++) {
            ret.append(Integer.toHexString(getCodepoint(i)));
            ret.append(" ");
        }

        return ret.toString();
    }
}
