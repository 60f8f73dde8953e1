package unnamed;

public final class um0$a implements xj0.c {
    // Every call is answered with a null result.
    @Override
    public final void f(O31 call, wj0 result) {
        // Each call gets exactly one reply, whatever its method name.
        result.b(null);
    }
}
