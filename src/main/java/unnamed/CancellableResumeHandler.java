/*
 * Acts as a Function1: invoke casts its argument to Throwable, passes it to z and returns Unit,
 * while z works from A() and the held Gj.
 */
package unnamed;

import kotlin.Unit;

public final class CancellableResumeHandler extends Z40 {
    public final Gj<?> continuation;

    public CancellableResumeHandler(Gj<?> gj) {
        this.continuation = gj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        z((Throwable) obj);
        return Unit.INSTANCE;
    }

    @Override
    public final void z(Throwable th) {
        d50 job = A();
        Gj<?> gj = this.continuation;
        Throwable cause = gj.s(job);
        boolean shouldCancel = true;
        // shouldCancel ends false only when x() is true and o(cause) on k returns true; in every
        // other case l(cause) runs, and when x() is false a non-null m has o() called and is
        // replaced by co0.b.
        if (!(!gj.x() ? true : !((jG) gj.k).o(cause))) {
            shouldCancel = false;
        }
        if (shouldCancel) {
            gj.l(cause);
            if (!gj.x()) {
                uG handle = gj.m;
                if (handle != null) {
                    handle.o();
                    gj.m = co0.b;
                }
            }
        }
    }
}
