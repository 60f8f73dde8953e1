/*
 * Pp0 subclass whose a() passes itself to the function stored at construction, so the caller
 * supplies what a() does; the boolean goes to the Pp0 constructor.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class Tp0 extends Pp0 {
    public final Function1<Pp0, Unit> d;

    public Tp0(boolean b, ll onBackPressed) {
        super(b);
        this.d = onBackPressed;
    }

    @Override
    public final void a() {
        this.d.invoke(this);
    }
}
