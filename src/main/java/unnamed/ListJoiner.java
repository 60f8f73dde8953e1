/*
 * Joins the string forms of an iterator's items into a StringBuilder with a fixed separator. Mode
 * 1 keeps the separator as given, null included, and makes toString return it; any other mode
 * requires a non-null separator.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;
import java.util.Objects;

public class ListJoiner {

    public final int mode;

    public final String separator;

    public ListJoiner(String separator, int index) {
        this.mode = index;
        switch (mode){
            case 1:
                this.separator = separator;
                break;
            default:
                this.separator = Objects.requireNonNull(separator);
        }
    }

    /**
     * The separator goes only between items: a, b and c with ", " give "a, b, c", and an empty
     * iterator appends nothing.
     */
    public void appendTo(StringBuilder builder, Iterator<?> parts) {
        try {
                if (parts.hasNext()) {
                    ((Appendable) builder).append(this.toCharSequence(parts.next()));

                    while (parts.hasNext()) {
                        ((Appendable) builder).append((CharSequence)this.separator);
                        ((Appendable) builder).append(this.toCharSequence(parts.next()));
                    }
                }

        } catch (IOException e) {
            // StringBuilder's append doesn't throw IOException, so this branch is treated as
            // unreachable.
            throw new AssertionError(e);
        }
    }

    public CharSequence toCharSequence(Object part) {
        // A null item throws NullPointerException, which stops the join partway through.
        Objects.requireNonNull(part);
        return part instanceof CharSequence ? (CharSequence)part : part.toString();
    }

    @Override
    public String toString() {
        switch (mode){
            case 1: return this.separator;
        }
        return super.toString();
    }
}
