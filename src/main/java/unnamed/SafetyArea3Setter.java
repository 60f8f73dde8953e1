/*
 * Wraps one preference write as a Kotlin two-argument function.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;

import org.weldabex.api.AppPreferences;

/** The reference AppPreferences::setSafetyArea3: stores the area code and name as safety_area_3. */
public final class SafetyArea3Setter extends FunctionReferenceImpl implements Function2 {
    /**
     * The arguments go unchanged to FunctionReferenceImpl, which keeps the arity, receiver, owner,
     * name and signature that describe the reference.
     */
    public SafetyArea3Setter(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object number, Object text) {
        // The first argument is unboxed to an int and the second cast to String. Other types throw
        // ClassCastException, and a null first argument fails on unboxing.
        AppPreferences.setIntStringPref(((Number) number).intValue(), (String) text, "safety_area_3");
        return Unit.INSTANCE;
    }
}
