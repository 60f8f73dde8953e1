/*
 * Formatter that turns a fixed-size binary image into bracketed text: an item number, a weight,
 * and an optional date packed into a 16-bit field. The prefix goes before the weight group and the
 * suffix labels the date group.
 */
package unnamed;

public final class PrefixedDatePart extends PaddedNumberFormatter {
    public final String suffix;

    public final String prefix;

    public PrefixedDatePart(BinaryImage binaryImage, String prefix, String suffix) {
        super(binaryImage);
        this.suffix = suffix;
        this.prefix = prefix;
    }

    @Override
    public final String decode() throws PreallocatedException {
        // Any image whose size is not 84 is rejected with the shared exception instance.
        if (((BinaryImage) this.information).size != 84) {
            throw PreallocatedException.getInstance();
        }
        StringBuilder sb = new StringBuilder();
        appendGtin(sb, 8);
        appendWeight(sb, 48, 20);
        // Packed as (year * 12 + month - 1) * 32 + day; 38400 marks an absent date.
        int date = FieldDecoder.extractNumericValue(68, 16, (BinaryImage) ((FieldDecoder) this.decoder).information);
        // Example: a value of 5000 gives day 5000 % 32 = 8, 156 months, month 156 % 12 + 1 = 1 and
        // year 13, so "(suffix)130108" is appended.
        if (date != 38400) {
            sb.append('(');
            sb.append(this.suffix);
            sb.append(')');
            int day = date % 32;
            int monthsTotal = date / 32;
            int month = (monthsTotal % 12) + 1;
            int year = monthsTotal / 12;
            // Each part is padded to two digits with a leading zero, so year 5 is written as "05".
            if (year / 10 == 0) {
                sb.append('0');
            }
            sb.append(year);
            if (month / 10 == 0) {
                sb.append('0');
            }
            sb.append(month);
            if (day / 10 == 0) {
                sb.append('0');
            }
            sb.append(day);
        }
        return sb.toString();
    }

    @Override
    public final void appendDigits(StringBuilder sb, int i) {
        sb.append('(');
        sb.append(this.prefix);
        // Example: for 312345 this writes "(" + prefix + "3)", and digitsOf returns the remaining
        // 12345.
        sb.append(i / 100000);
        sb.append(')');
    }

    @Override
    public final int digitsOf(int i) {
        return i % 100000;
    }
}
