/*
 * Represents a byte sequence as a binary tree whose inner nodes join a left and a right sequence
 * and whose leaves are LeafByteString pieces. Range operations split each request at leftLength
 * and recurse, threading state from the left part into the right. PieceIterator walks the leaves
 * left to right with an explicit stack, and ByteIterator and equals build on it. RopeBuilder
 * rebalances by joining pieces according to the Fibonacci length table. The hash is computed
 * lazily and cached in a mutable field.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Stack;

public final class RopeByteSequence extends ByteSequence {
    // Minimum total length a rope of each depth needs to count as balanced.
    public static final int[] FIBONACCI_LENGTHS;
    /**
     * Cached hash where 0 means not yet computed, which is why hashCode turns a computed 0 into 1.
     */
    public int hash = 0;
    public final ByteSequence left;
    public final int length;
    /**
     * Size of the left child, the split point for every offset-based operation.
     */
    public final int leftLength;
    /**
     * One more than the deeper child's depth; isBalanced uses it as an index into
     * FIBONACCI_LENGTHS.
     */
    public final int depth;
    public final ByteSequence right;

    public final class ByteIterator implements ByteSequence.ByteIterator {
        public LeafByteString.LeafIterator current;
        public int remaining;
        public final PieceIterator pieces = new PieceIterator(RopeByteSequence.this);

        public ByteIterator() {
            // Starts on the first leaf. remaining counts the bytes left in the whole rope, so
            // hasNext ignores how many pieces are left.
            LeafByteString next = this.pieces.next();
            this.current = next.new LeafIterator();
            this.remaining = RopeByteSequence.this.length;
        }

        public final byte nextByte() {
            // An exhausted leaf is replaced by the next non-empty one; reading past the end throws
            // NoSuchElementException from the piece iterator.
            if (!this.current.hasNext()) {
                LeafByteString next = this.pieces.next();
                this.current = next.new LeafIterator();
            }
            this.remaining--;
            return this.current.nextByte();
        }

        @Override // java.util.Iterator
        public final boolean hasNext() {
            return this.remaining > 0;
        }

        @Override // java.util.Iterator
        public final Object next() {
            return Byte.valueOf(nextByte());
        }

        @Override // java.util.Iterator
        public final void remove() {
            throw new UnsupportedOperationException();
        }
    }

    public static final class PieceIterator implements Iterator<LeafByteString> {
        public LeafByteString nextPiece;
        public final Stack<RopeByteSequence> stack;

        public PieceIterator(ByteSequence byteSequence) {
            ByteSequence current = byteSequence;
            this.stack = new Stack<>();
            // Pushes every rope on the left spine, so the stack holds ancestors whose right
            // subtrees are still unvisited. The leftmost leaf becomes the first piece even when it
            // is empty, and an input that is neither rope nor leaf fails the cast.
            while (current instanceof RopeByteSequence) {
                RopeByteSequence rope = (RopeByteSequence) current;
                this.stack.push(rope);
                current = rope.left;
            }
            this.nextPiece = (LeafByteString) current;
        }

        @Override // java.util.Iterator
        public final LeafByteString next() {
            LeafByteString following;
            // Returns the prepared piece and looks ahead for the next one, so hasNext only needs
            // to test nextPiece.
            LeafByteString result = this.nextPiece;
            if (result == null) {
                throw new NoSuchElementException();
            }
            // Pops the nearest unvisited right subtree and descends its left spine, looping past
            // empty leaves; an empty stack ends the walk with nextPiece null.
            do {
                Stack<RopeByteSequence> stack = this.stack;
                if (stack.isEmpty()) {
                    following = null;
                    break;
                }
                ByteSequence byteSequence = stack.pop().right;
                while (byteSequence instanceof RopeByteSequence) {
                    RopeByteSequence rope = (RopeByteSequence) byteSequence;
                    stack.push(rope);
                    byteSequence = rope.left;
                }
                following = (LeafByteString) byteSequence;
            } while (following.bytes.length == 0);
            this.nextPiece = following;
            return result;
        }

        @Override // java.util.Iterator
        public final boolean hasNext() {
            return this.nextPiece != null;
        }

        @Override // java.util.Iterator
        public final void remove() {
            throw new UnsupportedOperationException();
        }
    }

    public static final class RopeBuilder {
        public final Stack<ByteSequence> stack = new Stack<>();

        public final void push(ByteSequence byteSequence) {
            int depthIndex;
            // Balanced sequences are kept whole. An unbalanced rope is split and its children are
            // pushed left first, which keeps byte order. Any other unbalanced type is rejected.
            if (byteSequence.isBalanced()) {
                int size = byteSequence.size();
                int[] lengths = RopeByteSequence.FIBONACCI_LENGTHS;
                // Picks the largest index whose Fibonacci length is at most size. For size 4,
                // binarySearch returns -5, so depthIndex is 3 (length 3) and nextLength is
                // lengths[4] = 5.
                int searchResult = Arrays.binarySearch(lengths, size);
                if (searchResult < 0) {
                    depthIndex = (-(searchResult + 1)) - 1;
                } else {
                    depthIndex = searchResult;
                }
                int nextLength = lengths[depthIndex + 1];
                Stack<ByteSequence> stack = this.stack;
                // If the stack is empty or its top is at least the next threshold, the piece is
                // pushed as is.
                if (stack.isEmpty() || stack.peek().size() >= nextLength) {
                    stack.push(byteSequence);
                    return;
                }
                // Otherwise the top and every entry below it smaller than the current threshold
                // are joined, with older entries on the left, and the new piece is appended on the
                // right.
                int currentLength = lengths[depthIndex];
                ByteSequence merged = stack.pop();
                while (!stack.isEmpty() && stack.peek().size() < currentLength) {
                    merged = new RopeByteSequence(stack.pop(), merged);
                }
                RopeByteSequence rope = new RopeByteSequence(merged, byteSequence);
                // The new rope keeps absorbing older entries on its left while the entry below is
                // smaller than the Fibonacci length above the rope's own length.
                while (!stack.isEmpty()) {
                    int[] allLengths = RopeByteSequence.FIBONACCI_LENGTHS;
                    int ropeIndex = Arrays.binarySearch(allLengths, rope.length);
                    if (ropeIndex < 0) {
                        ropeIndex = (-(ropeIndex + 1)) - 1;
                    }
                    int limit = allLengths[ropeIndex + 1];
                    if (stack.peek().size() >= limit) {
                        break;
                    }
                    rope = new RopeByteSequence(stack.pop(), rope);
                }
                stack.push(rope);
            } else if (byteSequence instanceof RopeByteSequence) {
                RopeByteSequence rope = (RopeByteSequence) byteSequence;
                push(rope.left);
                push(rope.right);
            } else {
                // Only ropes can be split, so an unbalanced sequence of any other type makes push
                // throw IllegalArgumentException naming its class.
                String className = String.valueOf(byteSequence.getClass());
                String message = DispatchAdapter.appendTwo(new StringBuilder(className.length() + 49), "Has a new type of ByteString been created? Found ", className);
                throw new IllegalArgumentException(message);
            }
        }
    }

    static {
        // Builds 1, 1, 2, 3, 5, 8, and so on until the next sum overflows int and turns
        // non-positive. It then appends Integer.MAX_VALUE, so lookups of the following entry have
        // an upper bound.
        ArrayList arrayList = new ArrayList();
        int current = 1;
        int previous = 1;
        while (current > 0) {
            arrayList.add(Integer.valueOf(current));
            int sum = previous + current;
            previous = current;
            current = sum;
        }
        arrayList.add(Integer.MAX_VALUE);
        FIBONACCI_LENGTHS = new int[arrayList.size()];
        for (int index = 0; index < FIBONACCI_LENGTHS.length; index++) {
            FIBONACCI_LENGTHS[index] = ((Integer) arrayList.get(index)).intValue();
        }
    }

    public RopeByteSequence(ByteSequence left, ByteSequence right) {
        this.left = left;
        this.right = right;
        this.leftLength = left.size();
        this.length = this.leftLength + right.size();
        this.depth = Math.max(left.getDepth(), right.getDepth()) + 1;
    }

    @Override
    public final void copyTo(int sourceOffset, int targetOffset, int numberToCopy, byte[] target) {
        // A range wholly inside the left child goes there, and one starting at or past leftLength
        // goes right with the offset shifted. A straddling range is split: with leftLength 10,
        // offset 8 and 5 bytes, the left child copies 2 bytes and the right copies 3 bytes to
        // targetOffset + 2.
        if (sourceOffset + numberToCopy <= this.leftLength) {
            this.left.copyTo(sourceOffset, targetOffset, numberToCopy, target);
        } else if (sourceOffset >= this.leftLength) {
            this.right.copyTo(sourceOffset - this.leftLength, targetOffset, numberToCopy, target);
        } else {
            int leftPart = this.leftLength - sourceOffset;
            this.left.copyTo(sourceOffset, targetOffset, leftPart, target);
            this.right.copyTo(0, targetOffset + leftPart, numberToCopy - leftPart, target);
        }
    }

    @Override
    public final int getDepth() {
        return this.depth;
    }

    @Override
    public final boolean isBalanced() {
        // A rope of depth d is balanced when it holds at least FIBONACCI_LENGTHS[d] bytes; depth
        // 3, for example, needs 3.
        return this.length >= FIBONACCI_LENGTHS[this.depth];
    }

    @Override
    public final boolean equals(Object obj) {
        int otherHash;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ByteSequence)) {
            return false;
        }
        ByteSequence byteSequence = (ByteSequence) obj;
        if (this.length != byteSequence.size()) {
            return false;
        }
        if (this.length == 0) {
            return true;
        }
        // Cached hashes can only prove inequality, and the check is skipped while either side is
        // still 0.
        if (!(this.hash == 0 || (otherHash = byteSequence.getHash()) == 0 || this.hash == otherHash)) {
            return false;
        }
        // Walks both piece sequences in step, comparing the smaller remainder each time. At least
        // one side is always at offset 0, and that piece receives the equalsRange call. Pieces of
        // 3 and 5 bytes against 4 and 4 compare 3, then 1, then 4 bytes.
        PieceIterator pieceIterator = new PieceIterator(this);
        LeafByteString thisPiece = pieceIterator.next();
        PieceIterator otherPieceIterator = new PieceIterator(byteSequence);
        LeafByteString otherPiece = otherPieceIterator.next();
        int thisOffset = 0;
        int otherOffset = 0;
        int compared = 0;
        while (true) {
            int thisRemaining = thisPiece.bytes.length - thisOffset;
            int otherRemaining = otherPiece.bytes.length - otherOffset;
            int min = Math.min(thisRemaining, otherRemaining);
            if (thisOffset == 0) {
                if (!thisPiece.equalsRange(otherPiece, otherOffset, min)) {
                    return false;
                }
            } else if (!otherPiece.equalsRange(thisPiece, thisOffset, min)) {
                return false;
            }
            compared += min;
            // Stops after length bytes; a piece is advanced only when its remainder is used up, so
            // neither iterator is asked past its end.
            if (compared >= this.length) {
                break;
            }
            if (min == thisRemaining) {
                thisPiece = pieceIterator.next();
                thisOffset = 0;
            } else {
                thisOffset += min;
            }
            if (min == otherRemaining) {
                otherPiece = otherPieceIterator.next();
                otherOffset = 0;
            } else {
                otherOffset += min;
            }
        }
        // Any total other than exactly length is treated as a broken invariant.
        if (compared != this.length) {
            throw new IllegalStateException();
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = this.hash;
        if (result == 0) {
            // Seeds the hash with the length and covers every byte; a computed 0 becomes 1 so the
            // cache can tell it apart from unset.
            int size = this.length;
            result = partialHash(size, 0, size);
            if (result == 0) {
                result = 1;
            }
            this.hash = result;
        }
        return result;
    }

    @Override
    public final boolean isValidUtf8() {
        // The left part's ending state seeds the check of the right part, so a character split
        // across the children is still checked; the rope is valid only if the final state is 0.
        int leftState = this.left.partialIsValidUtf8(0, 0, this.leftLength);
        ByteSequence right = this.right;
        return right.partialIsValidUtf8(leftState, 0, right.size()) == 0;
    }

    @Override
    public final int partialHash(int state, int offset, int count) {
        if (offset + count <= this.leftLength) {
            return this.left.partialHash(state, offset, count);
        }
        if (offset >= this.leftLength) {
            return this.right.partialHash(state, offset - this.leftLength, count);
        }
        // A straddling range hashes the left part first and feeds that result into the right part,
        // keeping byte order in the running state.
        int leftPart = this.leftLength - offset;
        return this.right.partialHash(this.left.partialHash(state, offset, leftPart), 0, count - leftPart);
    }

    @Override
    public final int partialIsValidUtf8(int state, int offset, int count) {
        if (offset + count <= this.leftLength) {
            return this.left.partialIsValidUtf8(state, offset, count);
        }
        if (offset >= this.leftLength) {
            return this.right.partialIsValidUtf8(state, offset - this.leftLength, count);
        }
        // Same split as partialHash, with the UTF-8 state threaded from left to right.
        int leftPart = this.leftLength - offset;
        return this.right.partialIsValidUtf8(this.left.partialIsValidUtf8(state, offset, leftPart), 0, count - leftPart);
    }

    @Override
    public final int getHash() {
        return this.hash;
    }

    @Override
    public final String toStringUtf8() throws UnsupportedEncodingException {
        byte[] bArr;
        // An empty rope decodes from the shared empty array; otherwise all bytes are first
        // flattened into a new array.
        if (this.length == 0) {
            bArr = ByteArrays.EMPTY;
        } else {
            bArr = new byte[this.length];
            copyTo(0, 0, this.length, bArr);
        }
        return new String(bArr, "UTF-8");
    }

    @Override
    public final void writeTo(int offset, OutputStream outputStream, int count) throws IOException {
        // Same split as copyTo; the left part is written before the right, so the stream receives
        // bytes in order.
        if (offset + count <= this.leftLength) {
            this.left.writeTo(offset, outputStream, count);
        } else if (offset >= this.leftLength) {
            this.right.writeTo(offset - this.leftLength, outputStream, count);
        } else {
            int leftPart = this.leftLength - offset;
            this.left.writeTo(offset, outputStream, leftPart);
            this.right.writeTo(0, outputStream, count - leftPart);
        }
    }

    @Override
    public final int size() {
        return this.length;
    }

    @Override
    public final Iterator iterator() {
        return byteIterator();
    }

    @Override
    public final ByteSequence.ByteIterator byteIterator() {
        return new ByteIterator();
    }
}
