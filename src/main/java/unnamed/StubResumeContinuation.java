/*
 * Collector whose resumeWith always throws a NullPointerException, via throw null.
 */
package unnamed;

import kotlin.Unit;

public final class StubResumeContinuation implements Collector<Object> {
    @Override // unnamed.Collector
    public final Object resumeWith(Object obj, Continuation2<? super Unit> continuation2) {
        throw null;
    }
}
