/*
 * A token that appends the low bitCount bits of value to a BitArray. The text argument is ignored.
 */
package unnamed;

public final class ShortPairWriter extends BitToken {
    public final short value;
    public final short bitCount;

    public ShortPairWriter(BitToken previous, int value, int bitCount) {
        super(previous);
        this.value = (short) value;
        this.bitCount = (short) bitCount;
    }

    @Override // unnamed.BitToken
    public final void appendTo(BitArray bitArray, byte[] text) {
        bitArray.appendBits(this.value, this.bitCount);
    }

    @Override // java.lang.Object
    public final String toString() {
        // Setting bit bitCount keeps leading zeros: value 5 with bitCount 4 gives 10101, trimmed
        // to <0101>.
        return "<" + Integer.toBinaryString(((1 << this.bitCount) - 1) & this.value | (1 << this.bitCount)).substring(1) + ">";
    }
}
