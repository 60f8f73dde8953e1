/*
 * Visits Kq values and gathers the mapper's output into a caller-supplied set for each one, other
 * than its own scope, whose x0() result is a ba0.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.Set;

public final class StaticScopeCollector extends fz.b {
    public final Function1<ph0, Collection<Object>> mapper;
    public final Set<Object> results;
    public final Kq scope;

    public StaticScopeCollector(Kq descriptor, Set<Object> set, Function1<? super ph0, ? extends Collection<Object>> function1) {
        this.scope = descriptor;
        // The set is stored by reference, so additions are seen by whoever passed it in.
        this.results = set;
        this.mapper = (Function1) function1;
    }

    @Override
    public final Object a() {
        return Unit.INSTANCE;
    }

    @Override
    public final boolean c(Object obj) {
        Kq current = (Kq) obj;
        Intrinsics.checkNotNullParameter(current, "current");
        if (current != this.scope) {
            ph0 staticScope = current.x0();
            Intrinsics.checkNotNullExpressionValue(staticScope, "current.staticScope");
            if (!(staticScope instanceof ba0)) {
                return true;
            }
            Collection<Object> a = this.mapper.a(staticScope);
            this.results.addAll(a);
            return false;
        }
        return true;
    }
}
