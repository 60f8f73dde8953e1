/*
 * Adapts two optional, externally assigned functions into an IntProvider, falling back to fixed
 * values when they are absent.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class CountProvider implements IntProvider {

    public Function1<? super Integer, Integer> indexProvider;
    public ResultSupplier<Integer> countProvider;

    @Override
    public final int transform(int i) {
        Integer num;
        Function1<? super Integer, Integer> function1 = this.indexProvider;
        // Returns 0 when no index function is set or it yields null, for example transform(3) with
        // indexProvider unset gives 0.
        return (function1 == null || (num = function1.invoke(Integer.valueOf(i))) == null) ? 0 : num.intValue();
    }

    @Override
    public final int size() {
        Integer result;
        ResultSupplier<Integer> resultSupplier = this.countProvider;
        // Returns -1, not 0, when no count is available, so callers can tell "unknown" from an
        // empty source.
        return (resultSupplier == null || (result = resultSupplier.getResult()) == null) ? -1 : result.intValue();
    }
}
