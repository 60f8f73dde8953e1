/*
 * Immutable pair of an int code and an optional label, compared by the code and by the label's
 * string form.
 */
package unnamed;

import java.util.Arrays;

public final class IdLabelPair {
    public final int code;
    public final CharSequence label;

    public IdLabelPair(int code, CharSequence label) {
        this.code = code;
        this.label = label;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof IdLabelPair)) {
            return false;
        }
        IdLabelPair other = (IdLabelPair) obj;
        if (this.code != other.code) {
            return false;
        }
        // Labels are compared through toString, so a String and a StringBuilder with the same text
        // count as equal, and two null labels are equal as well.
        CharSequence ownLabel = this.label;
        String otherText = null;
        String ownText = ownLabel != null ? ownLabel.toString() : null;
        CharSequence otherLabel = other.label;
        if (otherLabel != null) {
            otherText = otherLabel.toString();
        }
        if ((ownText != null || otherText != null)
                && (ownText == null || !ownText.equals(otherText))) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Integer boxedCode = Integer.valueOf(this.code);
        CharSequence ownLabel = this.label;
        // Hashes the same string form that equals compares, so equal pairs get equal hashes.
        return Arrays.hashCode(new Object[] {boxedCode, ownLabel != null ? ownLabel.toString() : null});
    }
}
