package unnamed;

import kotlin.jvm.functions.Function2;

/**
 * A two-argument function: Kotlin's Function2 with its argument and result types.
 */
public interface BiFunction<P1, P2, R> extends Function2<P1, P2, R> {
}
