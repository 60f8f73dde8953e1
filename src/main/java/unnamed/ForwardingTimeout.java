/*
 * Wraps another Timeout and forwards every call straight to it, so the wrapper behaves exactly
 * like its delegate. Because delegate is a public mutable field, reassigning it redirects all
 * later calls to the new Timeout.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public final class ForwardingTimeout extends Timeout {

    public Timeout delegate;

    public ForwardingTimeout(Timeout delegate) {
        // A null delegate is rejected at construction, since every method dereferences it.
        Intrinsics.checkNotNullParameter(delegate, "delegate");
        this.delegate = delegate;
    }

    @Override
    public final Timeout a() {
        return this.delegate.a();
    }

    @Override
    public final Timeout b() {
        return this.delegate.b();
    }

    @Override
    public final long c() {
        return this.delegate.c();
    }

    @Override
    public final Timeout d(long value) {
        return this.delegate.d(value);
    }

    @Override
    public final boolean e() {
        return this.delegate.e();
    }

    @Override
    public final void f() throws IOException {
        this.delegate.f();
    }

    @Override
    public final Timeout g(long value, TimeUnit timeUnit) {
        // The unit is null-checked here before the call is forwarded.
        Intrinsics.checkNotNullParameter(timeUnit, "unit");
        return this.delegate.g(value, timeUnit);
    }
}
