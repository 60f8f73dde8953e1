/*
 * Mutable state for a line-by-line parse: a buffer whose value is a StringBuilder holding the
 * unfolded line, a line counter starting at 1, a stop flag, and a read-only list of parent
 * component names.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ParseContext {
    public final CallbackAdapter buffer;
    public final List<String> parentComponents;
    public int lineNumber;
    public boolean stop;

    public ParseContext(ArrayList<String> parents) {
        this.buffer = new CallbackAdapter(3);
        this.lineNumber = 1;
        // Collections.unmodifiableList gives a read-only view, so later changes to the caller's
        // list still show through.
        this.parentComponents = Collections.unmodifiableList(parents);
    }

    @Override
    public String toString() {
        return "Context [parentComponents=" + this.parentComponents + ", unfoldedLine=" + ((StringBuilder) this.buffer.value).toString() + ", lineNumber=" + this.lineNumber + ", stop=" + this.stop + "]";
    }
}
