/*
 * Immutable holder of four values, with a nested a class whose fields start as null or an empty
 * ArrayList.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class rr {
    public static final int e;
    public final KY0 a;
    public final List<Qc0> b;
    public final jW c;
    public final String d;

    static {
        e = 0;
        Collections.unmodifiableList(new ArrayList<>());
    }

    /**
     * The list is stored by reference, so later changes to the caller's list show through b.
     */
    public rr(KY0 ky0, List<Qc0> list, jW jw, String str) {
        this.a = ky0;
        this.b = list;
        this.c = jw;
        this.d = str;
    }

    public static final class a {
        public KY0 a = null;
        public final ArrayList b = new ArrayList();
        public jW c = null;
        public String d = "";
    }
}
