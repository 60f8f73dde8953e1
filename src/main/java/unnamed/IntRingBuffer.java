/*
 * A growable circular queue of ints over a power-of-two array: push writes at tail and wraps the
 * index with mask, doubling the storage when tail catches up with head.
 */
package unnamed;

public final class IntRingBuffer {
    public int[] elements = new int[8];
    public int head;
    public int mask;
    public int tail;

    public IntRingBuffer() {
        // Capacity 8 is already a power of two, so mask becomes 7.
        this.mask = (Integer.bitCount(8) == 1 ? 8 : Integer.highestOneBit(7) << 1) - 1;
    }

    public final void push(int value) {
        this.elements[this.tail] = value;
        int length = ((this.tail + 1) & this.mask);
        this.tail = length;
        // Tail meeting head means every slot is full. For example, eight pushes from head 0 wrap
        // tail back to 0, so the array grows to 16 with head 0 and tail 8.
        if (length == this.head) {
            int[] iArr = this.elements;
            int length2 = iArr.length;
            int i = this.head;
            int i2 = length2 - i;
            int i3 = length2 << 1;
            // A doubled length that overflows turns negative and throws instead of growing.
            if (i3 >= 0) {
                int[] iArr2 = new int[i3];
                System.arraycopy(iArr, i, iArr2, 0, i2);
                System.arraycopy(this.elements, 0, iArr2, i2, this.head);
                this.elements = iArr2;
                this.head = 0;
                this.tail = length2;
                this.mask = iArr2.length - 1;
                return;
            }
            throw new RuntimeException("Max array capacity exceeded");
        }
    }
}
