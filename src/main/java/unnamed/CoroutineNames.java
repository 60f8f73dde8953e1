/*
 * Looks up, when the class loads, the canonical names of BaseContinuationImpl and of this class,
 * turning any Throwable into a failure via ResultKt.createFailure. When Result.a gives a non-null
 * value for that outcome, a fixed Kotlin coroutine class name is chosen instead. DEBUG is set to
 * 0.
 */
package unnamed;

public final class CoroutineNames {
    public static final int DEBUG;

    static {
        DEBUG = 0;
        Object obj;
        Object obj2;
        try {
            obj = BaseContinuationImpl.class.getCanonicalName();
        } catch (Throwable th) {
            obj = ResultKt.createFailure(th);
        }
        String baseContinuationName = (String) (Result.a(obj) != null ? "kotlin.coroutines.jvm.internal.BaseContinuationImpl" : obj);
        try {
            obj2 = CoroutineNames.class.getCanonicalName();
        } catch (Throwable th2) {
            obj2 = ResultKt.createFailure(th2);
        }
        String stackTraceRecoveryName = (String) (Result.a(obj2) != null ? "kotlinx.coroutines.internal.StackTraceRecoveryKt" : obj2);
    }
}
