/*
 * Runs a Callable for each observer and passes its single result on, reporting the outcome
 * according to the state kept in sd.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class rp0<T> extends op0<T> {
    public final Callable<? extends T> a;

    public rp0(Callable<? extends T> a) {
        this.a = a;
    }

    @Override
    public final void d(Bp0<? super T> observer) {
        SD sd = new SD<>(observer);
        observer.a(sd);
        // State 4 here means the observer has already ended the subscription, so the callable is
        // never invoked.
        if (sd.get() == 4) {
            return;
        }
        Object value;
        try {
            value = this.a.call();
            // A null result becomes a thrown error, so it takes the same error path as an
            // exception from call.
            if (value == null) {
                throw pL.a("Callable returned a null value.");
            }
            int marker = pL.a;
        } catch (Throwable th) {
            rT0.y(th);
            // Errors that arrive after state 4 go to UG0.a instead of to the observer.
            if (sd.get() == 4) {
                UG0.a(th);
            } else {
                observer.b(th);
            }
            return;
        }
        int state = sd.get();
        // 0x36 covers bits 2, 4, 16 and 32, so only states such as 0 or 8 pass; for example, state
        // 2 & 0x36 is 2 and skips delivery.
        if ((state & 0x36) == 0) {
            Bp0 downstream = sd.b;
            // With state 8, the value is stored in sd.f and state 16 is set before c receives
            // null.
            if (state == 8) {
                sd.f = value;
                sd.lazySet(16);
                downstream.c(null);
            } else {
                sd.lazySet(2);
                downstream.c(value);
            }
            if (sd.get() != 4) {
                downstream.onComplete();
            }
        }
    }
}
