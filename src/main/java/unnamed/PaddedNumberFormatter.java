/*
 * Base for formatters that append a number taken from decoded bits. Subclasses supply how the
 * value's digits are written and what digitsOf returns.
 */
package unnamed;

public abstract class PaddedNumberFormatter extends FieldDecoder {

    public PaddedNumberFormatter(BinaryImage characterLiteral) {
        super(characterLiteral);
    }

    public final void appendPaddedNumber(StringBuilder buf, int value, int minFieldWidth) {
        // minFieldWidth only goes to extractNumber and is not used as a padding width.
        value = BitDecoder.extractNumber(value, minFieldWidth, (BinaryImage) ((BitDecoder) this.decoder).bits);

        appendDigits(buf, value);

        // left-pad the checked value with zeros to six digits
        int digitCount = digitsOf(value);
        // Pads the result of digitsOf, not value, to six digits. For example, 42 gets a zero for
        // each of 100000, 10000, 1000 and 100, giving 000042.
        int n = 100000;
        for (int i = 0; i < 5; i++) {
            if (digitCount / n == 0) {
                buf.append('0');
            }
            n = n / 10;
        }
        buf.append(digitCount);
    }

    public abstract void appendDigits(StringBuilder result, int value);

    public abstract int digitsOf(int value);
}
