package unnamed;

/**
 * A two-argument function whose result type R is also the type argument of Function2.
 */
public interface BiFunction<P1, P2, R> extends Function2<R> {
    R apply(P1 p1, P2 p2);
}
