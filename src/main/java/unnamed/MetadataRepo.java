/*
 * Reads a metadata table out of a font's bytes and indexes its items for lookup by codepoint
 * sequence. load walks the font table directory to a table whose tag matches a fixed constant,
 * then to a nested entry, and hands a little-endian view of it to the constructor. The constructor
 * writes each item's codepoint into emojiCharArray and inserts each item's codepoint sequence into
 * a trie under mRootNode. Following a sequence's codepoints from the root therefore ends at the
 * node holding that item's CodepointTable.
 */
package unnamed;

import android.graphics.Typeface;
import android.util.SparseArray;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;

public final class MetadataRepo {
    public final char[] emojiCharArray;
    public final TrieNode mRootNode;
    public final MetadataList metadataList;
    public final Typeface typeface;

    public MetadataRepo(Typeface typeface, MetadataList metadataList) {
        this.typeface = typeface;
        this.metadataList = metadataList;
        // The root starts with room for 1024 children; deeper nodes start with room for one.
        this.mRootNode = new TrieNode(1024);
        // A field offset of 0 means the vector is absent, which gives a count of 0. Otherwise the
        // int at the field is a relative offset to the vector, whose first int is its length. The
        // same read is repeated below to bound the loop.
        int a = metadataList.fieldOffset(6);
        int i;
        if (a != 0) {
            int i1 = a + metadataList.bufferPosition;
            int i2 = metadataList.buffer.getInt(i1) + i1;
            i = metadataList.buffer.getInt(i2);
        } else {
            i = 0;
        }
        // Each item gets two chars, enough for a surrogate pair. Character.toChars writes one or
        // two chars at index i5*2, so a BMP codepoint leaves the second slot as '\0'.
        this.emojiCharArray = new char[i * 2];
        int a2 = metadataList.fieldOffset(6);
        int i4;
        if (a2 != 0) {
            int i3 = a2 + metadataList.bufferPosition;
            int i6 = metadataList.buffer.getInt(i3) + i3;
            i4 = metadataList.buffer.getInt(i6);
        } else {
            i4 = 0;
        }
        for (int i5 = 0; i5 < i4; i5++) {
            CodepointTable codepointTable = new CodepointTable(this, i5);
            PropertyBase item = codepointTable.getMetadataItem();
            int a3 = item.fieldOffset(4);
            // A missing codepoint field writes codepoint 0.
            Character.toChars(a3 != 0 ? item.buffer.getInt(a3 + item.bufferPosition) : 0, this.emojiCharArray, i5 * 2);
            // Each item needs at least one codepoint, because insert reads index 0 through count -
            // 1.
            Checks.checkArgument("invalid metadata codepoint length", codepointTable.getCodepointCount() > 0);
            this.mRootNode.insert(codepointTable, 0, codepointTable.getCodepointCount() - 1);
        }
    }

    public static MetadataRepo load(Typeface typeface, MappedByteBuffer mappedByteBuffer) throws IOException {
        // The duplicate has its own position and byte order, so the caller's buffer is left where
        // it was.
        ByteBuffer duplicate = mappedByteBuffer.duplicate();
        duplicate.order(ByteOrder.BIG_ENDIAN);
        ((Buffer) duplicate).position(duplicate.position() + 4);
        int s = duplicate.getShort() & 65535;
        // A table count above 100 is rejected.
        if (s > 100) {
            throw new IOException("Cannot read metadata.");
        }
        ((Buffer) duplicate).position(duplicate.position() + 6);
        int i3 = 0;
        int i = 0;
        long j;
        // Each directory record is read as a tag, four skipped bytes, an unsigned offset and four
        // more skipped bytes. If no tag matches, j stays -1.
        while (true) {
            if (i >= s) {
                j = -1L;
                break;
            }
            int i2 = duplicate.getInt();
            ((Buffer) duplicate).position(duplicate.position() + 4);
            j = ((long) duplicate.getInt()) & 4294967295L;
            ((Buffer) duplicate).position(duplicate.position() + 4);
            if (1835365473 == i2) {
                break;
            }
            i++;
        }
        if (j != -1L) {
            // Moves to absolute offset j, then skips a 12-byte header before reading an unsigned
            // entry count.
            int skip = (int) (j - ((long) duplicate.position()));
            ((Buffer) duplicate).position(duplicate.position() + skip);
            ((Buffer) duplicate).position(duplicate.position() + 12);
            long j2 = ((long) duplicate.getInt()) & 4294967295L;
            // Each entry is a tag, an offset relative to j and a skipped int. The first entry
            // whose tag equals either constant is used.
            while (i3 < j2) {
                int i4 = duplicate.getInt();
                long j3 = ((long) duplicate.getInt()) & 4294967295L;
                duplicate.getInt();
                if (1164798569 != i4 && 1701669481 != i4) {
                    i3++;
                    continue;
                }
                ((Buffer) duplicate).position((int) (j3 + j));
                MetadataList list = new MetadataList();
                // From here on the data is little-endian. The first int at the entry is an offset
                // to the root object, and that position is stored as bufferPosition.
                duplicate.order(ByteOrder.LITTLE_ENDIAN);
                int offset = duplicate.getInt(duplicate.position());
                list.bufferPosition = duplicate.position() + offset;
                list.buffer = duplicate;
                return new MetadataRepo(typeface, list);
            }
        }
        // Reached when the table or a matching entry is missing.
        throw new IOException("Cannot read metadata.");
    }

    /**
     * Trie node keyed by codepoint. metadata is set only on a node that ends a full sequence, so
     * prefix nodes can carry none.
     */
    public static final class TrieNode {
        public final SparseArray<TrieNode> children;
        public CodepointTable metadata;

        public TrieNode() {
            this(1);
        }

        public TrieNode(int i) {
            this.children = new SparseArray<>(i);
        }

        /**
         * Walks codepoints i through i2 inclusive, creating missing children, and stores the table
         * on the last node. Re-inserting the same sequence replaces the earlier table. Example: a
         * sequence A,B with i=0 and i2=1 reuses or creates child A, then A's child B receives the
         * table.
         */
        public final void insert(CodepointTable codepointTable, int i, int i2) {
            int codepoint = codepointTable.getCodepoint(i);
            SparseArray<TrieNode> sparseArray = this.children;
            TrieNode trieNode2 = sparseArray == null ? null : sparseArray.get(codepoint);
            if (trieNode2 == null) {
                trieNode2 = new TrieNode();
                sparseArray.put(codepointTable.getCodepoint(i), trieNode2);
            }
            if (i2 > i) {
                trieNode2.insert(codepointTable, i + 1, i2);
            } else {
                trieNode2.metadata = codepointTable;
            }
        }
    }
}
